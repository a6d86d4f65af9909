/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.ui.ViewModeEnum (no registry serves the platform).
 */
package com.torvevia.components.explorer.ui;

/**
 * How the explorer shows its nodes.
 */
public enum ViewModeEnum {
    Tree, TreeList
}
