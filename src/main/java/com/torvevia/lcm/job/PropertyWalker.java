/*
 * Declares callbacks for walking IProperty values; process may throw SDKException, while begin and
 * end cannot.
 */
package com.torvevia.lcm.job;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.properties.IProperty;

public interface PropertyWalker
{
	public void process( IProperty p  )
		           throws SDKException;
	public void begin();
	public void end();
}
