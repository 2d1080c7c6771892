package net.sf.evvovia.xtcl.filter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import net.sf.evvovia.general.Parametrized;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLFilter;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;

/**
 * A container for a pipe (chain) of filters to which filters can be added
 * after it has been built.
 * <p>
 * Events received by this filter are passed to the first filter of the pipe;
 * the handlers set on this filter are passed to the last filter of the pipe.
 * Without filters, it behaves like a plain <code>XTFilterImpl</code>.
 * <p>
 * The output properties are those of the last filter in the pipe, if it
 * implements {@link HasOutputProperties HasOutputProperties}.
 */

public class DynamicMultiFilterImpl extends XTFilterImpl implements DynamicMultiFilter {

	/**
	 * The container of the filter-pipe
	 */
	protected List filters;

	/**
	 * Registers the filter as the handlers of the reader, as far as it
	 * implements the handler interfaces, and sets the reader as the parent of
	 * the filter.
	 * 
	 * @param parent Reader whose handlers are set
	 * @param f The filter to be connected
	 */
	protected static void connectHandlers(final XMLReader parent, final XMLFilter f) {
		if (f instanceof DTDHandler) {
			parent.setDTDHandler((DTDHandler) f);
		}
		if (f instanceof ContentHandler) {
			parent.setContentHandler((ContentHandler) f);
		}
		if (f instanceof ErrorHandler) {
			parent.setErrorHandler((ErrorHandler) f);
		}
		try {
			if (f instanceof LexicalHandler) {
				parent.setProperty(LEXICAL_HANDLER, f);
			}
		} catch (SAXException se) {
			se.printStackTrace();
		}
		f.setParent(parent);
	}

	/**
	 * Copy event handers from one XMLReader to another XMLReader
	 * 
	 * @param from The reader the listeners are copied from
	 * @param to The reader the listeners are copied to
	 */
	protected static void copyHandlers(final XMLReader from, final XMLReader to) {
		ContentHandler ch = from.getContentHandler();
		if (ch != null) {
			to.setContentHandler(ch);
		}
		DTDHandler dh = from.getDTDHandler();
		if (dh != null) {
			to.setDTDHandler(dh);
		}
		ErrorHandler eh = from.getErrorHandler();
		if (eh != null) {
			to.setErrorHandler(eh);
		}
		Object lh;
		try {
			lh = from.getProperty(LEXICAL_HANDLER);
			if (lh != null) {
				to.setProperty(LEXICAL_HANDLER, lh);
			}
		} catch (SAXException e) {
			// the lexical handler property is optional, so it is not copied
		}
	}

	protected XMLFilter firstFilter = null;
	protected boolean isContentHandler;

	protected boolean isDTDHandler;
	protected boolean isEntityResolver;
	protected boolean isErrorHandler;
	protected boolean isLexicalHandler;

	/**
	 * The filter from which the <code>ContentHandler</code> is to be taken
	 */
	protected XMLFilter lastFilter = null;

	/**
	 * The listener that is given the output properties on
	 * <code>startDocument</code>
	 */
	protected HasOutputProperties outputPropertiesListener = null;

	/**
	 * Creates a <code>DynamicMultiFilterImpl</code> without a parent
	 */
	public DynamicMultiFilterImpl() {
		super();
		filters = new ArrayList();
	}

	/**
	 * Creates a <code>DynamicMultiFilterImpl</code>
	 * 
	 * @param parent The parent of the DynamicMultiFilterImpl
	 */
	public DynamicMultiFilterImpl(final XMLReader parent) {
		this();
		setParent(parent);
	}

	/**
	 * Add a new filter to the pipe.
	 * 
	 * @param f The filter to be added
	 * @param pos The position to add the new filter to (0-based)
	 * @exception SAXException is thrown if the filter cannot be added.
	 */
	public void addFilter(final int pos, final XMLFilter f) throws SAXException {
		if (pos == 0) {
			// Insert a filter before the first
			XMLReader parent = getParent();
			if (null != parent) {
				connectHandlers(parent, f);
			}
			if (0 == getFilterCount()) {
				copyHandlers(this, f);
				lastFilter = f;
			} else {
				copyHandlers(firstFilter, f);
				connectHandlers(f, firstFilter);
			}
			firstFilter = f;
			determineHandlerInfo();
		} else if (pos == getFilterCount()) {
			// Append!
			copyHandlers(lastFilter, f);
			connectHandlers(lastFilter, f);
			lastFilter = f;
		} else {
			// Insert inbetween
			XMLFilter next = getFilter(pos);
			XMLReader parent = next.getParent();
			// The new filter takes the place of the next filter's parent.
			copyHandlers(parent, f);
			connectHandlers(parent, f);
			connectHandlers(f, next);
		}
		filters.add(pos, f);

	}

