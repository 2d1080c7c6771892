package net.sf.evvovia.xml.type.xtcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.sf.evvovia.xml.type.Type;
import net.sf.evvovia.xml.type.TypeDatabaseImpl;
import net.sf.evvovia.xml.type.TypeDetectorFilter;
import net.sf.evvovia.xtcl.ScriptTestSupport;

import org.junit.Test;

public class TypeCommandsTest extends ScriptTestSupport {

	@Test
	public void typeDatabaseIsFilledByParse() throws Exception {
		assertEquals(0, run(DB + "TYPEDATABASEFILTER"));
		TypeDatabaseImpl tdb = (TypeDatabaseImpl) context.get("tdb");
		assertEquals(5, tdb.getTypesCount());
		assertEquals("note", tdb.getTypeForRootElement("", "note").getIdentification());
		assertTrue(context.get(TypeDatabaseFilterCommand.DEFAULT_VAR) instanceof TypeDatabaseImpl);
	}

	@Test
	public void typeDetectorKnowsTheTypeByDoctypeElseByRootElement() throws Exception {
		assertEquals(0, run(DB + "TYPEDETECTORFILTER det tdb\nPARSE examples/article.xml det " + OUT + "det.xml"));
		Type t = ((TypeDetectorFilter) context.get("det")).getType();
		assertEquals("doctype-public:-//OASIS//DTD DocBook XML V4.1.2//EN", t.getTypeType() + ":" + t.getIdentification());
		assertTrue(read(OUT + "det.xml").contains("<article><title>An article</title>"));

		assertEquals(0, run(DB + "TYPEDETECTORFILTER det tdb\nPARSE examples/memo.xml det " + OUT + "det.xml"));
		t = ((TypeDetectorFilter) context.get("det")).getType();
		assertEquals("root:memo", t.getTypeType() + ":" + t.getIdentification());
	}

	@Test
	public void filterCommandsEndWithOneWithoutADatabase() throws Exception {
		String[] keywords = {"TYPEDETECTORFILTER", "ADAPTIVEFILTER", "ADAPTIVEXINCLUDER"};
		for (int i = 0; i < keywords.length; i++) {
			assertEquals(keywords[i], 1, run(keywords[i] + " f nosuchvar target=root:note"));
			assertEquals(null, context.get("f"));
		}
	}
}
