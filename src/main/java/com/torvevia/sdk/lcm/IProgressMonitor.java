package com.torvevia.sdk.lcm;

/**
 * Receives progress from the host's repository and from target CMSs, which copy the monitor when
 * they are set as a destination.
 */
public interface IProgressMonitor {

	/**
	 * Notifies that the main task is beginning.
	 * 
	 * @param name
	 *            the name (or description) of the main task
	 * @param totalWork
	 *            the total number of work units into which the main task is been subdivided.
	 */
	public abstract void beginTask(String name, Integer totalWork);

	/**
	 * Notifies that the work is done.
	 */
	public abstract void done();

	/**
	 * Notifies that a given number of work unit of the main task has been completed.
	 * 
	 * @param work
	 *            the number of work units just completed
	 */
	public abstract void worked(int work);

	/**
	 * Adds more work
	 * 
	 * @param work
	 *            Amount of work to be added to the existing job size.
	 */
	public abstract void addWork(int work);

}
