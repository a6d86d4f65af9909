/*
 * Adds a setter for the serialized session to the service contract.
 */
package com.torvevia.lcm.service.common.ver2;

public interface IInternalLCMService extends ILCMService
{
	void setSerializedSession(String inSerializedSession);
}
