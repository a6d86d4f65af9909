/*
 * Declares the one backend operation a skeleton implementation must provide, mapping an
 * ExecuteRequest to its ExecuteRequestResponse.
 */
package com.torvevia.lcm.service.occa2.generated.backend;

import com.torvevia.lcm.service.ExecuteRequest;
import com.torvevia.lcm.service.ExecuteRequestResponse;

public interface LCMServiceOCCA2SkeletonInterface {

	/**
	 * @param executeRequest
	 */

	public ExecuteRequestResponse executeRequest(ExecuteRequest executeRequest)

	;

}
