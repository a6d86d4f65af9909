/*
 * Stand-in for the BI platform SDK type com.sap.tc.ts.es.ExportManagerExt (no registry serves the platform).
 */
package com.sap.tc.ts.es;

import com.sap.tc.ts.TransportNode;
import com.sap.tc.ts.es.ui.TransportUiService;

/**
 * The export side of the transport system for an application.
 */
public interface ExportManagerExt {
    /** The default transport request of the user at the node; the further option is passed as given. */
    TransportRequest getMyDefaultRequest(String nodeId, String applicationType, String user, Object option,
            String description, boolean refresh);

    TransportNode getMyNode(String nodeId);

    TransportUiService getMyUiService(String nodeId);
}
