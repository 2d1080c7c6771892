/*
 * Holds all transformations out of one source type in two levels of maps: target type, then
 * variant.
 */
package net.sf.evvovia.xml.type;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TransformationsFromType {

    protected Type typ;
    protected Map transformations;
    public TransformationsFromType(Type t) {
        this.typ = t;
        this.transformations = new HashMap();
    }
    public Iterator typesIterator() {
        return transformations.keySet().iterator();
    }
    public TypeTransformation getTransformationTo(Type t, Variant v) {
        Map tts = (Map)this.transformations.get(t);
        // Null for an unknown target; an unknown variant also yields null from the inner map.
        if (tts == null) return null;
        return (TypeTransformation)tts.get(v);
    }
    public void putTransformationTo(Type t, Variant v, TypeTransformation ts) {
        Map tts = (Map)this.transformations.get(t);
        if (tts == null) {
            // Made on first use for a target; the same target and variant again replace the stored
            // value.
            tts = new HashMap();
            this.transformations.put(t,tts);
        }
        tts.put(v,ts);
    }

    public String toString() {
        // Counts target types, not transformations.
        return "TransformationsFromType[typ="+typ+" #"+transformations.entrySet().size()+"]";
    }

    public Type getTyp() {
        return typ;
    }

}
