/*
 * A transformation that further steps can be appended to.
 */
package net.sf.evvovia.xml.type;

public interface MultiTransformation extends TypeTransformation {
    public void addTransformation(TypeTransformation transformation);
}
