/*
 * Times one named step: construction logs the name and records the start, and end() logs the
 * elapsed seconds.
 */
package com.torvevia.sdk.lcm;

class TimedTask {

	static TimedTask newTask(String name) {
		return new TimedTask(name);
	}
	
	private final String name;
	private final long startTime;

	private TimedTask(String name) {
		this.name = name;
		this.startTime = System.currentTimeMillis();
		Logger.logString(this.name);
	}

	void end() {
		long endTime = System.currentTimeMillis();
		// Integer division truncates: 1999 ms logs as 1 sec.
		Logger.logString("Completed in " + ((endTime - startTime) / 1000) + " sec.");
	}
	
}
