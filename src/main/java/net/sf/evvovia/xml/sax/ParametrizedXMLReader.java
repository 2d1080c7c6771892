/*
 * Combines the SAX XMLReader and Parametrized contracts into one interface, declaring no members
 * of its own.
 */
package net.sf.evvovia.xml.sax;

import net.sf.evvovia.general.Parametrized;

import org.xml.sax.XMLReader;

public interface ParametrizedXMLReader
    extends XMLReader, Parametrized
{

}
