/*
 * Stand-in for the BI platform SDK type com.sap.tc.ts.es.epi.ObjectlistIteratorProvider (no registry serves the platform).
 */
package com.sap.tc.ts.es.epi;

/**
 * Gives the transport system the list of objects an exported entity holds.
 */
public interface ObjectlistIteratorProvider {
}
