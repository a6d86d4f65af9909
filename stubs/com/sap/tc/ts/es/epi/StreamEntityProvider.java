/*
 * Stand-in for the BI platform SDK type com.sap.tc.ts.es.epi.StreamEntityProvider (no registry serves the platform).
 */
package com.sap.tc.ts.es.epi;

/**
 * An entity provider that writes the content of its entities to a stream.
 */
public interface StreamEntityProvider extends TransportEntityProvider {
}
