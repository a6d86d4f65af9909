/*
 * Stand-in for the BI platform SDK type com.sap.tc.ts.es.epi.ObjectlistIteratorProvider (no registry serves the platform).
 */
package com.sap.tc.ts.es.epi;

import java.util.Iterator;

/**
 * Gives the transport system the list of objects an exported entity holds.
 */
public interface ObjectlistIteratorProvider {
    /** The object's object list, as ObjectlistEntity entries. */
    Iterator getObjectlistEntities(Object object);
}