	/**
	 * @see org.xml.sax.ext.LexicalHandler#comment(char[], int, int)
	 */
	public void comment(final char[] ch, final int start, final int length) throws SAXException {
		if (null != firstFilter) {
			if (isLexicalHandler) {
				((LexicalHandler) firstFilter).comment(ch, start, length);
			}
		} else {
			super.comment(ch, start, length);
		}
	}

	protected void determineHandlerInfo() {
		// Cache which handler interfaces the first filter implements, so the
		// event methods need no instanceof test on each call

		isContentHandler = firstFilter instanceof ContentHandler;
		isDTDHandler = firstFilter instanceof DTDHandler;
		isErrorHandler = firstFilter instanceof ErrorHandler;
		isLexicalHandler = firstFilter instanceof LexicalHandler;
		isEntityResolver = firstFilter instanceof EntityResolver;

	}

	/**
	 * @see org.xml.sax.ext.LexicalHandler#endCDATA()
	 */
	public void endCDATA() throws SAXException {
		if (null != firstFilter) {
			if (isLexicalHandler) {
				((LexicalHandler) firstFilter).endCDATA();
			}
		} else {
			super.endCDATA();
		}
	}

	/**
	 * @see org.xml.sax.ContentHandler#endDocument()
	 */
	public void endDocument() throws SAXException {
		if (null != firstFilter) {
			if (isContentHandler) {
				((ContentHandler) firstFilter).endDocument();
			}
		} else {
			super.endDocument();
		}
	}

	/**
	 * @see org.xml.sax.ext.LexicalHandler#endDTD()
	 */
	public void endDTD() throws SAXException {
		if (null != firstFilter) {
			if (isLexicalHandler) {
				((LexicalHandler) firstFilter).endDTD();
			}
		} else {
			super.endDTD();
		}
	}

	/**
	 * @see org.xml.sax.ContentHandler#endElement(String, String, String)
	 */
	public void endElement(final String uri, final String localName, final String qName) throws SAXException {

		if (null != firstFilter) {
			if (isContentHandler) {
				((ContentHandler) firstFilter).endElement(uri, localName, qName);
			}
		} else {
			super.endElement(uri, localName, qName);
		}
	}

	/**
	 * @see org.xml.sax.ext.LexicalHandler#endEntity(String)
	 */
	public void endEntity(final String name) throws SAXException {
		if (null != firstFilter) {
			if (isLexicalHandler) {
				((LexicalHandler) firstFilter).endEntity(name);
			}
		} else {
			super.endEntity(name);
		}
	}

	/**
	 * @see org.xml.sax.ContentHandler#endPrefixMapping(String)
	 */
	public void endPrefixMapping(final String prefix) throws SAXException {
		if (null != firstFilter) {
			if (isContentHandler) {
				((ContentHandler) firstFilter).endPrefixMapping(prefix);
			}
		} else {
			super.endPrefixMapping(prefix);
		}
	}

	/**
	 * @see org.xml.sax.ErrorHandler#error(SAXParseException)
	 */
	public void error(final SAXParseException e) throws SAXException {
		if (null != firstFilter) {
			if (isErrorHandler) {
				((ErrorHandler) firstFilter).error(e);
			}
		} else {
			super.error(e);
		}
	}

	/**
	 * @see org.xml.sax.ErrorHandler#fatalError(SAXParseException)
	 */
	public void fatalError(final SAXParseException e) throws SAXException {
		if (null != firstFilter) {
			if (isErrorHandler) {
				((ErrorHandler) firstFilter).fatalError(e);
			}
		} else {
			super.fatalError(e);
		}
	}

	/**
	 * @see org.xml.sax.XMLFilter#getContentHandler()
	 */
	public ContentHandler getContentHandler() {
		return (null != lastFilter)
				? lastFilter.getContentHandler()
				: super.getContentHandler();
	}

	/**
	 * @see org.xml.sax.XMLFilter#getDTDHandler()
	 */
	public DTDHandler getDTDHandler() {
		return (null != lastFilter)
				? lastFilter.getDTDHandler()
				: super.getDTDHandler();
	}

