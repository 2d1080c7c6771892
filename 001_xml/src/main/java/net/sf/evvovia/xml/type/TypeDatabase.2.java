package net.sf.evvovia.xml.type;

import java.util.List;

/**
 * Finds types by root element, doctype or code, and finds transformations between two types for a
 * given variant.
 */
public interface TypeDatabase {
    public Type getTypeForRootElement(
            String namespaceUri,
            String localName);
    public Type getTypeForDoctype(
    		String name,
    		String publicId,
    		String systemId);
    public Type getType(String code);
    public void addTransformation(
            Type from,
            Type to,
            Variant variant,
            TypeTransformation transformation);
    public TypeTransformation getTransformation(
    		Type from,
    		Type to,
    		Variant variant);
    public List getTransformationSequence(
    		Type from,
    		Type to,
    		Variant variant);
    public Transformations getTransformations();
}
