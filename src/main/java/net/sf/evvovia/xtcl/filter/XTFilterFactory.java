package net.sf.evvovia.xtcl.filter;

import javax.xml.transform.Templates;
import javax.xml.transform.TransformerConfigurationException;

import net.sf.evvovia.xtcl.Context;

import org.xml.sax.XMLFilter;

/**
 * Interface describing factories for XML-filters in XTCL.
 */

public interface XTFilterFactory
{

    /**
     * Getter for property context.
     * @return Value of property context.
     */
    public Context getContext();

    /**
     * Setter for property context.
     * @param context New value of property context.
     */
    public void setContext(Context context);

    /**
     * Create a New XMLFilter for a certain class
     * 
     * @param className The name of the XMLFilter implementation
     * @return The created XMLFilter
     * @throws ClassNotFoundException The class for the filter has not been found
     * @throws InstantiationException The filter could not be instantiated
     * @throws IllegalAccessException The filter could not be accessed
     */
    public XMLFilter newXMLFilter(String className)
        throws ClassNotFoundException, InstantiationException, IllegalAccessException;

    /**
     * Create a new Transformer (= stylesheet) filter from a templates object
     * 
     * @param templates The templates that correspond to the filter
     * @return The created XMLFilter
     * @throws TransformerConfigurationException The Creation of the filter failed
     */
    public XMLFilter newTransformerFilter(Templates templates)
        throws TransformerConfigurationException;

    /**
     * Create a new Transformer (= stylesheet) filter from a stylesheet 
     * @param systemId The name of the stylesheet
     * @return The created XMLFilter
     * @throws TransformerConfigurationException The Creation of the filter failed
     */
    public XMLFilter newTransformerFilter(String systemId)
        throws TransformerConfigurationException;

    /**
     * Creates a Templates object for a stylesheet
     * 
     * @param systemId The name of the stylesheet
     * @return The created Templates object
     * @throws TransformerConfigurationException The Creation of the templates failed
     */
    public Templates newTemplates(String systemId)
        throws TransformerConfigurationException;

    /**
     * Creates a Joost Templates object for a stylesheet
     * 
     * @param systemId The name of the stylesheet
     * @return The created Templates object
     * @throws TransformerConfigurationException The Creation of the templates failed
     */
    public Templates newJoostTemplates(String systemId)
        throws TransformerConfigurationException;

    /**
     * Create a new Joost-Transformerfilter with javax.xml.transform.Templates
     * @param templates The javax.xml.transform.Templates to be used
     * @return The created XMLFilter
     * @throws TransformerConfigurationException The Creation of the filter failed
     */
    public XMLFilter newJoostFilter(Templates templates)
        throws TransformerConfigurationException;

    /**
     * Create a new Joost-Transformerfilter with Name of a stylesheet
     * @param systemId The name of the stylesheet
     * @return The created XMLFilter
     * @throws TransformerConfigurationException The Creation of the filter failed
     */
    public XMLFilter newJoostFilter(String systemId)
        throws TransformerConfigurationException;

    /**
     * Create a new TeeFilter
     * @return The created TeeFilter
     * @throws TransformerConfigurationException The Creation of the filter failed
     */
    public TeeFilter newTeeFilter() throws TransformerConfigurationException;

}
