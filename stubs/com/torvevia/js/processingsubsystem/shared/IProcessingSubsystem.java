/*
 * Stand-in for the BI platform SDK type com.torvevia.js.processingsubsystem.shared.IProcessingSubsystem
 * (no registry serves the platform): the job server's plug-in that runs one scheduled object.
 */
package com.torvevia.js.processingsubsystem.shared;

import com.torvevia.js.processingsubsystem.shared.provided.IConfigHelper;
import com.torvevia.js.processingsubsystem.shared.provided.IJobStatus;
import com.torvevia.js.processingsubsystem.shared.provided.IProcessingSubsystemHost;

public interface IProcessingSubsystem {
    IJobStatus run(IProcessingSubsystemHost host);
    boolean stop();
    boolean validate(IConfigHelper configHelper);
}
