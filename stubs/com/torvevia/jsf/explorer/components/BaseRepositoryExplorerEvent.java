/*
 * Stand-in for the BI platform SDK type com.torvevia.jsf.explorer.components.BaseRepositoryExplorerEvent (no registry serves the platform).
 */
package com.torvevia.jsf.explorer.components;

import com.torvevia.jsf.explorer.event.IRepositoryExplorerEvent;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;

/**
 * An action event of the repository explorer component, of a given kind.
 */
public class BaseRepositoryExplorerEvent extends ActionEvent implements IRepositoryExplorerEvent {
    private static final long serialVersionUID = 1L;

    private final EventTypeEnum type;

    public BaseRepositoryExplorerEvent(UIComponent source, EventTypeEnum type) {
        super(source);
        this.type = type;
    }

    public EventTypeEnum getType() {
        return type;
    }
}
