package net.sf.evvovia.xtcl.filter;

import java.util.Properties;

/**
 * Interface of a general XML-filter producing output properties.
 */

public interface HasOutputProperties {

	/**
	 * Get current output properties.
	 * @return The current <code>Properties</code> for an output handler, 
	 * 	possibly null.
	 */
	public Properties getOutputProperties();

	/**
	 * Set output properties of the current filter.
	 * 
	 * @param p The <code>Properties</code> to set
	 */
	public void setOutputProperties(final Properties p);

	/**
	 * Set a listener that is informed about the output properties of the
	 * filter.
	 * 
	 * @param listener The listener that is informed about output properties
	 */
	public void setOutputPropertiesListener(final HasOutputProperties listener);
}
