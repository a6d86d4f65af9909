/*
 * Stand-in for the BI platform SDK type com.sap.tc.ts.TransportNode (no registry serves the platform).
 */
package com.sap.tc.ts;

import com.sap.tc.ts.common.ResourceId;
import com.sap.tc.ts.es.TransportRequest;

/**
 * A node of the transport system.
 */
public interface TransportNode {
    Object getNodeId() throws TsConfigurationException, TsServiceException;

    TransportRequest getTransportRequest(ResourceId id)
            throws TsConfigurationException, TsResourceException, TsServiceException;
}
