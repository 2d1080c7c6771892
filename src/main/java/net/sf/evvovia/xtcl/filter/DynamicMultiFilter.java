package net.sf.evvovia.xtcl.filter;

import org.xml.sax.SAXException;
import org.xml.sax.XMLFilter;

/**
 * A pipe (chain) of filters to which filters can be added after it has been built.
 * @see DynamicMultiFilterImpl
 */
public interface DynamicMultiFilter extends XTFilter, HasOutputProperties {

	public void addFilter(int pos, XMLFilter f) throws SAXException;

	public XMLFilter getFilter(int pos);

	public int getFilterCount();

	public void removeFilter(int pos) throws SAXException;

	public void setFilter(int pos, XMLFilter f) throws SAXException;
}
