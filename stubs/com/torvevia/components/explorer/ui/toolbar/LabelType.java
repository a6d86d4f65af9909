/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.ui.toolbar.LabelType (no registry serves the platform).
 */
package com.torvevia.components.explorer.ui.toolbar;

/**
 * What a toolbar item shows as its label.
 */
public enum LabelType {
    DisplayName
}
