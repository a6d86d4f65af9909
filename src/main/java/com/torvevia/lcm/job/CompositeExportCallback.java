/*
 * Passes each export success or failure notice to every callback given at construction, in the
 * order they were passed, skipping null entries. The varargs array is kept as passed rather than
 * copied, so later changes the caller makes to that array show here.
 */
package com.torvevia.lcm.job;

import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.IExportCallback;

public class CompositeExportCallback implements IExportCallback {
	final IExportCallback[] callbacks;
	
	public CompositeExportCallback(IExportCallback... callbacks) {
		this.callbacks = callbacks;
	}

	public void onSuccess(int exportId) {
		for (IExportCallback callback : callbacks) {
			if (null != callback) callback.onSuccess(exportId);
		}
	}

	public void onFailure(int exportId, BIARException exception) {
		for (IExportCallback callback : callbacks) {
			if (null != callback) callback.onFailure(exportId, exception);
		}
	}
}
