/*
 * Stand-in for the BI platform SDK type com.sap.tc.ts.es.TransportRequest (no registry serves the platform).
 */
package com.sap.tc.ts.es;

/**
 * A transport request on the export side.
 */
public interface TransportRequest {
    String getDescription();

    String getOwner();
}
