/*
 * Deprecated holder of CMS logon details built by LogonFactory; getSystem joins host and port as
 * "cms:port".
 */
package com.torvevia.sdk.lcm;

@Deprecated
class Logon {
	private final String cms;
	private final int port;
	private final String user;
	private final String password;
	private final String authentication;
	private final String systemSAP;
	private final String clientSAP;

	Logon(final String cms, final int port, final String user, final String password,
			final String authentication, final String systemSAP, final String clientSAP) {
		this.cms = cms;
		this.port = port;
		this.user = user;
		this.password = password;
		this.authentication = authentication;
		this.systemSAP = systemSAP;
		this.clientSAP = clientSAP;
	}

	public String getSystem() {
		return cms + ":" + port;
	}

	public String getUser() {
		return user;
	}

	/**
	 * Only secSAPR3 logons are qualified: system "SYS", client "100" and user "admin" give
	 * "SYS~100/admin". Other types return the plain user.
	 */
	public String getQualifiedUser() {
		if (authentication.equals("secSAPR3")) {
			return systemSAP + "~" + clientSAP + "/" + user;
		} else {
			return user;
		}
	}

	public String getPassword() {
		return password;
	}

	public String getAuthentication() {
		return authentication;
	}
}
