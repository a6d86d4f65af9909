/*
 * Stand-in for the BI platform SDK type com.sap.tracelog.Scope (no registry serves the platform).
 */
package com.sap.tracelog;

/**
 * Trace scopes: a scope is open from its creation until it is closed.
 */
public final class Scope {
    private Scope() { }

    /** A scope as a trace log hands it out. */
    public interface PolicyScoper {
    }

    /** A named scope that can be closed. */
    public static class Scoper implements PolicyScoper {
        private final String name;
        private volatile boolean open = true;

        public Scoper(String name) {
            this.name = name;
        }

        /** Closes the scope; closing it again does nothing. */
        public void close() {
            open = false;
        }

        @Override
        public String toString() {
            return name + (open ? "" : " (closed)");
        }
    }
}
