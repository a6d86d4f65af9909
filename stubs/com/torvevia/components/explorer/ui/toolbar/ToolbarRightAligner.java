/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.ui.toolbar.ToolbarRightAligner (no registry serves the platform).
 */
package com.torvevia.components.explorer.ui.toolbar;

/**
 * Puts the toolbar items that follow it on the right.
 */
public class ToolbarRightAligner {
    public ToolbarRightAligner() { }
}
