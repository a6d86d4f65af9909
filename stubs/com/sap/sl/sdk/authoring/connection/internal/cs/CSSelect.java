/*
 * Stand-in for the BI platform SDK type com.sap.sl.sdk.authoring.connection.internal.cs.CSSelect (no registry serves the platform).
 */
package com.sap.sl.sdk.authoring.connection.internal.cs;

/**
 * A control that selects one value among several.
 */
public class CSSelect extends CSInput {
    private final CSType type;
    private final String selection;

    public CSSelect(String id, String category, CSType type, String selection) {
        this.id = id;
        this.category = category;
        this.type = type;
        this.selection = selection;
    }

    /** The value selected. */
    public String getSelection() {
        return selection;
    }

    public CSType getType() {
        return type;
    }
}
