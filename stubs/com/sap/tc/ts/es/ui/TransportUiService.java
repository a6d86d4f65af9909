/*
 * Stand-in for the BI platform SDK type com.sap.tc.ts.es.ui.TransportUiService (no registry serves the platform).
 */
package com.sap.tc.ts.es.ui;

import com.sap.tc.ts.TransportNode;
import com.sap.tc.ts.TsConfigurationException;
import com.sap.tc.ts.TsServiceException;
import com.sap.tc.ts.TsServiceUnavailableException;
import com.sap.tc.ts.es.TransportRequest;

/**
 * Gives the screens of the transport system.
 */
public interface TransportUiService {
    /** The screen of the given type for the user at the node, about the request where one is given. */
    TransportUiElement getUiElement(TransportUiType type, TransportNode node, String user, TransportRequest request)
            throws TsConfigurationException, TsServiceException, TsServiceUnavailableException;
}
