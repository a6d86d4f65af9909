/*
 * Stand-in for the BI platform SDK type com.torvevia.js.processingsubsystem.shared.provided.IProcessingSubsystemHost
 * (no registry serves the platform): what the job server offers a processing subsystem that runs a job.
 */
package com.torvevia.js.processingsubsystem.shared.provided;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import java.util.Locale;

public interface IProcessingSubsystemHost {
    boolean addFileForDelivery(String localFile, String frsFile, Locale locale, boolean encrypt);
    boolean areDestinationsInitialized();
    boolean deliverResultsToDestination();
    String getDestinationName();
    String getObjectID();
    String getTempDir() throws SDKException;
    IEnterpriseSession getUserEnterpriseSession();
    boolean hasDestinationInfo();
    void initOutputDir() throws SDKException;
}
