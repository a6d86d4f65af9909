/*
 * Stand-in for the BI platform SDK type com.sap.tc.ts.es.ExportManagerFactory (no registry serves the platform).
 */
package com.sap.tc.ts.es;

/**
 * Makes export managers; the transport system's implementation is loaded by name.
 */
public interface ExportManagerFactory {
    /** The export manager of the given configuration. */
    Object createExportManager(String configurationName);
}
