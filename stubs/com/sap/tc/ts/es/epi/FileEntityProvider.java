/*
 * Stand-in for the BI platform SDK type com.sap.tc.ts.es.epi.FileEntityProvider (no registry serves the platform).
 */
package com.sap.tc.ts.es.epi;

/**
 * An entity provider whose entities are files.
 */
public interface FileEntityProvider extends TransportEntityProvider {
}
