/*
 * Builds a TypeDetectorFilter from a script line. When run, the command first copies its
 * name=value words into its parameters and looks up the type database under tdVar. If one is
 * found, the filter gets that database, the context and every parameter, and is stored under var.
 * If none is found, the command ends with result 1 and stores nothing.
 */
package net.sf.evvovia.xml.type.xtcl;

import java.util.Iterator;
import java.util.Map;

import net.sf.evvovia.xml.type.TypeDatabase;
import net.sf.evvovia.xml.type.TypeDetectorFilter;
import net.sf.evvovia.xtcl.Context;
import net.sf.evvovia.xtcl.command.AbstractCommand;
import net.sf.evvovia.xtcl.command.AbstractParametrizedVarCommand;
import net.sf.evvovia.xtcl.filter.XTFilter;

/**
 * Builds a TypeDetectorFilter over the type database held in variable tdVar and stores it under
 * var.
 */
public class TypeDetectorFilterCommand extends AbstractParametrizedVarCommand {
    protected String tdVar;

    public void setTypeDatabaseVar(String tdVar) {
        this.tdVar = tdVar;
    }

    /** gives the filter the context and hands it the command's parameters. */
    protected void initFilter(XTFilter filter, Context context) {
        filter.setContext(context);
        for (Iterator i = params.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry e = (Map.Entry) i.next();
            filter.setParameter((String) e.getKey(), e.getValue());
        }
    }

    public int execute(Context context) throws Exception {
        // This must come before initFilter, or the command line's pairs would not yet be in params
        // to hand on.
        propertiesToParameters(context);
        TypeDetectorFilter tdf = new TypeDetectorFilter();
        TypeDatabase tdb = (TypeDatabase) context.get(tdVar);
        if (tdb == null) {
            return done(context, 1);
        }
        tdf.setTypeDatabase(tdb);
        initFilter(tdf, context);
        context.put(var, tdf);
        return done(context, 0);
    }

    public String toString() {
        // The done report prints this text with the result.
        return "TYPEDETECTORFILTER " + var + " type-database="+tdVar+" ("+AbstractCommand.listMap(params)+")";
    }
}
