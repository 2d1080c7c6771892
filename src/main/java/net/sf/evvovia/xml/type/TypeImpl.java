/*
 * Represents a document type identified by a kind string and an identification string; two types
 * are equal when both strings match. Each type keeps a list of parent types, walked recursively
 * for ancestor queries, and a map from context to the type used for that part of a document.
 */
package net.sf.evvovia.xml.type;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TypeImpl implements Type
{
	public static final boolean SHOW_PARENTS = false;

	public static final Type UNKNOWN = new TypeImpl("UNKNOWN", "UNKNOWN");

	protected String identification;
	protected String type;

	protected List parents = new ArrayList();

	protected Map typesForContext = new HashMap();

	public TypeImpl(String t, String i)
	{
		type = t;
		identification = i;
	}

	/** equal if same id and same type */
	public boolean equals(Object o)
	{
		Type t = (Type)o;
		if (getIdentification().equals(t.getIdentification()) &&
			getTypeType().equals(t.getTypeType()))
			return true;
		return false;
	}

	public int hashCode()
	{
		return getIdentification().hashCode() ^ getTypeType().hashCode();
	}

	public String getIdentification()
	{
		return identification;
	}

	public String getTypeType()
	{
		return type;
	}

	public void addParent(Type p)
	{
		parents.add(p);
	}

	public Iterator parentIterator()
	{
		return parents.iterator();
	}

	/**
	 * Returns an iterator over a newly built list, so later addParent calls do not change it. A
	 * type reachable through two parents is listed once per path.
	 */
	public Iterator ancestorIterator()
	{
		// The parents, each followed by its own ancestors.
		List ancestors = new ArrayList();
		for (Iterator i = parentIterator(); i.hasNext(); )
		{
			Type parent = (Type)i.next();
			ancestors.add(parent);
			for (Iterator j = parent.ancestorIterator(); j.hasNext(); )
				ancestors.add(j.next());
		}
		return ancestors.iterator();
	}

	public void addTypeForContext(TypeContext c, Type t)
	{
		typesForContext.put(c, t);
	}
	public Type getTypeForContext(TypeContext c)
	{
		return (Type)typesForContext.get(c);
	}



	/**
	 * Depth-first search up the parent links, returning at the first match. The type itself counts
	 * only if it is reached as some parent.
	 */
	public boolean hasAncestor(Type t)
	{
		for (Iterator i = parentIterator(); i.hasNext(); )
		{
			Type parent = (Type)i.next();
			if (parent.equals(t))
				return true;
			if (parent.hasAncestor(t))
				return true;
		}
		return false;
	}

	public String toString()
	{
		return
			"Type["+
			identification+
			(SHOW_PARENTS ? " parents: "+parents : "")+
			"]";
	}
}
