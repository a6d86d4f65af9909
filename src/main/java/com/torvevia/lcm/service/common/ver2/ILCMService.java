/*
 * Service contract for reading and writing CTS web service settings and BW systems, and for
 * getting the CTS web service URL. Every method declares LCMException.
 */
package com.torvevia.lcm.service.common.ver2;

import com.torvevia.lcm.admin.BWSystem;
import com.torvevia.lcm.cts.CTSWebServiceSettings;
import com.torvevia.lcm.utilities.LCMException;

import java.util.Collection;

public interface ILCMService
{
	String getCTSWebServiceURLWithoutRightCheck() throws LCMException;
	CTSWebServiceSettings getCTSWebServiceSettings() throws LCMException;
	void setCTSWebServiceSettings(CTSWebServiceSettings inSettings) throws LCMException;
	Collection<BWSystem> getCTSBWSystems() throws LCMException;
	void setCTSBWSystems(Collection<BWSystem> inSystems) throws LCMException;
}
