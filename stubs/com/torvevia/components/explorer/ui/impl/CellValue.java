/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.ui.impl.CellValue (no registry serves the platform).
 */
package com.torvevia.components.explorer.ui.impl;

/**
 * What a list cell shows: a value and how to show it.
 */
public class CellValue {
    /** How a cell value is shown: as text, or as the given markup (Custom). */
    public enum ValueType {
        Text, Custom
    }

    private final ValueType type;
    private final String value;

    public CellValue(ValueType type, String value) {
        this.type = type;
        this.value = value;
    }

    public ValueType getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
