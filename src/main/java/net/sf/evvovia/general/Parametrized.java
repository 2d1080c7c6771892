package net.sf.evvovia.general;

/**
 * An object that takes named parameters.
 */
public interface Parametrized
{
	public void setParameter(String k, Object v);
}
