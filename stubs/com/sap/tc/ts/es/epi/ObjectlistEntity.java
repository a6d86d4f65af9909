/*
 * Stand-in for the BI platform SDK type com.sap.tc.ts.es.epi.ObjectlistEntity (no registry serves the platform).
 */
package com.sap.tc.ts.es.epi;

/**
 * An entry of an object list: one object an exported entity holds.
 */
public abstract class ObjectlistEntity {
    public abstract String getObjectID();

    public abstract String getObjectType();

    public abstract String getObjectName();

    public abstract String getMasterLanguage();
}
