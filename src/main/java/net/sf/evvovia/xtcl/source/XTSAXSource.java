package net.sf.evvovia.xtcl.source;

import javax.xml.transform.sax.SAXSource;

import net.sf.evvovia.general.Parametrized;
import net.sf.evvovia.xml.sax.ParametrizedXMLReader;

import org.xml.sax.InputSource;

/**
 This SAXSource supports parametrization: parameters are passed on to the xmlReader.
 @see javax.xml.transform.sax.SAXSource
 @see net.sf.evvovia.general.Parametrized
 */
public class XTSAXSource extends SAXSource implements Parametrized {

	protected ParametrizedXMLReader xmlReader;

	public XTSAXSource(ParametrizedXMLReader r,InputSource is) {
		super(r,is);
		this.xmlReader = r;
		}

	public void setParameter(String k,Object v) 	{
		xmlReader.setParameter(k,v);
		}

	}
