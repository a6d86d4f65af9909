/*
 * Stand-in for the BI platform SDK type com.sap.tracelog.Context (no registry serves the platform).
 */
package com.sap.tracelog;

/**
 * The trace context of a thread.
 */
public final class Context {
    private Context() { }

    /** Ties a step that runs on another thread to the thread that made the spec. */
    public static final class AsyncStepSpec {
        private final String origin;

        AsyncStepSpec(String origin) {
            this.origin = origin;
        }

        @Override
        public String toString() {
            return origin;
        }
    }

    /** Updates the trace context of the current thread. */
    public static final class Updater {
        private static final ThreadLocal<Updater> CURRENT = new ThreadLocal<Updater>() {
            @Override
            protected Updater initialValue() {
                return new Updater();
            }
        };

        private Updater() { }

        /** The updater of the current thread. */
        public static Updater get() {
            return CURRENT.get();
        }

        /** A spec for an asynchronous step started from the current thread. */
        public AsyncStepSpec makeAsyncStepSpec() {
            return new AsyncStepSpec(Thread.currentThread().getName());
        }
    }
}
