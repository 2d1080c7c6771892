/*
 * Builds the filters a pipe is made of. A class name is instantiated reflectively, and results
 * that are XTFilters receive the factory's Context. Stylesheet filters wrap a fresh
 * TransformerHandler in an XSLTFilter, taken from either the standard SAXTransformerFactory or the
 * Joost factory. Only the standard path caches: getTemplates and newTemplates share a map from URI
 * to compiled Templates, so one compilation serves every filter built from that URI.
 */
package net.sf.evvovia.xtcl.filter;

import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Templates;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamSource;

import net.sf.joost.trax.TransformerFactoryImpl;
import net.sf.evvovia.xtcl.Context;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.XMLFilter;

/**
 * A factory providing several filter types, caching the <code>Templates</code>
 * of the stylesheets.
 */
public class XTFilterFactoryImpl implements XTFilterFactory, TemplatesCache
{

	private static Log log = LogFactory.getLog(XTFilterFactoryImpl.class);

	protected Context context;
	protected SAXTransformerFactory factory;
	protected TransformerFactoryImpl jtf;
	/**
	 * Maps a stylesheet URI to its compiled Templates; entries are only added, never removed.
	 */
	protected Map cache;

	public XTFilterFactoryImpl(Context c, SAXTransformerFactory factory,
			TransformerFactoryImpl jtf)
	{
		this.context = c;
		this.factory = factory;
		this.jtf = jtf;
		cache = new HashMap();
	}

	public XMLFilter newXMLFilter(String className)
			throws ClassNotFoundException, InstantiationException,
			IllegalAccessException
	{
		Class filterClass = Class.forName(className);
		// Needs an accessible no-argument constructor; the cast throws ClassCastException if the
		// class is no XMLFilter.
		XMLFilter f = (XMLFilter) filterClass.newInstance();
		if (f instanceof XTFilter)
		{
			((XTFilter) f).setContext(context);
		}
		return f;
	}

	public XMLFilter newTransformerFilter(Templates templates)
			throws TransformerConfigurationException
	{
		// These Templates bypass the cache; each call yields a separate transformer.
		TransformerHandler handler = factory.newTransformerHandler(templates);
		return new XSLTFilter(handler);
	}

	public XMLFilter newTransformerFilter(String systemId)
			throws TransformerConfigurationException
	{
		TransformerHandler handler = factory
				.newTransformerHandler(getTemplates(systemId));
		return new XSLTFilter(handler);
	}

	public Templates newTemplates(String systemId)
			throws TransformerConfigurationException
	{
		return getTemplates(systemId);

	}

	public Templates getTemplates(String uri)
			throws TransformerConfigurationException
	{

		Templates t = (Templates) cache.get(uri);
		if (t == null)
		{
			try
			{
				// The URI is resolved by the factory's URIResolver against an empty base, then
				// compiled. On failure nothing is cached, so a later call retries.
				t = factory.newTemplates(factory.getURIResolver().resolve(uri,
						""));
			}
			catch (TransformerException te)
			{
				throw new TransformerConfigurationException(te);
			}

			// Keyed by the URI string as given, so two spellings of one stylesheet are compiled
			// and stored separately.
			cache.put(uri, t);
		}
		return t;
	}

	public XMLFilter newJoostFilter(Templates templates)
			throws TransformerConfigurationException
	{
		log.debug("newJoostFilter(Templates=" + templates + ")");
		TransformerHandler ch = jtf.newTransformerHandler(templates);
		return new XSLTFilter(ch);
	}

	public Templates newJoostTemplates(String systemId)
			throws TransformerConfigurationException
	{
		// Not cached: the stylesheet is read and compiled again on every call.
		return jtf.newTemplates(new StreamSource(systemId));

	}

	public XMLFilter newJoostFilter(String systemId)
			throws TransformerConfigurationException
	{
		log.debug("newJoostFilter(systemId=" + systemId + ")");
		TransformerHandler handler = jtf
				.newTransformerHandler(new StreamSource(systemId));
		return new XSLTFilter(handler);
	}

	public TeeFilter newTeeFilter() throws TransformerConfigurationException
	{
		return new TeeFilterImpl();
	}

	/**
	 * Getter for property context.
	 * 
	 * @return Value of property context.
	 */
	public Context getContext()
	{
		return this.context;
	}

	/**
	 * Setter for property context.
	 * 
	 * @param context
	 *            New value of property context.
	 */
	public void setContext(Context context)
	{
		this.context = context;
	}
}
