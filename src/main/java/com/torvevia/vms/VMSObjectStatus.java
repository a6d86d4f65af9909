package com.torvevia.vms;

/*
 * A container class
 * 
 */

public class VMSObjectStatus {
	/**
	 * Plain holder with no validation. Versions default to 0 and the log to null until they are
	 * set.
	 */
	private int workspaceVersion = 0;
	private int repositoryVersion = 0;
	private FileLogEntry[] fileLog = null;
	/**
	 * @return the workspaceVersion
	 */
	public int getWorkspaceVersion() {
		return workspaceVersion;
	}
	/**
	 * @param wsVer the workspaceVersion to set
	 */
	public void setWorkspaceVersion(int wsVer) {
		this.workspaceVersion = wsVer;
	}
	/**
	 * @return the repositoryVersion
	 */
	public int getRepositoryVersion() {
		return repositoryVersion;
	}
	/**
	 * @param repoVer the repositoryVersion to set
	 */
	public void setRepositoryVersion(int repoVer) {
		this.repositoryVersion = repoVer;
	}
	/**
	 * @return the fileLog
	 */
	public FileLogEntry[] getFileLog() {
		return fileLog;
	}
	/**
	 * @param log the fileLog to set
	 */
	public void setFileLog(FileLogEntry[] log) {
		// Stores the array reference itself, so caller and holder share it.
		this.fileLog = log;
	}
}
