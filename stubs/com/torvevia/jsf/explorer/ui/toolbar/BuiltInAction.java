/*
 * Stand-in for the BI platform SDK type com.torvevia.jsf.explorer.ui.toolbar.BuiltInAction (no registry serves the platform).
 */
package com.torvevia.jsf.explorer.ui.toolbar;

import com.torvevia.components.explorer.ui.toolbar.ContextMenuConfiguration;
import com.torvevia.components.explorer.ui.toolbar.IToolbarMenuItem;

/**
 * A toolbar item the explorer provides itself.
 */
public class BuiltInAction implements IToolbarMenuItem {
    public static final BuiltInAction CreateFolder = new BuiltInAction("CreateFolder", null);
    public static final BuiltInAction CutCopyPaste = new BuiltInAction("CutCopyPaste", null);
    public static final BuiltInAction Refresh = new BuiltInAction("Refresh", null);
    /** The standard space between toolbar items. */
    public static final BuiltInAction TOOLBAR_SPACER = new BuiltInAction("TOOLBAR_SPACER", null);

    private final String name;
    private final ContextMenuConfiguration contextMenuConfiguration;

    private BuiltInAction(String name, ContextMenuConfiguration contextMenuConfiguration) {
        this.name = name;
        this.contextMenuConfiguration = contextMenuConfiguration;
    }

    @Override
    public String toString() {
        return name;
    }

    /** Builds a built-in action with settings of its own. */
    public static class BuiltInActionBuilder {
        private final BuiltInAction action;
        private ContextMenuConfiguration contextMenuConfiguration;

        public BuiltInActionBuilder(BuiltInAction action) {
            this.action = action;
        }

        public BuiltInAction getBuiltInAction() {
            return new BuiltInAction(action.name, contextMenuConfiguration);
        }

        public void setContextMenuConfiguration(ContextMenuConfiguration configuration) {
            this.contextMenuConfiguration = configuration;
        }
    }
}
