package net.sf.evvovia.xtcl.filter;

import org.xml.sax.ContentHandler;

/**
 * A filter that works like a tee: besides its normal
 * <code>ContentHandler</code>, it has a second <code>ContentHandler</code>
 * for a second output branch.
 */
public interface TeeFilter extends XTFilter
{
	/**
	 * Sets the second <code>ContentHandler</code> of the <code>TeeFilter</code>
	 * 
	 * @param handler The <code>ContentHandler</code> for the second branch
	 */
	public void setContentHandler2(ContentHandler handler);

	/**
	 * Gets the ContentHandler for the second branch of the <code>TeeFilter</code>
	 * 
	 * @return The <code>ContentHandler</code> of the second branch of the
	 * <code>TeeFilter</code>
	 */
	public ContentHandler getContentHandler2();
}
