/*
 * Checked exception, thrown by TypeTransformation.newFilter, that wraps an underlying cause with
 * an optional message.
 */
package net.sf.evvovia.xml.type;

public class TypeTransformationException extends Exception
{
	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 1216786483972135501L;

	public TypeTransformationException(Throwable cause)
	{
		super(cause);
	}

	public TypeTransformationException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
