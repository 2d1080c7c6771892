package net.sf.evvovia.xtcl.test;

import net.sf.evvovia.xtcl.command.AbstractParametrizedVarCommand;

/**
 * A dummy AbstractParametrizedVarCommand for testing
 * @see net.sf.evvovia.xtcl.command.AbstractParametrizedVarCommand
 */
public class TestParametrizedVarCommand extends AbstractParametrizedVarCommand {
	/**
	 * Prints the parameter.
	 */
	public void setParameter(String k,Object v) 	{
		System.out.println("setParameter "+k+"="+v);
		}
	}
