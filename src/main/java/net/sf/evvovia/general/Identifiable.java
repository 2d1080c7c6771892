package net.sf.evvovia.general;

/**
 * Marks an object that can be told apart from others of its kind.
 */
public interface Identifiable
{
}
