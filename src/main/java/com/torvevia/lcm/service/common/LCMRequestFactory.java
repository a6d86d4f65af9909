/*
 * Turns a numeric request id into a new, empty request object that the caller then fills, for
 * example by deserializing XML. The factory is a lazily created singleton reached only through
 * getFactory, whose lock ensures one instance even under concurrent first calls. The recognised
 * ids are 1 to 28 without 24, and 201 to 205. These match the ids LCMResponseFactory accepts, so a
 * request and its response share a number.
 */
package com.torvevia.lcm.service.common;

import com.torvevia.lcm.service.AddOverrideRequest;
import com.torvevia.lcm.service.AddRequest;
import com.torvevia.lcm.service.AddResourceToJobRequest;
import com.torvevia.lcm.service.AddScanTSRequest;
import com.torvevia.lcm.service.CalculateDependencyRequest;
import com.torvevia.lcm.service.CalculateSecurityDependencyRequest;
import com.torvevia.lcm.service.CheckInRequest;
import com.torvevia.lcm.service.CheckoutRequest;
import com.torvevia.lcm.service.ClearCaseCommandRequest;
import com.torvevia.lcm.service.ClearCaseUploadFileRequest;
import com.torvevia.lcm.service.CreateDatabaseArchiveRequest;
import com.torvevia.lcm.service.DeleteOverrideRequest;
import com.torvevia.lcm.service.DeleteResourceRequest;
import com.torvevia.lcm.service.ExportRevisionFromVMSRequest;
import com.torvevia.lcm.service.GetAllOverrideRequest;
import com.torvevia.lcm.service.GetLatestRevisionRequest;
import com.torvevia.lcm.service.GetMappedPropertyForCTSRequest;
import com.torvevia.lcm.service.GetObjectDataRequest;
import com.torvevia.lcm.service.GetOverrideRequest;
import com.torvevia.lcm.service.GetRepositoryRevisionRequest;
import com.torvevia.lcm.service.GetRevisionHistoryRequest;
import com.torvevia.lcm.service.GetRevisionRequest;
import com.torvevia.lcm.service.GetScanTimeStampRequest;
import com.torvevia.lcm.service.GetWorkSpaceRevisionRequest;
import com.torvevia.lcm.service.IRequest;
import com.torvevia.lcm.service.IsLockedRequest;
import com.torvevia.lcm.service.ListMissingResourcesRequest;
import com.torvevia.lcm.service.LockResourceRequest;
import com.torvevia.lcm.service.SetVMSSessionRequest;
import com.torvevia.lcm.service.StartScanThreadRequest;
import com.torvevia.lcm.service.StopScanThreadRequest;
import com.torvevia.lcm.service.TestPromoteJobRequest;
import com.torvevia.lcm.service.TestVMSConnectionRequest;

public class LCMRequestFactory implements IRequestFactory
{
    /**
     * Holds the single instance and stays null until the first getFactory call.
     */
    private static IRequestFactory _me = null;
    
    /**
     * Private so getFactory is the only way to get an instance.
     */
    private LCMRequestFactory() {}
    
    /**
     * Synchronized on the class so two threads making the first call cannot each create an
     * instance.
     */
    public synchronized static IRequestFactory getFactory()
    {
        if( _me == null )
            _me = new LCMRequestFactory();
            
        return _me;
    }

    @Override
    public IRequest createRequest(int id) 
    {
        // Every call returns a new object, so callers never share request state. Example:
        // createRequest(18) gives a new TestVMSConnectionRequest, while createRequest(24) or
        // createRequest(100) matches no case and reaches the null return.
        switch(id)
        {
            case 1:
                return new AddRequest();
            case 2: 
                return new CheckoutRequest();    
            case 3:
                return new CheckInRequest();
            case 4:
                return new GetRevisionRequest();
            case 5:
                return new GetLatestRevisionRequest();
            case 6:
                return new GetRevisionHistoryRequest();
            case 7:
                return new GetWorkSpaceRevisionRequest();
            case 8:
                return new GetRepositoryRevisionRequest();
            case 9:
                return new LockResourceRequest();
            case 10:
                return new IsLockedRequest();
            case 11:
                return new ListMissingResourcesRequest();
            case 12:
                return new SetVMSSessionRequest();
            case 13:
                return new ExportRevisionFromVMSRequest();
            case 14:
                return new ClearCaseCommandRequest();
            case 15:
                return new ClearCaseUploadFileRequest();
            case 16:
                return new DeleteResourceRequest();
            case 17:
            	return new GetObjectDataRequest();
            case 18:
                return new TestVMSConnectionRequest();
            case 19:
            	return new StartScanThreadRequest();
            case 20:
            	return new StopScanThreadRequest();
            case 21:
            	return new AddScanTSRequest();
            case 22:
            	return new GetScanTimeStampRequest();
            case 23:
            	return new GetMappedPropertyForCTSRequest();
            // There is no case for 24, so that id yields null even though 23 and 25 are valid.
            case 25:	
            	return new AddResourceToJobRequest();
            case 26:
            	return new TestPromoteJobRequest();
            case 27:
            	return new CalculateDependencyRequest();
            case 28:
            	return new CalculateSecurityDependencyRequest();
            // Ids from 201 up form a separate block for the override and database archive
            // requests.
            case 201:
                return new AddOverrideRequest();
            case 202: 
                return new GetOverrideRequest();    
            case 203:
                return new GetAllOverrideRequest();
            case 204:
                return new DeleteOverrideRequest();
            case 205:
            	return new CreateDatabaseArchiveRequest();
        }
           
        // A null result tells the caller that the id has no matching request type, so callers must
        // check for it before use.
        return null;
    }

}
