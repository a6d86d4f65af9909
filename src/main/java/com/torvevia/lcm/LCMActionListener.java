/*
 * Reacts to repository explorer events raised through JSF. Error events become error FacesMessages
 * attached to the component this listener was built for, and their exceptions are printed. Events
 * of any other class are ignored.
 */
package com.torvevia.lcm;

import com.torvevia.jsf.explorer.components.BaseRepositoryExplorerEvent;
import com.torvevia.jsf.explorer.event.ErrorEvent;
import com.torvevia.jsf.explorer.event.IRepositoryExplorerEvent;

import java.io.Serializable;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;

public class LCMActionListener implements ActionListener, Serializable {

    private static final long serialVersionUID = 3950499033064473583L;

    private static int COUNTER = 0;

    private int id;

    private String componentID;

    public LCMActionListener(String componentID) {
    	
        // COUNTER is shared by all instances, so the class lock keeps two concurrent constructors
        // from receiving the same id.
        synchronized (LCMActionListener.class) {
            this.id = COUNTER++;
        }
		this.componentID = componentID;
    }

    public void processAction(ActionEvent actionEvent) throws AbortProcessingException {
        if (actionEvent instanceof BaseRepositoryExplorerEvent) {
            BaseRepositoryExplorerEvent event = (BaseRepositoryExplorerEvent) actionEvent;
            // Types 1, 2, 4, 7 and 17 only leave the switch; any type not listed returns at once
            // and skips the stack trace below.
            switch (event.getType().value()) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 17:
                break;
            case 3:
                if (event instanceof ErrorEvent) {
                    ErrorEvent errorEvent = (ErrorEvent) event;
                    // Add the message to the current FacesContext:
                    FacesContext context = FacesContext.getCurrentInstance();
                    // Keyed by componentID so the page can show the message beside that component.
                    context.addMessage(componentID, new FacesMessage(FacesMessage.SEVERITY_ERROR, errorEvent
                            .getMessage(), null));
                }
                break;
            default:
                return;
            }
            // Checked apart from the switch, so the trace is printed only when the type is Error
            // and the event is an ErrorEvent.
            if (event.getType() == IRepositoryExplorerEvent.EventTypeEnum.Error && event instanceof ErrorEvent) {
                Throwable error = ((ErrorEvent) event).getException();
                error.printStackTrace();
            }
        }
    }
}
