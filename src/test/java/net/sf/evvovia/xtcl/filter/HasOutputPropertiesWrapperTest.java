/*
 * Checks that HasOutputPropertiesWrapper reports the output properties of the wrapped stylesheet
 * handler, here its DocBook doctype-public. It also checks that properties set earlier stay in
 * place after a later setOutputProperties(null).
 */
package net.sf.evvovia.xtcl.filter;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Properties;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.junit.Test;

public class HasOutputPropertiesWrapperTest {

	@Test
	public void outputPropertiesOfTheWrappedHandler() throws Exception {
		SAXTransformerFactory tf = (SAXTransformerFactory) TransformerFactory.newInstance();
		HasOutputPropertiesWrapper w = new HasOutputPropertiesWrapper(
				tf.newTransformerHandler(new StreamSource(new File("examples/note2docbook.xsl"))));
		assertEquals("-//OASIS//DTD DocBook XML V4.1.2//EN", w.getOutputProperties().getProperty(OutputKeys.DOCTYPE_PUBLIC));
		Properties p = new Properties();
		p.setProperty(OutputKeys.INDENT, "yes");
		w.setOutputProperties(p);
		// The test expects null to keep indent=yes rather than clear it.
		w.setOutputProperties(null);
		assertEquals("yes", w.getOutputProperties().getProperty(OutputKeys.INDENT));
	}
}
