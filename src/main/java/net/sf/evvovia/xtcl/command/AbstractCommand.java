package net.sf.evvovia.xtcl.command;

import java.util.Iterator;
import java.util.Map;

import net.sf.evvovia.xtcl.Command;
import net.sf.evvovia.xtcl.Context;

/**
 * Base of the XTCL commands.
 */
public abstract class AbstractCommand
	implements Command
	{

	/** lists the entries of a map as name=value words */
	public static String listMap(Map map) {
		StringBuffer sb = new StringBuffer();
		for (Iterator i = map.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry e = (Map.Entry) i.next();
			if (sb.length() > 0)
				sb.append(' ');
			sb.append(e.getKey()).append('=').append(e.getValue());
			}
		return sb.toString();
		}

	/** reports the command with its result to the user running the script, and returns the result */
	protected int done(Context context, int result) {
		System.out.println(this + " -> " + result);
		return result;
		}
	}
