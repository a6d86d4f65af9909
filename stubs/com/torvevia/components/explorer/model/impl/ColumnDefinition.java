/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.model.impl.ColumnDefinition (no registry serves the platform).
 */
package com.torvevia.components.explorer.model.impl;

/**
 * The built-in list columns of the repository explorer.
 */
public enum ColumnDefinition {
    Checkbox, Description, Kind, KindIcon, Name, Owner
}
