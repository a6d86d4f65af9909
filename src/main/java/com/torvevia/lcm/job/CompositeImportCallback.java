/*
 * Passes each import progress update, with the same percentage, to every non-null callback given
 * at construction, in the order they were passed.
 */
package com.torvevia.lcm.job;

import com.torvevia.sdk.biar.IImportCallback;

public class CompositeImportCallback implements IImportCallback {
	final IImportCallback[] callbacks;
	
	public CompositeImportCallback(IImportCallback... callbacks) {
		this.callbacks = callbacks;
	}

	public void onProgressUpdate(float percentDone) {
		for (IImportCallback callback : callbacks) {
			if (null != callback) callback.onProgressUpdate(percentDone);
		}
	}
}
