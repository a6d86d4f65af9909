/*
 * Response counterpart of LCMRequestFactory. It is a lazily created, lock-guarded singleton whose
 * switch maps each numeric id to a new, empty response object. It accepts the same ids, 1 to 28
 * without 24 and 201 to 205, and returns null for any other id. Ids 14 and 15 both produce a
 * ClearCaseResponse.
 */
package com.torvevia.lcm.service.common;

import com.torvevia.lcm.service.AddOverrideResponse;
import com.torvevia.lcm.service.AddResourceToJobResponse;
import com.torvevia.lcm.service.AddResponse;
import com.torvevia.lcm.service.AddScanTSResponse;
import com.torvevia.lcm.service.CalculateDependencyResponse;
import com.torvevia.lcm.service.CalculateSecurityDependencyResponse;
import com.torvevia.lcm.service.CheckInResponse;
import com.torvevia.lcm.service.CheckoutResponse;
import com.torvevia.lcm.service.ClearCaseResponse;
import com.torvevia.lcm.service.CreateDatabseArchiveResponse;
import com.torvevia.lcm.service.DeleteOverrideResponse;
import com.torvevia.lcm.service.DeleteResourceResponse;
import com.torvevia.lcm.service.ExportRevisionFromVMSResponse;
import com.torvevia.lcm.service.GetAllOverrideResponse;
import com.torvevia.lcm.service.GetLatestRevisionResponse;
import com.torvevia.lcm.service.GetMappedPropertyForCTSResponse;
import com.torvevia.lcm.service.GetObjectDataResponse;
import com.torvevia.lcm.service.GetOverrideResponse;
import com.torvevia.lcm.service.GetRepositoryRevisionResponse;
import com.torvevia.lcm.service.GetRevisionHistoryResponse;
import com.torvevia.lcm.service.GetRevisionResponse;
import com.torvevia.lcm.service.GetScanTimeStampResponse;
import com.torvevia.lcm.service.GetWorkSpaceRevisionResponse;
import com.torvevia.lcm.service.IResponse;
import com.torvevia.lcm.service.IsLockedResponse;
import com.torvevia.lcm.service.ListMissingResourcesResponse;
import com.torvevia.lcm.service.LockResourceResponse;
import com.torvevia.lcm.service.SetVMSSessionResponse;
import com.torvevia.lcm.service.StartScanThreadResponse;
import com.torvevia.lcm.service.StopScanThreadResponse;
import com.torvevia.lcm.service.TestPromoteJobResponse;
import com.torvevia.lcm.service.TestVMSConnectionResponse;

public class LCMResponseFactory implements IResponseFactory
{
	private static final long serialVersionUID = 1L;
	/**
	 * Null until the first getFactory call creates the one shared instance.
	 */
	private static IResponseFactory _me = null;

	private LCMResponseFactory(){}

	/**
	 * Class-level lock keeps concurrent first calls from creating more than one factory.
	 */
	public synchronized static IResponseFactory getFactory()
	{
		if( _me == null )
			_me = new LCMResponseFactory();

		return _me;
	}

	@Override
	public IResponse createResponse(int id) 
	{
		// Example: createResponse(14) and createResponse(15) each return a separate new
		// ClearCaseResponse, and createResponse(24) falls through to null.
		switch(id)
		{
		case 1:
			return new AddResponse();
		case 2: 
			return new CheckoutResponse();    
		case 3:
			return new CheckInResponse();
		case 4:
			return new GetRevisionResponse();
		case 5:
			return new GetLatestRevisionResponse();
		case 6:
			return new GetRevisionHistoryResponse();
		case 7:
			return new GetWorkSpaceRevisionResponse();
		case 8:
			return new GetRepositoryRevisionResponse();
		case 9:
			return new LockResourceResponse();
		case 10:
			return new IsLockedResponse();
		case 11:
			return new ListMissingResourcesResponse();
		case 12:
			return new SetVMSSessionResponse();
		case 13:
			return new ExportRevisionFromVMSResponse();
		case 14:
			return new ClearCaseResponse();
		case 15:
			// The upload uses the same response type as the clear command
			return new ClearCaseResponse();
		case 16:
			return new DeleteResourceResponse();
		case 17:
			return new GetObjectDataResponse();
		case 18:
		    return new TestVMSConnectionResponse();
		case 19:
			return new StartScanThreadResponse();
		case 20:
			return new StopScanThreadResponse();
		case 21:
			return new AddScanTSResponse();
		case 22:
			return new GetScanTimeStampResponse();
		case 23:
			return new GetMappedPropertyForCTSResponse();
		// Id 24 has no case here either, keeping this table aligned with the request factory.
		case 25:
			return new AddResourceToJobResponse();
		case 26:
			return new TestPromoteJobResponse();
		case 27:
			return new CalculateDependencyResponse();
		case 28:
			return new CalculateSecurityDependencyResponse();
		case 201:
			return new AddOverrideResponse();
		case 202: 
			return new GetOverrideResponse();    
		case 203:
			return new GetAllOverrideResponse();
		case 204:
			return new DeleteOverrideResponse();
		case 205:
			return new CreateDatabseArchiveResponse();
		}

		// Null signals an unknown id, and callers must handle it.
		return null;
	}
}
