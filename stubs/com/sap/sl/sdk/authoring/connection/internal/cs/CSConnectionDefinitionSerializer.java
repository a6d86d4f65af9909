/*
 * Stand-in for the BI platform SDK type com.sap.sl.sdk.authoring.connection.internal.cs.CSConnectionDefinitionSerializer (no registry serves the platform).
 */
package com.sap.sl.sdk.authoring.connection.internal.cs;

/**
 * Writes a connection definition as the connection server's XML.
 */
public final class CSConnectionDefinitionSerializer {
    private CSConnectionDefinitionSerializer() { }

    /** The XML of the definition; the format is the connection server's. */
    public static String getConnectionDefinitionXml(CSConnectionDefinition definition) {
        throw new UnsupportedOperationException("CSConnectionDefinitionSerializer.getConnectionDefinitionXml");
    }
}
