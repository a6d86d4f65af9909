/*
 * Serves XML-encoded lifecycle requests: each request string carries a RequestId and a
 * SerializedSession element, and the ID selects either an operation registered in
 * ServiceOperations or one of the handler methods here. Each handler rebuilds a typed request from
 * the XML through LCMRequestFactory. It then calls the version management manager, the override
 * conflict manager, the scan manager or the job engine, and returns the XML of a typed response
 * with status 1 on success or status 0 plus the exception message on failure. The constructor
 * builds the server session, repository wrapper, engine and managers, and registers with the
 * singleton failover manager. It may also restart an active scan, migrates legacy override data
 * into repository objects under a folder lock, and loads the override database. Audit events are
 * committed after every request, whether it succeeded or not.
 */
package com.torvevia.lcm.service.occa2.backend;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.db.OverrideData;
import com.torvevia.lcm.db.ScanTSData;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.job.JobResult;
import com.torvevia.lcm.overrides.IConflictManager;
import com.torvevia.lcm.overrides.ILCMScan;
import com.torvevia.lcm.overrides.IOverrideEntry;
import com.torvevia.lcm.overrides.IScanManager;
import com.torvevia.lcm.service.AddOverrideRequest;
import com.torvevia.lcm.service.AddOverrideResponse;
import com.torvevia.lcm.service.AddRequest;
import com.torvevia.lcm.service.AddResourceToJobRequest;
import com.torvevia.lcm.service.AddResourceToJobResponse;
import com.torvevia.lcm.service.AddResponse;
import com.torvevia.lcm.service.AddScanTSRequest;
import com.torvevia.lcm.service.AddScanTSResponse;
import com.torvevia.lcm.service.CheckInRequest;
import com.torvevia.lcm.service.CheckInResponse;
import com.torvevia.lcm.service.CreateDatabaseArchiveRequest;
import com.torvevia.lcm.service.CreateDatabseArchiveResponse;
import com.torvevia.lcm.service.DeleteOverrideRequest;
import com.torvevia.lcm.service.DeleteOverrideResponse;
import com.torvevia.lcm.service.DeleteResourceRequest;
import com.torvevia.lcm.service.DeleteResourceResponse;
import com.torvevia.lcm.service.ExecuteRequest;
import com.torvevia.lcm.service.ExecuteRequestResponse;
import com.torvevia.lcm.service.ExportRevisionFromVMSRequest;
import com.torvevia.lcm.service.ExportRevisionFromVMSResponse;
import com.torvevia.lcm.service.GetAllOverrideRequest;
import com.torvevia.lcm.service.GetAllOverrideResponse;
import com.torvevia.lcm.service.GetLatestRevisionRequest;
import com.torvevia.lcm.service.GetLatestRevisionResponse;
import com.torvevia.lcm.service.GetMappedPropertyForCTSRequest;
import com.torvevia.lcm.service.GetMappedPropertyForCTSResponse;
import com.torvevia.lcm.service.GetObjectDataRequest;
import com.torvevia.lcm.service.GetObjectDataResponse;
import com.torvevia.lcm.service.GetOverrideRequest;
import com.torvevia.lcm.service.GetOverrideResponse;
import com.torvevia.lcm.service.GetRepositoryRevisionRequest;
import com.torvevia.lcm.service.GetRepositoryRevisionResponse;
import com.torvevia.lcm.service.GetRevisionHistoryRequest;
import com.torvevia.lcm.service.GetRevisionHistoryResponse;
import com.torvevia.lcm.service.GetRevisionRequest;
import com.torvevia.lcm.service.GetRevisionResponse;
import com.torvevia.lcm.service.GetScanTimeStampRequest;
import com.torvevia.lcm.service.GetScanTimeStampResponse;
import com.torvevia.lcm.service.GetWorkSpaceRevisionRequest;
import com.torvevia.lcm.service.GetWorkSpaceRevisionResponse;
import com.torvevia.lcm.service.IsLockedRequest;
import com.torvevia.lcm.service.IsLockedResponse;
import com.torvevia.lcm.service.ListMissingResourcesRequest;
import com.torvevia.lcm.service.ListMissingResourcesResponse;
import com.torvevia.lcm.service.LockResourceRequest;
import com.torvevia.lcm.service.LockResourceResponse;
import com.torvevia.lcm.service.SetVMSSessionResponse;
import com.torvevia.lcm.service.StartScanThreadRequest;
import com.torvevia.lcm.service.StartScanThreadResponse;
import com.torvevia.lcm.service.StopScanThreadRequest;
import com.torvevia.lcm.service.StopScanThreadResponse;
import com.torvevia.lcm.service.TestPromoteJobRequest;
import com.torvevia.lcm.service.TestPromoteJobResponse;
import com.torvevia.lcm.service.TestVMSConnectionRequest;
import com.torvevia.lcm.service.TestVMSConnectionResponse;
import com.torvevia.lcm.service.common.LCMRequestFactory;
import com.torvevia.lcm.service.common.LCMResponseFactory;
import com.torvevia.lcm.service.common.ver2.AbstractServiceOperation;
import com.torvevia.lcm.service.common.ver2.ServiceOperations;
import com.torvevia.lcm.service.occa2.generated.backend.LCMServiceOCCA2SkeletonInterface;
import com.torvevia.lcm.service.singleton.ISingletonWithFailoverService;
import com.torvevia.lcm.service.singleton.SingletonWithFailoverServiceManager;
import com.torvevia.lcm.utilities.LCMConstants;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.vms.FileLogEntry;
import com.torvevia.vms.IVMSManager;
import com.torvevia.vms.VMSException;
import com.torvevia.vms.VMSObjectStatus;
import com.crystaldecisions.celib.collections.CaseInsensHashMap;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.framework.ISessionMgr;
import com.crystaldecisions.sdk.framework.internal.CEFactory;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Implements the generated skeleton interface; each handler below is wired to one numeric request
 * ID in the switch of the private executeRequest overload.
 */
public class LCMServiceOCCA2 implements LCMServiceOCCA2SkeletonInterface
{

    /**
     * Enterprise session built from the server security session in the constructor; it supplies
     * the InfoStore service and is handed to the version management manager as its source
     * parameters.
     */
    private IEnterpriseSession serverSession;

    /**
     * Engine taken from lcmRepo once at construction; it provides the managers, the audit manager
     * and job lookup, while registered service operations get a fresh engine per request instead.
     */
    private ILCM lcmEngine;

    /**
     * Repository wrapper over serverSession; the engine, the scan object and the EnterpriseDir
     * placeholder are all read through it.
     */
    private CMSLocal lcmRepo;

    /**
     * Set once in the constructor from the engine; every version management handler reaches it
     * through getVMSManager.
     */
    private IVMSManager vmsManager;

    /**
     * Override conflict manager from the engine; used by the override handlers (201 to 205), the
     * scan time stamp handlers (21, 22) and the legacy database migration.
     */
    private IConflictManager overrideManager;

    /**
     * Scan manager from the engine; started in the constructor when an active scan is recorded,
     * and started or stopped by requests 19 and 20.
     */
    private IScanManager scanManager;

    /**
     * Availability flag, false until the singleton failover manager changes it through the
     * anonymous adapter registered in the constructor.
     */
    private boolean isAvailable = false;
    
    /**
     * Title of a folder object used as a cross-process lock for the migration: while it exists the
     * migration counts as done or in progress, and rollbackMigration deletes it.
     */
    private static final String LOCK_FOLDER = "OverridesModifier_Lock";
    
    /**
     * Name of a JVM system property; when its value is "true", ignoring case, any earlier
     * migration is rolled back before the lock check so the migration runs again.
     */
    private static final String FORCE_MIGRATION_PROPERTY = "com.torvevia.lcm.migrateoverrides";

    /**
     * Leaves every field null and isAvailable false; the audit commit in executeRequest checks
     * lcmEngine for null and skips itself in that case.
     */
    public LCMServiceOCCA2()
    {
    }

