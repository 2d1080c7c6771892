package net.sf.evvovia.xtcl.command;

/**
 * A command that stores its result under a script variable.
 */
public abstract class VarCommand
	extends AbstractCommand
	{
	protected String var;

	public void setVar(String var) {
		this.var = var;
		}
	}
