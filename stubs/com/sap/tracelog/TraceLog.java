/*
 * Stand-in for the BI platform SDK type com.sap.tracelog.TraceLog (no registry serves the platform).
 */
package com.sap.tracelog;

/**
 * A trace log; tracing writes no output in the stand-in.
 */
public final class TraceLog {
    /** The main trace log. */
    public static final TraceLog M = new TraceLog("M");

    private final String name;

    private TraceLog(String name) {
        this.name = name;
    }

    /** The trace log of a step that runs on another thread, tied to the spec's thread. */
    public TraceLog asyncStep(Context.AsyncStepSpec spec, String component, String step) {
        return new TraceLog(name + "/" + component + "/" + step + " from " + spec);
    }

    /** Opens a scope in this trace log. */
    public Scope.PolicyScoper scope(String scopeName) {
        return new Scope.Scoper(name + ": " + scopeName);
    }
}
