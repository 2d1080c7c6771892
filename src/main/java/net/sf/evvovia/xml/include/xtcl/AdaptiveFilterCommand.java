/*
 * Builds an AdaptiveFilterImpl bound to the type database stored in the context under tdVar and
 * puts it in the context under var. When tdVar holds nothing, it returns status 1 and stores no
 * filter; otherwise it configures the filter with initFilter and returns 0.
 */
package net.sf.evvovia.xml.include.xtcl;

import net.sf.evvovia.xml.include.AdaptiveFilterImpl;
import net.sf.evvovia.xml.type.TypeDatabase;
import net.sf.evvovia.xml.type.xtcl.TypeDetectorFilterCommand;
import net.sf.evvovia.xtcl.Context;
import net.sf.evvovia.xtcl.command.AbstractCommand;

public class AdaptiveFilterCommand extends TypeDetectorFilterCommand {
	public int execute(Context context) throws Exception {
        propertiesToParameters(context);
        AdaptiveFilterImpl af = new AdaptiveFilterImpl();
        TypeDatabase tdb = (TypeDatabase) context.get(tdVar);
        if (tdb == null) {
            return done(context, 1);
        }
        af.setTypeDatabase(tdb);
        initFilter(af, context);
        context.put(var, af);
        return done(context, 0);
    }
    public String toString() {
    	return "ADAPTIVEFILTER " + var + " type-database="+tdVar+" ("+AbstractCommand.listMap(params)+")";
    }
}
