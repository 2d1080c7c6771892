package net.sf.evvovia.xml.type;

/**
 * Detects type of instance document.
 * If it is connected into XMLReader, it supports TypeDetector.
 */
public interface TypeDetector
{
	Type getType();
	/**
	 * Type valid at the current element context, not the whole document.
	 */
	Type getTypeForCurrentContext();
}
