/*
 * Indexes transformations by source type, one TransformationsFromType per type.
 */
package net.sf.evvovia.xml.type;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Transformations {
    protected Map transformations = new HashMap();
    public Iterator typesIterator() {
        return this.transformations.keySet().iterator();
    }
    public TransformationsFromType getTransformationsFrom(Type t) {
        // Returns null for a type with no entry.
        return (TransformationsFromType)this.transformations.get(t);
    }
    public void putTransformationsFrom(TransformationsFromType ts) {
        // Keyed by the entry's own type, so a second entry for that type replaces the first.
        this.transformations.put(ts.getTyp(),ts);
    }
}
