/*
 * Serves the executeRequest operation over CORBA by handing it to a plain Java service object. The
 * incoming string is wrapped in an ExecuteRequest and passed to the delegate, and the string
 * inside the returned ExecuteRequestResponse is sent back. isAvailable also asks the delegate.
 */
package com.torvevia.lcm.service.oca.backend;

import com.torvevia.lcm.service.ExecuteRequest;
import com.torvevia.lcm.service.ExecuteRequestResponse;
import com.torvevia.lcm.service.oca.generated.LCMServiceOCAPOA;
import com.torvevia.lcm.service.occa2.backend.LCMServiceOCCA2;
import com.torvevia.lcm.service.occa2.generated.backend.LCMServiceOCCA2SkeletonInterface;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POA;

public class LCMServiceOCA extends LCMServiceOCAPOA
{
	private POA poa_;
	private LCMServiceOCCA2SkeletonInterface m_pojoSvc;
	
	public LCMServiceOCA(LCMServiceOCCA2SkeletonInterface pojoSvc) {
		m_pojoSvc = pojoSvc;
	}
	
	public boolean isAvailable() {
		// The delegate must be an LCMServiceOCCA2 instance here, or this cast throws
		// ClassCastException.
		return ((LCMServiceOCCA2) m_pojoSvc).isAvailable();
	}
	
	public POA _default_POA() { 
		
		if(poa_ != null) return poa_;
		else return super._default_POA(); 
		
	}
	
	public String[] _all_interfaces(POA poa, byte[] objectId) {
		return (LCMServiceOCAPOA._ob_ids_);
	}
   public String executeRequest(String request){

   		ExecuteRequest exeReq = new ExecuteRequest();
   		
   		exeReq.setRequest(request);
   		// delegate to the implementation class
   		ExecuteRequestResponse response = m_pojoSvc.executeRequest(exeReq);
   		return response.getExecuteRequestReturn();
   }
}
