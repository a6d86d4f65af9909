/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.ui.toolbar.ContextMenuConfiguration (no registry serves the platform).
 */
package com.torvevia.components.explorer.ui.toolbar;

/**
 * Whether a toolbar item is also offered in the context menu.
 */
public enum ContextMenuConfiguration {
    DEFAULT_CONTEXT_MENU_CONFIGURATION, DISABLED_CONTEXT_MENU_CONFIGURATION
}
