package net.sf.evvovia.xml.type;

public interface TypeContext {
    
    /**
     * Return true if the given TypeContext matches this
     */
    public boolean matches(TypeContext other);
    /**
     * Returns the enclosing context; TypeContextImpl returns null for the root.
     */
    public TypeContext getParent();
}
