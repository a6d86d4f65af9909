/*
 * Adapts a wrapped service object to a CORBA servant: executeRequest wraps the incoming string in
 * an ExecuteRequest, passes it to the wrapped service and returns the string carried by its
 * response. _default_POA uses poa_ when it is set and otherwise falls back to the base servant's
 * POA.
 */
package com.torvevia.lcm.clearcaseservice.oca.backend;

import com.torvevia.lcm.clearcaseservice.ExecuteRequest;
import com.torvevia.lcm.clearcaseservice.ExecuteRequestResponse;
import com.torvevia.lcm.clearcaseservice.oca.generated.LCMClearCaseServiceOCAPOA;
import com.torvevia.lcm.clearcaseservice.occa2.generated.backend.LCMClearCaseServiceOCCA2SkeletonInterface;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POA;

public class LCMClearCaseServiceOCA extends LCMClearCaseServiceOCAPOA
{
    private POA poa_;
    /**
     * Service that every executeRequest call is forwarded to; assigned only by the constructor.
     */
    private LCMClearCaseServiceOCCA2SkeletonInterface m_pojoSvc;

    /**
     * Constructs a non activated ClearCaseService service object.
     *
     */
    public LCMClearCaseServiceOCA( LCMClearCaseServiceOCCA2SkeletonInterface pLCMClearCaseService )
    {
        m_pojoSvc = pLCMClearCaseService;
    }

    public boolean isAvailable() {
        return ((LCMClearCaseServiceOCA)m_pojoSvc).isAvailable();
    }

    /* (non-Javadoc)
     * @see com.crystaldecisions.thirdparty.org.omg.PortableServer.Servant#_default_POA()
     */
    public POA _default_POA()
    {
        return poa_ != null ? poa_ : super._default_POA();
    }

    public String[] _all_interfaces( POA poa, byte[] arg0 )
    {
        return _ob_ids_;
    }


    public String executeRequest(String pRequest)
    {
        ExecuteRequest exeReq = new ExecuteRequest();
        exeReq.setRequest(pRequest);
        // A null response from the delegate would throw at the next line.
        ExecuteRequestResponse rep = m_pojoSvc.executeRequest(exeReq);
        return rep.getExecuteRequestReturn();
    }
}
