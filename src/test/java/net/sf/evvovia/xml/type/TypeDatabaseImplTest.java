/*
 * Builds type databases from small type documents written inline and checks lookup of types, the
 * choice and caching of transformation chains, handling of variants, parents and subtypes, and
 * context paths. Each test parses its own database, so no state is shared between tests.
 */
package net.sf.evvovia.xml.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;

public class TypeDatabaseImplTest {

	/** fills a database from a type database document, as PARSE does */
	static TypeDatabaseImpl database(String types) throws Exception {
		// The database itself is the SAX handler of the parse and builds its types and
		// transformations from the events; the <types> wrapper gives the fragments a single root.
		TypeDatabaseImpl tdb = new TypeDatabaseImpl();
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader("<types>" + types + "</types>")), tdb);
		return tdb;
	}

	/**
	 * One pass-through filter step, used to give transformations steps whose class is known to
	 * load.
	 */
	static final String FILTER = "<filter class='net.sf.evvovia.xtcl.filter.XTFilterImpl'/>";

	@Test
	public void typesAreFoundByRootElementDoctypeAndKey() throws Exception {
		// Type a matches namespace and name, x matches any name in urn:x, b matches name b in any
		// namespace, and d matches a DOCTYPE public identifier.
		TypeDatabaseImpl tdb = database("<type by-root='a'><root ns='urn:x' name='a'/></type>"
				+ "<type by-ns='x'><root ns='urn:x'/></type><type by-root='b'><root name='b'/></type>"
				+ "<type by-public='d'><doctype public='-//D//EN'/></type>");
		assertEquals("a", tdb.getTypeForRootElement("urn:x", "a").getIdentification());
		// An unnamed root in urn:x works as a namespace-wide fallback, so other is found as x.
		assertEquals("x", tdb.getTypeForRootElement("urn:x", "other").getIdentification());
		assertEquals("b", tdb.getTypeForRootElement("urn:y", "b").getIdentification());
		// Name c in urn:y matches nothing, so the lookup gives null and not an error.
		assertNull(tdb.getTypeForRootElement("urn:y", "c"));
		assertEquals("d", tdb.getTypeForDoctype("d", "-//D//EN", "d.dtd").getIdentification());
		// The doctype lookup and getType with the "public:d" key return the same object, so each
		// type is stored once.
		assertSame(tdb.getTypeForDoctype(null, "-//D//EN", null), tdb.getType("public:d"));
		assertEquals(4, tdb.getTypesCount());
	}

	@Test
	public void cheapestChainIsFoundAndCached() throws Exception {
		// a reaches c either through b, with filter steps only, or through d, whose first step is
		// a stylesheet.
		TypeDatabaseImpl tdb = database("<type by-root='a'/><type by-root='b'/><type by-root='c'/><type by-root='d'/>"
				+ "<transformation source-root='a' target-root='b'>" + FILTER + "</transformation>"
				+ "<transformation source-root='b' target-root='c'>" + FILTER + FILTER + "</transformation>"
				+ "<transformation source-root='a' target-root='d'><style href='x.xsl'/></transformation>"
				+ "<transformation source-root='d' target-root='c'>" + FILTER + "</transformation>");
		Type a = tdb.getType("root:a"), b = tdb.getType("root:b"), c = tdb.getType("root:c");
		TransformationsFromType fromA = tdb.getTransformations().getTransformationsFrom(a);
		TransformationsFromType fromB = tdb.getTransformations().getTransformationsFrom(b);
		List chain = tdb.getTransformationSequence(a, c, Variant.NO_VARIANT);
		// The chosen chain is a -> b -> c, made of the very transformation objects held for each
		// source type.
		assertEquals(Arrays.asList(fromA.getTransformationTo(b, Variant.NO_VARIANT), fromB.getTransformationTo(c, Variant.NO_VARIANT)), chain);
		TypeTransformation t = tdb.getTransformation(a, c, Variant.NO_VARIANT);
		// Expected cost of the chosen chain, as written out in the test.
		assertEquals(1 + 1 + (1 + 1 + 1), t.getCosts(), 1e-9);
		// A variant without a name equals NO_VARIANT, so the second lookup returns the cached
		// object itself.
		assertSame(t, tdb.getTransformation(a, c, new VariantImpl(null)));
		assertNotNull(t.newFilter());
		// Each of these has no route: no reverse transformations, no transformation from a type to
		// itself, and no transformation in the variant other.
		assertNull(tdb.getTransformation(c, a, Variant.NO_VARIANT));
		assertNull(tdb.getTransformation(b, a, Variant.NO_VARIANT));
		assertNull(tdb.getTransformation(a, a, Variant.NO_VARIANT));
		assertNull(tdb.getTransformation(a, b, new VariantImpl("other")));
	}

	@Test
	public void typeStaysQueuedWhenAPivotReachesItOnlyInAnotherVariant() throws Exception {
		// outline can reach brief only in variant v, so in no variant brief must still be reached
		// straight from plan.
		TypeDatabaseImpl tdb = database("<type by-root='plan'/><type by-root='outline'/><type by-root='brief'/><type by-root='digest'/>"
				+ "<transformation source-root='plan' target-root='outline'>" + FILTER + "</transformation>"
				+ "<transformation source-root='plan' target-root='brief'><style href='b.xsl'/></transformation>"
				+ "<transformation source-root='outline' target-root='brief' variant='v'><style href='o.xsl'/></transformation>"
				+ "<transformation source-root='brief' target-root='digest'><style href='d.xsl'/></transformation>");
		Type plan = tdb.getType("root:plan"), brief = tdb.getType("root:brief"), digest = tdb.getType("root:digest");
		assertEquals(Arrays.asList(tdb.getTransformations().getTransformationsFrom(plan).getTransformationTo(brief, Variant.NO_VARIANT),
				tdb.getTransformations().getTransformationsFrom(brief).getTransformationTo(digest, Variant.NO_VARIANT)),
				tdb.getTransformationSequence(plan, digest, Variant.NO_VARIANT));
		// The found chain is plan -> brief -> digest, whose cost is written out as 1 + 10 + 10.
		assertEquals(1 + 10 + 10, tdb.getTransformation(plan, digest, Variant.NO_VARIANT).getCosts(), 1e-9);
	}

	@Test
	public void transformationWithAStepThatCannotBeMadeIsNotRegistered() throws Exception {
		// The second filter class cannot be loaded, so the whole transformation is left out and a
		// -> b has no route.
		TypeDatabaseImpl tdb = database("<type by-root='a'/><type by-root='b'/>"
				+ "<transformation source-root='a' target-root='b'>" + FILTER + "<filter class='no.such.Filter'/></transformation>");
		assertNull(tdb.getTransformation(tdb.getType("root:a"), tdb.getType("root:b"), Variant.NO_VARIANT));
	}

	@Test
	public void parentDatabaseIsAskedForSourcesThisOneLacks() throws Exception {
		TypeDatabaseImpl parent = database("<type by-root='a'/><type by-root='b'/>"
				+ "<transformation source-root='a' target-root='b'>" + FILTER + "</transformation>");
		// The child declares the same types but no transformation.
		TypeDatabaseImpl child = database("<type by-root='a'/><type by-root='b'/>");
		child.setParent(parent);
		// The child's lookup returns the very object the parent found, so the parent is asked and
		// its result is not copied.
		assertSame(parent.getTransformation(parent.getType("root:a"), parent.getType("root:b"), Variant.NO_VARIANT),
				child.getTransformation(child.getType("root:a"), child.getType("root:b"), Variant.NO_VARIANT));
	}

	@Test
	public void subtypeLinkIsAParentAndAnIdentityStep() throws Exception {
		// s is a subtype of p; the link to nosuch points to no declared type and adds no parent.
		TypeDatabaseImpl tdb = database("<type by-root='p'/><type by-root='t'/>"
				+ "<type by-root='s'><subtype-of by-root='p'/><subtype-of by-root='nosuch'/></type>"
				+ "<transformation source-root='p' target-root='t'>" + FILTER + "</transformation>");
		Type s = tdb.getType("root:s"), p = tdb.getType("root:p");
		// The first parent of s is p.
		assertSame(p, s.parentIterator().next());
		assertTrue(s.hasAncestor(p));
		assertFalse(p.hasAncestor(s));
		TypeTransformation t = tdb.getTransformation(s, tdb.getType("root:t"), Variant.NO_VARIANT);
		// The route s -> t goes through p, with the subtype link counted as a step in the expected
		// cost.
		assertEquals(1 + 0.1 + 1, t.getCosts(), 1e-9);
		assertNotNull(t.newFilter());
	}

	@Test
	public void ancestorsAreFoundThroughParents() {
		TypeImpl gp = new TypeImpl("root", "gp"), p = new TypeImpl("root", "p"), s = new TypeImpl("root", "s");
		p.addParent(gp);
		s.addParent(p);
		// Ancestors are matched by equality, so a new TypeImpl with the same kind and name counts
		// as gp.
		assertTrue(s.hasAncestor(new TypeImpl("root", "gp")));
		assertFalse(gp.hasAncestor(s));
		// Equal types have equal hash codes, so they work as map keys.
		assertEquals(new TypeImpl("root", "gp").hashCode(), gp.hashCode());
	}

	@Test
	public void contextPathsMatchAndHaveParents() throws Exception {
		// A trailing slash in a step is dropped, so chapter equals the path /book/chapter.
		TypeContextImpl book = new TypeContextImpl(TypeContextImpl.ROOT, "book");
		TypeContextImpl chapter = new TypeContextImpl(book, "chapter/");
		assertEquals(new TypeContextImpl("/book/chapter"), chapter);
		assertTrue(chapter.matches(new TypeContextImpl("/book/chapter/")));
		// An absolute path must match in full, while the relative paths chapter and book/chapter
		// match as endings of /book/chapter.
		assertFalse(chapter.matches(new TypeContextImpl("/chapter")));
		assertTrue(chapter.matches(new TypeContextImpl("chapter")));
		assertTrue(chapter.matches(new TypeContextImpl("book/chapter")));
		assertEquals(book, chapter.getParent());
		assertSame(TypeContextImpl.ROOT, book.getParent());
		assertNull(TypeContextImpl.ROOT.getParent());
		// A relative path has no parent; the parent of the root path is null.
		assertNull(new TypeContextImpl("chapter").getParent());

		// note is declared as the part of book found at /book.
		TypeDatabaseImpl tdb = database("<type by-root='book'/><type by-root='note'><part-of by-root='book' context='/book'/></type>");
		assertSame(tdb.getType("root:note"), tdb.getType("root:book").getTypeForContext(book));
		// No part is declared for /book/chapter, so the lookup gives null.
		assertNull(tdb.getType("root:book").getTypeForContext(chapter));
	}

	@Test
	public void variantWithoutNameIsNoVariant() {
		// A variant with a null name is NO_VARIANT by equality and by hash code; named variants
		// are compared by name.
		assertEquals(Variant.NO_VARIANT, new VariantImpl(null));
		assertEquals(Variant.NO_VARIANT.hashCode(), new VariantImpl(null).hashCode());
		assertEquals(new VariantImpl("v"), new VariantImpl("v"));
		assertFalse(new VariantImpl("v").equals(Variant.NO_VARIANT));
	}
}
