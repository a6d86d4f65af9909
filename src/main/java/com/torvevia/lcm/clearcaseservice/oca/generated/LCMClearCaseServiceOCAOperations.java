/*
 * Declares the single string-in, string-out operation shared by stub, proxy and servant.
 */
package com.torvevia.lcm.clearcaseservice.oca.generated;

public interface LCMClearCaseServiceOCAOperations
{
    public String executeRequest(String pRequest);
}
