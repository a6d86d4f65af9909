/*
 * Stand-in for the BI platform SDK type com.sap.sl.sdk.authoring.connection.internal.cs.CSInput (no registry serves the platform).
 */
package com.sap.sl.sdk.authoring.connection.internal.cs;

/**
 * A control that gives the value of a connection property: its ID and category.
 */
public abstract class CSInput extends CSControl {
    protected String id;
    protected String category;

    public String getCategory() {
        return category;
    }

    public String getID() {
        return id;
    }
}
