/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.model.SortDirection (no registry serves the platform).
 */
package com.torvevia.components.explorer.model;

/**
 * The direction a column list is sorted in.
 */
public enum SortDirection {
    Descending
}
