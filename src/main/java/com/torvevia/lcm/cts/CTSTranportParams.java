/*
 * Carries the outcome of a CTS+ lookup as public fields with matching getters and setters: the
 * node id and user, the transport request's description and owner, three UI links, and a
 * connection flag held as the string "true" or "false".
 */
package com.torvevia.lcm.cts;

/**
 * Object which contains details used for CTS request.
 * 
 */
public class CTSTranportParams {

	public CtsWsRequest requestID = null;

	public String requestOwner = null;
	public String requestDesc = null;
	public String ctsConnectionStatus = "true"; // true or false ,string
	// containing the details of whther CTS environment could be accessed or
	// not.
	public String selectionUiLInk = null;
	public String generalUiLInk = null;
	public String followUpLInk = null;
	/**
	 * sapUser and SID start as empty strings rather than null and keep that value when no user or
	 * node id was found; the link and request fields stay null until set.
	 */
	public String sapUser = "";
	public String SID = "";
	

	public String getFollowUpLInk() {
		return followUpLInk;
	}

	public void setFollowUpLInk(String followUpLInk) {
		this.followUpLInk = followUpLInk;
	}

	public CtsWsRequest getRequestID() {
		return requestID;
	}

	public void setRequestID(CtsWsRequest requestID) {
		this.requestID = requestID;
	}

	public String getRequestOwner() {
		return requestOwner;
	}

	public void setRequestOwner(String requestOwner) {
		this.requestOwner = requestOwner;
	}

	public String getRequestDesc() {
		return requestDesc;
	}

	public void setRequestDesc(String requestDesc) {
		this.requestDesc = requestDesc;
	}

	public String getCtsConnectionStatus() {
		return ctsConnectionStatus;
	}

	public void setCtsConnectionStatus(String ctsConnectionStatus) {
		this.ctsConnectionStatus = ctsConnectionStatus;
	}

	public String getSelectionUiLInk() {
		return selectionUiLInk;
	}

	public void setSelectionUiLInk(String selectionUiLInk) {
		this.selectionUiLInk = selectionUiLInk;
	}

	public String getGeneralUiLInk() {
		return generalUiLInk;
	}

	public void setGeneralUiLInk(String generalUiLInk) {
		this.generalUiLInk = generalUiLInk;
	}

	public String getSapUser() {
		return sapUser;
	}

	public void setSapUser(String sapUser) {
		this.sapUser = sapUser;
	}

	public String getSID() {
		return SID;
	}

	/**
	 * The parameter differs from the field only in case, so the bare name SID here still refers to
	 * the field.
	 */
	public void setSID(String sID) {
		SID = sID;
	}

}