    /**
     * Builds the whole object graph in a fixed order, because each step reads the previous result:
     * session, repository, engine, then the managers taken from the engine. After that it
     * registers with the failover manager, restarts an active scan if one is recorded, migrates
     * the legacy override database, and finally loads the override database. Only a migration
     * failure aborts construction; scan start and database load failures are logged and
     * construction continues. Any exception from session creation or repository setup propagates
     * to the caller unchanged.
     */
    public LCMServiceOCCA2(final ISecuritySession session,
            final ISecuritySession serverSecuritySession) throws Exception
    {
        // Converts the server security session into an enterprise session; everything below
        // depends on it, so it must come first.
        this.serverSession = CEFactory.getFactory()
                .makeSession(serverSecuritySession);

        // The repository wrapper is created over the server session, and the engine and VMS
        // manager below are obtained from it in turn.
        this.lcmRepo = new CMSLocal(serverSession);
        this.lcmEngine = lcmRepo.getLCMAppObject();
        this.vmsManager = lcmEngine.getVMSManager();
        // The VMS manager receives the server session as its source before any handler can call
        // it.
        this.vmsManager.setSourceParams(serverSession);
        
        // initialize the override conflict manager
        this.overrideManager = lcmEngine.getConflictManager();
        
        //Initialize the scan manager
        this.scanManager = lcmEngine.getScanManager();
        
        //manage the singleton service
        SingletonWithFailoverServiceManager.manage(new ISingletonWithFailoverService()
        {
            @Override
            public void setAvailable(boolean isAvailable)
            {
                // Forwards availability changes from the failover manager to the private setter,
                // which is the only writer of the isAvailable field.
                LCMServiceOCCA2.this.setAvailable(isAvailable);
            }

            @Override
            public boolean isAvailable()
            {
                return LCMServiceOCCA2.this.isAvailable();
            }

            @Override
            public String getCUID()
            {
                // Returns a fixed CUID string, which the failover manager receives as the
                // identifier of this service.
                return "AZopnyVDx8tDj8vbuiHNTjs" ;
            }
        }, getInfoStore(), true);
        
           
    
        //if an active override scan exists, start a thread for it
    try {
    	// Reads the persisted scan object; null means no scan is recorded and no thread is
    	// started.
    	ILCMScan scanObj = lcmRepo.getLcmScanObject();
    	if (scanObj != null) {
    		// Starts a scan thread, with interval argument 5L, only when both the CMS-active flag
    		// and the scan-start flag are true; any exception from reading the object or starting
    		// the thread is logged at level 4 and not rethrown.
    		if (scanObj.getCmsActive() && scanObj.getScanStart()) {
    			this.scanManager.startScanThread(5L);
    		}
    	} 
    } catch (Exception e) {
    	LCMLogger.log(4, "Failed to retrieve the LCMScan object or failed to start a scan", e);
    }  
        
        try {
            // Migration must run before the override database is loaded below; any Throwable,
            // Errors included, is logged and rethrown wrapped in an LCMException, so construction
            // fails.
            migrateDerbyDatabase();
        } catch (Throwable t) {
            LCMLogger.log(4, "Failed to migrate derby database", t);
            throw new LCMException("MigrateDerbyDatabaseFailed", t);
        }
        
        // load override database
        try {
            // Passes false here, whereas the migration passes true; on failure the database
            // connection is released and the error logged, and construction still completes.
            overrideManager.loadOverrideDatabase(false);
        }catch (Exception e) {
            overrideManager.releaseDatabaseConnection();
            LCMLogger.log(e);
        }
           
    }

    public boolean isAvailable()
    {
        return isAvailable;
    }

    private void setAvailable(boolean isAvailable)
    {
        this.isAvailable = isAvailable;
    }

    /**
     * Parses the request ID and delegates to the private overload, which fills in the response. An
     * exception from parsing or dispatch is not rethrown: the caller gets the response object in
     * whatever state it had reached. The finally block still runs on that early return, so audit
     * events are committed in every case.
     */
    @Override
    public ExecuteRequestResponse executeRequest(ExecuteRequest request)
    {
        ExecuteRequestResponse response = new ExecuteRequestResponse();

        try
        {
            String requestXML = request.getRequest();
            // The ID is parsed before anything else; a RequestId text that is not a plain integer
            // throws NumberFormatException, which the catch below absorbs.
            int requestId = getRequestId(requestXML);

            executeRequest(requestId, response, requestXML);
        }
        catch (Exception e)
        {
            return response;
        }
        finally
        {
            // audit events are committed whatever the outcome of the request
            if (lcmEngine != null)
            {
                try
                {
                    // The audit manager can be null, so it is checked before committing; an
                    // LCMException from the commit is dropped so it cannot replace the response.
                    if (lcmEngine.getAuditManager() != null)
                    {
                        lcmEngine.getAuditManager().commitEvents();
                    }
                }
                catch (LCMException ex)
                {
                    // swallow the exception
                }
            }
        }

        return response;
    }

    /**
     * Parses the serialized session, then looks the ID up in ServiceOperations first; only IDs not
     * registered there fall through to the switch. An ID matched by neither leaves the response's
     * return value unset, and the only visible effect is the pair of log lines. Parse, VMS, SDK
     * and LCM exceptions are declared and propagate to the public overload.
     */
    private void executeRequest(int requestId,
            ExecuteRequestResponse response,
            String requestXML) throws IllegalArgumentException,
            IllegalStateException,
            IOException,
            XmlPullParserException,
            VMSException,
            SDKException,
            LCMException
    {
        LCMLogger.log(1, "executing request ID("
                + requestId
                + ") started...");

        // Parsed for every request, including the scan and override IDs whose handlers never use
        // it, so each request XML needs a SerializedSession element.
        String serializedSession = getSerializedSession(requestXML);

        /*
         * Operations registered in ServiceOperations handle the request
         * themselves; all other request IDs go through the switch below.
         */
        AbstractServiceOperation<?, ?, ?> serviceOp = ServiceOperations.getServiceOperation(requestId);
        if (null != serviceOp)
        {
            // get a fresh ILCM object from the repository
            ILCM freshLcmEngine = lcmRepo.getLCMAppObject();
            response.setExecuteRequestReturn(serviceOp.handleRequest(lcmRepo,
                    freshLcmEngine,
                    serializedSession,
                    requestXML));
        }
        else
        {
            switch (requestId)
            {
                // Cases 1 to 18 and 25 to 26 pass the serialized session on, either to the VMS
                // manager or to open the source CMS; cases 19 to 23 and 201 to 205 take only the
                // XML.
                case 1:
                    response.setExecuteRequestReturn(addResources(serializedSession, requestXML));
                    break;

                case 2:
                    response.setExecuteRequestReturn(checkOut(serializedSession, requestXML));
                    break;

                case 3:
                    response.setExecuteRequestReturn(checkInResourceToVMS(serializedSession, requestXML));
                    break;

                case 4:
                    response.setExecuteRequestReturn(getRevisionFromVMS(serializedSession, requestXML));
                    break;

                case 5:
                    response.setExecuteRequestReturn(getLatestRevisionFromVMS(serializedSession, requestXML));
                    break;

                case 6:
                    response.setExecuteRequestReturn(getRevisionHistory(serializedSession, requestXML));
                    break;

                case 7:
                    response.setExecuteRequestReturn(getWorkspaceRevision(serializedSession, requestXML));
                    break;

                case 8:
                    response.setExecuteRequestReturn(getRepositoryRevision(serializedSession, requestXML));
                    break;

                case 9:
                    response.setExecuteRequestReturn(lockResourceFromVMS(serializedSession, requestXML));
                    break;

                case 10:
                    response.setExecuteRequestReturn(isLocked(serializedSession, requestXML));
                    break;

                case 11:
                    response.setExecuteRequestReturn(listMissingResourcesFromCMS(serializedSession, requestXML));
                    break;

                case 12:
                    response.setExecuteRequestReturn(setVMSSession(serializedSession, requestXML));
                    break;

                case 13:
                    response.setExecuteRequestReturn(exportRevisionFromVMS(serializedSession, requestXML));
                    break;

                case 16:
                    response.setExecuteRequestReturn(deleteResourceFromVMS(serializedSession, requestXML));
                    break;

                case 17:
                    response.setExecuteRequestReturn(getObjectData(serializedSession, requestXML));
                    break;

                case 18:
                    response.setExecuteRequestReturn(testVMSConnection(serializedSession, requestXML));
                    break;
                    
                case 19:
                    response.setExecuteRequestReturn(startOverrideScanThread(requestXML));
                    break;
                    
                case 20:
                    response.setExecuteRequestReturn(stopOverrideScanThread(requestXML));
                    break;
                    
                case 21:
                    response.setExecuteRequestReturn(addScanTimeStamp(requestXML));
                    break;
                    
                case 22:
                    response.setExecuteRequestReturn(getScanTimeStamp(requestXML));
                    break;
                    
                case 23:
                    response.setExecuteRequestReturn(getPropertyFromFile(requestXML));
                    break;
                    
                case 25:
                    response.setExecuteRequestReturn(addResourcesToJob(serializedSession, requestXML));
                    break;
                    
                case 26:
                    response.setExecuteRequestReturn(testPromoteJob(serializedSession, requestXML));
                    break;
                    
                // Override Conflict Resolution Data Operations:
                case 201:
                    response.setExecuteRequestReturn(addOverride(requestXML));
                    break;
                case 202:
                    response.setExecuteRequestReturn(getOverride(requestXML));
                    break;
                case 203:
                    response.setExecuteRequestReturn(getAllOverride(requestXML));
                    break;   
                case 204:
                    response.setExecuteRequestReturn(deleteOverride(requestXML));
                    break;   
                case 205:
                    response.setExecuteRequestReturn(createDatabaseArchive(requestXML));
                    break;   
            }
        }

        LCMLogger.log(1, "executing request ID("
                + requestId
                + ") completed.");
    }

