/*
 * Traces SAX traffic for testing. Each overridden content and lexical callback prints a line to
 * standard output, marked with !!! and this filter's toString. It then passes the same event
 * unchanged to the XTFilterImpl handling, so the stream downstream is not altered.
 */
package net.sf.evvovia.xtcl.test;

import net.sf.evvovia.xtcl.filter.XTFilterImpl;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A test filter which prints the SAX events it passes on.
 * @see net.sf.evvovia.xtcl.filter.XTFilterImpl
 */
public class PokusXTFilter extends XTFilterImpl {

	/** document */
	public void startDocument()  throws SAXException{
		// The line is printed before the super call, so it appears before any downstream handler
		// sees the event.
		System.out.println("!!!"+this+".startDocument");
		super.startDocument();
		}
	public void endDocument()  throws SAXException{
		System.out.println("!!!"+this+".endDocument");
		super.endDocument();
		}

	/** namespace */
	public void startPrefixMapping(String prefix, String uri)  throws SAXException{
		System.out.println("!!!"+this+".startPrefixMapping "+prefix+"="+uri);
		super.startPrefixMapping(prefix, uri);
		}
	public void endPrefixMapping(String prefix)  throws SAXException{
		System.out.println("!!!"+this+".endPrefixMapping "+prefix);
		super.endPrefixMapping(prefix);
		}

	/** element */
	public void startElement(String uri,
			   String localName,
			   String qName,
			   Attributes attributes
			   )  throws SAXException{
		// Only the local name is printed, while uri, qName and attributes are passed on without
		// being shown.
		System.out.println("!!!"+this+".startElement localName="+localName);
		super.startElement(uri,localName,qName,attributes);
		}

	public void endElement(String uri,
			   String localName,
			   String qName
			   )  throws SAXException{
		System.out.println("!!!"+this+".endElement localName="+localName);
		super.endElement(uri,localName,qName);
		}


	/** LexicalHandler */

	public void startDTD(java.lang.String name,
			  java.lang.String publicId,
			  java.lang.String systemId) throws org.xml.sax.SAXException{
		// Null public or system identifiers print as the text null through string concatenation.
		System.out.println("!!!"+this+".startDTD name="+name+" public="+publicId+" systemId="+systemId);
		super.startDTD(name,publicId,systemId);
		}

	public void endDTD() throws org.xml.sax.SAXException{
		System.out.println("!!!"+this+".endDTD");
		super.endDTD();
		}

	}
