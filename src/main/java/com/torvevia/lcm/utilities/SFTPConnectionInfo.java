package com.torvevia.lcm.utilities;

/**
 * Settings of the SFTP server a job's archive is sent to, as stored in the SI_SFTP_SETTINGS bag
 * of the job's SI_JOB_PROPERTIES. A new instance holds the defaults used for settings not
 * stored: port 22 and empty strings.
 */
public class SFTPConnectionInfo
{
	private String server = "";
	private int port = 22;
	private String user = "";
	private String password = "";
	private String directory = "";
	private String fileName = "";
	/** Fingerprint of the server's host key, which the server must present. */
	private String fingerprint = "";

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	/** The plain password; the job stores it encrypted. */
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDirectory() {
		return directory;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFingerprint() {
		return fingerprint;
	}

	public void setFingerprint(String fingerprint) {
		this.fingerprint = fingerprint;
	}
}