    /**
     * Creates a new pull parser per call, skips events until the first start tag named RequestId,
     * moves one event forward to its content, and parses that text as an int. For example,
     * "<RequestId>5</RequestId>" yields 5. Text with surrounding spaces, such as " 5 ", makes
     * Integer.parseInt throw NumberFormatException.
     */
    private int getRequestId(final String requestXML)
            throws IllegalArgumentException,
            IllegalStateException,
            IOException,
            XmlPullParserException
    {
        // Get the RequestID
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();

        ByteArrayInputStream inputStream = new ByteArrayInputStream(requestXML.getBytes());

        // The parser is told the bytes are ISO-8859-1, regardless of the charset used by getBytes
        // above.
        parser.setInput(inputStream, "ISO-8859-1");

        int event = parser.getEventType();

        while (true)
        {
            if ((event == XmlPullParser.START_TAG)
                    && "RequestId".equals(parser.getName()))
            {
                break;
            }
            event = parser.next();
        }

        // A single next() moves from the start tag to its first child event, so the ID must be the
        // element's immediate text.
        parser.next();
        int requestId = Integer.parseInt(parser.getText());
        return requestId;
    }

    /**
     * Uses the same scan as getRequestId but for SerializedSession, returning the text of the
     * event right after its start tag. For an empty element,
     * "<SerializedSession></SerializedSession>", that event is the END_TAG, for which XmlPull's
     * getText returns null, so null is returned.
     */
    String getSerializedSession(final String requestXML)
            throws IllegalArgumentException,
            IllegalStateException,
            IOException,
            XmlPullParserException
    {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();

        ByteArrayInputStream inputStream = new ByteArrayInputStream(requestXML.getBytes());

        parser.setInput(inputStream, "ISO-8859-1");

        int event = parser.getEventType();

        while (true)
        {
            if ((event == XmlPullParser.START_TAG)
                    && "SerializedSession".equals(parser.getName()))
            {
                break;
            }
            event = parser.next();
        }

        parser.next();
        String serializedSession = parser.getText();
        return serializedSession;
    }

    /**
     * Masks the serialized session of a request before it is logged.
     */
    private static String maskSession(final String xml)
    {
        if (xml == null)
        {
            return null;
        }
        return xml.replaceAll("(?s)(<SerializedSession[^>]*>).*?(</SerializedSession>)", "$1***$2");
    }

    /**
     * Hands the serialized session to the VMS manager; the XML is only logged, not parsed into a
     * request object.
     */
    private String setVMSSession(final String serializedSession,
            final String xml)
            throws IllegalArgumentException,
            IllegalStateException
    {
        LCMLogger.log(0, maskSession(xml));
        // Every handler follows this shape: the response is created by the request ID. On an
        // exception it gets status 0, the ID and the exception message and is returned at once.
        // Otherwise it gets the ID, a result and status 1.
        SetVMSSessionResponse resp = (SetVMSSessionResponse) LCMResponseFactory.getFactory()
                .createResponse(12);

        String result = "added!!";
        try
        {
            getVMSManager().setVMSSession(serializedSession);
        }
        catch (Exception e)
        {
            resp.setStatusId(0);
            resp.setId(12);
            resp.setErrorMessage(e.getMessage());

            return resp.toXML();
        }

        resp.setId(12);
        resp.setResult(result);
        resp.setStatusId(1);

        return resp.toXML();
    }

    /**
     * Passes the request's cuid value, as one string, and the message to the VMS manager; how that
     * string lists several resources is left to the manager.
     */
    public String addResources(final String serializedSession,
            final String xml)
            throws IllegalArgumentException,
            IllegalStateException,
            IOException,
            XmlPullParserException
    {
        LCMLogger.log(0, maskSession(xml));
        AddResponse resp = (AddResponse) LCMResponseFactory.getFactory()
                .createResponse(1);

        // Request and response objects are made by the same numeric ID as the switch case; the
        // casts rely on the factories returning the matching types, and a mismatch throws
        // ClassCastException out of the handler.
        AddRequest req = (AddRequest) LCMRequestFactory.getFactory()
                .createRequest(1);
        req.fromXML(xml);

        String resources = req.getCuid();
        String message = req.getMessage();
        String result = "added!!";
        try
        {
            getVMSManager().addResourcesToVMS(serializedSession, resources, message);
        }
        catch (Exception e)
        {
            resp.setStatusId(0);
            resp.setId(1);
            resp.setErrorMessage(e.getMessage());

            return resp.toXML();
        }

        resp.setId(1);
        resp.setResult(result);
        resp.setStatusId(1);

        return resp.toXML();
    }
    
    /**
     * Resolves the serialized session to an enterprise session through the session manager and
     * wraps it in a new repository object. Both SDK and LCM failures are rethrown as a
     * VMSException carrying only the original message; SDK failures are logged three times, at
     * levels 0 and 2 and as a full exception.
     */
    private CMSLocal getSourceCMS(final String serializedSession) throws VMSException
    {
        try
        {
            ISessionMgr sessionMgr = CrystalEnterprise.getSessionMgr();
    		final IEnterpriseSession sourceSession = sessionMgr.getSession(serializedSession);

    		return new CMSLocal(sourceSession);
    	}  catch (SDKException e)
    	{
    		LCMLogger.log(0, e.getMessage());
    		LCMLogger.log(2, e.getMessage());
    		LCMLogger.log(e);
        throw new VMSException(e.getMessage());
    	} catch (LCMException e)
    	{
    		LCMLogger.log(e);
        throw new VMSException(e.getMessage());
    	}
    }
    
    /**
     * Reads a comma-separated list of CUIDs and a job CUID, loads that job through the service
     * engine and binds it to the source CMS engine. It then clones it through the engine into a
     * new job, adds the CUIDs as primary resources, and saves the new job with a fixed parent ID.
     * The returned temp job CUID is that of the new job; the loaded job itself is not saved here.
     */
    public String addResourcesToJob(final String serializedSession,
            final String xml)
            throws IllegalArgumentException,
            IllegalStateException,
            IOException,
            XmlPullParserException
    {
        LCMLogger.log(0, maskSession(xml));
        AddResourceToJobResponse resp = (AddResourceToJobResponse) LCMResponseFactory.getFactory()
                .createResponse(25);

        AddResourceToJobRequest req = (AddResourceToJobRequest) LCMRequestFactory.getFactory()
                .createRequest(25);
        req.fromXML(xml);

        String resources = req.getCuids();
        String jobId = req.getJobCuid();
        String result = "";
        
        try {
            // Plain split without trimming: "A,B" gives ["A","B"], but "A, B" gives ["A"," B"]. A
            // null CUID list throws NullPointerException here, which is reported as status 0.
            String[] resourceList = resources.split(",");
            CMSLocal sourceCMS = getSourceCMS(serializedSession);
            
            /* the existing job is not modified: a new job is created from it,
             * the primary resources are added to the new job and the new job is saved.
             */
            IJob currentJob = (IJob)lcmEngine.getJobInfoobject(jobId);
            // The job must be bound to the caller's source CMS engine before it is cloned, since
            // the clone is built from the bound job.
            currentJob.setLCM(sourceCMS.getLCMAppObject());
            IJob cloneJob = lcmEngine.createJobFromExisting(currentJob);
            // The same array is passed for both parameters.
            cloneJob.addPrimaryResources(resourceList, resourceList);
            //set to a default parentID
            cloneJob.setParentID(49);
            //save the new job
            cloneJob.save();
            // The CUID is read after save, so the reported ID is that of the stored job.
            result = cloneJob.getCUID();
            
		} catch (Exception e)
		{
			resp.setStatusId(0);
			resp.setId(25);
			resp.setErrorMessage(e.getMessage());

			return resp.toXML();
		}
       	
        resp.setId(25);
        resp.setTempJobCuid(result);

        resp.setStatusId(1);
        return resp.toXML();
    }
    
