/*
 * A transformation step that asks the given XTFilterFactory for a new filter running the
 * stylesheet at styleSystemId on each newFilter call, then copies the stored parameters onto it.
 * Its fixed cost of 10.0 is ten times that of a filter step.
 */
package net.sf.evvovia.xml.type;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.transform.TransformerConfigurationException;

import net.sf.evvovia.xtcl.filter.XTFilter;
import net.sf.evvovia.xtcl.filter.XTFilterFactory;

import org.xml.sax.XMLFilter;

public class StyleTypeTransformation implements TypeTransformation {
    public static final double STYLE_COSTS = 10.0;
    
    protected String styleSystemId;
    protected XTFilterFactory factory;
    /** true for an STX stylesheet, run through the factory's Joost filter */
    protected boolean stx;
    protected Map params = new HashMap();
    
    public StyleTypeTransformation(XTFilterFactory ff, String styleSystemId)
    throws TransformerConfigurationException  {
        this.factory = ff;
        this.styleSystemId = styleSystemId;
    }
    
    public void setParameter(String k, Object v) {
        // Kept in a map, so the last value for a key wins; values are applied only to filters made
        // afterwards.
        this.params.put(k,v);
    }
    
    public XMLFilter newFilter() throws TypeTransformationException {
        try {
            XMLFilter f = stx ? factory.newJoostFilter(styleSystemId) : factory.newTransformerFilter(styleSystemId);
            // Each filter from the factory is cast to XTFilter to take the parameters.
            for (Iterator i = this.params.entrySet().iterator(); i.hasNext(); ) {
                Map.Entry e = (Map.Entry)i.next();
                ((XTFilter)f).setParameter((String)e.getKey(), e.getValue());
            }
            return f;
        } catch (TransformerConfigurationException tce) {
            // Stylesheet configuration errors reach callers as TypeTransformationException.
            throw new TypeTransformationException(tce);
        }
    }
    
    public double getCosts() {
        return STYLE_COSTS;
    }
    
    public String toString() {
        return "StyleTypeTransformation@"+Integer.toHexString(hashCode())+"(" +  styleSystemId + ")";
    }
	public boolean isIdentity() {
		return false;
	}
}
