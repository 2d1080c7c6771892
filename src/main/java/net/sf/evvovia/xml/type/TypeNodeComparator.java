/*
 * Orders TypeNode objects, though compare reports every pair as equal.
 */
package net.sf.evvovia.xml.type;

import java.util.Comparator;

class TypeNodeComparator implements Comparator
{
	public int compare(Object o1, Object o2)
	{
		return 0;
	}
}
