/*
 * Checked LCM exception whose message is the localized text of a resource key filled with
 * MessageFormat arguments. The key is kept and appended in brackets by toString, as in "...
 * [lcm.sdk.invalid.cms.folder]".
 */
package com.torvevia.sdk.lcm;

import com.torvevia.lcm.utilities.LCMException;

class LCMSDKException extends LCMException {

	private static final long serialVersionUID = -6209166115038180361L;

	private final String msgKey;

	LCMSDKException(String msgKey, Object... args) {
		super(3, Localizer.translate(msgKey, args));
		this.msgKey = msgKey;
	}

	LCMSDKException(Throwable cause, String msgKey, Object... args) {
		super(Localizer.translate(msgKey, args), cause);
		this.msgKey = msgKey;
	}

	String getMsgKey() {
		return msgKey;
	}

	@Override
	public String toString() {
		return super.toString() + " [" + msgKey + "]";
	}
}
