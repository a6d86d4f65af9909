/*
 * Declares a single job operation that loads source resources and can fail with LCMException.
 */
package com.torvevia.lcm.job;

import com.torvevia.lcm.utilities.LCMException;

public interface IInternalJob {
	public void loadSourceResourcesWithoutLoadingFRSFiles() throws LCMException;
}
