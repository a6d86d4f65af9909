/*
 * Stand-in for the BI platform SDK type com.sap.tc.ts.es.epi.StreamEntityProvider (no registry serves the platform).
 */
package com.sap.tc.ts.es.epi;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An entity provider that writes the content of its entities to a stream.
 */
public interface StreamEntityProvider extends TransportEntityProvider {
    /** Writes the object's content. */
    void writeContent(Object object, OutputStream out) throws IOException;
}
