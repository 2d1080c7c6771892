package net.sf.evvovia.xml.type;

import javax.xml.transform.TransformerConfigurationException;

/**
 * Factory interface for creating new TypeTransformations.
 * Used by anybody who wants to create new transformations, especially for implementing TypeDatabase
 */
public interface TypeTransformationFactory
{
	/**
	 * Creates an XSLT step from a stylesheet system id.
	 */
	public TypeTransformation newTransformationForStyleSystemId(String systemId)
		throws TransformerConfigurationException;

	public TypeTransformation newTransformationForSTXStyleSystemId(String systemId)
		throws TransformerConfigurationException;

	/**
	 * Reflection errors from loading the filter class are passed to the caller.
	 */
	public TypeTransformation newTransformationForFilterClassName(String filterClassName)
		throws ClassNotFoundException, InstantiationException, IllegalAccessException;
}
