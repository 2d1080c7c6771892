/*
 * Base SAX filter that passes content, DTD and error events on through XMLFilterImpl, and lexical
 * events through a handler it keeps itself. The lexical handler is set through the standard
 * lexical-handler property, which is captured here and not passed on to the parent. When parse
 * starts, the filter makes itself its parent's lexical handler, so in a chain each link receives
 * lexical events from the one before and hands them on. The context and the parameter map are held
 * for subclasses.
 */
package net.sf.evvovia.xtcl.filter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.sf.evvovia.xtcl.Context;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * A pass-through XTCL filter: content, DTD, error and lexical events go on to
 * its handlers unchanged. Base class of the XTCL filters.
 */
public class XTFilterImpl extends XMLFilterImpl implements XTFilter
{
	/**
	 * Standard SAX2 property name for the lexical handler.
	 */
	public static final String LEXICAL_HANDLER = "http://xml.org/sax/properties/lexical-handler";

	/**
	 * Last locator from the parser, kept so that subclasses can report positions.
	 */
	protected Locator locator;
	/**
	 * Copy of the handler that is also held by XMLFilterImpl, kept so that subclasses can reach it
	 * directly.
	 */
	protected ContentHandler contentHandler;
	/**
	 * XMLFilterImpl has no lexical handler, so this field alone holds it; while it is null,
	 * lexical events are dropped.
	 */
	protected LexicalHandler lexicalHandler;
	protected Context context;
	protected Map parameters = new HashMap();

	public XTFilterImpl()
	{
		super();
	}

	public XTFilterImpl(XMLReader parent)
	{
		super(parent);
	}

	public Context getContext()
	{
		return context;
	}

	public void setContext(Context context)
	{
		this.context = context;
	}

	/**
	 * Keeps the parameter; subclasses read it or hand it on.
	 */
	public void setParameter(String k, Object v)
	{
		parameters.put(k, v);
	}

	public void setDocumentLocator(Locator locator)
	{
		this.locator = locator;
		super.setDocumentLocator(locator);
	}

	public void setContentHandler(ContentHandler handler)
	{
		contentHandler = handler;
		super.setContentHandler(handler);
	}

	public void setLexicalHandler(LexicalHandler handler)
	{
		lexicalHandler = handler;
	}

	public void setProperty(String name, Object value)
			throws SAXNotRecognizedException, SAXNotSupportedException
	{
		// The lexical handler property is consumed here and not forwarded, since the parent must
		// report to this filter and not skip it; a value that is not a LexicalHandler throws
		// ClassCastException.
		if (LEXICAL_HANDLER.equals(name))
		{
			setLexicalHandler((LexicalHandler) value);
		}
		else
		{
			super.setProperty(name, value);
		}
	}

	public Object getProperty(String name)
			throws SAXNotRecognizedException, SAXNotSupportedException
	{
		// Returns the handler this filter passes to, not the parent's, matching what setProperty
		// stored.
		if (LEXICAL_HANDLER.equals(name))
		{
			return lexicalHandler;
		}
		return super.getProperty(name);
	}

	/**
	 * Registers this filter as the lexical handler of its parent, then parses.
	 */
	public void parse(InputSource input) throws SAXException, IOException
	{
		// Registration must come before super.parse, which starts the parent's parse; a parent
		// that does not know the property makes this throw.
		if (getParent() != null)
		{
			getParent().setProperty(LEXICAL_HANDLER, this);
		}
		super.parse(input);
	}

	public void startDTD(String name, String publicId, String systemId)
			throws SAXException
	{
		// With no lexical handler set, DTD, entity, CDATA and comment events stop at this filter.
		if (lexicalHandler != null)
		{
			lexicalHandler.startDTD(name, publicId, systemId);
		}
	}

	public void endDTD() throws SAXException
	{
		if (lexicalHandler != null)
		{
			lexicalHandler.endDTD();
		}
	}

	public void startEntity(String name) throws SAXException
	{
		if (lexicalHandler != null)
		{
			lexicalHandler.startEntity(name);
		}
	}

	public void endEntity(String name) throws SAXException
	{
		if (lexicalHandler != null)
		{
			lexicalHandler.endEntity(name);
		}
	}

	public void startCDATA() throws SAXException
	{
		if (lexicalHandler != null)
		{
			lexicalHandler.startCDATA();
		}
	}

	public void endCDATA() throws SAXException
	{
		if (lexicalHandler != null)
		{
			lexicalHandler.endCDATA();
		}
	}

	public void comment(char[] ch, int start, int length) throws SAXException
	{
		if (lexicalHandler != null)
		{
			lexicalHandler.comment(ch, start, length);
		}
	}
}
