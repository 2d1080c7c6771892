package net.sf.evvovia.xtcl.source;

import javax.xml.transform.sax.SAXSource;

import net.sf.evvovia.xml.sax.ParametrizedXMLReader;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * The implementation class for net.sf.evvovia.xtcl.source.XTSourceFactory,
 * which can create SAXSource with XMLReader class className and InputSource is
 * @see net.sf.evvovia.xtcl.source.XTSourceFactory
 */
public class XTSourceFactoryImpl implements XTSourceFactory {

	/** new SAXSource with xmlreader class className and InputSource is
	 * If class className implements net.sf.evvovia.xml.sax.ParametrizedXMLReader, the method returns @see net.sf.evvovia.xtcl.source.XTSAXSource. Otherwise a plain SAXSource is returned.
	 */
	public SAXSource newSAXSource(String className, InputSource inputSource) throws java.lang.ClassNotFoundException,java.lang.InstantiationException,java.lang.IllegalAccessException {
		Class cls = Class.forName(className);
		XMLReader xmlreader = (XMLReader)cls.newInstance();

		SAXSource result;
		if ( xmlreader instanceof ParametrizedXMLReader )
			{
			result = new XTSAXSource((ParametrizedXMLReader)xmlreader, inputSource);
			}
		else {
			result = new SAXSource(xmlreader, inputSource);
			}
		return result;
        }


	}
