/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.DataConnection (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.exception.SDKException;

public class DataConnection {
    public DataConnection() { }
    public static interface IDataConnection extends IInfoObject {
        String getUVConnectionString() throws SDKException;
        String getUVNetworkLayer() throws SDKException;
        String getUVRdmsName() throws SDKException;
        void setUVConnectionInfo(String userName, String password, String dataSource, String server);
        void setUVNetworkLayer(String networkLayer);
        void setUVRdmsName(String rdmsName);
    }
}
