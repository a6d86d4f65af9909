/*
 * Stand-in for the BI platform SDK type com.torvevia.js.processingsubsystem.shared.provided.IJobStatus (no registry serves the platform).
 */
package com.torvevia.js.processingsubsystem.shared.provided;

/** The outcome a processing subsystem reports for a job run. */
public final class IJobStatus {
    public static final IJobStatus Failure = new IJobStatus("Failure");
    public static final IJobStatus Success = new IJobStatus("Success");

    private final String name;

    private IJobStatus(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