	/**
	 * @see org.xml.sax.XMLFilter#getEntityResolver()
	 */
	public EntityResolver getEntityResolver() {
		return (null != firstFilter)
				? firstFilter.getEntityResolver()
				: super.getEntityResolver();
	}

	/**
	 * @see org.xml.sax.XMLFilter#getErrorHandler()
	 */
	public ErrorHandler getErrorHandler() {
		return (null != lastFilter)
				? lastFilter.getErrorHandler()
				: super.getErrorHandler();
	}

	/**
	 * @see org.xml.sax.XMLFilter#getFeature(String)
	 */
	public boolean getFeature(final String name) throws SAXNotRecognizedException, SAXNotSupportedException {
		return (null != firstFilter) ? firstFilter.getFeature(name) : super.getFeature(name);
	}

	/**
	 * Get a filter from the pipe.
	 * 
	 * @param pos The index of the filter to get 
	 * @return The filter
	 */
	public XMLFilter getFilter(final int pos) {
		return (XMLFilter) filters.get(pos);
	}

	/**
	 * Get the number of filters in the pipe
	 * 
	 * @return The number of filters
	 */
	public int getFilterCount() {
		return filters.size();
	}

	/**
	 * Returns the output properties of the last filter of the pipe.
	 * 
	 * @return current output properties of the last filter, or null if
	 * 		the last filter does not support
	 * 		{@link HasOutputProperties HasOutputProperties}
	 */
	public Properties getOutputProperties() {
		return (lastFilter instanceof HasOutputProperties) ? ((HasOutputProperties) lastFilter).getOutputProperties() : null;
	}

	/**
	 * @see org.xml.sax.XMLFilter#getProperty(String)
	 */
	public Object getProperty(final String name) throws SAXNotRecognizedException, SAXNotSupportedException {
		return (null != firstFilter) ? firstFilter.getProperty(name) : super.getProperty(name);
	}

	/**
	 * @see org.xml.sax.ContentHandler#characters(char[], int, int)
	 */
	public void characters(final char[] ch, final int start, final int length) throws SAXException {
		if (null != firstFilter) {
			if (isContentHandler) {
				((ContentHandler) firstFilter).characters(ch, start, length);
			}
		} else {
			super.characters(ch, start, length);
		}
	}

	/**
	 * @see org.xml.sax.ContentHandler#ignorableWhitespace(char[], int, int)
	 */
	public void ignorableWhitespace(final char[] ch, final int start, final int length) throws SAXException {
		if (null != firstFilter) {
			if (isContentHandler) {
				((ContentHandler) firstFilter).ignorableWhitespace(ch, start, length);
			}
		} else {
			super.ignorableWhitespace(ch, start, length);
		}
	}

	/**
	 * @see org.xml.sax.DTDHandler#notationDecl(String, String, String)
	 */
	public void notationDecl(final String name, final String publicId, final String systemId) throws SAXException {
		if (null != firstFilter) {
			if (isDTDHandler) {
				((DTDHandler) firstFilter).notationDecl(name, publicId, systemId);
			}
		} else {
			super.notationDecl(name, publicId, systemId);
		}
	}

	/**
	 * @see org.xml.sax.XMLFilter#parse(InputSource)
	 */
	public void parse(final InputSource input) throws SAXException, IOException {
		if (null != lastFilter) {
			lastFilter.parse(input);
		} else {
			super.parse(input);
		}
	}

	/**
	 * @see org.xml.sax.ContentHandler#processingInstruction(String, String)
	 */
	public void processingInstruction(final String target, final String data) throws SAXException {
		if (null != firstFilter) {
			if (isContentHandler) {
				((ContentHandler) firstFilter).processingInstruction(target, data);
			}
		} else {
			super.processingInstruction(target, data);
		}
	}

	/**
	 * @see org.xml.sax.ext.LexicalHandler#startDTD(String, String, String)
	 */
	public void startDTD(final String name, final String publicId, final String systemId) throws SAXException {
		if (null != firstFilter) {
			if (isLexicalHandler) {
				((LexicalHandler) firstFilter).startDTD(name, publicId, systemId);
			}
		} else {
			super.startDTD(name, publicId, systemId);
		}
	}

	/**
	 * Removes a filter from the pipe. Not implemented.
	 * 
	 * @param pos The position of the filter to be removed
	 * @exception SAXException is thrown if the filter cannot be removed.
	 */
	public void removeFilter(final int pos) throws SAXException {
		throw new UnsupportedOperationException();
	}

