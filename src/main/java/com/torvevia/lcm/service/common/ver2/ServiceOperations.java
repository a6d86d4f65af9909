/*
 * Lists the version-2 operations, each with a request id above 900. On first lookup it builds a
 * map from each id to a prototype operation and checks that every value maps to an operation bound
 * to that same value. Lookups then return a fresh copy made by the prototype's newInstance.
 */
package com.torvevia.lcm.service.common.ver2;

import com.torvevia.lcm.service.common.ver2.operations.GetCTSBWSystemsOperation;
import com.torvevia.lcm.service.common.ver2.operations.GetCTSWebServiceSettingsOperation;
import com.torvevia.lcm.service.common.ver2.operations.GetCTSWebServiceURLWithoutRightCheckOperation;
import com.torvevia.lcm.service.common.ver2.operations.SetCTSBWSystemsOperation;
import com.torvevia.lcm.service.common.ver2.operations.SetCTSWebServiceSettingsOperation;

import java.util.HashMap;
import java.util.Map;

public enum ServiceOperations
{
	GetCTSWebServiceSettings(901),
	SetCTSWebServiceSettings(902),
	GetCTSBWSystems(903),
	SetCTSBWSystems(904),
	GetCTSWebServiceURLWithoutRightCheck(905)
	;

	/**
	 * Ids must be greater than this base; for example 900 itself would throw, which keeps
	 * version-2 ids above the 1 to 205 range used by LCMRequestFactory.
	 */
	private final static int SERVICE_REQUEST_VER2_BASE_ID = 900;
	private final int requestId;
	
	ServiceOperations(int inId)
	{
		if(inId <= SERVICE_REQUEST_VER2_BASE_ID)
		{
			throw new IllegalArgumentException();
		}
		
		requestId = inId;
	}

	int getRequestId()
	{
		return requestId;
	}
	
	public static AbstractServiceOperation<?, ?, ?> getServiceOperation(int inRequestId)
	{
		// The map is built on the first lookup rather than when the enum loads.
		if(null == opMap)
		{
			opMap = generateOpMap();
		}
		
		AbstractServiceOperation<?, ?, ?> storedOp = opMap.get(inRequestId);
		if(null == storedOp)
		{
			// Null means the id is not a version-2 operation.
			return null;
		}
		
		// Returns a new instance so callers never share the prototype stored in the map.
		return storedOp.newInstance();
	}
	
	private static Map<Integer, AbstractServiceOperation<?, ?, ?>> generateOpMap()
	{
		// Sized to the number of enum values, one entry each.
		Map<Integer, AbstractServiceOperation<?, ?, ?>> retVal = new HashMap<Integer, AbstractServiceOperation<?, ?, ?>>(values().length);
		
		retVal.put(GetCTSWebServiceSettings.getRequestId(), new GetCTSWebServiceSettingsOperation());
		retVal.put(SetCTSWebServiceSettings.getRequestId(), new SetCTSWebServiceSettingsOperation());
		retVal.put(GetCTSBWSystems.getRequestId(), new GetCTSBWSystemsOperation());
		retVal.put(SetCTSBWSystems.getRequestId(), new SetCTSBWSystemsOperation());
		retVal.put(GetCTSWebServiceURLWithoutRightCheck.getRequestId(), new GetCTSWebServiceURLWithoutRightCheckOperation());
		
		// Every enum value must map to an operation bound to that same value
		for(ServiceOperations curEnum : values())
		{
			AbstractServiceOperation<?, ?, ?> curOp = retVal.get(curEnum.getRequestId());
			// An enum value with no map entry leaves curOp null, so this check throws
			// NullPointerException; a mismatched binding throws IllegalStateException.
			if(curEnum != curOp.getServiceOpEnum())
			{
				throw new IllegalStateException();
			}
		}
		
		return retVal;
	}
	
	/**
	 * Stays null until getServiceOperation first builds it.
	 */
	private static Map<Integer, AbstractServiceOperation<?, ?, ?>> opMap = null;
}
