/*
 * Stand-in for the BI platform SDK type com.torvevia.dsws.Connection (no registry serves the platform).
 */
package com.torvevia.dsws;

import com.torvevia.dsws.session.EnterpriseCredential;
import java.net.URL;

/** The connection to a web service of the platform: its URL and time-out. */
public class Connection {
    private URL url;
    private int timeOut;

    public Connection(URL url) {
        this.url = url;
    }

    public void setURL(URL url) {
        this.url = url;
    }

    /** The time-out of the calls, in milliseconds. */
    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    /** The credential the session of this connection logged on with. */
    public EnterpriseCredential getAuthenticationCredential() {
        throw new UnsupportedOperationException("Connection.getAuthenticationCredential");
    }
}
