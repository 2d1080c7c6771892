package net.sf.evvovia.xml.type.xtcl;

import net.sf.evvovia.xml.type.TypeDatabaseImpl;
import net.sf.evvovia.xtcl.Context;
import net.sf.evvovia.xtcl.command.VarCommand;

/**
 * Puts a new, empty type database under var; PARSE of a type database document into var fills it.
 */
public class TypeDatabaseFilterCommand extends VarCommand {
    /** the variable the database goes under when the command names none */
    public static final String DEFAULT_VAR = "typedatabase";

    public TypeDatabaseFilterCommand() {
        setVar(DEFAULT_VAR);
    }

    public int execute(Context context) throws Exception {
        TypeDatabaseImpl tdb = new TypeDatabaseImpl();
        tdb.setXTFilterFactory(context.getXTFilterFactory());
        context.put(var, tdb);
        return done(context, 0);
    }

    public String toString() {
        return "TYPEDATABASEFILTER " + var;
    }
}
