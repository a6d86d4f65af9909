/*
 * Stand-in for the BI platform SDK type com.sap.tc.ts.es.epi.TransportEntityProvider (no registry serves the platform).
 */
package com.sap.tc.ts.es.epi;

/**
 * Gives the transport system the content and attributes of the entities an application exports.
 */
public interface TransportEntityProvider {
}
