/*
 * A context path in which a type applies, held as a string with one trailing slash removed; ROOT
 * is "/". Contexts starting with "/" match only an equal context, and others match any context
 * whose path ends with them. equals and hashCode both use the string alone, so equal paths act as
 * one map key.
 */
package net.sf.evvovia.xml.type;

public class TypeContextImpl implements TypeContext {

    public static final TypeContextImpl ROOT = new TypeContextImpl("/");
    protected final String context;
    
    public TypeContextImpl(String path) {
        if (path == null || path.length() == 0) 
            throw new IllegalArgumentException("TypeContextImpl cannot have null or empty String.");
        int lastSlash = path.lastIndexOf('/');
        // The lastSlash > 0 test keeps "/" intact; "/a/b/" becomes "/a/b", and only one trailing
        // slash is removed.
        if (lastSlash == path.length() - 1 && lastSlash > 0) {
            path = path.substring(0,lastSlash);
        }
        this.context = path;
    }

    public TypeContextImpl(TypeContextImpl parent, String path) {
        if (path == null || path.length() == 0) 
            throw new IllegalArgumentException("TypeContextImpl cannot have null or empty String.");
        int lastSlash = path.lastIndexOf('/');
        if (lastSlash == path.length() - 1 && lastSlash > 0) {
            path = path.substring(0,lastSlash);
        }
        // Without a parent the path is kept as given, absolute or relative.
        if (parent == null) {
            this.context = path;
        }
        else {
            String pc = parent.context;
            // The parent "/" is ROOT: "/" with "x" gives "/x", while "/a" with "b" gives "/a/b".
            if (pc.equals("/")) { // ROOT
                this.context = "/" + path;
            }
            else {
                this.context = parent.context + '/' + path;
            }
        }
    }
    
    public boolean matches(TypeContext tc) {
        if (tc instanceof TypeContextImpl) {
            TypeContextImpl ci = (TypeContextImpl)tc;
            // The argument's form decides the rule, not this object's.
            if (ci.context.startsWith("/")) {
                return equals(ci);
            }
            else {
                // Relative "b" matches "/a/b" and "b" itself.
                return this.context.endsWith(ci.context);
            }
        }
        else {
            return false;
        }
    }
    
    public String toString() {
        return "TypeContextImpl["+this.context+"]";
    }

    /**
     * "/" and a relative context without a slash have no parent, "/a" gives ROOT, and "/a/b"
     * gives "/a".
     */
    public TypeContext getParent() {
        // Covers "/" and any one-character relative context.
        if (this.context.length() <= 1) return null;
        int lastSlash = this.context.lastIndexOf('/');
        if (lastSlash < 0) return null;
        if (lastSlash == 0) return ROOT;
        // The parent path has no trailing slash, so the constructor leaves it unchanged.
        return new TypeContextImpl(this.context.substring(0,lastSlash));
    }

    public int hashCode() {
        return this.context.hashCode();
    }
    
    public boolean equals(Object o) {
        if (o == null) return false;
        TypeContextImpl c = (TypeContextImpl)o;
        return c.context.equals(this.context);
    }
    
}
