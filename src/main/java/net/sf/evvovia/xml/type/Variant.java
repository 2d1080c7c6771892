package net.sf.evvovia.xml.type;

/**
 * Variant of a transformation between two types. Transformations are kept per
 * source, target and variant.
 */
public interface Variant
{
	/** the variant of a transformation that names none */
	public static final Variant NO_VARIANT = new VariantImpl(null);
}
