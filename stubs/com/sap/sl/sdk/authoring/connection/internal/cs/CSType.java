/*
 * Stand-in for the BI platform SDK type com.sap.sl.sdk.authoring.connection.internal.cs.CSType (no registry serves the platform).
 */
package com.sap.sl.sdk.authoring.connection.internal.cs;

/**
 * The type of a connection server parameter.
 */
public enum CSType {
    UNKNOWN, BOOLEAN, STRING, INTEGER, ENUM
}
