/*
 * Stand-in for the BI platform SDK type com.sap.tc.ts.es.epi.ObjectlistLanguagePart (no registry serves the platform).
 */
package com.sap.tc.ts.es.epi;

/**
 * The texts of an object list entry in one language.
 */
public abstract class ObjectlistLanguagePart {
}