	/**
	 * @see org.xml.sax.EntityResolver#resolveEntity(String, String)
	 */
	public InputSource resolveEntity(final String publicId, final String systemId) throws SAXException, IOException {
		return (null != firstFilter && isEntityResolver) ? ((EntityResolver) firstFilter).resolveEntity(publicId, systemId) : super.resolveEntity(publicId, systemId);
	}

	/**
	 * Sets the content handler of this filter and of the last filter
	 * 
	 * @param handler ContentHandler to be set
	 * @see org.xml.sax.helpers.XMLFilterImpl#setContentHandler(ContentHandler)
	 */
	public void setContentHandler(final ContentHandler handler) {
		if (null != lastFilter) {
			lastFilter.setContentHandler(handler);
		}
		super.setContentHandler(handler);
	}

	/**
	 * @see org.xml.sax.ContentHandler#setDocumentLocator(Locator)
	 */
	public void setDocumentLocator(final Locator locator) {
		if (null != firstFilter && isContentHandler) {
			((ContentHandler) firstFilter).setDocumentLocator(locator);
		}
		super.setDocumentLocator(locator);
	}

	/**
	 * Sets the DTD handler of this filter and of the last filter
	 * 
	 * @param handler DTDHandler to be set
	 * @see org.xml.sax.helpers.XMLFilterImpl#setDTDHandler(DTDHandler)
	 */
	public void setDTDHandler(final DTDHandler handler) {
		if (null != lastFilter) {
			lastFilter.setDTDHandler(handler);
		}
		super.setDTDHandler(handler);
	}

	/**
	 * Sets the entity resolver of this filter and of the first filter
	 * 
	 * @param resolver EntityResolver to be set
	 * @see org.xml.sax.helpers.XMLFilterImpl#setEntityResolver(EntityResolver)
	 */
	public void setEntityResolver(final EntityResolver resolver) {
		if (null != firstFilter) {
			firstFilter.setEntityResolver(resolver);
		}
		super.setEntityResolver(resolver);
	}

	/**
	 * Sets the error handler of this filter and of the last filter
	 * 
	 * @param handler ErrorHandler to be set
	 * @see org.xml.sax.helpers.XMLFilterImpl#setErrorHandler(ErrorHandler)
	 */
	public void setErrorHandler(final ErrorHandler handler) {
		if (null != lastFilter) {
			lastFilter.setErrorHandler(handler);
		}
		super.setErrorHandler(handler);
	}

	/**
	 * Sets a Feature to this <code>DynamicMultiFilterImpl</code> and to the
	 * first filter in the filter-pipe
	 * 
	 * @param name name of the Feature
	 * @param value value of the Feature
	 * @see org.xml.sax.helpers.XMLFilterImpl#setFeature(String, boolean)
	 */
	public void setFeature(final String name, final boolean value) throws SAXNotRecognizedException, SAXNotSupportedException {
		if (null != firstFilter) {
			firstFilter.setFeature(name, value);
		}
		super.setFeature(name, value);
	}

	/**
	 * Replaces a filter in the pipe. Not implemented.
	 * 
	 * @param pos The position of the filter to be replaced
	 * @param f The replacement
	 * @exception SAXException is thrown if the filter cannot be replaced.
	 */
	public void setFilter(final int pos, final XMLFilter f) throws SAXException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Set the Lexicalhandler and let the <code>lastFilter</code> filter
	 * know about it
	 * 
	 * @param handler LexicalHandler to be set
	 */
	public void setLexicalHandler(final LexicalHandler handler) {
		super.setLexicalHandler(handler);
		if (null != lastFilter && lastFilter instanceof LexicalHandler) {
			try {
				lastFilter.setProperty(LEXICAL_HANDLER, handler);
			} catch (SAXException se) {
				se.printStackTrace();
			}
		}
	}

	/**
	 * Output properties are not settable
	 * 
	 * @see HasOutputProperties#setOutputProperties(Properties)
	 */
	public void setOutputProperties(final Properties p) {
		throw new UnsupportedOperationException("Cannot setOutputProperties on " + this);
	}

	/**
	 * Registers a listener that is given the output properties on
	 * <code>startDocument</code>
	 * 
	 * @param l The Listener for Output properties
	 * @see HasOutputProperties#setOutputPropertiesListener(HasOutputProperties)
	 */
	public void setOutputPropertiesListener(final HasOutputProperties l) {
		outputPropertiesListener = l;
	}

