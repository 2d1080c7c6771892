/*
 * Reads a configuration XML stream through SAX and builds a registry of document types and the
 * transformations between them, then answers lookups against that registry. getResult hands out a
 * SAXResult that feeds events into this same handler. startElement and endElement keep per-element
 * state in the current* fields: nested elements of a type element attach root, doctype, parent and
 * context information to it, and the filter and style steps inside a transformation element are
 * chained and registered when the element closes. getTransformation returns a registered step, or
 * else runs a cheapest-path search over all registered steps, caches the resulting chain, and
 * falls back to a parent database when nothing starts at the source type.
 */
package net.sf.evvovia.xml.type;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.xml.transform.Result;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.sax.SAXResult;

import net.sf.evvovia.xtcl.filter.XTFilterFactory;
import net.sf.evvovia.xtcl.result.HasResult;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLFilter;
import org.xml.sax.helpers.DefaultHandler;

public class TypeDatabaseImpl extends DefaultHandler implements TypeDatabase, TypeTransformationFactory, HasResult
{
	private static Log log = LogFactory.getLog(TypeDatabaseImpl.class);

	/**
	 * Passed to every style transformation this handler creates, for both XSLT and STX.
	 */
	protected XTFilterFactory xff;

	/**
	 * Consulted by getTransformation only when this database has no transformations registered
	 * from the source type at all.
	 */
	protected TypeDatabase parentDatabase;

	/**
	 * Type whose element is currently open. It is read by subtype-of, part-of, root and doctype
	 * elements, which do nothing while it is null.
	 */
	protected Type currentType;
	/**
	 * These are not reset per transformation element, so an element that lacks a source- or
	 * target- attribute keeps the value left by an earlier one. An unknown type identification
	 * stores null.
	 */
	protected Type currentSrcType;
	protected Type currentTargetType;
	protected String currentSource;
	protected String currentTarget;


	/**
	 * Newest step of the open transformation. Earlier steps have already been moved into
	 * currentMultiTransformation.
	 */
	protected TypeTransformation currentTransformation;
	protected MultiTransformationImpl currentMultiTransformation;
	/** set when a step of the current transformation could not be made */
	protected boolean currentTransformationFailed;

	protected Variant currentVariant;

	/**
	 * Keys are kind + ":" + identification, e.g. a type element with by-ns="x" is stored under
	 * "ns:x".
	 */
	protected Map identification2type = new HashMap();

	/**
	 * Keys have the form {namespace}localName, where either part may be * for any.
	 */
	protected Map root2type = new HashMap();
	/**
	 * Keyed by doctype public identifier alone.
	 */
	protected Map doctype2type = new HashMap();

	protected Transformations transformations = new Transformations();

	public void setXTFilterFactory(XTFilterFactory x)
	{
		xff = x;
	}

	public TypeDatabase getParent()
	{
		return parentDatabase;
	}
	public void setParent(TypeDatabase td)
	{
		parentDatabase = td;
	}

	/**
	 * Each call wraps this same handler, so events sent to any of these results build one shared
	 * database.
	 */
	public Result getResult()
	{
		return new SAXResult(this);
	}

	/**
	 * Counts distinct kind:identification keys, so redeclaring a type does not raise the count.
	 */
	public int getTypesCount()
	{
		return identification2type.entrySet().size();
	}

	public Transformations getTransformations()
	{
		return transformations;
	}

	/**
	 * Creates the table of steps from source on first use, then files tt under target and variant
	 * in it.
	 */
	public void addTransformation(Type source, Type target, Variant variant, TypeTransformation tt)
	{
		TransformationsFromType tft = transformations.getTransformationsFrom(source);
		if (tft == null)
		{
			tft = new TransformationsFromType(source);
			transformations.putTransformationsFrom(tft);
		}
		tft.putTransformationTo(target, variant, tt);
	}

	public TypeTransformation getTransformation(Type source, Type target, Variant variant)
	{
		// The same null is returned when no step is needed and when no route exists.
		if (source.equals(target) && variant.equals(Variant.NO_VARIANT))
			return null;    // no need of transformation

		TransformationsFromType tft = transformations.getTransformationsFrom(source);
		if (tft == null)
		{
			// The parent is asked only when nothing starts at source here. If something does but
			// no route reaches target, the parent is never consulted.
			if (parentDatabase == null)
				return null;
			// consult parent if it has something better
			return parentDatabase.getTransformation(source, target, variant);
		}
		else
		{
			TypeTransformation tt = tft.getTransformationTo(target, variant);
			if (tt == null)
			{
				log.debug("+++ SEARCHING transformationSequence to=" + target + " variant=" + variant);
				// Cheapest-path search over this database's own steps. A non-empty result is
				// cached under target and variant, so later calls skip the search.
				List transformationSequence = getTransformationSequence(source, target, variant);
				log.fatal("+++ FOUND transformationSequence=" + transformationSequence);
				if (transformationSequence == null || transformationSequence.size() == 0)
					return null;

				TypeTransformation mt = new MultiTransformationImpl(transformationSequence);
				tft.putTransformationTo(target, variant, mt);
				return mt;
			}
			else
				return tt;
		}
	}

