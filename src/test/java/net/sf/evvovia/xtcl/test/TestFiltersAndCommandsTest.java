/*
 * Tests PokusXTFilter and TestParametrizedVarCommand by what they print. System.out is swapped for
 * a buffer before each test and restored after it, so assertions read the printed text. The filter
 * must print a line for events including DTD, element and document events, and the command must
 * print each parameter it is given.
 */
package net.sf.evvovia.xtcl.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import net.sf.evvovia.xtcl.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class TestFiltersAndCommandsTest {
	private PrintStream stdout;
	/**
	 * JUnit makes a new instance for each test, so each test starts with an empty buffer.
	 */
	private ByteArrayOutputStream out = new ByteArrayOutputStream();

	@Before
	public void capture() {
		stdout = System.out;
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void restore() {
		System.setOut(stdout);
	}

	@Test
	public void pokusFilterPrintsEachEventItPassesOn() throws Exception {
		PokusXTFilter f = new PokusXTFilter();
		f.setParent(XMLReaderFactory.createXMLReader());
		// DefaultHandler drops the events, so only the filter's printing is checked.
		f.setContentHandler(new DefaultHandler());
		f.parse(new File("examples/article.xml").toURI().toString());
		String s = out.toString();
		assertTrue(s, s.contains(".startDTD name=article public=-//OASIS//DTD DocBook XML V4.1.2//EN systemId=docbookx.dtd"));
		assertTrue(s, s.contains(".endDTD") && s.contains(".startElement localName=para")
				&& s.contains(".endElement localName=article") && s.contains(".endDocument"));
	}

	@Test
	public void parametrizedCommandPrintsEachParameter() throws Exception {
		TestParametrizedVarCommand c = new TestParametrizedVarCommand();
		c.setProperty("name", "a value");
		// execute must return 0 and print the property set above as a parameter.
		assertEquals(0, c.execute(new Context()));
		assertTrue(out.toString(), out.toString().startsWith("setParameter name=a value"));
	}
}
