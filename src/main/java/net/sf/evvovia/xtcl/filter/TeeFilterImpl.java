/*
 * Duplicates content events: each event first goes through the normal XTFilterImpl path to the
 * main handler, then to the optional second handler. Only ContentHandler events are copied, so DTD
 * and lexical events such as comments and CDATA reach only the first handler chain.
 */
package net.sf.evvovia.xtcl.filter;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * A tee: every <code>ContentHandler</code> event goes on to its handler and,
 * when set, to the second handler.
 */
public class TeeFilterImpl extends XTFilterImpl implements TeeFilter
{
	/**
	 * Second receiver of content events; while it is null the tee acts as a plain pass-through
	 * filter.
	 */
	protected ContentHandler contentHandler2;

	public void setContentHandler2(ContentHandler handler)
	{
		contentHandler2 = handler;
	}

	public ContentHandler getContentHandler2()
	{
		return contentHandler2;
	}

	public void setDocumentLocator(Locator locator)
	{
		// The main handler is served first, so an exception it throws means the second handler
		// never sees that event.
		super.setDocumentLocator(locator);
		// Handlers 1 and 2 may be set or cleared between events; checking on every call means a
		// null second handler never causes a failure.
		if (contentHandler2 != null)
		{
			contentHandler2.setDocumentLocator(locator);
		}
	}

	/**
	 * Both handlers get startDocument, so each sees a complete document of its own.
	 */
	public void startDocument() throws SAXException
	{
		super.startDocument();
		if (contentHandler2 != null)
		{
			contentHandler2.startDocument();
		}
	}

	public void endDocument() throws SAXException
	{
		super.endDocument();
		if (contentHandler2 != null)
		{
			contentHandler2.endDocument();
		}
	}

	public void startPrefixMapping(String prefix, String uri)
			throws SAXException
	{
		super.startPrefixMapping(prefix, uri);
		if (contentHandler2 != null)
		{
			contentHandler2.startPrefixMapping(prefix, uri);
		}
	}

	public void endPrefixMapping(String prefix) throws SAXException
	{
		super.endPrefixMapping(prefix);
		if (contentHandler2 != null)
		{
			contentHandler2.endPrefixMapping(prefix);
		}
	}

	/**
	 * Both handlers receive the same Attributes object, so the second should copy the values it
	 * wants to keep after the call returns.
	 */
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException
	{
		super.startElement(namespaceURI, localName, qName, atts);
		if (contentHandler2 != null)
		{
			contentHandler2.startElement(namespaceURI, localName, qName, atts);
		}
	}

	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException
	{
		super.endElement(namespaceURI, localName, qName);
		if (contentHandler2 != null)
		{
			contentHandler2.endElement(namespaceURI, localName, qName);
		}
	}

	/**
	 * The same character buffer is passed to both handlers; neither may rely on its contents after
	 * returning.
	 */
	public void characters(char[] ch, int start, int length)
			throws SAXException
	{
		super.characters(ch, start, length);
		if (contentHandler2 != null)
		{
			contentHandler2.characters(ch, start, length);
		}
	}

	public void ignorableWhitespace(char[] ch, int start, int length)
			throws SAXException
	{
		super.ignorableWhitespace(ch, start, length);
		if (contentHandler2 != null)
		{
			contentHandler2.ignorableWhitespace(ch, start, length);
		}
	}

	public void processingInstruction(String target, String data)
			throws SAXException
	{
		super.processingInstruction(target, data);
		if (contentHandler2 != null)
		{
			contentHandler2.processingInstruction(target, data);
		}
	}

	public void skippedEntity(String name) throws SAXException
	{
		super.skippedEntity(name);
		if (contentHandler2 != null)
		{
			contentHandler2.skippedEntity(name);
		}
	}
}
