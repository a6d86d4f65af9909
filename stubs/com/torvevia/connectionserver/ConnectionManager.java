/*
 * Stand-in for the BI platform SDK type com.torvevia.connectionserver.ConnectionManager (no registry serves the platform).
 */
package com.torvevia.connectionserver;

import com.crystaldecisions.sdk.exception.SDKException;
import com.sap.connectivity.foundation.api.CSException;
import java.util.List;

/** Describes and builds the connections of one data access driver of the connection server. */
public class ConnectionManager {
    public ConnectionManager() { }
    public List<String> BuildBOStrings(String connectionDefinition) throws SDKException, CSException { throw new UnsupportedOperationException("ConnectionManager.BuildBOStrings"); }
    public String ConnectionDescription() throws SDKException, CSException { throw new UnsupportedOperationException("ConnectionManager.ConnectionDescription"); }
    public String ConnectionDescription(String connectString, String paramString) throws SDKException, CSException { throw new UnsupportedOperationException("ConnectionManager.ConnectionDescription"); }
    public void close() throws SDKException, CSException { throw new UnsupportedOperationException("ConnectionManager.close"); }
}
