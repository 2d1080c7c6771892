package net.sf.evvovia.xtcl.test;

import net.sf.evvovia.xtcl.Context;
import net.sf.evvovia.xtcl.command.VarCommand;

/**
 * For testing how a multi filter works.
 * A command MYMULTIFILTER, which creates the MyMultiFilter.
 * @see net.sf.evvovia.xtcl.test.MyMultiFilter
 * Its description lists the filters.
 */
public class MyMultiFilterCommand
	extends VarCommand
	{

	public int execute(Context context) throws Exception {
		multiFilter = new MyMultiFilter();
		context.put(var, multiFilter);
		return done(context,0);
		}

	MyMultiFilter multiFilter;

	/* describes the command with its filters */
	public String toString() {
		return "MYMULTIFILTER "+var+" ("+listFilters()+")";
		}

	/** for listing the filters */
	protected String listFilters()  {
		return (multiFilter == null) ? "" : multiFilter.getFilters().toString() ;
		}

	}
