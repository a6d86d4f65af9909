/*
 * Stand-in for the BI platform SDK type com.torvevia.jsf.explorer.event.IRepositoryExplorerEvent (no registry serves the platform).
 */
package com.torvevia.jsf.explorer.event;

/**
 * An event of the repository explorer component.
 */
public interface IRepositoryExplorerEvent {
    /** The kind of an explorer event; value() is its number. */
    final class EventTypeEnum {
        /** An error in the explorer; the event is an ErrorEvent. */
        public static final EventTypeEnum Error = new EventTypeEnum(3);

        private final int value;

        private EventTypeEnum(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    EventTypeEnum getType();
}
