/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.ui.toolbar.ClientActionOverride (no registry serves the platform).
 */
package com.torvevia.components.explorer.ui.toolbar;

/**
 * A menu item that runs a registered client action, with settings that override the action's own.
 */
public class ClientActionOverride implements IToolbarMenuItem {
    private final String clientActionId;
    private final boolean flag;
    private String usageName;
    private String onSelectionChange;
    private ContextMenuConfiguration contextMenuConfiguration;
    private LabelType labelType;
    private String label;
    private TooltipType tooltipType;
    private String tooltip;
    private boolean iconShown;

    private ClientActionOverride(String clientActionId, boolean flag) {
        this.clientActionId = clientActionId;
        this.flag = flag;
    }

    /** Builds a ClientActionOverride. */
    public static class ClientActionOverrideBuilder {
        private final ClientActionOverride override;

        /** Starts an override of the client action with the given ID; the flag is kept as given. */
        public ClientActionOverrideBuilder(String clientActionId, boolean flag) {
            override = new ClientActionOverride(clientActionId, flag);
        }

        /** The label: of the given type, or the given text. */
        public void buildLabel(LabelType labelType, String label) {
            override.labelType = labelType;
            override.label = label;
        }

        /** The tooltip: of the given type, or the given text. */
        public void buildTooltip(TooltipType tooltipType, String tooltip) {
            override.tooltipType = tooltipType;
            override.tooltip = tooltip;
        }

        public ClientActionOverride getOverride() {
            return override;
        }

        public void setContextMenuConfiguration(ContextMenuConfiguration configuration) {
            override.contextMenuConfiguration = configuration;
        }

        public void setIconShown(boolean iconShown) {
            override.iconShown = iconShown;
        }

        /** The client-side function that enables the item as the selection changes. */
        public void setOnSelectionChange(String onSelectionChange) {
            override.onSelectionChange = onSelectionChange;
        }

        /** The usage the action is registered for. */
        public void setUsageName(String usageName) {
            override.usageName = usageName;
        }
    }
}
