/*
 * Declares the single remote operation: a string request answered with a string.
 */
package com.torvevia.lcm.service.oca.generated;

public interface LCMServiceOCAOperations
{
   String executeRequest(String request);
}
