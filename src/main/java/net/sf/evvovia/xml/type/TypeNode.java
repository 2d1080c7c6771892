package net.sf.evvovia.xml.type;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * TypeNode is intermediate data structure for finding MultiTransformations
 */
class TypeNode implements Comparable
{
	private static Log log = LogFactory.getLog(TypeNode.class);

	protected TypeNode previous;
	protected Type typ;
	protected TypeTransformation transFromPrevious;
	protected double costsFromSource;
	protected boolean wasPivot;

	public TypeNode(Type t)
	{
		typ = t;
		transFromPrevious = null;
		// Infinity marks a node that has not yet been reached.
		costsFromSource = Double.POSITIVE_INFINITY;
		previous = null;
		wasPivot = false;
	}

	public TypeNode(Type t, TypeTransformation ts)
	{
		this(t);
		transFromPrevious = ts;
	}

	/** equal if same type */
	public boolean equals(Object o)
	{
		// Equality ignores cost, so compareTo gives 0 for the same type whatever its cost.
		TypeNode tn = (TypeNode)o;
		return typ.equals(tn.typ);
	}

	public int hashCode()
	{
		return typ.hashCode();
	}

	/**
	 * compares based on costs from source.
	 * If they are same, compares based on type.
	 * If type is equal, return 0
	 */
	public int compareTo(Object o)
	{
		// Orders by cost, then by "typeType:identification", so different types with equal cost
		// both stay in a TreeSet.
		TypeNode te = (TypeNode)o;
		if (equals(te))
			return 0;

		int diff = Double.compare(costsFromSource, te.costsFromSource);

		if (diff == 0)
			return (typ.getTypeType()+":"+typ.getIdentification()).compareTo(te.typ.getTypeType()+":"+te.typ.getIdentification());
		else
			return diff;
	}

	public String toString()
	{
		return "TypeNode["+
		"typ="+typ+
		" previousTyp="+(previous==null?null:previous.typ)+
		" transFromPrevious="+transFromPrevious+
		" costsFromSource="+costsFromSource;
	}
}
