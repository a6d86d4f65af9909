/*
 * Stand-in for the BI platform SDK type com.sap.tc.ts.common.AttributeFactory (no registry serves the platform).
 */
package com.sap.tc.ts.common;

/**
 * Makes the names of transport attributes.
 */
public class AttributeFactory {
    AttributeFactory() { }

    /** The name qualified by the given qualifier: the qualifier followed by the name. */
    public String createQualifiedName(String qualifier, String name) {
        return qualifier + name;
    }
}
