/*
 * Repeats the parent's steps with an AdaptiveXIncludeFilter in place of AdaptiveFilterImpl,
 * overriding execute without calling it. It returns status 1 and stores no filter when the context
 * has no type database under tdVar; otherwise it stores the filter under var and returns 0.
 */
package net.sf.evvovia.xml.include.xtcl;

import net.sf.evvovia.xml.include.AdaptiveXIncludeFilter;
import net.sf.evvovia.xml.type.TypeDatabase;
import net.sf.evvovia.xtcl.Context;
import net.sf.evvovia.xtcl.command.AbstractCommand;

public class AdaptiveXIncluderCommand extends AdaptiveFilterCommand {
	public int execute(Context context) throws Exception {
        propertiesToParameters(context);
        AdaptiveXIncludeFilter aif = new AdaptiveXIncludeFilter();
        TypeDatabase tdb = (TypeDatabase) context.get(tdVar);
        if (tdb == null) {
            return done(context, 1);
        }
        aif.setTypeDatabase(tdb);
        initFilter(aif, context);
        context.put(var, aif);
        return done(context, 0);
    }
    public String toString() {
    	return "ADAPTIVEXINCLUDER " + var + " type-database="+tdVar+" ("+AbstractCommand.listMap(params)+")";
    }
}
