package net.sf.evvovia.xtcl.filter;

import javax.xml.transform.Templates;
import javax.xml.transform.TransformerConfigurationException;

/**
 * An interface for caches to store and retrieve <code>Templates</code>, in
 * order to avoid re-parsing of style-sheets
 */
public interface TemplatesCache
{

	/**
	 * Get the <code>Templates</code> belonging to an URI stored in the cache.
	 * If they are not found, the corresponding stylesheet is read and put
	 * into the cache.
	 * 
	 * @param uri uri corresponding to stylesheet
	 * @return the template
	 * @throws TransformerConfigurationException pointing out 
	 * 	problems on building the templates 
	 */
	public Templates getTemplates(String uri)
			throws TransformerConfigurationException;

}
