/*
 * Base for PropertyWalker implementations that only need per-property work: begin and end do
 * nothing, so a subclass supplies just process.
 */
package com.torvevia.lcm.job;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.properties.IProperty;

abstract public class DefaultPropertyWalker implements PropertyWalker {
	public void begin() {
	}

	public void end() {
	}

	abstract public void process(IProperty property) throws SDKException;
}
