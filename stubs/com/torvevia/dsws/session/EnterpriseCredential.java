/*
 * Stand-in for the BI platform SDK type com.torvevia.dsws.session.EnterpriseCredential (no registry serves the platform).
 */
package com.torvevia.dsws.session;

/** A user name and password to log on to the platform's web services. */
public class EnterpriseCredential {
    private String login;
    private String password;
    private String domain;
    private String authType;

    public void setLogin(String login) {
        this.login = login;
    }

    /** The user name the credential logs on with. */
    public String getUserName() {
        return login;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** The CMS to log on to. */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    /** The authentication (secEnterprise, secLDAP...). */
    public void setAuthType(String authType) {
        this.authType = authType;
    }

    /** Makes new instances. */
    public static class Factory {
        public static EnterpriseCredential newInstance() {
            return new EnterpriseCredential();
        }
    }
}
