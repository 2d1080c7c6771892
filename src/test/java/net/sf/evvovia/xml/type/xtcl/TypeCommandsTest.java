/*
 * Checks the type-related script commands: filling a database through PARSE, finding a document's
 * type with the detector filter, the order of lexical events the detector passes on, and the
 * failure of the filter commands when the database variable is wrong. Tests use the script context
 * of ScriptTestSupport to reach the objects the commands store.
 */
package net.sf.evvovia.xml.type.xtcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.xml.parsers.SAXParserFactory;

import net.sf.evvovia.xml.type.Type;
import net.sf.evvovia.xml.type.TypeDatabaseImpl;
import net.sf.evvovia.xml.type.TypeDetectorFilter;
import net.sf.evvovia.xtcl.ScriptTestSupport;
import net.sf.evvovia.xtcl.filter.XTFilterImpl;

import org.junit.Test;
import org.xml.sax.ext.DefaultHandler2;

public class TypeCommandsTest extends ScriptTestSupport {

	@Test
	public void typeDatabaseIsFilledByParse() throws Exception {
		// The command gets no arguments here; the database is still stored under tdb and also
		// under the default variable.
		assertEquals(0, run(DB + "TYPEDATABASEFILTER"));
		TypeDatabaseImpl tdb = (TypeDatabaseImpl) context.get("tdb");
		assertEquals(5, tdb.getTypesCount());
		assertEquals("note", tdb.getTypeForRootElement("", "note").getIdentification());
		assertTrue(context.get(TypeDatabaseFilterCommand.DEFAULT_VAR) instanceof TypeDatabaseImpl);
	}

	@Test
	public void typeDetectorKnowsTheTypeByDoctypeElseByRootElement() throws Exception {
		// article.xml declares a DOCTYPE public identifier, so its type is found by doctype.
		assertEquals(0, run(DB + "TYPEDETECTORFILTER det tdb\nPARSE examples/article.xml det " + OUT + "det.xml"));
		Type t = ((TypeDetectorFilter) context.get("det")).getType();
		assertEquals("doctype-public:-//OASIS//DTD DocBook XML V4.1.2//EN", t.getTypeType() + ":" + t.getIdentification());
		// The detector passes the document through unchanged to the output.
		assertTrue(read(OUT + "det.xml").contains("<article><title>An article</title>"));

		// memo.xml has no DOCTYPE, so its type falls back to the root element.
		assertEquals(0, run(DB + "TYPEDETECTORFILTER det tdb\nPARSE examples/memo.xml det " + OUT + "det.xml"));
		t = ((TypeDetectorFilter) context.get("det")).getType();
		assertEquals("root:memo", t.getTypeType() + ":" + t.getIdentification());
	}

	@Test
	public void commentsAfterAKnownDoctypeWaitForTheStartOfTheDocument() throws Exception {
		// The script only loads the database; the detector is then wired up by hand below.
		run(DB);
		TypeDetectorFilter det = new TypeDetectorFilter();
		det.setTypeDatabase((TypeDatabaseImpl) context.get("tdb"));
		final StringBuffer events = new StringBuffer();
		DefaultHandler2 h = new DefaultHandler2() {
			public void startDocument() {
				events.append("start ");
			}
			public void comment(char[] ch, int start, int length) {
				events.append(new String(ch, start, length)).append(' ');
			}
		};
		det.setContentHandler(h);
		// The detector keeps this handler itself; when parse starts, it makes itself the lexical
		// handler of the SAX parser set just below.
		det.setProperty(XTFilterImpl.LEXICAL_HANDLER, h);
		det.setParent(SAXParserFactory.newInstance().newSAXParser().getXMLReader());
		write(OUT + "commented.xml", "<!DOCTYPE article PUBLIC '-//OASIS//DTD DocBook XML V4.1.2//EN' '../../examples/docbookx.dtd'>"
				+ "<!--before--><article><!--in--></article><!--after-->");
		det.parse(new File(OUT + "commented.xml").toURI().toString());
		// The comment before the root element is not passed on, while the comments inside and
		// after it follow startDocument.
		assertEquals("start in after ", events.toString());
	}

	@Test
	public void filterCommandsEndWithOneWithoutADatabase() throws Exception {
		String[] keywords = {"TYPEDETECTORFILTER", "ADAPTIVEFILTER", "ADAPTIVEXINCLUDER"};
		for (int i = 0; i < keywords.length; i++) {
			// nosuchvar holds no database, so each command ends with 1 and stores nothing under f.
			assertEquals(keywords[i], 1, run(keywords[i] + " f nosuchvar target=root:note"));
			assertEquals(null, context.get("f"));
		}
	}
}
