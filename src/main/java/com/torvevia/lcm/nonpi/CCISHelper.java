/*
 * Reads the properties of a stored connection into a plain string map. The id-based overload opens
 * a connection manager from the CMS session, looks up the entry, copies its properties through the
 * entry-based overload, and closes the manager on every exit path.
 */
package com.torvevia.lcm.nonpi;

import com.torvevia.lcm.core.CMSLocal;
import com.crystaldecisions.sdk.exception.SDKException;
import com.sap.connectivity.cis.api.CISException;
import com.sap.connectivity.cis.api.ConnectionManager;
import com.sap.connectivity.cis.api.ConnectionManagerFactory;
import com.sap.connectivity.foundation.api.Connection;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CCISHelper {

    public static final String HOSTNAME = "HOSTNAME";
    public static final String INSTANCE_NUM = "INSTANCE_NUM";
    public static final String DS_FORMAT = "DS_FORMAT";

    private CCISHelper() {
    }

    /**
     * The manager is bound to the caller's logged-on session through its serialized form, and the
     * caller must close it.
     */
    public static ConnectionManager createConnectionManager(CMSLocal cms) throws CISException, SDKException {
        ConnectionManager cman = ConnectionManagerFactory.getInstance().createFromSession(
                cms.getSession().getSerializedSession());
        return cman;
    }

    public static Map<String, String> getConnectionDetails(ConnectionManager.Entry connectionEntry) {
        Connection.PropertySet properties = connectionEntry.getConnection().Properties();
        Set<String> propertyKeys = properties.keySet();
        Map<String, String> connectionDetails = new HashMap<String, String>(propertyKeys.size());
        for (String key : propertyKeys) {
            Connection.PropertySet.Entry property = properties.get(key);
            // Each value is stored as its toString text, whatever its original type.
            connectionDetails.put(property.Key(), property.ObjectValue().toString());
        }
        return connectionDetails;
    }

    public static Map<String, String> getConnectionDetails(CMSLocal cms, int connId) throws SDKException, CISException {

        ConnectionManager connMgr = createConnectionManager(cms);
        try {
            ConnectionManager.Entry entry = connMgr.find(connId);
            // An unknown id gives an immutable empty map rather than null.
            if (null == entry) {
                return Collections.emptyMap();
            }
            return CCISHelper.getConnectionDetails(entry);
        } finally {
            // Runs after the early empty return and after exceptions as well.
            connMgr.close();
        }
    }
}
