/*
 * Stand-in for the BI platform SDK type com.torvevia.foundation.logging.NDC (no registry serves the platform).
 */
package com.torvevia.foundation.logging;

import java.util.Deque;

/** The nested diagnostic context of a thread: the context strings its log lines carry. */
public class NDC {
    private static final ThreadLocal<Deque<String>> CONTEXT = new ThreadLocal<Deque<String>>();

    private NDC() {
    }

    /** Drops the context of the calling thread. */
    public static void remove() {
        CONTEXT.remove();
    }
}