    /**
     * Loads the job through the service engine, binds it to the engine of the CMS named by the
     * caller's session, runs a test promote and reports the result rendered by JobResultString;
     * nothing is saved.
     */
    public String testPromoteJob(final String serializedSession,
            final String xml)
            throws IllegalArgumentException,
            IllegalStateException,
            IOException,
            XmlPullParserException
    {
        LCMLogger.log(0, maskSession(xml));
        TestPromoteJobResponse resp = (TestPromoteJobResponse) LCMResponseFactory.getFactory()
                .createResponse(26);

        TestPromoteJobRequest req = (TestPromoteJobRequest) LCMRequestFactory.getFactory()
                .createRequest(26);
        req.fromXML(xml);

        String jobId = req.getJobCuid();
        String result = "";
        
        try {
            CMSLocal sourceCMS = getSourceCMS(serializedSession);
            
			/*
			 * Test promote job
			 */
            IJob currentJob = (IJob)lcmEngine.getJobInfoobject(jobId);
            currentJob.setLCM(sourceCMS.getLCMAppObject());
            JobResult jobResult = currentJob.testPromote();
			result = currentJob.JobResultString(jobResult);
		} catch (Exception e)
		{
			resp.setStatusId(0);
			resp.setId(26);
			resp.setErrorMessage(e.getMessage());

			return resp.toXML();
		}
       	
        resp.setId(26);
        resp.setTestResult(result);

        resp.setStatusId(1);
        return resp.toXML();
    }


    /**
     * Returns null when the existing job is null or the repository yields no LCMJob info object.
     * Otherwise it casts the new info object to IJob and returns whatever its clone(existingJob)
     * returns. A CloneNotSupportedException becomes an IllegalStateException carrying its message;
     * an SDKException from createInfoObject propagates.
     */
    private IJob constructJob(final CMSLocal cms, IJob existingJob)
            throws SDKException
    {
        LCMLogger.log(1, "Constructing a job from an existing");

        IJob job = null;

        if (existingJob == null)
        {
            return job;
        }

        IInfoObject jobObject = cms.createInfoObject("CrystalEnterprise.LCMJob");

        if (jobObject == null)
        {
            return job;
        }

        job = (IJob) jobObject;

        try
        {
            job = (IJob) job.clone(existingJob);
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException("Could not clone from existing job reason: "
                    + e.getMessage());
        }

        LCMLogger.log(1, "Job has been constructed from an existing job");

        return job;
    }

    public IVMSManager getVMSManager()
    {
        return vmsManager;
    }

    /**
     * Passes the cuid string and message to checkinResourcesToVMS and reports a fixed result text
     * on success.
     */
    public String checkInResourceToVMS(final String serializedSession,
            final String xml)
            throws IllegalArgumentException,
            IllegalStateException,
            IOException,
            XmlPullParserException
    {
        LCMLogger.log(0, maskSession(xml));
        CheckInResponse resp = (CheckInResponse) LCMResponseFactory.getFactory()
                .createResponse(3);
        CheckInRequest req = (CheckInRequest) LCMRequestFactory.getFactory()
                .createRequest(3);
        req.fromXML(xml);

        String resources = req.getCuid();
        String message = req.getMessage();
        String result = "checkedIn!!";
        try
        {
            getVMSManager().checkinResourcesToVMS(serializedSession, resources, message);
        }
        catch (Exception e)
        {
            resp.setStatusId(0);
            resp.setId(3);
            resp.setErrorMessage(e.getMessage());

            return resp.toXML();
        }

        resp.setId(3);
        resp.setResult(result);

        resp.setStatusId(1);
        return resp.toXML();
    }

    /**
     * Logs the request and returns null without calling the VMS manager, so request 2 sets a null
     * return value.
     */
    public String checkOut(final String serializedSession,
            final String xml)
            throws VMSException
    {
        LCMLogger.log(0, maskSession(xml));
        return null;
    }

    /**
     * Returns null and does nothing else, not even logging.
     */
    public String deleteResourcesFromCMS(final String serializedSession,
            final String xml)
            throws VMSException
    {
        return null;
    }

    /**
     * Forwards the CUID, target parent ID and create-copy flag; on success the result is a fixed
     * text, not data from the manager.
     */
    public String getLatestRevisionFromVMS(final String serializedSession,
            final String xml)
            throws IllegalArgumentException,
            IllegalStateException,
            IOException,
            XmlPullParserException
    {
        LCMLogger.log(0, maskSession(xml));
        GetLatestRevisionResponse resp = (GetLatestRevisionResponse) LCMResponseFactory.getFactory()
                .createResponse(5);
        GetLatestRevisionRequest req = (GetLatestRevisionRequest) LCMRequestFactory.getFactory()
                .createRequest(5);
        req.fromXML(xml);

        String resources = req.getCuid();
        String parentId = req.getParentID();
        boolean createCopy = req.isCreateCopy();
        String result = "got latest!!";
        try
        {
            getVMSManager().getLatestRevision(serializedSession,
                    resources,
                    parentId,
                    createCopy);
        }
        catch (Exception e)
        {
            resp.setStatusId(0);
            resp.setId(5);
            resp.setErrorMessage(e.getMessage());

            return resp.toXML();
        }

        resp.setId(5);
        resp.setResult(result);

        resp.setStatusId(1);
        return resp.toXML();
    }

    /**
     * The revision number returned by the manager is copied into the response; the initial 0 is
     * never reported, because a failure returns before it is set.
     */
    public String getRepositoryRevision(final String serializedSession,
            final String xml)
            throws IllegalArgumentException,
            IllegalStateException,
            IOException,
            XmlPullParserException
    {
        LCMLogger.log(0, maskSession(xml));
        int repositoryRevision = 0;
        GetRepositoryRevisionResponse resp = (GetRepositoryRevisionResponse) LCMResponseFactory.getFactory()
                .createResponse(8);
        GetRepositoryRevisionRequest req = (GetRepositoryRevisionRequest) LCMRequestFactory.getFactory()
                .createRequest(8);
        req.fromXML(xml);

        String resources = req.getCuid();
        try
        {
            repositoryRevision = getVMSManager().getRepositoryVersion(serializedSession, resources);
        }
        catch (Exception e)
        {
            resp.setStatusId(0);
            resp.setId(8);
            resp.setErrorMessage(e.getMessage());

            return resp.toXML();
        }

        resp.setId(8);
        resp.setRepositoryRevision(repositoryRevision);
        resp.setStatusId(1);

        return resp.toXML();
    }

    /**
     * Forwards the CUID, parent ID, copy flag, version, pseudo revision and from-delete flag to
     * the manager. A VMSException with error code 7711, 7712 or 7713 reports its errorMessage
     * field, while any other VMSException, and any other exception, reports getMessage().
     */
    public String getRevisionFromVMS(final String serializedSession,
            final String xml)
            throws IllegalArgumentException,
            IllegalStateException,
            IOException,
            XmlPullParserException
    {
        LCMLogger.log(0, maskSession(xml));
        GetRevisionResponse resp = (GetRevisionResponse) LCMResponseFactory.getFactory()
                .createResponse(4);
        GetRevisionRequest req = (GetRevisionRequest) LCMRequestFactory.getFactory()
                .createRequest(4);
        req.fromXML(xml);

        String resources = req.getCuid();
        String parentId = req.getParentID();
        boolean createCopy = req.isCreateCopy();
        int version = req.getVersion();
        int pseudoVersion = req.getPsuedoRevision();
        boolean isFromDelete = req.isFromDelete();
        String result = "got revision!!";
        try
        {
            getVMSManager().getRevision(serializedSession,
                    resources,
                    parentId,
                    createCopy,
                    version,
                    pseudoVersion,
                    isFromDelete);
        }
        catch (VMSException e)
        {
            resp.setId(4);
            resp.setStatusId(0);

            if (e.errorCode == 7712
                    || e.errorCode == 7713
                    || e.errorCode == 7711)
            {
                resp.setErrorMessage(e.errorMessage);
            }
            else
            {
                resp.setErrorMessage(e.getMessage());
            }

            return resp.toXML();
        }
        catch (Exception e)
        {
            resp.setStatusId(0);
            resp.setId(4);
            resp.setErrorMessage(e.getMessage());

            return resp.toXML();
        }

        resp.setId(4);
        resp.setResult(result);

        resp.setStatusId(1);
        return resp.toXML();
    }

