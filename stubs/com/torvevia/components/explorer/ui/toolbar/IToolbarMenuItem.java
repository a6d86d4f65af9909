/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.ui.toolbar.IToolbarMenuItem (no registry serves the platform).
 */
package com.torvevia.components.explorer.ui.toolbar;

/**
 * An item of a toolbar menu.
 */
public interface IToolbarMenuItem {
    /** The line between two groups of menu items. */
    IToolbarMenuItem MENU_SEPARATOR = new IToolbarMenuItem() {
        @Override
        public String toString() {
            return "MENU_SEPARATOR";
        }
    };
}
