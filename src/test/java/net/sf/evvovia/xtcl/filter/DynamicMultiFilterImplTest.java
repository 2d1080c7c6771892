/*
 * Checks that DynamicMultiFilterImpl chains its member filters into one pipe in index order. It
 * covers filters added at the front, at the end and in between, both before and after the pipe is
 * connected. Each member comes from wrap and wraps the whole document in a named element with
 * parameter p and a comment. The element nesting therefore shows the order the events took: the
 * last filter passed produces the outermost element.
 */
package net.sf.evvovia.xtcl.filter;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamSource;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class DynamicMultiFilterImplTest {

	/** a stylesheet filter that wraps the document in an element named name, with the parameter p and a comment */
	static XSLTFilter wrap(String name) throws Exception {
		SAXTransformerFactory tf = (SAXTransformerFactory) TransformerFactory.newInstance();
		String xsl = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
				+ "<xsl:param name='p'/><xsl:template match='/'><" + name + " p='{$p}'><xsl:comment>" + name + "</xsl:comment>"
				+ "<xsl:copy-of select='node()'/></"
				+ name + "></xsl:template></xsl:stylesheet>";
		// The stylesheet text is compiled to Templates first, and the handler made from them is
		// wrapped as the filter.
		return new XSLTFilter(tf.newTransformerHandler(tf.newTemplates(new StreamSource(new StringReader(xsl)))));
	}

	@Test
	public void filtersAddedAtTheFrontAndTheEndFormOnePipeAndGetTheParameters() throws Exception {
		DynamicMultiFilterImpl dmf = new DynamicMultiFilterImpl();
		// Trace: a at 0 gives [a], b at 1 gives [a, b], and c at 0 gives [c, a, b]. Events pass c,
		// then a, then b, so b's element is outermost.
		dmf.addFilter(0, wrap("a"));
		dmf.addFilter(1, wrap("b"));
		dmf.addFilter(0, wrap("c"));
		// Set after all three filters are added, yet every element must show p="v".
		dmf.setParameter("p", "v");
		StringWriter sw = new StringWriter();
		TransformerHandler th = XTFilterFactoryImplTest.identity(sw);
		dmf.setContentHandler(th);
		XMLReader reader = XTFilterFactoryImplTest.parser();
		// Here the multi filter is the parser's content handler, not a filter with a parent.
		reader.setContentHandler(dmf);
		reader.parse(new File("examples/memo2.xml").toURI().toString());
		assertTrue(sw.toString(), sw.toString().endsWith("<b p=\"v\"><!--b--><a p=\"v\"><!--a--><c p=\"v\"><!--c--><memo><subject>Lunch</subject>"
				+ "<body>Lunch is at noon.</body></memo></c></a></b>"));
	}

	@Test
	public void filterInsertedBetweenTwoOthersIsInThePipe() throws Exception {
		DynamicMultiFilterImpl dmf = new DynamicMultiFilterImpl();
		// Trace: a at 0 gives [a], c at 1 gives [a, c], and b at 1 gives [a, b, c], so c is
		// outermost.
		dmf.addFilter(0, wrap("a"));
		dmf.addFilter(1, wrap("c"));
		dmf.addFilter(1, wrap("b"));
		StringWriter sw = new StringWriter();
		dmf.setParent(XTFilterFactoryImplTest.parser());
		dmf.setContentHandler(XTFilterFactoryImplTest.identity(sw));
		dmf.parse(new InputSource(new StringReader("<d/>")));
		// No parameter is set, so each p is empty.
		assertTrue(sw.toString(), sw.toString().endsWith("<c p=\"\"><!--c--><b p=\"\"><!--b--><a p=\"\"><!--a--><d/></a></b></c>"));
	}

	@Test
	public void filtersAddedToAConnectedPipeGetItsHandlers() throws Exception {
		DynamicMultiFilterImpl dmf = new DynamicMultiFilterImpl();
		dmf.addFilter(0, wrap("b"));
		StringWriter sw = new StringWriter();
		TransformerHandler th = XTFilterFactoryImplTest.identity(sw);
		dmf.setParent(XTFilterFactoryImplTest.parser());
		dmf.setContentHandler(th);
		dmf.setDTDHandler(th);
		// The handlers are set before the next three filters join. The comments in the output
		// depend on the lexical handler, so the members added last must still receive it.
		dmf.setProperty(XTFilterImpl.LEXICAL_HANDLER, th);
		dmf.addFilter(0, wrap("a"));
		dmf.addFilter(dmf.getFilterCount(), wrap("c"));
		// The plain XTFilterImpl adds no element of its own in the expected output.
		dmf.addFilter(dmf.getFilterCount(), new XTFilterImpl());
		dmf.parse(new InputSource(new StringReader("<!--doc--><d/>")));
		assertTrue(sw.toString(), sw.toString().endsWith("<c p=\"\"><!--c--><b p=\"\"><!--b--><a p=\"\"><!--a--><!--doc--><d/></a></b></c>"));
	}
}
