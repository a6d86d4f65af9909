/*
 * Stand-in for the BI platform SDK type com.sap.tc.ts.es.ui.TransportUiElement (no registry serves the platform).
 */
package com.sap.tc.ts.es.ui;

/**
 * A screen of the transport system.
 */
public interface TransportUiElement {
    /** The address of the screen. */
    String getInternalId();
}
