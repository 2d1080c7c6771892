package net.sf.evvovia.xml.type;

import net.sf.evvovia.general.Parametrized;

import org.xml.sax.XMLFilter;

/**
 * One step converting documents of one type into another. Its cost drives the cheapest-path
 * search.
 */
public interface TypeTransformation extends Parametrized
{
	public static final TypeTransformation IDENTITY = new TypeTransformation()
	{
		/**
		 * Identity needs no filter, so returns null
		 */
		public XMLFilter newFilter()
		{
			// Callers must accept a null filter for identity steps.
			return null;
		}

		/**
		 * @return 0 as costs of identity transformation are zero
		 */
		public double getCosts()
		{
			return 0;
		}

		public boolean isIdentity()
		{
			return true;
		}

		public void setParameter(String k, Object v)
		{
		}
	};

	/**
	 * The small cost makes a path through a subtype edge lose to an equal direct one. For example,
	 * 0.1 + 1.0 = 1.1 beats neither 1.0 nor an equal direct path.
	 */
	public static final TypeTransformation IDENTITY_COSTS_01 = new TypeTransformation()
	{
		/**
		 * Identity needs no filter, so returns null
		 */
		public XMLFilter newFilter()
		{
			return null;
		}

		/**
		 * @return 0.1 as small costs of this identity transformation
		 */
		public double getCosts()
		{
			return 0.1;
		}

		public boolean isIdentity()
		{
			return true;
		}

		public void setParameter(String k, Object v)
		{
		}
	};

	/**
	 * Creates and returns new instance of XMLFilter which does the transformation
	 * this is in
	 */
	public XMLFilter newFilter() throws TypeTransformationException;


	/**
	 *
	 * @return double value indicating costs of this transformation. IDENTITY has 0 costs.
	 */
	public double getCosts();

	public boolean isIdentity();
}
