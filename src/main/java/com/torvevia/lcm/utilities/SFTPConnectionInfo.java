package com.torvevia.lcm.utilities;

/**
 * Settings of the SFTP server a job's archive is sent to, as stored in the SI_SFTP_SETTINGS bag
 * of the job's SI_JOB_PROPERTIES. A new instance holds the defaults used for settings not
 * stored: the FTP settings on port 22, and the server's key fingerprint.
 */
public class SFTPConnectionInfo extends FTPConnectionInfo
{
	/** Fingerprint of the server's host key, which the server must present. */
	private String fingerprint = "";

	public SFTPConnectionInfo() {
		setPort(22);
	}

	public String getFingerprint() {
		return fingerprint;
	}

	public void setFingerprint(String fingerprint) {
		this.fingerprint = fingerprint;
	}
}
