/*
 * Runs scripts that load the type database (the DB prefix) and build an ADAPTIVEFILTER or
 * ADAPTIVEXINCLUDER. Each test then sends an example document through it with PARSE and checks the
 * written file, so each test covers the full path from script to output.
 */
package net.sf.evvovia.xml.include.xtcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.sf.evvovia.xtcl.ScriptTestSupport;

import org.junit.Test;

public class AdaptiveCommandsTest extends ScriptTestSupport {
	/**
	 * The quotes keep the public identifier, which contains spaces, together as one name=value
	 * word.
	 */
	static final String DOCBOOK = "\"target=doctype-public:-//OASIS//DTD DocBook XML V4.1.2//EN\"";

	private String adapt(String params, String input) throws Exception {
		// Fails with the error output as the message unless the script returns 0; the filter is
		// always named af and the result is always written to adapted.xml.
		assertEquals(err, 0, run(DB + "ADAPTIVEFILTER af tdb " + params + "\nPARSE " + input + " af " + OUT + "adapted.xml"));
		return read(OUT + "adapted.xml");
	}

	@Test
	public void oneStepSTXTransformation() throws Exception {
		// One transformation turns memo into note: subject becomes title and body becomes text.
		assertTrue(adapt("target=root:note", "examples/memo.xml").endsWith(
				"<note><title>Meeting</title><text>The meeting moves to Monday.</text></note>"));
	}

	@Test
	public void chainOfFilterClassAndStylesheetWithParameter() throws Exception {
		// This target needs a chain of a filter class and a stylesheet, and the author parameter
		// reaches the stylesheet.
		String doc = adapt(DOCBOOK + " author=Jane", "examples/memo.xml");
		assertTrue(doc, doc.endsWith("<article><articleinfo><author><othername>Jane</othername></author>"
				+ "<edition>first</edition></articleinfo><title>Meeting</title>"
				+ "<para>The meeting moves to Monday.</para></article>"));
		// The trace printed by the filter class shows the filter actually ran in the chain.
		assertTrue(out, out.contains("PokusXTFilter") && out.contains(".startElement localName=note"));
	}

	@Test
	public void parametersReachOnlyTheFilterTheyAreGivenTo() throws Exception {
		// Two filters are built from the same database; only own gets the author and edition
		// parameters.
		assertEquals(err, 0, run(DB + "ADAPTIVEFILTER own tdb " + DOCBOOK + " author=Jane edition=second\nADAPTIVEFILTER plain tdb " + DOCBOOK
				+ "\nPARSE examples/memo.xml own " + OUT + "own.xml\nPARSE examples/message.xml plain " + OUT + "plain.xml"));
		assertTrue(read(OUT + "own.xml").contains("<othername>Jane</othername></author><edition>second</edition>"));
		String doc = read(OUT + "plain.xml");
		// plain shows the stylesheet defaults, unknown and first, so parameters given to own did
		// not leak into it.
		assertTrue(doc, doc.contains("<othername>unknown</othername></author><edition>first</edition>"));
	}

	@Test
	public void subtypeReachesTheParentsTarget() throws Exception {
		// message has no transformation of its own and reaches DocBook through its parent type
		// note.
		String doc = adapt(DOCBOOK, "examples/message.xml");
		assertTrue(doc, doc.contains("<title>Dear reader</title><para>A message is a kind of note.</para></article>"));
	}

	@Test
	public void sameTypeOrUnknownTargetPassesUnchanged() throws Exception {
		// A document that already has the target type, a target not in the database, and a target
		// with no path from memo each come out unchanged.
		assertTrue(adapt(DOCBOOK, "examples/article.xml").endsWith(
				"<article><title>An article</title><para>Already DocBook.</para></article>"));
		assertTrue(adapt("target=root:nosuchtype", "examples/memo.xml").endsWith(
				"<memo><subject>Meeting</subject><body>The meeting moves to Monday.</body></memo>"));
		assertTrue(adapt("target=root:book", "examples/memo.xml").endsWith(
				"<memo><subject>Meeting</subject><body>The meeting moves to Monday.</body></memo>"));
	}

	@Test
	public void includesAreAdaptedToThePartOfType() throws Exception {
		// Both included memos come out as notes, because the database says what type a part of a
		// book should have.
		assertEquals(err, 0, run(DB + "ADAPTIVEXINCLUDER inc tdb\nPARSE examples/book.xml inc " + OUT + "book.xml"));
		String doc = read(OUT + "book.xml");
		assertTrue(doc, doc.contains("<title>Collected memos</title>\n"
				+ "  <note><title>Meeting</title><text>The meeting moves to Monday.</text></note>\n"
				+ "  <note><title>Lunch</title><text>Lunch is at noon.</text></note>\n</book>"));
	}

	@Test
	public void includesInIncludedDocumentsAreCarriedOut() throws Exception {
		String xi = "<book xmlns:xi=\"http://www.w3.org/2001/XInclude\">";
		// outer.xml includes inner.xml, which in turn includes a memo; the href climbs out of the
		// output folder to the examples folder.
		write(OUT + "outer.xml", xi + "<xi:include href=\"inner.xml\"><xi:fallback>none</xi:fallback></xi:include></book>");
		write(OUT + "inner.xml", xi + "<xi:include href=\"../../examples/memo2.xml\"/></book>");
		assertEquals(err, 0, run(DB + "ADAPTIVEXINCLUDER inc tdb\nPARSE " + OUT + "outer.xml inc " + OUT + "nested.xml"));
		// The inner include is also carried out and its memo adapted, so the fallback text never
		// shows.
		assertTrue(read(OUT + "nested.xml").endsWith(
				xi + "<book><note><title>Lunch</title><text>Lunch is at noon.</text></note></book></book>"));
	}
}
