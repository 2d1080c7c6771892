package net.sf.evvovia.xtcl.filter;

import java.util.Properties;

import javax.xml.transform.Transformer;
import javax.xml.transform.sax.TransformerHandler;

/**
 * Wraps a <code>TransformerHandler</code> into a class that implements the
 * <code>HasOutputProperties</code> interface
 */
public class HasOutputPropertiesWrapper implements HasOutputProperties {
	protected Transformer tr;
	protected HasOutputProperties outputPropertiesListener;

	/**
	 * Construct a <code>HasOutputPropertiesWrapper</code> for the
	 * handler <code>th</code>
	 * 
	 * @param th
	 *            The handler to be wrapped
	 */
	public HasOutputPropertiesWrapper(TransformerHandler th)
	{
		tr = th.getTransformer();
	}

	public Properties getOutputProperties()
	{
		return tr.getOutputProperties();
	}

	public void setOutputProperties(final Properties p)
	{
		if (p != null)
		{
			tr.setOutputProperties(p);
		}
	}

	public void setOutputPropertiesListener(HasOutputProperties l)
	{
		outputPropertiesListener = l;
	}
}
