/*
 * A transformation step that loads a filter class by name once, in the constructor, and creates a
 * new instance of it reflectively on each newFilter call. Parameters are kept in a map and copied
 * onto every new instance that implements Parametrized. Its cost is always 1.0, and it is never an
 * identity.
 */
package net.sf.evvovia.xml.type;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.sf.evvovia.general.Parametrized;

import org.xml.sax.XMLFilter;

public class FilterTypeTransformation implements TypeTransformation {
    /**
     * Style steps report 10.0, so a filter step weighs one tenth of one.
     */
    public static final double FILTER_COSTS = 1.0;
    protected Class filterClass;
    protected Map params = new HashMap();
    /**
     * 
     * @param filterClassName filter implementation must have an empty constructor
     * @throws ClassNotFoundException
     * @throws InstantiationException
     * @throws IllegalAccessException
     */
    public FilterTypeTransformation(String filterClassName)
    throws ClassNotFoundException,
            InstantiationException,
            IllegalAccessException {
        // A class name that cannot be found fails here, at construction, with
        // ClassNotFoundException.
        filterClass = Class.forName(filterClassName);
    }
    /**
     * Parameters are kept only if the filter class implements Parametrized; otherwise
     * UnsupportedOperationException is thrown.
     */
    public void setParameter(String k, Object v) {
        // Tests the class rather than an instance, so the check happens before any filter exists.
        if (Parametrized.class.isAssignableFrom(filterClass)) {
            params.put(k, v);
        } else {
            throw new UnsupportedOperationException("Cannot set parameters to non-parametrized filter " + this);
        }
    }
    public XMLFilter newFilter() throws TypeTransformationException {
        try {
            // Needs an accessible no-argument constructor; instantiation and access errors are
            // wrapped in TypeTransformationException below.
            XMLFilter f = (XMLFilter) filterClass.newInstance();
            if (f instanceof Parametrized) {
                // Keyed by name, so a parameter set twice is applied with its last value only.
                for (Iterator i = params.entrySet().iterator(); i.hasNext(); ) {
                    Map.Entry e = (Map.Entry)i.next();
                    ((Parametrized)f).setParameter((String)e.getKey(), e.getValue());
                }
            }
            return f;
        } catch (InstantiationException ie) {
            throw new TypeTransformationException(ie);
        } catch (IllegalAccessException ie) {
            throw new TypeTransformationException(ie);
        }
    }
    public double getCosts() {
        return FILTER_COSTS;
    }
    public String toString() {
        return "FilterTypeTransformation@"+Integer.toHexString(hashCode())+"(filterClass="+filterClass+")";
    }
	public boolean isIdentity() {
		return false;
	}
}
