/*
 * Chains transformation steps into a single one: parameters go to every step, costs add up, and
 * newFilter joins the steps' filters into one DynamicMultiFilterImpl. A chain with no steps counts
 * as an identity.
 */
package net.sf.evvovia.xml.type;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.evvovia.xtcl.filter.DynamicMultiFilterImpl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.SAXException;
import org.xml.sax.XMLFilter;

public class MultiTransformationImpl implements MultiTransformation {
    private static Log log = LogFactory.getLog(MultiTransformationImpl.class);
    /**
     * Starts at 1.0, so the chain costs one more than its steps; a filter step (1.0) and a style
     * step (10.0) give 12.0.
     */
    protected double costs = 1.0;
    protected List transformations = new ArrayList();
    protected Map params = new HashMap();
    public MultiTransformationImpl() {
    }
    /**
     * Unlike addTransformation, adds every list element as given, identity steps included.
     */
    public MultiTransformationImpl(List ts) {
        for (int i = 0, size = ts.size(); i < size; i++) {
            TypeTransformation tt = (TypeTransformation) ts.get(i);
            this.costs += tt.getCosts();
            this.transformations.add(tt);
        }
    }
    public void setParameter(String k, Object v) {
    	log.debug("MTT Setting param "+k+"="+v);
        for (int i = 0; i < transformations.size(); i++) {
            TypeTransformation tt = (TypeTransformation)transformations.get(i);
            // A step that rejects parameters, such as a filter step whose class is not
            // Parametrized, throws UnsupportedOperationException here. Earlier steps are then
            // already set and later ones are left unset.
            tt.setParameter(k, v);
        }
    }
    public void addTransformation(TypeTransformation tt) {
        // Null and identity steps are dropped and add no cost, so a chain built only from them
        // stays an identity.
        if (tt == null) return;
        if (tt.isIdentity()) return;
        this.costs += tt.getCosts();
        this.transformations.add(tt);
    }
    /**
     * Builds a new combined filter on every call, each step's filter appended in order. Identity
     * steps give no filter and are left out. f is still null in the message if newFilter itself
     * failed.
     */
    public XMLFilter newFilter() throws TypeTransformationException {
        DynamicMultiFilterImpl dmf = new DynamicMultiFilterImpl();
        for (int i = 0, size = transformations.size(); i < size; i++) {
            TypeTransformation tt = (TypeTransformation) transformations.get(i);
            XMLFilter f = null;
            try {
                f = tt.newFilter();
                if (f != null)
                    dmf.addFilter(dmf.getFilterCount(), f);
            } catch (SAXException se) {
                throw new TypeTransformationException("Cannot add filter "+f+" to "+dmf, se);
            }
        }
        return dmf;
    }
    public double getCosts() {
        return this.costs;
    }
    public String toString() {
        return "MultiTransformationImpl@"+Integer.toHexString(hashCode())+"(transformations="+this.transformations+")";
    }
	public boolean isIdentity() {
		if (this.transformations.size() == 0)
			return true;
		else
			return false;
	}
}
