/*
 * Stand-in for the BI platform SDK type com.sap.sl.sdk.authoring.connection.internal.cs.CSControl (no registry serves the platform).
 */
package com.sap.sl.sdk.authoring.connection.internal.cs;

/**
 * A control of a connection description: an input, a group of controls or a parameter list.
 */
public abstract class CSControl {
}
