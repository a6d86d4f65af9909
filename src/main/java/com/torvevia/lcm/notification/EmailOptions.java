package com.torvevia.lcm.notification;

/**
 * An email notification: sender, recipients, subject and message, or the choice of the
 * scheduling server's default notification instead. Recipient lists are addresses separated by
 * ";". Every text defaults to "" and the server default is off.
 */
public class EmailOptions
{
	public String from = "";
	public String to = "";
	public String cc = "";
	public String subject = "";
	public String message = "";

	/** When set, the job server's own notification settings are used instead of these. */
	private boolean useJobServerDefault = false;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getCc() {
		return cc;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean getUseJobServerDefault() {
		return useJobServerDefault;
	}

	public void setUseJobServerDefault(boolean useJobServerDefault) {
		this.useJobServerDefault = useJobServerDefault;
	}
}