	public Type getTypeForRootElement(String ns, String localName)
	{
		// Tries the exact key, then any name in ns, then name in any namespace; e.g. ns "u", name
		// "doc" tries {u}doc, {u}*, {*}doc. An entry stored as {*}* is never reached by these
		// lookups.
		Object t = root2type.get("{" + ns + "}" + localName);
		if (t == null)
			t = root2type.get("{" + ns + "}*");
		if (t == null)
			t = root2type.get("{*}" + localName);
		return (Type)t;
	}

	public Type getTypeForDoctype(String name, String dtPublic, String dtSystem)
	{
		// Only the public identifier is looked up; name and system identifier play no part.
		return (Type)doctype2type.get(dtPublic);
	}

	public Type getType(String id)
	{
		return (Type)identification2type.get(id);
	}

	public Iterator getTypesIterator()
	{
		return identification2type.values().iterator();
	}


	public TypeTransformation newTransformationForFilterClassName(String fn)
		throws ClassNotFoundException, InstantiationException, IllegalAccessException
	{
		return new FilterTypeTransformation(fn);
	}

	public TypeTransformation newTransformationForStyleSystemId(String ssi)
		throws TransformerConfigurationException
	{
		return new StyleTypeTransformation(xff, ssi);
	}

	public TypeTransformation newTransformationForSTXStyleSystemId(String ssi)
		throws TransformerConfigurationException
	{
		// Same as the XSLT route, except the transformation is flagged to run as STX.
		StyleTypeTransformation stt = new StyleTypeTransformation(xff, ssi);
		stt.stx = true;
		return stt;
	}



	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException
	{
		XMLFilter filter = null;
		// Elements are matched by qualified name only, so a prefixed name does not match.
		if ("type".equals(qName))
		{
			// The first attribute whose name starts with by- gives the kind (rest of the name) and
			// the identification; e.g. by-public="P" makes kind "public", identification "P".
			// Without such an attribute, currentType keeps its previous value.
			for (int i = 0; i < atts.getLength(); i++)
			{
				String aName = atts.getQName(i);
				if (aName.startsWith("by-"))
				{
					String typeType = aName.substring("by-".length());
					String identification = atts.getValue(i);

					currentType = new TypeImpl(typeType, identification);
					addType(currentType);
					break;
				}
			}
		}
		else if ("subtype-of".equals(qName) || "parent-is".equals(qName))
		{
			String typeIdentification = null;
			for (int i = 0; i < atts.getLength(); i++)
			{
				String aName = atts.getQName(i);
				if (aName.startsWith("by-"))
				{
					String typeType = aName.substring("by-".length());
					String identification = atts.getValue(i);
					typeIdentification = typeType + ":" + identification;
					break;
				}
			}
			if (typeIdentification != null)
			{
				Type parentType = getType(typeIdentification);
				// The parent must be declared earlier in the document; an unknown or identical
				// parent is reported on stderr and skipped.
				if (currentType != null && parentType != null && currentType != parentType)
				{
					currentVariant = new VariantImpl(atts.getValue("variant"));

					currentType.addParent(parentType);

					log.debug(">>> add IDENTITY from  currentType=" + currentType +
							" to " + parentType);
					// Registers a filterless step from child to parent costing 0.1 per hop, so
					// documents of the subtype can reach transformations defined from the parent.
					addTransformation(currentType, parentType, currentVariant, TypeTransformation.IDENTITY_COSTS_01);
				}
				else
					System.err.println("Parent type '"+typeIdentification+"' does not exists yet or is same as current: " + currentType);
			}
		}
		else if ("part-of".equals(qName))
		{
			String typeIdentification = null;
			for (int i = 0; i < atts.getLength(); i++)
			{
				String aName = atts.getQName(i);
				if (aName.startsWith("by-"))
				{
					String typeType = aName.substring("by-".length());
					String identification = atts.getValue(i);
					typeIdentification = typeType + ":" + identification;
					break;
				}
			}

			String contextIdentification = atts.getValue("context");

			// Both a by- attribute and a context attribute are needed, or the element is ignored.
			if (typeIdentification != null && contextIdentification != null)
			{
				TypeContextImpl context = new TypeContextImpl(contextIdentification);

				Type parentType = getType(typeIdentification);
				if (currentType != null && parentType != null && context != null && currentType != parentType)
				{
					log.debug(">>> parentType= "+parentType+" storing context=" + context + " currentType=" + currentType);
					// The current type is stored on the whole-document type under this context,
					// not on the current type.
					parentType.addTypeForContext(context, currentType);
				}
				else
					log.debug("Whole-doc type '"+typeIdentification+"' does not exists yet or is same as current: " + currentType+
						"for context "+context);
			}
		}
		else if ("root".equals(qName))
		{
			String name = atts.getValue("name");
			// A missing name or ns becomes *, matching the wildcard keys tried by
			// getTypeForRootElement.
			if (name == null)
				name = "*";
			String ns = atts.getValue("ns");
			if (ns == null)
				ns = "*";

			if (currentType != null)
				root2type.put("{"+ns+"}"+name, currentType);
		}
		else if ("doctype".equals(qName))
		{
			String name = atts.getValue("name");
			if (name == null)
				name = "";
			String pub = atts.getValue("public");
			if (pub == null)
				pub = "";
			String syst = atts.getValue("system");
			if (syst == null)
				syst = "";

			// Only the public identifier becomes the key, and a missing one is stored as "".
			if (currentType != null)
				doctype2type.put(pub, currentType);
		}
		else if ("transformation".equals(qName))
		{
			for (int i = 0; i < atts.getLength(); i++)
			{
				String aName = atts.getQName(i);
				// source- and target- prefixes carry the kind, e.g. source-ns="a" looks up type
				// ns:a.
				if (aName.startsWith("source-"))
				{
					String typeType = aName.substring("source-".length());
					String identification = atts.getValue(i);
					String typeIdentification = typeType + ":" + identification;

					currentSrcType = getType(typeIdentification);
				}
				else if (aName.startsWith("target-"))
				{
					String typeType = aName.substring("target-".length());
					String identification = atts.getValue(i);
					String typeIdentification = typeType + ":" + identification;

					currentTargetType = getType(typeIdentification);
				}
			}
			currentVariant = new VariantImpl(atts.getValue("variant"));
			// Clears the step state so that steps from an earlier transformation element do not
			// carry over.
			currentTransformation = null;
			currentMultiTransformation = null;
			currentTransformationFailed = false;
		}
		else if ("filter".equals(qName))
		{
			String className = atts.getValue("class");
			try
			{
				// When a further step arrives, the previous one moves into the
				// multi-transformation so that steps keep document order. The newest step waits in
				// currentTransformation. Failures are printed and parsing continues, but the
				// transformation is not registered.
				if (currentTransformation != null)
				{
					if (currentMultiTransformation == null)
						currentMultiTransformation = new MultiTransformationImpl();
					currentMultiTransformation.addTransformation(currentTransformation);
				}
				currentTransformation = newTransformationForFilterClassName(className);

			}
			catch (Exception e)
			{
				e.printStackTrace();
				currentTransformationFailed = true;
			}
		}
		else if ("style".equals(qName))
		{
			String styleHref = atts.getValue("href");
			String styleType = atts.getValue("type");
			try
			{
				if (currentTransformation != null)
				{
					if (currentMultiTransformation == null)
						currentMultiTransformation = new MultiTransformationImpl();
					currentMultiTransformation.addTransformation(currentTransformation);
				}

				// No type, or a type starting with "xsl", means XSLT. "stx" or "joost" takes the
				// STX route. Any other type is ignored: it adds no step, and its params go nowhere.
				if (styleType == null || styleType.startsWith("xsl"))
					currentTransformation = newTransformationForStyleSystemId(styleHref);
				else
				if (styleType.startsWith("stx") || styleType.startsWith("joost"))
					currentTransformation = newTransformationForSTXStyleSystemId(styleHref);
				else
					currentTransformation = null;
			}
			catch (TransformerConfigurationException tce)
			{
				tce.printStackTrace();
				currentTransformationFailed = true;
			}
		}
		else if ("param".equals(qName) && currentTransformation!=null)
		{
			String pName = atts.getValue("name");
			String pValue = atts.getValue("value");
			currentTransformation.setParameter(pName, pValue);
		}
		super.startElement(uri, localName, qName, atts);
	}

	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		if ("type".equals(qName))
		{
			// Closing a type ends the scope in which subtype-of, part-of, root and doctype
			// elements apply.
			currentType = null;
		}
		else if ("transformation".equals(qName) && !currentTransformationFailed)
		{
			// A single step is registered as it is. Otherwise the last step is appended and the
			// whole chain is registered. A transformation with a failed step is not registered.
			if (currentMultiTransformation == null)
				addTransformation(currentSrcType, currentTargetType, currentVariant, currentTransformation);
			else
			{
				currentMultiTransformation.addTransformation(currentTransformation);
				addTransformation(currentSrcType, currentTargetType, currentVariant, currentMultiTransformation);
			}
		}
		super.endElement(uri, localName, qName);
	}

	public void characters(char[] ch, int start, int length) throws SAXException
	{
		super.characters(ch, start, length);
	}

	protected void addType(Type type)
	{
		// A type with the same kind and identification replaces the earlier map entry.
		identification2type.put(type.getTypeType()+":"+type.getIdentification(), type);
	}

	/**
	 * Dijkstra-style search: each TypeNode holds the best known cost from source and the step into
	 * it, and the sorted set orders unsettled nodes by cost. E.g. steps A→B cost 1, B→C cost 1,
	 * A→C cost 5: C first gets 5, drops to 2 when B is pivot, and the result is [A→B, B→C].
	 */
	public List getTransformationSequence(Type source, Type target, Variant variant)
	{
		List sequence = new ArrayList();
		SortedSet typeNodes = new TreeSet();
		Map types2TypeNodes = new HashMap();

		TypeNode pivot;  // type from which I currently examine transformations

		pivot = new TypeNode(source);
		pivot.costsFromSource = 0;
		pivot.wasPivot = true;
		types2TypeNodes.put(source, pivot);

		do
		{
			TransformationsFromType transFromPivot = transformations.getTransformationsFrom(pivot.typ);
			log.info("\n\nEXAMINING transf from pivot=" + pivot.typ +" costs to pivot="+pivot.costsFromSource+" ... transFromPivot="+transFromPivot);
			if (transFromPivot != null)
			{
				for (Iterator i = transFromPivot.typesIterator(); i.hasNext(); )
				{
					final Type tg = (Type)i.next();

					log.fatal("tfp to "+tg);
					// Every hop is looked up under the one variant requested for the whole route.
					final TypeTransformation ts = transFromPivot.getTransformationTo(tg, variant);

					if (ts == null) continue;

					TypeNode tnOrig = (TypeNode)types2TypeNodes.get(tg);

					// The node is removed before its cost can change and re-added afterwards,
					// because a TreeSet does not reposition an element whose sort key changes in
					// place.
					if (tnOrig != null)
						typeNodes.remove(tnOrig);

					TypeNode tn = tnOrig;

					if (tnOrig == null)
						tn = new TypeNode(tg);

					log.info("   tnOrig="+tnOrig+" tn.wasPivot="+tn.wasPivot);
					log.info("   TRANSF TO " + tg + " is " + ts);


					// Nodes already settled as pivot keep their cost, so each type is expanded at
					// most once.
					if (tn.wasPivot == false)
					{
						// A new node starts at positive infinity, so the first route found always
						// sets its cost.
						if (pivot.costsFromSource + ts.getCosts() < tn.costsFromSource)
						{
							tn.costsFromSource = pivot.costsFromSource + ts.getCosts();
							tn.previous = pivot;
							tn.transFromPrevious = ts;
						}

						log.info("typeNodes.size="+typeNodes.size()+" add tn="+tn);

						typeNodes.add(tn);
						types2TypeNodes.put(tg, tn);
					}
				}
			}
			// No unsettled node is left and the target was not reached, so the empty list is
			// returned.
			if (typeNodes.isEmpty())
				return sequence;
			pivot = (TypeNode)typeNodes.first();

			pivot.wasPivot = true;

			typeNodes.remove(pivot);
		}
		while (pivot.typ.equals(target) == false);

		if (pivot.typ.equals(target))
		{
			log.info("\n&&& found transf to type " + target+" costs="+pivot.costsFromSource+"...");
			TypeNode p = pivot;
			// Walks back from the target along previous links, inserting at the front so steps
			// come out in source-to-target order.
			while (p != null && p.previous != null)
			{
				sequence.add(0, p.transFromPrevious);
				p = p.previous;
			}
		}

		return sequence;
	}
}
