package net.sf.evvovia.xtcl;

/**
 * A compiled line of an XTCL script.
 */
public interface Command
	{
	/** runs the command on the context; 0 means success */
	public int execute(Context context) throws Exception;
	}
