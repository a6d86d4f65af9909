/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.ui.toolbar.TooltipType (no registry serves the platform).
 */
package com.torvevia.components.explorer.ui.toolbar;

/**
 * What a toolbar item shows as its tooltip.
 */
public enum TooltipType {
    Tooltip
}
