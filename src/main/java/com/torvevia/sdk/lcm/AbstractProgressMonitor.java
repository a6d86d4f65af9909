package com.torvevia.sdk.lcm;

/**
 * This implementation of the IProgressMonitor interface provides an "output"
 * method. Derive from this class and implement <code>output</code> to display
 * the progress monitoring information in a convenient way.
 * 
 */
public abstract class AbstractProgressMonitor implements IProgressMonitor {

	private int totalSteps;
	private int curSteps;
	
	protected AbstractProgressMonitor() {
	}

	/*
	 * (non-Javadoc)
	 * @see com.torvevia.sdk.lcm.IProgressMonitor#addWork(int)
	 */
	public void addWork(int deltaSteps){
		// A total of -1 means unknown, and added work is then ignored.
		if (totalSteps >= 0) totalSteps += deltaSteps;
	}

	/*
	 * (non-Javadoc)
	 * @see com.torvevia.sdk.lcm.IProgressMonitor#beginTask(java.lang.String, java.lang.Integer)
	 */
	public void beginTask(String msg, Integer totalSteps) {
		// A null total is stored as -1, meaning unknown.
		this.totalSteps = (totalSteps != null ? totalSteps : -1);
		this.curSteps = 0;
		output(Localizer.translate("lcm.sdk.progress.begin", msg, (totalSteps != null ? totalSteps : "?")));
	}

	/*
	 * (non-Javadoc)
	 * @see com.torvevia.sdk.lcm.IProgressMonitor#done()
	 */
	public void done() {
		output(Localizer.translate("lcm.sdk.progress.done"));
	}

	/*
	 * (non-Javadoc)
	 * @see com.torvevia.sdk.lcm.IProgressMonitor#worked(int)
	 */
	public void worked(int deltaSteps) {
		curSteps += deltaSteps;
		// A zero or unknown total reports a step count instead, which also avoids dividing by
		// zero.
		if (totalSteps > 0) {
			// The integer division truncates, so 2 of 3 steps reports 66. The value exceeds 100 if
			// more work is reported than the total.
			output(Localizer.translate("lcm.sdk.progress.percent.completed", Math.round(curSteps * 100 / totalSteps)));
		} else {
			output(Localizer.translate("lcm.sdk.progress.step.completed", curSteps));
		}
	}
	
	/**
	 * Implement this method to perform the desired output operation (e.g. 
	 * showing the progress monitor status).
	 * 
	 * @param outstr the string to be shown
	 */
	public abstract void output(String outstr);

}
