package net.sf.evvovia.xml.type;

import java.util.Iterator;

/**
 * Basic type describes the structure of a (structured) document.
 * 
 * The structure of a document includes the root element, the DOCTYPE statement...
 */
public interface Type {
    String getIdentification();
    String getTypeType();
    void addParent(Type parent);
    Iterator parentIterator();
    Iterator ancestorIterator();
    boolean hasAncestor(Type ancestor);
    
    /**
     * Stores a type to use in the given context, to be found again through getTypeForContext.
     */
    void addTypeForContext(TypeContext context, Type type);
    Type getTypeForContext(TypeContext context);
    
}
