/*
 * Declares the single execute call that both the stub and the proxy implement.
 */
package com.torvevia.lcm.service.promotionocca2.generated;

public interface LCMPromotionServiceOCCA2Operations 
{
  String execute (String jobId, int serviceUri);
} // interface LCMPromotionServiceOCCA2Operations
