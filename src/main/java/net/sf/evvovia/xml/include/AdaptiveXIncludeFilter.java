package net.sf.evvovia.xml.include;

import java.io.IOException;
import java.net.URL;

import net.sf.evvovia.xml.type.Type;
import net.sf.evvovia.xtcl.resolver.XTResolvingReader;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * An AdaptiveFilterImpl that also carries out XInclude: an include element is replaced by the
 * content of the included document, first adapted to the type that the including document
 * expects at that place (getTypeForCurrentContext). Includes in included documents are carried
 * out too.
 */
public class AdaptiveXIncludeFilter extends AdaptiveFilterImpl {

    public static final String XINCLUDE_NS = "http://www.w3.org/2001/XInclude";

    /** depth inside an include element, whose content (fallback) is dropped */
    protected int includeDepth;

    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        if (includeDepth > 0) {
            includeDepth++;
        } else if (XINCLUDE_NS.equals(uri) && "include".equals(localName)) {
            includeDepth = 1;
            include(atts.getValue("href"));
        } else {
            super.startElement(uri, localName, qName, atts);
        }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (includeDepth > 0) {
            includeDepth--;
        } else {
            super.endElement(uri, localName, qName);
        }
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        if (includeDepth == 0) {
            super.characters(ch, start, length);
        }
    }

    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        if (includeDepth == 0) {
            super.ignorableWhitespace(ch, start, length);
        }
    }

    /** parses the document at href, relative to the including document, adapted to the type
     * expected here, into the handlers of this filter without its start and end of document.
     */
    protected void include(String href) throws SAXException {
        AdaptiveXIncludeFilter included = new AdaptiveXIncludeFilter();
        included.setTypeDatabase(typeDatabase);
        included.setContext(getContext());
        included.parameters.putAll(parameters);
        Type expected = getTypeForCurrentContext();
        if (expected != null) {
            included.setParameter(TARGET, expected.getTypeType() + ":" + expected.getIdentification());
        }
        XTResolvingReader reader = new XTResolvingReader();
        reader.setContext(getContext());
        included.setParent(reader);
        XMLFilterImpl body = new XMLFilterImpl() {
            public void setDocumentLocator(Locator l) {
            }
            public void startDocument() {
            }
            public void endDocument() {
            }
        };
        body.setContentHandler(contentHandler);
        included.setContentHandler(body);
        try {
            String base = (locator == null) ? null : locator.getSystemId();
            included.parse(base == null ? href : new URL(new URL(base), href).toString());
        } catch (IOException ioe) {
            throw new SAXException(ioe);
        }
    }
}
