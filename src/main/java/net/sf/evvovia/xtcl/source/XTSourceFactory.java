package net.sf.evvovia.xtcl.source;

import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;

/**
 * An interface for any factory, which can create SAXSource.
 * @see net.sf.evvovia.xtcl.source.XTSourceFactoryImpl
 */
public interface XTSourceFactory {
	/** new SAXSource with xmlreader class className and inputSource is
	 */
	public SAXSource newSAXSource(String className, InputSource inputSource) throws java.lang.ClassNotFoundException,java.lang.InstantiationException,java.lang.IllegalAccessException;
	}
