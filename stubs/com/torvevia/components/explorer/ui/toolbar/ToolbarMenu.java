/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.ui.toolbar.ToolbarMenu (no registry serves the platform).
 */
package com.torvevia.components.explorer.ui.toolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * A toolbar menu: a label, an image and its items; a menu can be an item of another menu.
 */
public class ToolbarMenu implements IToolbarMenuItem {
    private final List<IToolbarMenuItem> menuItems = new ArrayList<IToolbarMenuItem>();
    private ContextMenuConfiguration contextMenuConfiguration;
    private String imagePath;
    private String label;

    private ToolbarMenu() { }

    /** Builds a ToolbarMenu. */
    public static class ToolbarMenuBuilder {
        private final ToolbarMenu menu = new ToolbarMenu();

        public ToolbarMenuBuilder() { }

        public void addMenuItem(IToolbarMenuItem item) {
            menu.menuItems.add(item);
        }

        public ToolbarMenu getMenu() {
            return menu;
        }

        public void setContextMenuConfiguration(ContextMenuConfiguration configuration) {
            menu.contextMenuConfiguration = configuration;
        }

        public void setImagePath(String imagePath) {
            menu.imagePath = imagePath;
        }

        public void setLabel(String label) {
            menu.label = label;
        }
    }
}
