/*
 * Stand-in for the BI platform SDK type com.sap.tc.ts.es.ui.TransportUiTypes (no registry serves the platform).
 */
package com.sap.tc.ts.es.ui;

/**
 * The kinds of screen of the transport system.
 */
public final class TransportUiTypes {
    public static final TransportUiType MANAGE_REQUESTS = new TransportUiType("MANAGE_REQUESTS");
    public static final TransportUiType PROCESS_REQUEST = new TransportUiType("PROCESS_REQUEST");
    public static final TransportUiType SELECT_REQUEST = new TransportUiType("SELECT_REQUEST");

    private TransportUiTypes() { }
}
