package com.torvevia.lcm.clearcaseservice.occa2.generated.backend;

import com.torvevia.lcm.clearcaseservice.ExecuteRequest;
import com.torvevia.lcm.clearcaseservice.ExecuteRequestResponse;

/**
 * LCMClearCaseServiceOCCA2SkeletonInterface.java
 */
public interface LCMClearCaseServiceOCCA2SkeletonInterface
{

    /**
     * Auto generated method signature
     * @param executeRequest0
     * @return executeRequestResponse
     */
    public ExecuteRequestResponse executeRequest(ExecuteRequest executeRequest0);

}
