package net.sf.evvovia.xtcl.result;

import javax.xml.transform.Result;

/**
 * An interface for any class which has a public method getResult.
 */
public interface HasResult
	{
	public Result getResult();
	}
