package com.torvevia.vms;

/**
 * One entry read from the version management system for a file: a revision of its history, or a
 * lock or status entry. The path, revision, author and date come from the VMS itself; the CUID,
 * CMS name, user name, title and message come from the LCM message stored with the revision.
 * Values not read stay empty, and the revision 0, as the service's answers write every value.
 */
public class FileLogEntry
{
	private String path = "";
	private int revision = 0;
	private String author = "";
	private String versionDate = "";
	private String cuid = "";
	private String cmsName = "";
	private String userName = "";
	private String title = "";
	private String message = "";

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getRevision() {
		return revision;
	}

	public void setRevision(int revision) {
		this.revision = revision;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getVersionDate() {
		return versionDate;
	}

	public void setVersionDate(String versionDate) {
		this.versionDate = versionDate;
	}

	public String getCuid() {
		return cuid;
	}

	public void setCuid(String cuid) {
		this.cuid = cuid;
	}

	public String getCmsName() {
		return cmsName;
	}

	public void setCmsName(String cmsName) {
		this.cmsName = cmsName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
