/*
 * Runs scripts through ScriptTestSupport to check that PARSE keeps the DOCTYPE through a chain of
 * filters and that filters run in the order they are given.
 */
package net.sf.evvovia.xtcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.sf.evvovia.xml.type.TypeDetectorFilter;

import org.junit.Test;

public class CoreCommandsTest extends ScriptTestSupport {

	@Test
	public void myMultiFilterPassesADoctypeThroughItsThreeFilters() throws Exception {
		assertEquals(0, run("MYMULTIFILTER mf\nPARSE examples/article.xml mf " + OUT + "multi.xml"));
		String doc = read(OUT + "multi.xml");
		// The DOCTYPE reaches the output only because each filter in the chain passes lexical
		// events on.
		assertTrue(doc, doc.contains("<!DOCTYPE article PUBLIC \"-//OASIS//DTD DocBook XML V4.1.2//EN\" \"docbookx.dtd\">"));
		assertTrue(doc, doc.contains("<article><title>An article</title><para>Already DocBook.</para></article>"));
		// The command's printed report lists its three filters and result 0, in the format of
		// toString followed by " -> " and the result.
		assertTrue(out, out.matches("(?s)MYMULTIFILTER mf \\(\\[net.sf.evvovia.xtcl.filter.XTFilterImpl@\\w+, "
				+ "org.xml.sax.helpers.XMLFilterImpl@\\w+, net.sf.evvovia.xtcl.filter.XTFilterImpl@\\w+\\]\\) -> 0.*"));
	}

	@Test
	public void parseRunsTheFiltersInTheirOrder() throws Exception {
		String filters = DB + "TYPEDETECTORFILTER det tdb\nADAPTIVEFILTER tonote tdb target=root:note\n";
		// With det first the detector sees the memo before adapting; with tonote first it sees the
		// note produced by the adaptive filter.
		assertEquals(0, run(filters + "PARSE examples/memo.xml det tonote " + OUT + "order1.xml"));
		assertEquals("memo", ((TypeDetectorFilter) context.get("det")).getType().getIdentification());
		assertTrue(read(OUT + "order1.xml").contains("<note><title>Meeting</title>"));

		assertEquals(0, run(filters + "PARSE examples/memo.xml tonote det " + OUT + "order2.xml"));
		assertEquals("note", ((TypeDetectorFilter) context.get("det")).getType().getIdentification());
	}
}