    /**
     * Takes the same inputs as getRevisionFromVMS but calls exportRevisionToFile and puts the
     * String array it returns into the response. The initial three-element array is replaced on
     * success and never sent on failure. VMSException gets no special error-code handling here.
     */
    public String exportRevisionFromVMS(final String serializedSession,
            final String xml)
            throws IllegalArgumentException,
            IllegalStateException,
            IOException,
            XmlPullParserException
    {
        LCMLogger.log(0, maskSession(xml));
        ExportRevisionFromVMSResponse resp = (ExportRevisionFromVMSResponse) LCMResponseFactory.getFactory()
                .createResponse(13);
        ExportRevisionFromVMSRequest req = (ExportRevisionFromVMSRequest) LCMRequestFactory.getFactory()
                .createRequest(13);
        req.fromXML(xml);

        String resources = req.getCuid();
        String parentId = req.getParentID();
        boolean createCopy = req.isCreateCopy();
        int version = req.getVersion();
        int pseudoVersion = req.getPsuedoRevision();
        boolean isFromDelete = req.isFromDelete();
        String[] result = new String[3];
        try
        {
            result = getVMSManager().exportRevisionToFile(serializedSession,
                    resources,
                    parentId,
                    createCopy,
                    version,
                    pseudoVersion,
                    isFromDelete);
        }
        catch (Exception e)
        {
            resp.setStatusId(0);
            resp.setId(13);
            resp.setErrorMessage(e.getMessage());

            return resp.toXML();
        }

        resp.setId(13);
        resp.setResult(result);

        resp.setStatusId(1);
        return resp.toXML();
    }

    /**
     * The FileLogEntry array from the manager is copied to the response as it is, including null.
     */
    public String getRevisionHistory(final String serializedSession,
            final String xml)
            throws VMSException,
            IllegalArgumentException,
            IllegalStateException,
            IOException,
            XmlPullParserException
    {
        LCMLogger.log(0, maskSession(xml));
        FileLogEntry[] fileLogEntry = null;
        GetRevisionHistoryResponse resp = (GetRevisionHistoryResponse) LCMResponseFactory.getFactory()
                .createResponse(6);
        GetRevisionHistoryRequest req = (GetRevisionHistoryRequest) LCMRequestFactory.getFactory()
                .createRequest(6);
        req.fromXML(xml);

        String resource = req.getCuid();
        try
        {
            fileLogEntry = getVMSManager().getRevisionHistory(serializedSession, resource);
        }
        catch (Exception e)
        {
            resp.setStatusId(0);
            resp.setId(6);
            resp.setErrorMessage(e.getMessage());

            return resp.toXML();
        }

        resp.setId(6);
        resp.setFileLogEntries(fileLogEntry);

        resp.setStatusId(1);
        return resp.toXML();
    }

    /**
     * Copies the workspace revision number returned by the manager into the response.
     */
    public String getWorkspaceRevision(final String serializedSession,
            final String xml)
            throws VMSException,
            IllegalArgumentException,
            IllegalStateException,
            IOException,
            XmlPullParserException
    {
        LCMLogger.log(0, maskSession(xml));
        int workSpaceRevision = 0;
        GetWorkSpaceRevisionResponse resp = (GetWorkSpaceRevisionResponse) LCMResponseFactory.getFactory()
                .createResponse(7);
        GetWorkSpaceRevisionRequest req = (GetWorkSpaceRevisionRequest) LCMRequestFactory.getFactory()
                .createRequest(7);
        req.fromXML(xml);

        String resources = req.getCuid();
        try
        {
            workSpaceRevision = getVMSManager().getWorkspaceVersion(serializedSession, resources);

        }
        catch (Exception e)
        {
            resp.setStatusId(0);
            resp.setId(7);
            resp.setErrorMessage(e.getMessage());

            return resp.toXML();
        }

        resp.setId(7);
        resp.setWorkSpaceRevision(workSpaceRevision);

        resp.setStatusId(1);
        return resp.toXML();
    }

    /**
     * Fetches one status object and copies its workspace revision, repository revision and file
     * log into a single response. Unlike the other handlers, it does not log the request.
     */
    public String getObjectData(final String serializedSession,
            final String xml)
            throws VMSException,
            IllegalArgumentException,
            IllegalStateException,
            IOException,
            XmlPullParserException
    {
        FileLogEntry[] fileLogEntry = new FileLogEntry[1];
        GetObjectDataResponse resp = (GetObjectDataResponse) LCMResponseFactory.getFactory()
                .createResponse(17);
        GetObjectDataRequest req = (GetObjectDataRequest) LCMRequestFactory.getFactory()
                .createRequest(17);
        req.fromXML(xml);

        String resources = req.getCuid();
        VMSObjectStatus objectStatus = null;
        try
        {
            objectStatus = getVMSManager().getObjectData(serializedSession, resources);
        }
        catch (Exception e)
        {
            resp.setStatusId(0);
            resp.setId(17);
            resp.setErrorMessage(e.getMessage());

            return resp.toXML();
        }

        resp.setId(7);
        resp.setWorkSpaceRevision(objectStatus.getWorkspaceVersion());

        resp.setId(8);
        resp.setRepositoryRevision(objectStatus.getRepositoryVersion());

        resp.setId(10);
        // When the status has no file log, a one-element array holding a new entry with revision 1
        // is reported instead, so the response always carries at least one entry.
        if (objectStatus.getFileLog() != null)
        {
            resp.setFileLogEntries(objectStatus.getFileLog());
        }
        else
        {
            FileLogEntry file = new FileLogEntry();
            // no file log: report a single entry with revision 1
            file.setRevision(1);
            fileLogEntry[0] = file;
            resp.setFileLogEntries(fileLogEntry);
        }

        resp.setStatusId(1);
        return resp.toXML();
    }

    /**
     * Asks the manager for the lock information as file log entries; a null result is replaced by
     * one entry with revision 1, the same default used in getObjectData.
     */
    public String isLocked(final String serializedSession,
            final String xml)
            throws VMSException,
            IllegalArgumentException,
            IllegalStateException,
            IOException,
            XmlPullParserException
    {
        LCMLogger.log(0, maskSession(xml));

        FileLogEntry[] fileLogEntry = new FileLogEntry[1];
        FileLogEntry[] fileLogEntryResult = null;
        IsLockedResponse resp = (IsLockedResponse) LCMResponseFactory.getFactory()
                .createResponse(10);
        IsLockedRequest req = (IsLockedRequest) LCMRequestFactory.getFactory()
                .createRequest(10);
        req.fromXML(xml);

        String resource = req.getCuid();
        try
        {
            fileLogEntryResult = getVMSManager().isLocked(serializedSession, resource);
        }
        catch (Exception e)
        {
            resp.setStatusId(0);
            resp.setId(10);
            resp.setErrorMessage(e.getMessage());

            return resp.toXML();
        }

        resp.setId(10);
        if (fileLogEntryResult != null)
        {
            resp.setFileLogEntries(fileLogEntryResult);
        }
        else
        {
            FileLogEntry file = new FileLogEntry();
            // no file log: report a single entry with revision 1
            file.setRevision(1);
            fileLogEntry[0] = file;
            resp.setFileLogEntries(fileLogEntry);
        }
        resp.setStatusId(1);

        return resp.toXML();
    }

    /**
     * The request is parsed but none of its fields are read; the manager is given only the session
     * and returns a raw Vector that goes straight into the response.
     */
    public String listMissingResourcesFromCMS(final String serializedSession,
            String xml)
            throws VMSException,
            IllegalArgumentException,
            IllegalStateException,
            IOException,
            XmlPullParserException
    {
        LCMLogger.log(0, maskSession(xml));

        Vector missingResources;

        ListMissingResourcesResponse resp = (ListMissingResourcesResponse) LCMResponseFactory.getFactory()
                .createResponse(11);

        ListMissingResourcesRequest req = (ListMissingResourcesRequest) LCMRequestFactory.getFactory()
                .createRequest(11);
        req.fromXML(xml);
        try
        {
            missingResources = getVMSManager().listMissingResourcesFromCMS(serializedSession);
        }
        catch (Exception e)
        {
            resp.setStatusId(0);
            resp.setId(11);
            resp.setErrorMessage(e.getMessage());

            return resp.toXML();
        }

        resp.setId(11);
        resp.setMissingResources(missingResources);

        resp.setStatusId(1);
        return resp.toXML();
    }

