package net.sf.evvovia.xtcl.command;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import net.sf.evvovia.general.Parametrized;
import net.sf.evvovia.xtcl.Context;

/**
 * A VarCommand that keeps the name=value pairs of its command line and hands
 * them to setParameter when it runs.
 */
public abstract class AbstractParametrizedVarCommand
	extends VarCommand
	implements Parametrized
	{
	/** the name=value pairs of the command line */
	protected Properties properties = new Properties();

	/** the parameters handed to this command */
	protected Map params = new HashMap();

	public void setProperty(String name, String value) {
		properties.setProperty(name, value);
		}

	public void setParameter(String k, Object v) {
		params.put(k, v);
		}

	/** hands each name=value pair of the command line to setParameter */
	protected void propertiesToParameters(Context context) {
		for (Iterator i = properties.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry e = (Map.Entry) i.next();
			setParameter((String) e.getKey(), e.getValue());
			}
		}

	public int execute(Context context) throws Exception {
		propertiesToParameters(context);
		return done(context, 0);
		}

	public String toString() {
		return getClass().getName() + " " + var + " (" + listMap(params) + ")";
		}
	}
