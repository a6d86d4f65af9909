/*
 * Stand-in for the BI platform SDK type com.sap.sl.sdk.authoring.connection.internal.cs.CSParameter (no registry serves the platform).
 */
package com.sap.sl.sdk.authoring.connection.internal.cs;

/**
 * A connection parameter: ID, category, type and value.
 */
public class CSParameter extends CSInput {
    private CSType type;
    private String value;

    public CSParameter() { }

    public CSType getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setID(String id) {
        this.id = id;
    }

    public void setType(CSType type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