    /**
     * The request message is passed to the manager as the lock comment.
     */
    public String lockResourceFromVMS(final String serializedSession,
            final String xml)
            throws VMSException,
            IllegalArgumentException,
            IllegalStateException,
            IOException,
            XmlPullParserException
    {
        LCMLogger.log(0, maskSession(xml));
        LockResourceResponse resp = (LockResourceResponse) LCMResponseFactory.getFactory()
                .createResponse(9);
        LockResourceRequest req = (LockResourceRequest) LCMRequestFactory.getFactory()
                .createRequest(9);
        req.fromXML(xml);

        String resources = req.getCuid();
        String comment = req.getMessage();
        String result = "locked!!";
        try
        {
            getVMSManager().lockResource(serializedSession, resources, comment);
        }
        catch (Exception e)
        {
            resp.setStatusId(0);
            resp.setId(9);
            resp.setErrorMessage(e.getMessage());

            return resp.toXML();
        }

        resp.setId(9);
        resp.setResult(result);

        resp.setStatusId(1);
        return resp.toXML();
    }

    /**
     * Forwards the cuid string and the delete message; on success the result is a fixed text.
     */
    public String deleteResourceFromVMS(final String serializedSession,
            final String xml)
            throws VMSException,
            IllegalArgumentException,
            IllegalStateException,
            IOException,
            XmlPullParserException
    {
        LCMLogger.log(0, maskSession(xml));
        DeleteResourceResponse resp = (DeleteResourceResponse) LCMResponseFactory.getFactory()
                .createResponse(16);
        DeleteResourceRequest req = (DeleteResourceRequest) LCMRequestFactory.getFactory()
                .createRequest(16);
        req.fromXML(xml);

        String resources = req.getCuid();
        String deleteMessage = req.getMessage();
        String result = "Deleted!!";
        try
        {
            getVMSManager().deleteResourceFromVMS(serializedSession, resources, deleteMessage);
        }
        catch (Exception e)
        {
            resp.setStatusId(0);
            resp.setId(16);
            resp.setErrorMessage(e.getMessage());

            return resp.toXML();
        }

        resp.setId(16);
        resp.setResult(result);

        resp.setStatusId(1);
        return resp.toXML();
    }

    /**
     * The default text is replaced by the manager's returned string on success, so the reported
     * result comes from the manager.
     */
    public String testVMSConnection(final String serializedSession,
            final String xml)
            throws VMSException,
            IllegalArgumentException,
            IllegalStateException,
            IOException,
            XmlPullParserException
    {
        LCMLogger.log(0, maskSession(xml));
        TestVMSConnectionResponse resp = (TestVMSConnectionResponse) LCMResponseFactory.getFactory()
                .createResponse(18);
        TestVMSConnectionRequest req = (TestVMSConnectionRequest) LCMRequestFactory.getFactory()
                .createRequest(18);
        req.fromXML(xml);

        String result = "Test Successfull!!";
        try
        {
            result = getVMSManager().testVMSConnection(serializedSession);
        }
        catch (Exception e)
        {
            resp.setStatusId(0);
            resp.setId(18);
            resp.setErrorMessage(e.getMessage());

            return resp.toXML();
        }

        resp.setId(18);
        resp.setResult(result);

        resp.setStatusId(1);
        return resp.toXML();
    }
    
    /**
     * Passes seven request fields unchanged to addResolutionData: data key, object type, override
     * data, active and edited flags, update-existing value and connection. The serialized session
     * is not used.
     */
    public String addOverride(final String xml)
            throws IllegalArgumentException,
            IllegalStateException,
            IOException,
            XmlPullParserException
    {
        LCMLogger.log(0, maskSession(xml));
        AddOverrideResponse resp = (AddOverrideResponse) LCMResponseFactory.getFactory()
                .createResponse(201);
        AddOverrideRequest req = (AddOverrideRequest) LCMRequestFactory.getFactory()
                .createRequest(201);
        req.fromXML(xml);

        String result = "Override added!!";
        try
        {
            this.overrideManager.addResolutionData(
                    req.getDataKey(), 
                    req.getInfoObjectType(), 
                    req.getOverrideData(),
                    req.isActive(),
                    req.isEdited(),
                    req.getUpdateExisting(),
                    req.getLcmConnection());
        }
        catch (Exception e)
        {
            resp.setStatusId(0);
            resp.setId(201);
            resp.setErrorMessage(e.getMessage());

            return resp.toXML();
        }

        resp.setId(201);
        resp.setResult(result);

        resp.setStatusId(1);
        return resp.toXML();
    }
    
    /**
     * Looks up one override by data key. A missing key is not an error: the response gets status 1
     * with no data fields set.
     */
    public String getOverride(final String xml)
            throws IllegalArgumentException,
            IllegalStateException,
            IOException,
            XmlPullParserException
    {
        LCMLogger.log(0, maskSession(xml));
        GetOverrideResponse resp = (GetOverrideResponse) LCMResponseFactory.getFactory()
                .createResponse(202);
        GetOverrideRequest req = (GetOverrideRequest) LCMRequestFactory.getFactory()
                .createRequest(202);
        req.fromXML(xml);

        String dataKey = req.getDataKey();
        OverrideData overridedata = null;
        try
        {
            overridedata = this.overrideManager.getConflictResolutionData(dataKey);
        }
        catch (Exception e)
        {
            resp.setStatusId(0);
            resp.setId(202);
            resp.setErrorMessage(e.getMessage());

            return resp.toXML();
        }

        resp.setId(202);

        if (overridedata == null){
            resp.setStatusId(1);
        }else{
            // Every field of the stored override is copied, including the connection name and last
            // update time.
            resp.setDataKey(overridedata.getDataKey());
            resp.setInfoObjectType(overridedata.getInfoObjectType());
            resp.setOverrideData(overridedata.getCRDData());
            resp.setActive(overridedata.isActive());
            resp.setEdited(overridedata.isEdited());
            resp.setLCMConnectionName(overridedata.getLCMConnectionName());
            resp.setLastUpdateTime(overridedata.getLastUpdateTime());
            resp.setStatusId(1);
        }

        return resp.toXML();
    }
    
    /**
     * Fetches all overrides of the requested kind and sends them as an array sized to the
     * collection.
     */
    public String getAllOverride(final String xml)
            throws IllegalArgumentException,
            IllegalStateException,
            IOException,
            XmlPullParserException
    {
        LCMLogger.log(0, maskSession(xml));
        GetAllOverrideResponse resp = (GetAllOverrideResponse) LCMResponseFactory.getFactory()
                .createResponse(203);
        GetAllOverrideRequest req = (GetAllOverrideRequest) LCMRequestFactory.getFactory()
                .createRequest(203);
        req.fromXML(xml);

        String kind = req.getKind();
        Collection<OverrideData> overrides = null;
        try
        {
            overrides = this.overrideManager.getAllOverridesByKind(kind);
        }
        catch (Exception e)
        {
            resp.setStatusId(0);
            resp.setId(203);
            resp.setErrorMessage(e.getMessage());

            return resp.toXML();
        }

        resp.setId(203);

        resp.setOverrideEntries(overrides.toArray(new OverrideData[overrides.size()]));
        resp.setStatusId(1);

        return resp.toXML();
    }
    
    /**
     * The result "Deleted" is set only after deleteOverride returns, so it is reported only when
     * no exception occurred.
     */
    public String deleteOverride(final String xml)
            throws IllegalArgumentException,
            IllegalStateException,
            IOException,
            XmlPullParserException
    {
        LCMLogger.log(0, maskSession(xml));
        DeleteOverrideResponse resp = (DeleteOverrideResponse) LCMResponseFactory.getFactory()
                .createResponse(204);
        DeleteOverrideRequest req = (DeleteOverrideRequest) LCMRequestFactory.getFactory()
                .createRequest(204);
        String result = "";
        
        req.fromXML(xml);

        String dataKey = req.getDataKey();
        String infoobjectType = req.getInfoobjectType();
        
        try
        {
            this.overrideManager.deleteOverride(dataKey, infoobjectType);
            result = "Deleted";
        }
        catch (Exception e)
        {
            resp.setStatusId(0);
            resp.setId(204);
            resp.setErrorMessage(e.getMessage());

            return resp.toXML();
        }

        resp.setId(204);

        resp.setResult(result);
        resp.setStatusId(1);
        

        return resp.toXML();
    }
    
    /**
     * Passes the job CUID and the legacy-format flag to the conflict manager; the result text is
     * set only after the archive call returns.
     */
    public String createDatabaseArchive(final String xml)
            throws IllegalArgumentException,
            IllegalStateException,
            IOException,
            XmlPullParserException
    {
        LCMLogger.log(0, maskSession(xml));
        CreateDatabseArchiveResponse resp = (CreateDatabseArchiveResponse) LCMResponseFactory.getFactory()
                .createResponse(205);
        CreateDatabaseArchiveRequest req = (CreateDatabaseArchiveRequest) LCMRequestFactory.getFactory()
                .createRequest(205);
        String result = "";
        
        req.fromXML(xml);

        String jobCuid = req.getJobCuid();
        boolean useLegacyFormat = req.useLegacyFormat();
        
        
        try
        {
            this.overrideManager.createDatabaseArchive(jobCuid, useLegacyFormat);
            result = "Archived Created";
        }
        catch (Exception e)
        {
            resp.setStatusId(0);
            resp.setId(205);
            resp.setErrorMessage(e.getMessage());

            return resp.toXML();
        }

        resp.setId(205);

        resp.setResult(result);
        resp.setStatusId(1);
        

        return resp.toXML();
    }
    
