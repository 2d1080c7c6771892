/*
 * Adapts a TraX TransformerHandler to the XTFilterImpl filter model. Every content event received
 * goes straight to the wrapped handler, which transforms it. The output reaches whatever
 * ContentHandler is later set, through a SAXResult. Parameters go to the wrapped transformer, and
 * the lexical handler stays fixed to the wrapped handler so the input's comments and CDATA are
 * transformed too.
 */
package net.sf.evvovia.xtcl.filter;

import javax.xml.transform.Result;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.ext.LexicalHandler;

/**
 * Class that directly wraps a TraX <code>TransformerHandler</code>.
 */
public class XSLTFilter extends XTFilterImpl
{
	private TransformerHandler tHandler;
	protected SAXResult result;

	public XSLTFilter(TransformerHandler tHandler)
	{
		super();
		// Assigned before the setLexicalHandler call below because the override reads this field;
		// in the other order, super would be handed null.
		this.tHandler = tHandler;
		setLexicalHandler(tHandler);
	}

	public void setDocumentLocator(Locator locator)
	{
		tHandler.setDocumentLocator(locator);
	}

	public void startDocument() throws SAXException
	{
		tHandler.startDocument();
	}

	public void endDocument() throws SAXException
	{
		tHandler.endDocument();
	}

	public void startPrefixMapping(String prefix, String uri)
			throws SAXException
	{
		tHandler.startPrefixMapping(prefix, uri);
	}

	public void endPrefixMapping(String prefix) throws SAXException
	{
		tHandler.endPrefixMapping(prefix);
	}

	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException
	{
		tHandler.startElement(namespaceURI, localName, qName, atts);
	}

	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException
	{
		tHandler.endElement(namespaceURI, localName, qName);
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException
	{
		tHandler.characters(ch, start, length);
	}

	public void ignorableWhitespace(char[] ch, int start, int length)
			throws SAXException
	{
		tHandler.ignorableWhitespace(ch, start, length);
	}

	public void processingInstruction(String target, String data)
			throws SAXException
	{
		tHandler.processingInstruction(target, data);
	}

	public void skippedEntity(String name) throws SAXException
	{
		tHandler.skippedEntity(name);
	}

	public void setContentHandler(ContentHandler cHandler)
	{
		super.setContentHandler(cHandler);
		// Each handler set gets a new SAXResult, which also carries the handler's lexical events
		// when it implements LexicalHandler. TraX needs the result before the first content event,
		// so set the content handler before parsing starts.
		result = new SAXResult(cHandler);
		if (cHandler instanceof LexicalHandler)
		{
			result.setLexicalHandler((LexicalHandler) cHandler);
		}
		tHandler.setResult(result);
	}

	public Result getResult()
	{
		return result;
	}

	/**
	 * The lexical handler reported is the one the output goes to.
	 */
	public Object getProperty(String name)
			throws SAXNotRecognizedException, SAXNotSupportedException
	{
		if (LEXICAL_HANDLER.equals(name))
		{
			// Null until a content handler has been set.
			return (result == null) ? null : result.getLexicalHandler();
		}
		return super.getProperty(name);
	}

	/**
	 * The parameter goes to the wrapped transformer, so the stylesheet sees it.
	 */
	public void setParameter(String k, Object v)
	{
		tHandler.getTransformer().setParameter(k, v);
	}

	/**
	 * Lexical events of the input go into the wrapped handler; the output's
	 * lexical events reach the result's lexical handler.
	 */
	public void setLexicalHandler(LexicalHandler lHandler)
	{
		// The argument is ignored: the lexical handler is always the wrapped handler, whoever
		// calls this, so the input's lexical events keep flowing into the transformation.
		super.setLexicalHandler(tHandler);
	}
}
