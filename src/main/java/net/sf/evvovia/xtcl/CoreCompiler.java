/*
 * Compiles MYMULTIFILTER and PARSE lines, with keywords matched case-insensitively, into commands;
 * any other keyword goes down the compiler chain, and leftover words are rejected.
 */
package net.sf.evvovia.xtcl;

import net.sf.evvovia.xtcl.command.ParseCommand;
import net.sf.evvovia.xtcl.test.MyMultiFilterCommand;

/**
 * Compiles the core commands MYMULTIFILTER and PARSE; last in the chain.
 */
public class CoreCompiler
	extends CompilerBase
	{
	public Command compile(String[] cl, CommandLineReader clr) throws Exception {
		int i = 0;
		String ci = cl[i++];
		Command command;
		if (ci.equalsIgnoreCase("MYMULTIFILTER")) {
			MyMultiFilterCommand c = new MyMultiFilterCommand();
			c.setVar(cl[i++]);
			command = c;
			}
		else if (ci.equalsIgnoreCase("PARSE")) {
			ParseCommand c = new ParseCommand();
			c.setInput(cl[i++]);
			// Each word between the input and the last word names a filter variable, so "PARSE in
			// f1 f2 out" adds f1 and f2 and writes to out.
			while (i < cl.length - 1)
				c.addFilterVar(cl[i++]);
			c.setOutput(cl[i++]);
			command = c;
			}
		else {
			// Returns at once, so the next compiler checks the line for leftover words.
			return compileByNextCompiler(ci, cl, clr);
			}
		assertWholeLineRead(ci, i, cl, command);
		return command;
		}
	}
