/*
 * Tests the filter factory of a Context rooted at the working folder. It covers stylesheet filters
 * with parameters, Templates caching, STX filters through Joost from a path or from compiled
 * templates, filters loaded by class name that receive the context, the tee filter, and xtcl:
 * references inside a stylesheet. The static helpers identity, parser and run build a pipe ending
 * in a serializer that writes to a string, and DynamicMultiFilterImplTest uses them too.
 */
package net.sf.evvovia.xtcl.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import net.sf.evvovia.xtcl.Context;
import net.sf.evvovia.xtcl.ScriptTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.xml.sax.XMLFilter;
import org.xml.sax.XMLReader;

public class XTFilterFactoryImplTest {
	private Context context;
	private XTFilterFactory factory;

	@Before
	public void setUp() {
		context = new Context();
		context.setRealPath(new File("."));
		factory = context.getXTFilterFactory();
	}

	static TransformerHandler identity(StringWriter sw) throws Exception {
		// A handler with no stylesheet copies events unchanged, so it serializes the filter's
		// output into sw.
		TransformerHandler th = ((SAXTransformerFactory) TransformerFactory.newInstance()).newTransformerHandler();
		th.setResult(new StreamResult(sw));
		return th;
	}

	static XMLReader parser() throws Exception {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// Namespace awareness makes the parser report namespace URIs and local names to the
		// filters downstream.
		spf.setNamespaceAware(true);
		return spf.newSAXParser().getXMLReader();
	}

	/** parses the input through the filter into a string */
	static String run(XMLFilter f, String input) throws Exception {
		StringWriter sw = new StringWriter();
		TransformerHandler th = identity(sw);
		f.setParent(parser());
		f.setContentHandler(th);
		// Without the lexical handler, comments would not reach the serializer.
		f.setProperty(XTFilterImpl.LEXICAL_HANDLER, th);
		// parse(String) takes a system id, so the path is turned into a file URI.
		f.parse(new File(input).toURI().toString());
		return sw.toString();
	}

	@Test
	public void stylesheetFilterWithParameter() throws Exception {
		XMLFilter f = factory.newTransformerFilter("examples/note2docbook.xsl");
		((XTFilter) f).setParameter("author", "Ann");
		assertTrue(run(f, "examples/message.xml").contains(
				"<othername>Ann</othername></author><edition>none</edition></articleinfo><title>Dear reader</title>"));
	}

	@Test
	public void templatesAreCached() throws Exception {
		// The second call must return the same Templates object, not compile the stylesheet again.
		assertSame(factory.newTemplates("examples/note2docbook.xsl"), factory.newTemplates("examples/note2docbook.xsl"));
	}

	@Test
	public void joostFilterRunsAnSTXSheet() throws Exception {
		assertTrue(run(factory.newJoostFilter("examples/memo2note.stx"), "examples/memo.xml").endsWith(
				"<note><title>Meeting</title><text>The meeting moves to Monday.</text></note>"));
		// Compiles the STX sheet once, then builds a filter from the result.
		XMLFilter f = factory.newJoostFilter(factory.newJoostTemplates("examples/memo2note.stx"));
		assertTrue(run(f, "examples/memo2.xml").endsWith("<note><title>Lunch</title><text>Lunch is at noon.</text></note>"));
	}

	@Test
	public void filterByClassNameGetsTheContext() throws Exception {
		XMLFilter f = factory.newXMLFilter("net.sf.evvovia.xtcl.test.PokusXTFilter");
		// A filter created by class name must carry the very Context the factory belongs to.
		assertSame(context, ((XTFilter) f).getContext());
	}

	@Test
	public void teeSendsTheSameEventsToBothHandlers() throws Exception {
		TeeFilter tee = factory.newTeeFilter();
		StringWriter second = new StringWriter();
		// The first copy comes back from run, the second through ContentHandler2, and both texts
		// must match.
		tee.setContentHandler2(identity(second));
		String first = run(tee, "examples/memo.xml");
		assertTrue(first, first.endsWith("<memo><subject>Meeting</subject><body>The meeting moves to Monday.</body></memo>"));
		assertEquals(first, second.toString());
	}

	@Test
	public void stylesheetReadsAnXtclReference() throws Exception {
		String dir = ScriptTestSupport.OUT;
		ScriptTestSupport.write(dir + "other.xml", "<other>from the context</other>");
		// document() is given xtcl: with a path relative to the context's folder, and must read
		// the file written just above.
		ScriptTestSupport.write(dir + "ref.xsl", "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
				+ "<xsl:template match='/'><r><xsl:value-of select=\"document('xtcl:" + dir + "other.xml')\"/></r></xsl:template>"
				+ "</xsl:stylesheet>");
		assertTrue(run(factory.newTransformerFilter(dir + "ref.xsl"), "examples/memo.xml").endsWith("<r>from the context</r>"));
	}
}
