/*
 * Stand-in for the BI platform SDK type com.sap.tc.ts.es.TransmissionPackage (no registry serves the platform).
 */
package com.sap.tc.ts.es;

import com.sap.tc.ts.es.epi.ObjectlistIteratorProvider;
import com.sap.tc.ts.es.epi.TransportEntityProvider;

import java.io.File;

/**
 * A package of files sent to the transport system.
 */
public interface TransmissionPackage {
    /** Adds the file, with the provider of its content and attributes and the list of its objects. */
    void addEntity(File file, TransportEntityProvider provider, ObjectlistIteratorProvider objectList);
}