    /**
     * Passes the request's scan interval, a long, to the scan manager unchanged; any exception
     * from starting the thread becomes status 0.
     */
    public String startOverrideScanThread(String xml)
            throws IllegalArgumentException,
            IllegalStateException,
            IOException, 
            XmlPullParserException
    {
        LCMLogger.log(0, maskSession(xml));
        StartScanThreadResponse resp = (StartScanThreadResponse) LCMResponseFactory.getFactory()
                .createResponse(19);
        StartScanThreadRequest req = (StartScanThreadRequest) LCMRequestFactory.getFactory()
                .createRequest(19);
        req.fromXML(xml);

        long scanInterval = req.getScanInterval();
        String result = "got latest!!";       
        
        try 
        {
        	scanManager.startScanThread(scanInterval);
       	}
        catch (Exception e)
        {
            resp.setStatusId(0);
            resp.setId(19);
            resp.setErrorMessage(e.getMessage());

            return resp.toXML();
        }

        resp.setId(19);
        resp.setResult(result);
        resp.setStatusId(1);
        return resp.toXML();
    }

    /**
     * Stores one scan time stamp record (CMS name, origin flag, active flag, time) and reports the
     * boolean the manager returns; the migration uses the same manager call to copy legacy scan
     * history.
     */
    public String addScanTimeStamp(String xml)
            throws IllegalArgumentException,
            IllegalStateException,
            IOException,
            XmlPullParserException
    {
        LCMLogger.log(0, maskSession(xml));
        AddScanTSResponse resp = (AddScanTSResponse) LCMResponseFactory.getFactory()
                .createResponse(21);
        AddScanTSRequest req = (AddScanTSRequest) LCMRequestFactory.getFactory()
                .createRequest(21);
        req.fromXML(xml);
        
        String cmsName = req.getCmsName();
        boolean isOrigin = req.getOrigin();
        boolean isActive = req.getIsActive();
        Date updateScanTS = req.getScanTimeStamp(); 

        boolean result;
        try
        {
        	result = overrideManager.addScanTSData(cmsName, isOrigin, isActive, updateScanTS);
        }
        catch (Exception e)
        {
            resp.setStatusId(0);
            resp.setId(21);
            resp.setErrorMessage(e.getMessage());

            return resp.toXML();
        }

        resp.setId(21);
        resp.setResult(result);
        resp.setStatusId(1);        

        return resp.toXML();
    }
    
    /**
     * Looks up the scan time stamp record for a CMS name. A missing record gives status 1 with the
     * null flag set rather than an error; otherwise the flag is cleared and four fields are
     * copied.
     */
    public String getScanTimeStamp(String xml) throws IllegalArgumentException,
    IllegalStateException, IOException, XmlPullParserException
    {
        LCMLogger.log(0, maskSession(xml));
        GetScanTimeStampResponse resp = (GetScanTimeStampResponse) LCMResponseFactory
            .getFactory().createResponse(22);
        GetScanTimeStampRequest req = (GetScanTimeStampRequest) LCMRequestFactory
         .getFactory().createRequest(22);
        req.fromXML(xml);

        String cmsName = req.getCmsName();        
        ScanTSData scanData = null;
        try
        {
            scanData = overrideManager.getScanTimeStampData(cmsName);

        }
        catch (Exception e)
        {
            resp.setStatusId(0);
            resp.setId(22);
            resp.setErrorMessage(e.getMessage());

            return resp.toXML();
        }

        resp.setStatusId(1);
        resp.setId(22);
        
        if(null == scanData){
        	resp.setNull(true);
         }else{
        	resp.setNull(false);
        	
	        resp.setActive(scanData.getIsActive());
	        resp.setCmsName(scanData.getCmsName());
	        resp.setOrigin(scanData.getOrigin());
	        // The record's last update time is reported as the scan time stamp.
	        resp.setScanTimeStamp(scanData.getLastUpdateTime());
        }

        return resp.toXML();
    }
        
    /**
     * The request is parsed but carries nothing that is used; the scan manager's stop call decides
     * the outcome.
     */
    public String stopOverrideScanThread(String xml)
            throws IllegalArgumentException,
            IllegalStateException,
            IOException, 
            XmlPullParserException
    {
        LCMLogger.log(0, maskSession(xml));
        StopScanThreadResponse resp = (StopScanThreadResponse) LCMResponseFactory.getFactory()
                .createResponse(20);
        StopScanThreadRequest req = (StopScanThreadRequest) LCMRequestFactory.getFactory()
                .createRequest(20);
        req.fromXML(xml);

        String result = "got latest!!";    
        
        try {
        	scanManager.stopScanThread();
        }
     	catch (Exception e)
        {
            resp.setStatusId(0);
            resp.setId(20);
            resp.setErrorMessage(e.getMessage());

            return resp.toXML();
        }
        resp.setId(20);
        resp.setResult(result);
        resp.setStatusId(1);
        return resp.toXML();
    }
    
    /**
     * Reads one property from a file in the LCM mapping folder; a missing property yields an empty
     * value with status 1, while file or path problems yield status 0.
     */
    public String getPropertyFromFile(final String xml) throws IllegalArgumentException,IllegalStateException,IOException, XmlPullParserException{

    	LCMLogger.log(0, maskSession(xml));
        GetMappedPropertyForCTSResponse resp = (GetMappedPropertyForCTSResponse) LCMResponseFactory.getFactory()
                .createResponse(23);
        GetMappedPropertyForCTSRequest req = (GetMappedPropertyForCTSRequest) LCMRequestFactory.getFactory()
                .createRequest(23);
        req.fromXML(xml);

        String fileName = req.getFileName();  
        String propertyName = req.getPropertyName();
        String propertyValue = "";
        
        try
        {
        	propertyValue = getPropertyValueFromFile(fileName,propertyName);
        }
        catch (Exception e)
        {
            resp.setStatusId(0);
            resp.setId(23);
            resp.setErrorMessage(e.getMessage());
            
            return resp.toXML();
        }
        resp.setId(23);
        resp.setPropertyValue(propertyValue);
        resp.setStatusId(1);
        
        return resp.toXML();       
        
    }
    
    /**
     * Builds the path as EnterpriseDir placeholder, a trailing "/" if absent, "LCM/", then the
     * file name. With placeholder "/opt/ent" and file "map.properties" this gives
     * "/opt/ent/LCM/map.properties". The property key is matched ignoring case, and the result is
     * "" when no key matches.
     */
    private String getPropertyValueFromFile(String fileName, String propertyName) throws IOException, SDKException {
        String placeholder = lcmRepo.getPlaceholderValue("EnterpriseDir");
        if (!placeholder.endsWith("/"))
        {
            placeholder += "/";
        }

        String mapping_folder = "LCM/";
        String filepath = placeholder + mapping_folder + fileName;

        File mappingFile = new File(filepath);

        // Both paths are canonicalised before comparing, so a name such as "../x.properties"
        // resolves outside the LCM folder and is rejected with an IOException.
        String basePath = new File(placeholder + mapping_folder).getCanonicalPath();
        String targetPath = mappingFile.getCanonicalPath();
        if (!targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Invalid file name :" + fileName);
        }

        // A missing file is created empty only when the LCM folder itself is also missing and
        // mkdir succeeds; if the folder exists but the file does not, nothing is created and the
        // check below throws.
        if (!mappingFile.exists()) {
            File dir = new File(placeholder + mapping_folder);
            if (!dir.exists()) {
                // mkdir creates one level only, so if the placeholder directory is absent it
                // returns false and no file is made.
                boolean bool = dir.mkdir();
                if (bool) {
                    mappingFile.createNewFile();
                }
            }
        }

        if (!mappingFile.exists()) {
            throw new IOException("Unable to find the file in the location :" + filepath);
        }

        Properties propsToRead = new Properties();
        // try-with-resources closes the stream even when load throws.
        try (FileInputStream in = new FileInputStream(mappingFile))
        {
            propsToRead.load(in);
        }

        String result = "";
        String property = null;
        
        //Reading Java property file to find the user defined mapping
        Enumeration<?> keySet = propsToRead.propertyNames();
        while (keySet.hasMoreElements())
        {
            String element = (String) keySet.nextElement();
            // Keys are compared ignoring case; if several keys differ only in case, the last one
            // in enumeration order wins, and that order is not defined by Properties.
            if ( element.equalsIgnoreCase(propertyName))
            {
                property = propsToRead.getProperty(element);
            }
        }
        
        if ( property != null)
        {
            result = property;    
        }
        
        return result;
    }
    
