/*
 * Maps job status strings onto states; pending and running count as incomplete, and every other
 * state, including unknown and warning, as complete.
 */
package com.torvevia.sdk.lcm;

public enum SchedulingStatus {
	pending, running, success, partialSuccess, failure, unknown, warning;

	public boolean isComplete() {
		return this != pending && this != running;
	}

	/**
	 * Exact, case-sensitive matching; null or any unlisted string gives unknown.
	 */
	static SchedulingStatus fromJobStatus(String status) {
		if ("Created".equals(status))
			return pending;
		else if ("Running".equals(status))
			return running;
		else if ("Success".equals(status))
			return success;
		else if ("Partial Success".equals(status))
			return partialSuccess;
		else if ("Failure".equals(status))
			return failure;
		else if ("Warning".equals(status))
			return warning;
		else
			return unknown;
	}
}
