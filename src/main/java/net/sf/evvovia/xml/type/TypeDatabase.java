package net.sf.evvovia.xml.type;

import java.util.List;

/** holds a lot of types.
 * The associations between type and Document can depend on the context (e.g. schema definitions).
 *
 */

public interface TypeDatabase {

	/** deduce a type from a name in a namespace
	 */
    Type getTypeForRootElement(String namespaceURI, String name);
	
    /** deduce from DOCTYPE declaration.
     */
    Type getTypeForDoctype(String name, String publicId, String systemId);
	
    /** lookup a type by name
     */
    Type getType(String name);
	
    /** add a transformation.
     */
    void addTransformation(Type fromInterface, Type toInterface, Variant variant, TypeTransformation transformation);
	
    /** gets the transformation for a one-element chain or null..
     */
    TypeTransformation getTransformation(Type fromInterface, Type toInterface, Variant variant);
	
    /** gets the chain of transformations.
     * @return null if not found, else a chain (possibly empty for zero length)
     */
    List getTransformationSequence(Type fromInterface, Type toInterface, Variant variant);
	
    /** get ALL transformations
     */
    Transformations getTransformations();

}
