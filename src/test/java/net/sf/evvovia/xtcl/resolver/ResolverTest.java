/*
 * Tests the resolver and resolving reader of two packages, xtcl.resolver and xml.sax, against a
 * catalog written into the test folder once per class. The catalog maps a public id to a DTD that
 * defines the entity hello, and an http URI to the local greeting.xml. xtcl: references are
 * expected to resolve against the Context's folder and the others through the catalog. copy
 * serializes any Source with an identity transformer, so reader results can be compared as text.
 */
package net.sf.evvovia.xtcl.resolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import net.sf.evvovia.xtcl.Context;
import net.sf.evvovia.xtcl.ScriptTestSupport;

import org.apache.xml.resolver.CatalogManager;
import org.junit.BeforeClass;
import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ResolverTest {
	static final String DIR = ScriptTestSupport.OUT;
	/**
	 * Shared by all tests and built once in setUpCatalog.
	 */
	static CatalogManager manager;
	static Context context;

	/** a catalog that maps a public id and a URI to files of the test folder */
	@BeforeClass
	public static void setUpCatalog() throws Exception {
		String url = new File(DIR).toURI().toString();
		ScriptTestSupport.write(DIR + "catalog.xml", "<catalog xmlns='urn:oasis:names:tc:entity:xmlns:xml:catalog'>"
				+ "<public publicId='-//TEST//DTD Greeting//EN' uri='" + url + "greeting.dtd'/>"
				+ "<uri name='http://example.org/greeting.xml' uri='" + url + "greeting.xml'/></catalog>");
		ScriptTestSupport.write(DIR + "greeting.dtd", "<!ENTITY hello 'Hello from the catalog'>");
		// The system id names none.dtd, not the catalog's file, so &hello; expands only if the
		// public id is mapped through the catalog.
		ScriptTestSupport.write(DIR + "greeting.xml", "<!DOCTYPE g PUBLIC '-//TEST//DTD Greeting//EN' 'http://example.org/none.dtd'><g>&hello;</g>");
		manager = new CatalogManager();
		// Missing resolver property files are ignored, and a non-static catalog means these
		// settings take effect instead of a shared instance.
		manager.setIgnoreMissingProperties(true);
		manager.setUseStaticCatalog(false);
		manager.setCatalogFiles(DIR + "catalog.xml");
		context = new Context();
		// With the test folder as real path, xtcl:greeting.xml names the file written above.
		context.setRealPath(new File(DIR));
	}

	static String copy(Source s) throws Exception {
		StringWriter sw = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(s, new StreamResult(sw));
		return sw.toString();
	}

	@Test
	public void xtclReferencesGoToTheContextOthersToTheCatalog() throws Exception {
		XTResolver r = new XTResolver(manager);
		r.setContext(context);
		net.sf.evvovia.xml.sax.XTResolver r2 = new net.sf.evvovia.xml.sax.XTResolver(manager);
		r2.setContext(context);
		String url = new File(DIR).toURI().toString();
		assertEquals(url + "greeting.xml", r.resolve("xtcl:greeting.xml#x", null).getSystemId().replace("file:///", "file:/"));
		assertEquals(url + "greeting.xml", r2.resolve("xtcl:greeting.xml", null).getSystemId().replace("file:///", "file:/"));
		assertEquals(url + "greeting.xml", r.resolve("http://example.org/greeting.xml", null).getSystemId());
		assertEquals(url + "greeting.xml", r2.resolve("http://example.org/greeting.xml", null).getSystemId());
		// The public id wins over the system id x.dtd.
		assertEquals(url + "greeting.dtd", r.getResolvedEntity("-//TEST//DTD Greeting//EN", "x.dtd"));
	}

	@Test
	public void readersResolveExternalEntitiesThroughTheCatalog() throws Exception {
		XMLReader[] readers = {new XTResolvingReader(manager), new net.sf.evvovia.xml.sax.XTResolvingReader(manager)};
		for (int i = 0; i < readers.length; i++) {
			InputSource in = new InputSource(new File(DIR + "greeting.xml").toURI().toString());
			assertTrue(copy(new SAXSource(readers[i], in)).endsWith("<g>Hello from the catalog</g>"));
		}
	}
}
