/*
 * Stand-in for the BI platform SDK type com.sap.tc.ts.es.epi.TransportEntityProvider (no registry serves the platform).
 */
package com.sap.tc.ts.es.epi;

import com.sap.tc.ts.common.ResourceId;

import java.util.Iterator;

/**
 * Gives the transport system the content and attributes of the entities an application exports.
 */
public interface TransportEntityProvider {
    /** The id of the entity the object (the exported file) becomes. */
    ResourceId getEntityId(Object object);

    /** The entity's attributes, as name-value entries. */
    Iterator getAttributes(Object object);

    /** Told once the transport system has stored the object. */
    void objectPersisted(Object object);
}
