/*
 * Tests XTSourceFactoryImpl.newSAXSource with reader class names. A plain resolving reader yields
 * an ordinary SAXSource that still parses memo.xml. A reader that implements ParametrizedXMLReader
 * yields an XTSAXSource whose setParameter reaches that reader.
 */
package net.sf.evvovia.xtcl.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import net.sf.evvovia.xml.sax.ParametrizedXMLReader;

import org.apache.xml.resolver.tools.ResolvingXMLReader;
import org.junit.Test;
import org.xml.sax.InputSource;

public class XTSourceFactoryImplTest {

	/** a parametrized reader that keeps the last parameter it was given */
	public static class RecordingReader extends ResolvingXMLReader implements ParametrizedXMLReader {
		/**
		 * Static, so the test can read it without access to the instance the factory created; it
		 * holds over between tests.
		 */
		static String last;

		public void setParameter(String k, Object v) {
			last = k + "=" + v;
		}
	}

	@Test
	public void sourceOverAReaderClass() throws Exception {
		XTSourceFactory f = new XTSourceFactoryImpl();
		InputSource in = new InputSource(new File("examples/memo.xml").toURI().toString());
		SAXSource plain = f.newSAXSource("org.apache.xml.resolver.tools.ResolvingXMLReader", in);
		// ResolvingXMLReader is not a ParametrizedXMLReader, so no XTSAXSource is expected.
		assertFalse(plain instanceof XTSAXSource);
		StringWriter sw = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(plain, new StreamResult(sw));
		assertTrue(sw.toString(), sw.toString().endsWith("<memo><subject>Meeting</subject><body>The meeting moves to Monday.</body></memo>"));

		SAXSource p = f.newSAXSource(RecordingReader.class.getName(), in);
		((XTSAXSource) p).setParameter("k", "v");
		// Shows the parameter was passed on to the reader as given.
		assertEquals("k=v", RecordingReader.last);
	}
}
