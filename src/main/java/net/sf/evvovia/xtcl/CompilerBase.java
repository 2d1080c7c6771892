package net.sf.evvovia.xtcl;

import net.sf.evvovia.xtcl.command.AbstractParametrizedVarCommand;

/**
 * A compiler of XTCL command lines. Compilers form a chain: a keyword that a
 * compiler does not know goes to the next compiler.
 */
public abstract class CompilerBase
	{
	protected CompilerBase nextCompiler;

	/** compiles the words of a command line into a command */
	public abstract Command compile(String[] cl, CommandLineReader clr) throws Exception;

	public void setNextCompiler(CompilerBase nextCompiler) {
		this.nextCompiler = nextCompiler;
		}

	/** gives the line to the next compiler; fails naming the keyword when there is none */
	protected Command compileByNextCompiler(String ci, String[] cl, CommandLineReader clr) throws Exception {
		if (nextCompiler == null)
			throw new Exception("Unknown command " + ci);
		return nextCompiler.compile(cl, clr);
		}

	/** takes the name=value words from i on for the command; returns the index after them */
	protected int setParameters(String[] cl, int i, AbstractParametrizedVarCommand command) {
		for (; i < cl.length; i++) {
			int eq = cl[i].indexOf('=');
			if (eq <= 0)
				break;
			command.setProperty(cl[i].substring(0, eq), cl[i].substring(eq + 1));
			}
		return i;
		}

	/** fails naming the keyword and the words left over when the line is not read up to its end */
	protected void assertWholeLineRead(String ci, int i, String[] cl, Command command) throws Exception {
		if (i < cl.length) {
			StringBuffer rest = new StringBuffer();
			for (; i < cl.length; i++)
				rest.append(' ').append(cl[i]);
			throw new Exception("Words left over in " + ci + ":" + rest);
			}
		}
	}
