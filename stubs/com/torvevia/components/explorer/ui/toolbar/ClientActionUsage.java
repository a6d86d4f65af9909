/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.ui.toolbar.ClientActionUsage (no registry serves the platform).
 */
package com.torvevia.components.explorer.ui.toolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * The client actions registered for a usage, as a toolbar menu.
 */
public class ClientActionUsage {
    private final String usageName;
    private final List<IToolbarMenuItem> menuItems = new ArrayList<IToolbarMenuItem>();
    private ContextMenuConfiguration contextMenuConfiguration;

    private ClientActionUsage(String usageName) {
        this.usageName = usageName;
    }

    /** Builds a ClientActionUsage. */
    public static class ClientActionUsageBuilder {
        private final ClientActionUsage usage;

        public ClientActionUsageBuilder(String usageName) {
            usage = new ClientActionUsage(usageName);
        }

        public void addMenuItem(IToolbarMenuItem item) {
            usage.menuItems.add(item);
        }

        public ClientActionUsage getUsage() {
            return usage;
        }

        public void setContextMenuConfiguration(ContextMenuConfiguration configuration) {
            usage.contextMenuConfiguration = configuration;
        }
    }
}
