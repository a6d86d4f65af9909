/*
 * Stand-in for the BI platform SDK type com.torvevia.jsf.explorer.ui.toolbar.Action (no registry serves the platform).
 */
package com.torvevia.jsf.explorer.ui.toolbar;

import com.torvevia.components.explorer.ui.toolbar.ContextMenuConfiguration;
import com.torvevia.components.explorer.ui.toolbar.IToolbarMenuItem;

/**
 * A toolbar item that runs a client action.
 */
public class Action implements IToolbarMenuItem {
    private final String imagePath;
    private final String label;
    private final String tooltip;
    private final String clientActionName;
    private String onSelectionChange;
    private String option;
    private boolean clientSideInvocation;
    private ContextMenuConfiguration contextMenuConfiguration;

    private Action(String imagePath, String label, String tooltip, String clientActionName) {
        this.imagePath = imagePath;
        this.label = label;
        this.tooltip = tooltip;
        this.clientActionName = clientActionName;
    }

    /**
     * An action with the given image, label, tooltip, client action and selection-change function.
     * The further text option is kept as given (the project passes an empty one).
     */
    public Action(String imagePath, String label, String tooltip, String clientActionName,
            String onSelectionChange, String option, boolean clientSideInvocation) {
        this(imagePath, label, tooltip, clientActionName);
        this.onSelectionChange = onSelectionChange;
        this.option = option;
        this.clientSideInvocation = clientSideInvocation;
    }

    /** Builds an Action. */
    public static class ActionBuilder {
        private final Action action;

        public ActionBuilder(String imagePath, String label, String tooltip, String clientActionName) {
            action = new Action(imagePath, label, tooltip, clientActionName);
        }

        public Action getAction() {
            return action;
        }

        /** Whether the action runs in the browser rather than on the server. */
        public void setClientSideInvocation(boolean clientSideInvocation) {
            action.clientSideInvocation = clientSideInvocation;
        }

        public void setContextMenuConfiguration(ContextMenuConfiguration configuration) {
            action.contextMenuConfiguration = configuration;
        }

        /** The client-side function that enables the action as the selection changes. */
        public void setOnSelectionChange(String onSelectionChange) {
            action.onSelectionChange = onSelectionChange;
        }
    }
}
