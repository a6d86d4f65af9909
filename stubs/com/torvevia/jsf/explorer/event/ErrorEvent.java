/*
 * Stand-in for the BI platform SDK type com.torvevia.jsf.explorer.event.ErrorEvent (no registry serves the platform).
 */
package com.torvevia.jsf.explorer.event;

import com.torvevia.jsf.explorer.components.BaseRepositoryExplorerEvent;

import javax.faces.component.UIComponent;

/**
 * The event of an error in the repository explorer.
 */
public class ErrorEvent extends BaseRepositoryExplorerEvent {
    private static final long serialVersionUID = 1L;

    private final String message;
    private final Throwable exception;

    public ErrorEvent(UIComponent source, String message, Throwable exception) {
        super(source, EventTypeEnum.Error);
        this.message = message;
        this.exception = exception;
    }

    public Throwable getException() {
        return exception;
    }

    public String getMessage() {
        return message;
    }
}
