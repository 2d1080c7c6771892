package net.sf.evvovia.xml.type;

/**
 * Variant identified by its name; a null name is the same as NO_VARIANT.
 */
public class VariantImpl implements Variant
{
	protected String name;

	public VariantImpl(String name)
	{
		this.name = name;
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof VariantImpl))
			return false;
		String n = ((VariantImpl)o).name;
		return (name == null) ? n == null : name.equals(n);
	}

	public int hashCode()
	{
		return (name == null) ? 0 : name.hashCode();
	}

	public String toString()
	{
		return "Variant[" + name + "]";
	}
}
