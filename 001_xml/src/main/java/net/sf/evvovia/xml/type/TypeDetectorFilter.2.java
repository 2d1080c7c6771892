package net.sf.evvovia.xml.type;

import net.sf.evvovia.xtcl.filter.XTFilterImpl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * SAX filter that detects the document type from the DTD public id or the root element. It tracks
 * the element path so that part-of types can be chosen per context.
 */
public class TypeDetectorFilter extends XTFilterImpl implements TypeDetector
{
	private Log log = LogFactory.getLog(TypeDetectorFilter.class);

	protected boolean wasDD;
	protected boolean inDTD;
	protected String dtName;
	protected String dtPublicId;
	protected String dtSystemId;


	protected int depth;

	/** type of input document. Computed from publicID of DTD or from the root element */
	protected Type type;

	protected TypeDatabase typeDatabase;
	protected TypeContextImpl context;


	/**
	 * Creates new instance of Detector.
	 */
	public TypeDetectorFilter()
	{
		super();
	}

	public TypeDetectorFilter(XMLReader parent)
	{
		super(parent);
	}


	public void setParameter(String k, Object v)
	{
		super.setParameter(k, v);
	}

	public Type getType()
	{
		return type;
	}

	public TypeContext getTypeContext()
	{
		return context;
	}

	public Type getTypeForCurrentContext()
	{
		if (type == null)
			return null;

		TypeContext tc = getTypeContext();

		if (tc == null)
			return type;

		Type t = type.getTypeForContext(tc);

		log.info("base type="+type+" context "+tc+" type="+t);

		return t == null ? type : t;
	}

	public TypeDatabase getTypeDatabase()
	{
		return typeDatabase;
	}

	public void setTypeDatabase(TypeDatabase td)
	{
		typeDatabase = td;
	}

	// SAX2 Content Handler methods
	public void startDocument() throws SAXException
	{
		// startDocument is not forwarded here. It is sent at the first element, once the type and
		// locator are known.
		wasDD = false;
		type = null;
		depth = 0;
		context = TypeContextImpl.ROOT;
	}


	public void comment(char[] ch, int start, int length) throws SAXException
	{
		// Comments inside the DTD, or before the type is known, are dropped.
		if (type != null && !inDTD)
			super.comment(ch, start, length);
	}

	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException
	{
		if (depth == 0)
		{
			// A type found from the doctype wins. Unmatched documents get UNKNOWN, so type is
			// never null once the root element has started.
			if (type == null)
			{
				type = typeDatabase.getTypeForRootElement(uri, localName);
				if (type == null)
					type = TypeImpl.UNKNOWN;
			}

			log.warn("will setDocLoc="+locator.getSystemId()+" line="+locator.getLineNumber());

			contentHandler.setDocumentLocator(locator);

			super.startDocument();
		}
		depth++;
		// The context grows by one qName per element and is restored in endElement.
		context = new TypeContextImpl(context, qName);
		super.startElement(uri, localName, qName, atts);
	}

	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		context = (TypeContextImpl)context.getParent();
		super.endElement(uri, localName, qName);
		depth--;
	}

	// SAX2 Lexical Handler methods
	public void startDTD(String name, String publicId, String systemId) throws SAXException
	{
		inDTD = true;
		if (type == null)
			type = typeDatabase.getTypeForDoctype(name, publicId, systemId);

		wasDD = true;
		dtName = name;
		dtPublicId = publicId;
		dtSystemId = systemId;

		log.debug("DTD systemId="+systemId);
	}

	public void endDTD()
	{
		inDTD = false;
	}

}
