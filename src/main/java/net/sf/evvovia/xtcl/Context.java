package net.sf.evvovia.xtcl;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.stream.StreamSource;

import net.sf.evvovia.xtcl.filter.XTFilterFactory;
import net.sf.evvovia.xtcl.filter.XTFilterFactoryImpl;
import net.sf.evvovia.xtcl.resolver.XTResolver;

import net.sf.joost.trax.TransformerFactoryImpl;

/**
 * The state an XTCL script runs on: its variables, the folder its file names
 * are relative to, and the filter factory.
 */
public class Context
	{
	protected Map variables = new HashMap();
	protected File realPath;
	protected XTFilterFactory xtFilterFactory;

	public Object get(String var) {
		return variables.get(var);
		}

	public void put(String var, Object value) {
		variables.put(var, value);
		}

	public File getRealPath() {
		return realPath;
		}

	/** the folder that file names in a script and xtcl: references are relative to */
	public void setRealPath(File realPath) {
		this.realPath = realPath;
		}

	/** the file ref under the real path, as a Source */
	public Source refToSource(String ref) {
		return new StreamSource(new File(realPath, ref));
		}

	/**
	 * The filter factory of this context, over the JDK's SAXTransformerFactory,
	 * whose URIResolver resolves xtcl: references on this context, and Joost.
	 */
	public XTFilterFactory getXTFilterFactory() {
		if (xtFilterFactory == null) {
			SAXTransformerFactory factory = (SAXTransformerFactory) TransformerFactory.newInstance();
			XTResolver resolver = new XTResolver();
			resolver.setContext(this);
			factory.setURIResolver(resolver);
			xtFilterFactory = new XTFilterFactoryImpl(this, factory, new TransformerFactoryImpl());
			}
		return xtFilterFactory;
		}
	}