    private IInfoStore getInfoStore()
    throws SDKException
{
// The InfoStore service is fetched from the server session on each call, not cached.
return (IInfoStore) serverSession.getService("InfoStore");
}

    /**
     * Moves legacy override and scan history data into repository objects, using a folder as a
     * lock so only one process migrates. If the force property is set, earlier results are rolled
     * back first. The method returns early if the lock folder exists or another process holds it.
     * Otherwise it loads the legacy database, copies overrides and scan history, commits, then
     * clears the legacy tables. Any failure before the commit succeeds triggers a rollback in the
     * finally block.
     */
    private void migrateDerbyDatabase() throws LCMException, SQLException, SDKException
    {
        LCMLogger.log(0, "In migrateDerbyDatabase method.");
        
        // get the InfoStore
        IInfoStore iStore = getInfoStore();
        // the system property forces the migration to run again by rolling back a previous one
        String forceMigration = System.getProperty(FORCE_MIGRATION_PROPERTY, "false");
        // Only "true", ignoring case, forces the rollback; the default "false" and any other value
        // skip it.
        if ("true".equalsIgnoreCase(forceMigration)) {
            LCMLogger.log(1, "com.torvevia.lcm.migrateoverrides system property is set to true");
            rollbackMigration(iStore);
        }
        
        LCMLogger.log(1, "Checking if derby database migration is already done.");
        IInfoObjects lockCol = iStore.query("select static from CI_appobjects where si_parent_cuid='AU7qOvO3hkFHlKopr.4pMcE' and si_name='"+LOCK_FOLDER+"' AND SI_KIND='Folder'");
        // Any matching folder means a migration finished or is running, so nothing more is done.
        if (lockCol.size() > 0) {
            LCMLogger.log(1, "Derby database migration is already done or another PJS is doing it");
            return;
        }
        
        LCMLogger.log(1, "Derby database migration is not done yet, try to create the folder lock...");
        IInfoObjects newLockCol = iStore.newInfoObjectCollection();
        IInfoObject newLockObj = newLockCol.add("Folder");
        newLockObj.setTitle(LOCK_FOLDER);
        newLockObj.properties().setProperty(PropertyIDs.SI_PARENT_CUID, "AU7qOvO3hkFHlKopr.4pMcE");
        
        boolean isMigrationSuccessful;
        try {
            // Committing the new folder acquires the lock. A failure whose cause is an oca_abuse
            // with error code 7687 makes the method return quietly; any other SDK failure
            // propagates.
            iStore.commit(newLockCol);
            // Assigned false once the lock is held, so the finally block below rolls back if
            // anything in the migration throws.
            isMigrationSuccessful = false;
        } catch (SDKException e) {
            LCMLogger.log(1, "Couldn't create the folder lock for migrating derby", e);
            Throwable cause = e.getCause();
            if (cause instanceof oca_abuse && ((oca_abuse)cause).errCode == 7687) {
                LCMLogger.log(1, "Another PJS is already in the process of migrating database derby, done here");
                return;
            }
            throw e;
        }
        // at this point, we are the only one doing the database migration
        try {
            LCMLogger.log(1, "Got the folder lock, start migrating derby database");
            // Load the override database here to ensure that we have the
            // database successfully loaded if it hasn't been already and
            // attempt to migrate any old data.
            try {
                // Loads with true, unlike the constructor; a load failure is logged and the
                // connection released, but the migration continues, and a later failure reading
                // legacy data will trigger the rollback.
                overrideManager.loadOverrideDatabase(true);
            }catch (Exception e) {
                overrideManager.releaseDatabaseConnection();
                LCMLogger.log(e);
            }
            
            IInfoObjects col = iStore.newInfoObjectCollection();
            
            String[] kinds = LCMConstants.LCM_OVERRIDE_KINDS;
            for (int i = 0; i < kinds.length; i++) {
                OverrideData[] overrides = overrideManager.getAllLegacyConflictResolutionData(kinds[i]);
                // The map is keyed case-insensitively on data key, so within one kind, keys
                // differing only in case share one entry object.
                Map<String, IOverrideEntry> overridesMap = new CaseInsensHashMap(overrides.length);
                
                for (int j = 0; j < overrides.length; j++) {
                    OverrideData override = overrides[j];
                    String dataKey = override.getDataKey();
                    String infoobjectType = override.getInfoObjectType();
                    String overrideData = override.getCRDData();
                    boolean isActive = override.isActive();
                    boolean isEdited = override.isEdited();
                    String connectionName = override.getLCMConnectionName();
                    Date lastUpdatedTime = override.getLastUpdateTime();
                    
                    IOverrideEntry existingEntry = overridesMap.get(dataKey);
                    // A key seen for the first time gets a new OverrideEntry added to col, to be
                    // populated below.
                    if (existingEntry == null) {
                        existingEntry = (IOverrideEntry) col.add("OverrideEntry");
                        overridesMap.put(dataKey, existingEntry);
                    } else if (!existingEntry.getLastUpdatedTimeStamp().before(lastUpdatedTime)) {
                        continue;
                    }
                    
                    overrideManager.populateOverrideEntryInfoObject(existingEntry, dataKey, infoobjectType, overrideData, isActive, isEdited, connectionName, lastUpdatedTime);
                }
            }
            
            // Now go through the scan history table
            Collection<ScanTSData> allLegacyScanTSData = overrideManager.getAllLegacyScanTSData();
            // Scan history records go through the manager's addScanTSData, the same call request
            // 21 uses, rather than into col.
            for (ScanTSData curScanTSData : allLegacyScanTSData) {
				overrideManager.addScanTSData(curScanTSData.getCmsName(), curScanTSData.getOrigin(),
						curScanTSData.getIsActive(), curScanTSData.getLastUpdateTime());
			}
            // At this point, all legacy overrides and scan history objects have been created 
            // in the repository and contained in the information object collection.  Commit the objects 
            // and call clear database to delete the entries in derby.
            iStore.commit(col);
            // Reached only after col is committed, so all override entries are stored before the
            // legacy data is cleared.
            LCMLogger.log(1, "Committed overrides and scan history, start clear derby database");
            
            // Success is set before clearing the legacy database, so a failure in clearDatabase or
            // releaseDatabaseConnection does not roll back the committed objects, although the
            // exception still propagates to the constructor.
            isMigrationSuccessful = true;
            
            // Explicitly clear the legacy database entries.
            overrideManager.clearDatabase();
            overrideManager.releaseDatabaseConnection();
            
            LCMLogger.log(1, "derby database cleared");
        } finally {
            // if migration is not successful, deleted created objects and remove the lock
            if (!isMigrationSuccessful) {
                LCMLogger.log(4, 
                        "Could not migrate derby database.  Reverting changes to overrides...");
                // An SDKException from the rollback, thrown inside finally, replaces any exception
                // already propagating from the try block.
                rollbackMigration(iStore);
            }
        }
    }
    
    /**
     * Deletes every override entry object and scan history object through the manager, then
     * deletes the lock folder so a later migration can start. An SDKException is logged at level 4
     * and rethrown; other exceptions propagate unlogged.
     */
    private void rollbackMigration(IInfoStore iStore) throws SDKException
    {
        LCMLogger.log(1, "Start rollbacking migration.");
        try
        {
            // rollback override entries
            overrideManager.deleteAllOverrideEntryInfoObjects();
            
            // rollback scan history objects
            overrideManager.deleteAllScanHistoryInfoObjects();
            
            // rollback folder lock                
            IInfoObjects col = iStore.query("select static from ci_appobjects where si_parent_cuid='AU7qOvO3hkFHlKopr.4pMcE' and si_name='"+LOCK_FOLDER+"' AND SI_KIND='Folder'");
            // Each folder found is marked deleted in the collection, and the commit below applies
            // the deletions; if none is found, an empty collection is committed.
            for (Object o : col) {
                col.delete((IInfoObject)o);
            }            
            iStore.commit(col);
        }
        catch (SDKException e)
        {
            LCMLogger.log(4, "Could not rollback migration.", e);
            throw e;
        }               
    }
}
