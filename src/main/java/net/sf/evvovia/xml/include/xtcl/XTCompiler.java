/*
 * Compiles one tokenized command line: the first token, matched without regard to case, selects
 * one of four commands, and any other word goes to compileByNextCompiler. The three filter
 * commands read a variable name, a type database variable, then parameters; TYPEDATABASEFILTER
 * reads only an optional variable name. i always points at the next unread token and goes to
 * assertWholeLineRead at the end.
 */
package net.sf.evvovia.xml.include.xtcl;

import net.sf.evvovia.xml.type.xtcl.TypeDatabaseFilterCommand;
import net.sf.evvovia.xml.type.xtcl.TypeDetectorFilterCommand;
import net.sf.evvovia.xtcl.Command;
import net.sf.evvovia.xtcl.CommandLineReader;
import net.sf.evvovia.xtcl.CompilerBase;

public class XTCompiler extends CompilerBase {
	public Command compile(String[] cl, CommandLineReader clr) throws Exception {
        if (cl.length == 0) return null;
        int i = 0;
        String ci = cl[i++];
        Command command;
        if (ci.equalsIgnoreCase("ADAPTIVEXINCLUDER")) {
            AdaptiveXIncluderCommand c = new AdaptiveXIncluderCommand();
            // A line with fewer than three tokens throws ArrayIndexOutOfBoundsException on these
            // reads; "ADAPTIVEXINCLUDER x" fails at cl[2].
            c.setVar(cl[i++]);
            c.setTypeDatabaseVar(cl[i++]);
            i = setParameters(cl, i, c);
            command = c;
        } else
        if (ci.equalsIgnoreCase("ADAPTIVEFILTER")) {
            AdaptiveFilterCommand c = new AdaptiveFilterCommand();
            c.setVar(cl[i++]);
            c.setTypeDatabaseVar(cl[i++]);
            i = setParameters(cl, i, c);
            command = c;
        } else
        if (ci.equalsIgnoreCase("TYPEDETECTORFILTER")) {
            TypeDetectorFilterCommand c = new TypeDetectorFilterCommand();
            c.setVar(cl[i++]);
            c.setTypeDatabaseVar(cl[i++]);
            i = setParameters(cl, i, c);
            command = c;
        } else
        if (ci.equalsIgnoreCase("TYPEDATABASEFILTER")) {
            TypeDatabaseFilterCommand c = new TypeDatabaseFilterCommand();
            if (i < cl.length) c.setVar(cl[i++]);
            command = c;
        } else {
        	// Returns directly, so the whole-line check below is not applied here.
        	return compileByNextCompiler(ci, cl, clr);
        }
        assertWholeLineRead(ci, i, cl, command);
        return command;
    }
}
