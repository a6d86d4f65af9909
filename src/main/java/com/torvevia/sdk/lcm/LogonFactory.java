/*
 * Deprecated factory whose methods differ only in the authentication type they set on a new Logon.
 */
package com.torvevia.sdk.lcm;

@Deprecated
final class LogonFactory {

	public static Logon newEnterpriseLogon(final String cms, final int port, final String user, final String password) {
		return new Logon(cms, port, user, password, "secEnterprise", null, null);
	}

	public static Logon newLDAPLogon(final String cms, final int port, final String user, final String password) {
		return new Logon(cms, port, user, password, "secLDAP", null, null);
	}

	public static Logon newWinADLogon(final String cms, final int port, final String user, final String password) {
		return new Logon(cms, port, user, password, "secWinAD", null, null);
	}

	/**
	 * Only the SAP variant passes system and client; the others pass null for both, and
	 * getQualifiedUser never reads those fields for them.
	 */
	public static Logon newSAPLogon(final String cms, final int port, final String user, final String password,
			final String systemSAP, final String clientSAP) {
		return new Logon(cms, port, user, password, "secSAPR3", systemSAP, clientSAP);
	}
}