	/**
	 * Sets the parameter <code>name</code> with the object <code>value</code>
	 * to every filter in the pipe. The parameter is only set to XMLFilters
	 * implementing the interface <code>Parametrized</code>.
	 * @see net.sf.evvovia.general.Parametrized#setParameter(String, Object)
	 */
	public void setParameter(final String name, final Object value) {
		int fc = getFilterCount();
		for (int i = 0; i < fc; i++) {
			setParameterToFilter(name, value, getFilter(i));
		}
	}

	/**
	 * Set a single parameter to a single filter
	 * 
	 * @param name The name of the parameter
	 * @param value The value of the parameter
	 * @param filter The filter that will obtain the parameter
	 */
	protected void setParameterToFilter(final String name, final Object value, final XMLFilter filter) {
		if (filter instanceof Parametrized) {
			Parametrized pf = (Parametrized) filter;
			pf.setParameter(name, value);
		}
	}

	/**
	 * @see org.xml.sax.XMLFilter#setParent(XMLReader)
	 */
	public void setParent(final XMLReader parent) {
		super.setParent(parent);
		if (null != firstFilter) {
			connectHandlers(parent, firstFilter);
		}
	}

	/**
	 * @see org.xml.sax.ContentHandler#skippedEntity(String)
	 */
	public void skippedEntity(final String name) throws SAXException {
		if (null != firstFilter) {
			if (isContentHandler) {
				((ContentHandler) firstFilter).skippedEntity(name);
			}
		} else {
			super.skippedEntity(name);
		}
	}

	/**
	 * @see org.xml.sax.ext.LexicalHandler#startCDATA()
	 */
	public void startCDATA() throws SAXException {
		if (null != firstFilter) {
			if (isLexicalHandler) {
				((LexicalHandler) firstFilter).startCDATA();
			}
		} else {
			super.startCDATA();
		}
	}

	/**
	 * @see org.xml.sax.ContentHandler#startDocument()
	 */
	public void startDocument() throws SAXException {
		if (null != firstFilter) {
			if (isContentHandler) {
				((ContentHandler) firstFilter).startDocument();
			}
		} else {
			super.startDocument();
		}

		if (null != outputPropertiesListener) {
			outputPropertiesListener.setOutputProperties(getOutputProperties());
		}
	}

	/**
	 * @see org.xml.sax.ContentHandler#startElement(String, String, String, Attributes)
	 */
	public void startElement(final String uri, final String localName, final String qName, final Attributes atts) throws SAXException {
		if (null != firstFilter) {
			if (isContentHandler) {
				((ContentHandler) firstFilter).startElement(uri, localName, qName, atts);
			}
		} else {
			super.startElement(uri, localName, qName, atts);
		}

	}

	/**
	 * @see org.xml.sax.ext.LexicalHandler#startEntity(String)
	 */
	public void startEntity(final String name) throws SAXException {
		if (null != firstFilter) {
			if (isLexicalHandler) {
				((LexicalHandler) firstFilter).startEntity(name);
			}
		} else {
			super.startEntity(name);
		}
	}

	/**
	 * @see org.xml.sax.ContentHandler#startPrefixMapping(String, String)
	 */
	public void startPrefixMapping(final String prefix, final String uri) throws SAXException {
		if (null != firstFilter) {
			if (isContentHandler) {
				((ContentHandler) firstFilter).startPrefixMapping(prefix, uri);
			}
		} else {
			super.startPrefixMapping(prefix, uri);
		}
	}

	/**
	 * @see org.xml.sax.DTDHandler#unparsedEntityDecl(String, String, String, String)
	 */
	public void unparsedEntityDecl(final String name, final String publicId, final String systemId, final String notationName) throws SAXException {
		if (null != firstFilter) {
			if (isDTDHandler) {
				((DTDHandler) firstFilter).unparsedEntityDecl(name, publicId, systemId, notationName);
			}
		} else {
			super.unparsedEntityDecl(name, publicId, systemId, notationName);
		}
	}

	/**
	 * @see org.xml.sax.ErrorHandler#warning(SAXParseException)
	 */
	public void warning(final SAXParseException e) throws SAXException {
		if (null != firstFilter) {
			if (isErrorHandler) {
				((ErrorHandler) firstFilter).warning(e);
			}
		} else {
			super.warning(e);
		}
	}
}
