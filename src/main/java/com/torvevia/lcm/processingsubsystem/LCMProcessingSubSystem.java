/*
 * Runs one scheduled promotion job for a job server host, then sends the outcome email and
 * releases every session and job object it used. run wraps runJob. runJob logs on with the host's
 * session, loads the job instance and its parent, and re-uploads the instance files to the output
 * file store. It then reloads the instance, copies template data if there is a template, and
 * checks the systems. Finally it branches into override promotion, archive export,
 * system-to-system promotion or archive import, writing status to both jobs and to audit. runJob
 * sets the fields scheduledJob, parentJob, lcm and lcmCMS, and run's finally block reads them, so
 * both methods must run on the same instance.
 */
package com.torvevia.lcm.processingsubsystem;

import com.torvevia.js.processingsubsystem.shared.IProcessingSubsystem;
import com.torvevia.js.processingsubsystem.shared.provided.IConfigHelper;
import com.torvevia.js.processingsubsystem.shared.provided.IJobStatus;
import com.torvevia.js.processingsubsystem.shared.provided.IProcessingSubsystemHost;
import com.torvevia.lcm.audit.IAuditManager;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ICMSManager;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.dependencies.LCMPropertyIDs;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.job.Job;
import com.torvevia.lcm.job.JobResult;
import com.torvevia.lcm.notification.EmailOptions;
import com.torvevia.lcm.notification.SendEmailNotification;
import com.torvevia.lcm.utilities.BIResource;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.torvevia.sdk.lcm.IProgressMonitor;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IFile;
import com.crystaldecisions.sdk.occa.infostore.IFiles;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.plugin.desktop.server.IServer;
import com.crystaldecisions.sdk.plugin.desktop.server.IServerDestination;
import com.crystaldecisions.sdk.plugin.desktop.server.IServerDestinations;
import com.crystaldecisions.sdk.plugin.destination.smtp.ISMTPOptions;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;
import com.crystaldecisions.sdk.properties.internal.SDKPropertyBag;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

/**
 * The LCMProcessingSubSystem class, implements the IProcessingSubsystem
 * interface.  This class is instantiated by 
 * the Job Server at runtime and is called when a 
 * scheduled LCM Job is ready to be promoted.
 */
public class LCMProcessingSubSystem implements IProcessingSubsystem 
{
	
	/**
	 * The job instance being run. rePointFRSFiles replaces it, and runJob replaces it again on
	 * reload. run's email step and stop read it.
	 */
	private IJob scheduledJob=null;
	/**
	 * Repository handle from the CMS manager. It loads jobs by id or CUID, builds job results, and
	 * in run finds the scheduling server whose SMTP settings are used.
	 */
	private CMSLocal lcmCMS;
	/**
	 * Application object for this run. Its logoffAllCMSes call in run's finally block ends the
	 * sessions opened through it.
	 */
	private ILCM lcm;
	/**
	 * Stays null when audit setup fails, and the audit helpers then return without doing anything.
	 */
	private IAuditManager auditManager = null;
	//parent of the scheduled job instance
	private IJob parentJob = null;
	// optional job whose resources and CMSes are copied to the scheduled job
	private final IJob jobTemplate;

	/**
	 * Without a template, runJob copies no resources or CMS handles, and the progress monitor is
	 * null, so every progress call is skipped.
	 */
	public LCMProcessingSubSystem()
    {
		this(null);
	}

	/**
	 * A template also supplies the progress monitor through its repository. runJob disposes the
	 * template once its data has been handed to the scheduled job.
	 */
	public LCMProcessingSubSystem(IJob jobTemplate)
    {
		this.jobTemplate=jobTemplate;
	}

	/**
	 * In this workflow, it performs following set-up
	 * a) Initialize a CMS corresponding to PS
	 * b) ILCM and then reference to central CMS's IInfoStore
	 * c) and retrieve job instance object reference corresponding to jobId
	 * d) and then call job.runimmediate() to schedule job.
	 */
	/* (non-Javadoc)
	 * @see com.torvevia.js.processingsubsystem.shared.IProcessingSubsystem#run(com.torvevia.js.processingsubsystem.shared.provided.IProcessingSubsystemHost)
	 */
	public IJobStatus run(IProcessingSubsystemHost host) 
	{
		// The finally block below sends the email, disposes the jobs and logs off even on runJob's
		// early Failure returns. runJob catches Throwable itself, so its status reaches the host
		// unchanged.
		try
		{
			return runJob(host);
		}
		finally
		{
			try 
			{
				LCMLogger.log(2, "Email .....");
				// Collects the scheduling server's default SMTP message, subject, sender, To and
				// Cc lists. They are used when a job notification asks for the job server
				// defaults.
				EmailOptions serverOptions  = new EmailOptions();
				IServer server = lcmCMS.getAJSServer("LCMSchedulingService");
				IServerDestinations destinations = null;
				ISMTPOptions smtpOptions = null;
				destinations = server.getServerDestinations();
				if(destinations!=null && destinations.getDestinationProgIDs().size()>0)
				{	
					Set<String> progids  = destinations.getDestinationProgIDs();
					for(Iterator<String> iter = progids.iterator();iter.hasNext();)
					{
						String progid = iter.next();
						/*to retrieve information related to a single destination registered with this LCMScheduling service*/
						IServerDestination serverDestination = destinations.getServerDestination(progid);
						// Only the destination with this prog ID supplies SMTP settings. If none
						// matches, smtpOptions stays null.
						if(progid.equals("CrystalEnterprise.Smtp"))
						{
							smtpOptions  = ((ISMTPOptions) (serverDestination.getConfigGlobalOptions()));
							serverOptions.setMessage(smtpOptions.getMessage());
							serverOptions.setSubject(smtpOptions.getSubject());
							serverOptions.setTo(SendEmailNotification.buildStringFromList(smtpOptions.getToAddresses()));
							serverOptions.setFrom(smtpOptions.getSenderAddress());
							serverOptions.setCc(SendEmailNotification.buildStringFromList(smtpOptions.getCCAddresses()));
						}
					}
				}
				// Status is matched exactly, so at most one of the three notifications below can
				// be sent. For example, "Success" sends only the success notification, while
				// "Warning" or "Running" sends none.
				String status = scheduledJob.getStatus();
				EmailOptions options = scheduledJob.getPromotionSuccessNotification();
				if (status.equals("Success") && options != null) 
				{
					// A notification can use the server defaults gathered above or its own
					// options. Either way, the SMTP host and port come from the server's
					// destination settings, with the port turned into a string.
					if(options.getUseJobServerDefault())
					{
						SendEmailNotification.sendEmail(serverOptions, "smtp", smtpOptions.getServerName(),smtpOptions.getPort() + "");
					}
					else
					{
						SendEmailNotification.sendEmail(options, "smtp", smtpOptions.getServerName(),smtpOptions.getPort() + "");
					}
				}
				options = scheduledJob.getPromotionPartialSuccessNotification();
				if (status.equals("Partial Success") && options != null)
				{
					if(options.getUseJobServerDefault())
					{
						SendEmailNotification.sendEmail(serverOptions, "smtp", smtpOptions.getServerName(),smtpOptions.getPort() + "");
					}
					else
					{
						SendEmailNotification.sendEmail(options, "smtp", smtpOptions.getServerName(),smtpOptions.getPort() + "");
					}
				}
				options = scheduledJob.getPromotionFailedNotification();
				if (status.equals("Failure") && options != null)
				{
					if(options.getUseJobServerDefault())
					{
						SendEmailNotification.sendEmail(serverOptions, "smtp", smtpOptions.getServerName(),smtpOptions.getPort() + "");
					}
					else
					{
						SendEmailNotification.sendEmail(options, "smtp", smtpOptions.getServerName(),smtpOptions.getPort() + "");
					}
				}	
				LCMLogger.log(0, "emailsent");
			}
			catch (Throwable t) 
			{
				// Any failure in the email step, including a missing server, is only logged, so
				// disposal and logoff below still run.
				LCMLogger.log(0, t.getMessage());
			}

			//logoff scheduledJob/parentJob and the lcmCMS
			// Dispose the SDK Objects so that any SDK related Memory Leak won't occur.
			try
			{
				// The jobs are disposed before logoff. Logoff sits in an inner finally block, so
				// sessions are ended even if dispose throws.
				if (null != scheduledJob)
					scheduledJob.dispose();
				
				if (null != parentJob)
					parentJob.dispose();		
			}
			finally
			{
				try 
				{
					//log off all CMS sessions
					if (lcm != null)
						lcm.logoffAllCMSes();
				} 
				catch (LCMException e) 
				{
					// A logoff failure is logged and does not change the status already returned
					// by runJob.
					LCMLogger.log(4, "Failed to log off the central CMS", e);
				}				
			}
			LCMLogger.log(0,"Promotion Management processing subsystem completed Job promotion.");
		}
	}

	/**
	 * Returns Success or Failure to the host. Any Throwable is caught below and turned into
	 * Failure, with a Failure status, result and audit event recorded where possible.
	 */
	public IJobStatus runJob(IProcessingSubsystemHost host)
    {
		try {

			// Propagate the JAAS and Kerberos configuration from the environment to the system properties
			String envAuthLoginConfig = System.getenv("java.security.auth.login.config");
			String envAuthKrb5Config = System.getenv("java.security.krb5.conf");

			// Both environment variables must be present. If only one is set, neither system
			// property is changed.
			if(envAuthLoginConfig!=null && envAuthKrb5Config!=null){
				System.setProperty("java.security.auth.login.config",envAuthLoginConfig);
				System.setProperty("java.security.krb5.conf",envAuthKrb5Config);

			}

			IEnterpriseSession eSession = host.getUserEnterpriseSession();
			// A null session returns before lcm, lcmCMS or scheduledJob are assigned.
			if(eSession == null){
				String message="Scheduling failed as user name or password is modified on the central CMS.";
				LCMLogger.log(3, message);
				return IJobStatus.Failure;
			}			

			CMSLocal cms = new CMSLocal(eSession); 
			// The object fetched by this fixed CUID supplies the logging directory, and it is
			// passed as the audit object in the failure paths below.
			IInfoObject object = cms.getInfoObjectByCUID("Ad7w68IutB5BjpD7GO8DWC4");				
			String defaultLoggingDir = cms.getLoggingDir(object);
			// Only a non-blank directory overrides the logs home property; null or whitespace
			// leaves it as it was.
			if(defaultLoggingDir != null && !"".equals(defaultLoggingDir.trim())) {
				System.setProperty("businessobjects.logs.home", defaultLoggingDir);
			}
			
			LCMLogger.log(0, "************************************************************");
			LCMLogger.log(0, "Promotion Management processing subsystem initiated Job promotion...");
			LCMLogger.log(0, "************************************************************");

			// The order matters: the application object comes from the local CMS, then the manager
			// is opened with the user session, then the repository. The audit setup below needs
			// the repository's session id.
			lcm = cms.getLCMAppObject();
			ICMSManager cmsManager = lcm.getCMSManager(eSession);
			lcmCMS = cmsManager.getLCMRepo();

			// Initialize Audit Manager so that audit events can be added
			try{
				// An audit setup failure is logged and promotion continues without audit, or with
				// a manager that has no session id set.
				auditManager = lcm.getAuditManager();
				auditManager.setSessionId(lcmCMS.getSessionId());			    

			}
			catch(Exception e){
				LCMLogger.log(4, "", e);
				LCMLogger.log(e);
			}
			
			String objectID = host.getObjectID();
			// The host's object id is the numeric instance id. A non-numeric id throws
			// NumberFormatException, which the outer catch turns into Failure.
			int jobInstanceId = Integer.parseInt(objectID);
			
			// retrieve Job instance object from central CMS repository using jobID
			scheduledJob = lcmCMS.getJobById("CrystalEnterprise.LCMJob",jobInstanceId);

			if(scheduledJob == null) {
				String statusMsg = "Job Promotion Failed: The specified Job instance is not valid.";
				LCMLogger.log(4, statusMsg);
				LCMLogger.log(3, statusMsg);
				// The job is null here, so persistJobStatusToAudit takes its no-job branch and
				// adds an event with an empty CUID plus a detail holding statusMsg.
				persistJobStatusToAudit(auditManager, scheduledJob, object, 1011, statusMsg, 0, 1, 1);
				return IJobStatus.Failure;
			}

			// Binds the job to this run's application object, so its later CMS calls use the
			// sessions that run's finally block logs off.
			scheduledJob.setLCM(lcm);
			
			// retrieve the parent of the Job instance
			parentJob = lcmCMS.getJobByCuId("CrystalEnterprise.LCMJob",scheduledJob.getParentCUID());

			if(parentJob == null)
			{
				// If parent no longer exists, log a message and end the promotion
				String statusMsg = "Job Promotion Failed: The specified Job instance has no parent associated.";
				LCMLogger.log(4, statusMsg);
				LCMLogger.log(3, statusMsg); 
				persistJobStatusToAudit(auditManager, scheduledJob, object, 1011, statusMsg, 0, 1, 1);
				return IJobStatus.Failure;
			}
			parentJob.setLCM(lcm);

			// The monitor comes only from the template's repository. Installing null on the
			// scheduled job's repository clears any earlier monitor.
			IProgressMonitor progressMonitor = jobTemplate != null ? 
					jobTemplate.getLCM().getLCMRepo().getProgressMonitor(): null;
			scheduledJob.getLCM().getLCMRepo().setProgressMonitor(progressMonitor);
			

			// A repointing failure is logged but does not stop the promotion. The job then goes on
			// with its files as they were.
			try {
				if( progressMonitor != null )
					progressMonitor.beginTask(LocMessages.label("progress.repointing.filestore"), null); //$NON-NLS-1$
				LCMLogger.log(1, "Repointing FRS files ..."); //$NON-NLS-1$	
				rePointFRSFiles(host);
			}
			catch(Exception e){
				LCMLogger.log(4, "Re-pointing to Output FRS Failed due to:"
						+e.getMessage(),e); //$NON-NLS-1$
			}
			finally {
				if( progressMonitor != null )
					progressMonitor.done();
			}
			
			if( progressMonitor != null )
				progressMonitor.beginTask(LocMessages.label("progress.reloading.job.instance"), null); //$NON-NLS-1$
			LCMLogger.log(1, "Reloading job instance ..."); //$NON-NLS-1$

			// rePointFRSFiles swapped and saved scheduledJob. Disposing it and fetching again by
			// numeric id gives a copy that carries the re-pointed file references.
			this.scheduledJob.dispose();

			// reload the job instance after the FRS files have been re-pointed
			scheduledJob = lcmCMS.getJobById("CrystalEnterprise.LCMJob",jobInstanceId);
			if(scheduledJob == null){
				String statusMsg = "Job Promotion Failed: After repointing FRS, the specified Job instance is not valid.";
				LCMLogger.log(4, statusMsg);
				persistJobStatusToAudit(auditManager, scheduledJob, object, 1011, statusMsg, 0, 1, 1);
				return IJobStatus.Failure;
			}
			scheduledJob.setLCM(lcm);
			
			// Get source resources + Dependency resources from jobTemplate
			if( jobTemplate != null )
			{
				// The resource maps are merged only when the template has a CMS source. putAll
				// lets template entries overwrite keys the scheduled job already holds. Both casts
				// need Job instances; a ClassCastException ends in Failure through the outer
				// catch.
				if( jobTemplate.isSourceACMS() )
				{
					// copy all the resources map objects from jobTemplate to scheduled job.
					HashMap<String,IInfoObject> allUniqueObjCuIdsMap=((Job) jobTemplate).getAllUniqueObjCuIdsMap();
					HashMap<Integer,IInfoObject> allUniqueObjIdsMap=((Job) jobTemplate).getAllUniqueObjIdsMap();
					((Job) scheduledJob).getAllUniqueObjCuIdsMap().putAll(allUniqueObjCuIdsMap);
					((Job) scheduledJob).getAllUniqueObjIdsMap().putAll(allUniqueObjIdsMap);
				}
				
				// Dependency resources and the source and destination CMS handles are copied
				// whatever the source kind. The template is not used again in this method after
				// dispose.
				scheduledJob.setDependencyResources(jobTemplate.getDependencyResources());
				scheduledJob.setSourceCMS(jobTemplate.getSourceCMS());
				scheduledJob.setDestCMS(jobTemplate.getDestCMS());
				// the parent reaches its source through the template's session, not a stored password
				if (jobTemplate.getSourceCMS() != null)
					parentJob.getSourceCMS(jobTemplate.getSourceCMS());
				jobTemplate.dispose();
			}		

			// Use the parent's instance title as the title of the job instance
			String instanceTitle = parentJob.getInstanceTitle();
			// A null or empty parent instance title leaves the job's own title unchanged.
			if(instanceTitle!=null && !"".equals(instanceTitle)){
				scheduledJob.setTitle(instanceTitle);
				scheduledJob.lightweightSave();
			}

			// Closes the "reloading job instance" task begun before the reload.
			if( progressMonitor != null )
				progressMonitor.done();
			
			// Check source and destination CMSes
			if( progressMonitor != null )
				progressMonitor.beginTask(LocMessages.label("progress.validating.systems"), null); //$NON-NLS-1$
			LCMLogger.log(1, "Validating systems ..."); //$NON-NLS-1$
			// isValidCMSes has already saved the job and stored its failure result. Here the
			// Failure status goes to both jobs and an audit event is posted.
			if(!isValidCMSes(scheduledJob))
			{
				updateStatus(scheduledJob, parentJob, "Failure");
				String statusMsg = "Job Promotion Failed: The specified CMS is not valid.";
				LCMLogger.log(4, statusMsg);
				LCMLogger.log(3, statusMsg);
				persistJobStatusToAudit(auditManager, scheduledJob, object, 1011, statusMsg, 0, 1, 1);
				return IJobStatus.Failure;
			}
			if( progressMonitor != null )
				progressMonitor.done();

			// if the schedule is job override schedule, promote the overrides instead.
			if( scheduledJob.isLCMOverrideJob() ){
				if(scheduledJob.isDestinationACMS())
				{
					if( progressMonitor != null )
						progressMonitor.beginTask(LocMessages.label("progress.promoting.overrides"), null); //$NON-NLS-1$
					LCMLogger.log(1, "Promoting overrides ..."); //$NON-NLS-1$
					updateStatus(scheduledJob, parentJob, "Running");

					// Overrides are promoted directly only when the job is not CTS-enabled and
					// both the instance and its parent have a CMS source. In every other case they
					// are read from file.
					if(!scheduledJob.isJobCtsEnabled()  && scheduledJob.isSourceACMS()
							&& parentJob.isSourceACMS()){
						scheduledJob.promoteLCMOverrides();
					}
					else{	
						scheduledJob.promoteLCMOverridesFromFile();
					}
					updateStatus(scheduledJob, parentJob, "Success");
					if( progressMonitor != null )
						progressMonitor.done();
					return IJobStatus.Success;
				}
				else{	
					// An override job without a CMS destination fails with no stored result
					// message.
					updateStatus(scheduledJob, parentJob, "Failure");
					return IJobStatus.Failure;
				}
			}

			try{
				if( progressMonitor != null )
					progressMonitor.beginTask(LocMessages.label("progress.housekeeping"), null); //$NON-NLS-1$
				LCMLogger.log(1, "Housekeeping ..."); //$NON-NLS-1$
				// Housekeeping is keyed by the parent's CUID. A failure is only logged.
				lcm.jobHouseKeep(parentJob.getCUID());
				if( progressMonitor != null )
					progressMonitor.done();
			}
			catch(Exception e){
				LCMLogger.log(4, "", e);
				LCMLogger.log(e);
			}

			//check scheduled job's isJobCtsEnabled flag
			if(scheduledJob.isJobCtsEnabled()){
				// For CTS-enabled jobs, nothing is promoted here; the host gets the parent's
				// status. contains means any status holding "Success", such as "Partial Success",
				// maps to Success.
				String status = parentJob.getStatus();
				if(status.contains("Success") || 
						status.contains("Partial Success") || 
						status.contains("Exported to CTS+")){
					return IJobStatus.Success;
				}
				else{
					return IJobStatus.Failure;
				}
			}

			// The two flags pick the path: source only leads to export, both lead to
			// system-to-system promotion, destination only leads to import, and neither leads to
			// failure.
			boolean isSourceCMS = scheduledJob.isSourceACMS();
			boolean isDestCMS = scheduledJob.isDestinationACMS();

			if( !isSourceCMS ){
				if( progressMonitor != null )
					progressMonitor.beginTask(LocMessages.label("progress.loading.instance.resources"), null); //$NON-NLS-1$
				LCMLogger.log(1, "Loading instance resources ..."); //$NON-NLS-1$
				// Without a CMS source, the instance's resources are loaded from its own data
				// before the import below.
				scheduledJob.loadSourceResources();
				if( progressMonitor != null )
					progressMonitor.done();
			}

			// load parent resources only if the parent has no source CMS and is not transient.
			if( !parentJob.isSourceACMS() && ! LCMUtilities.isTransient(parentJob.getCUID()))
			{
				if( progressMonitor != null )
					progressMonitor.beginTask(LocMessages.label("progress.loading.parent.resources"), null); //$NON-NLS-1$
				LCMLogger.log(1, "Loading parent resources ..."); //$NON-NLS-1$
				parentJob.loadSourceResources();
				if( progressMonitor != null )
					progressMonitor.done();
			}

			// result is assigned only on the system-to-system and import paths. The export and
			// neither-reachable paths return first, so result is always set when checked below.
			JobResult result;
			boolean isExported = false;
			// Handle export and subsequent delivery of the LCM biar file.	
			if( isSourceCMS ){
				if( !isDestCMS )
				{
					//BIAR export
					updateStatus(scheduledJob, parentJob, "Running");
					// The export path returns here. exportJobBIAR writes the status itself, and
					// the result and audit steps below are not reached.
					isExported = exportJobBIAR(host, parentJob);
					if(isExported){
						return IJobStatus.Success;
					}
					else{
						return IJobStatus.Failure;
					}
				}
				else
				{   
					//System to system promotion
					updateStatus(scheduledJob, parentJob, "Running");
					result = scheduledJob.runImmediate();
                    
                    // When the schedule is not "right now" and any primary resource has kind
                    // Folder (ignoring case), the scheduled job's contents are copied into the
                    // parent. The first folder found ends the scan.
                    if(scheduledJob.getSchedulingInfo().isRightNow() == false)
                    {
                        Vector<IInfoObject> primaryResources = scheduledJob.getPrimaryResources();
                        Boolean isFolderPrimary = false;
                        
                        if(primaryResources != null)
                        {
                            // check whether one of the primary resources is a folder
                            Iterator<IInfoObject> objItr = primaryResources.iterator();
                            while(objItr.hasNext())
                            {
                               IInfoObject primaryResource = objItr.next();                            
                               if(primaryResource.getKind().equalsIgnoreCase("Folder"))
                               {
                                   isFolderPrimary = true;
                                   break;
                               }
                           }                    
                          //if yes then update the parentObject contents
                          if( isFolderPrimary)
                          {
                              scheduledJob.copyContents(parentJob);
                          }
                       } else {
                           LCMLogger.log(2, 
                               "Failed to update the Folder objects to Parent Job " +  
                               parentJob.getTitle() + " during schedule");
                       }
                    }
				}
			}
			else
			{
				if( !isDestCMS )
				{
					// With neither side a CMS, a Failure result is stored before the status is set
					// and the audit event posted.
					persistJobResult(scheduledJob, "Failure : " + //$NON-NLS-1$
							"Invalid state: Both Source & Destination CMS is not reachable.");																
					updateStatus(scheduledJob, parentJob, "Failure");
					String statusMsg = "Job promotion failed:Both Source & Destination CMS is not reachable.";
					LCMLogger.log(4, statusMsg);
					LCMLogger.log(3, statusMsg);
					persistJobStatusToAudit(auditManager, scheduledJob, object, 1011, statusMsg, 0, 1, 1);
					return IJobStatus.Failure;
				}
				else
				{
					// BIAR import
					updateStatus(scheduledJob, parentJob, "Running");
					result = scheduledJob.importResources();
				}
			}

			// A missing result is stored as a Failure result. Both jobs get status "Warning", and
			// the host gets Failure. run sends no email for "Warning".
			if(result == null){
				LCMLogger.log(2, "Promotion Management processing subsystem couldn't compute Job result.");
				persistJobResult(scheduledJob, "Failure : " + //$NON-NLS-1$
				"Promotion Management processing subsystem couldn't compute Job result.");
				updateStatus(scheduledJob, parentJob, "Warning");
				return IJobStatus.Failure;				
			}
			
			//update the result with missing resources(for example folders) which were primary resources and missing.
			result.appendMissingResources(scheduledJob.getMissingResources());
			scheduledJob.setJobResult(result);
            
			
			// The overall status is mapped to a status string and written to both jobs. A
			// "Failure" status posts no summary status event on this path. "Success" and any other
			// status each post one, with different error codes.
			String status = LCMUtilities.getJobStatus(result.getOverallStatus());
			updateStatus(scheduledJob, parentJob, status);
			persistJobResultToAudit(auditManager, scheduledJob, result);

			if (!"Failure".equals(status)) {
				if ("Success".equals(status))
					persistJobStatusToAudit(auditManager, scheduledJob, object, 1011, "", 0, 0, 1);
				else
					/* otherwise post a warning audit event */
					persistJobStatusToAudit(auditManager, scheduledJob, object, 1011, "", 0, 3, 1);
			}			

			return IJobStatus.Success;
		}
		catch(Throwable t){
			LCMLogger.log(4, "Job promotion failed due to: "+t.getMessage(), t);
			LCMLogger.log(3, "Job promotion failed due to: "+t.getMessage(), t);
			try{
				String statusMsg = "Object has failed to promote. Please see the log for more details";        
				LCMLogger.log(4, "Job promotion failed due to: "+LCMUtilities.getStackTrace(t));
				LCMLogger.log(3, "Job promotion failed due to: "+LCMUtilities.getStackTrace(t));
				// No audit object is available on this path, so the event falls back to the job's
				// CUID, or to the no-job branch if the job was never loaded.
				IInfoObject object = null;
				updateStatus(scheduledJob, parentJob, "Failure");
				persistJobResult(scheduledJob, "Failure : " + statusMsg); //$NON-NLS-1$
				persistJobStatusToAudit(auditManager, scheduledJob, object, 1011, statusMsg, 0, 1, 1);
			}
			catch(Exception exception)
			{
				// Errors while recording the failure are only logged; Failure is still returned.
				LCMLogger.log(4, "", exception);
				LCMLogger.log(exception);
			}

			return IJobStatus.Failure;
		}
		finally
		{
			try
			{
				// dispose transient jobs so that their SDK objects don't leak memory
				if (parentJob != null && LCMUtilities.isTransient(parentJob.getCUID()) )
				{
					if (null != scheduledJob)
						scheduledJob.dispose();
					
					if (null != parentJob)
						parentJob.dispose();	
				}
			}
			// Not important enough to halt the entire scheduling process.
			catch (SDKException e)
			{
				LCMLogger.log(e);
			}
		}
	}
	/**
	 * Downloads the instance's files to the host temp dir, prepares the output dir, re-fetches the
	 * job by CUID, uploads each file back through setFile and saves. scheduledJob and lcmCMS must
	 * already be set; the old scheduledJob object is disposed and replaced.
	 */
	private void rePointFRSFiles(IProcessingSubsystemHost host)
    throws SDKException, IOException, LCMException
	{
		LCMLogger.log(2, "Initiate re-pointing files to Output FRS...");
		IProperties instanceFiles = 
			scheduledJob.properties().getProperties(PropertyIDs.SI_FILES);
		
		// A job without the SI_FILES property is left untouched.
		if(instanceFiles == null){
			LCMLogger.log(2, "FRS Property missing for re-pointing to Output FRS.");
			return;
		}
		
		//download files to temp dir
		ArrayList<File> resultFiles = LCMUtilities.downLoadFiles(scheduledJob,host.getTempDir());
		
		host.initOutputDir();
		
		// The field is pointed at the fresh copy before the old object is disposed, so it never
		// refers to a disposed job.
		IJob loadedJob = scheduledJob;
		scheduledJob = lcmCMS.getJobByCuId("CrystalEnterprise.LCMJob", loadedJob.getCUID());
		loadedJob.dispose();
		
		/* re-upload the downloaded files to output FRS
		 */
		for(int i=0 ; i<resultFiles.size(); i++){
			File aFile = resultFiles.get(i);
			
			String fileNameWithExtn = aFile.getName();
			// The name is split at its last dot: "lcm.job.airgap.list.txt" gives the name
			// "lcm.job.airgap.list" and the extension "txt". A name without a dot makes substring
			// throw, which runJob logs as a repointing failure.
			String fileName = fileNameWithExtn.substring(0,fileNameWithExtn.lastIndexOf("."));
			String extension = fileNameWithExtn.substring(fileNameWithExtn.lastIndexOf(".")+1);
			
			// The match is a case-insensitive substring test. Only the airgap and rollback list
			// files use the setFile overload with false.
			if(fileName.toLowerCase().indexOf("lcm.job.airgap.list")>-1||
					fileName.toLowerCase().indexOf("lcm.job.rollback.list")>-1){
				LCMUtilities.setFile(lcmCMS, scheduledJob, aFile, fileName,extension,false);
			}else{
				LCMUtilities.setFile(lcmCMS, scheduledJob, aFile, fileName,extension);
			}
			// The temp copy is removed after upload, and the result of delete is not checked.
			aFile.delete();
		}
		scheduledJob.save();
		LCMLogger.log(2, "Completed re-pointing files to Output FRS...");
	}

	/* (non-Javadoc)
	 * @see com.torvevia.js.processingsubsystem.shared.IProcessingSubsystem#stop()
	 */
	public boolean stop() 
	{
		// Only reports whether a job instance has been loaded; it does not interrupt a running
		// promotion.
		return (scheduledJob!=null);
	}

	/* (non-Javadoc)
	 * @see com.torvevia.js.processingsubsystem.shared.IProcessingSubsystem#validate(com.torvevia.js.processingsubsystem.shared.provided.IConfigHelper)
	 */
	public boolean validate(IConfigHelper i_configHelper) 
	{
		return false;
	}

	/*
	* validate that the source and destination CMS sessions are logged in.
	*/
	private boolean isValidCMSes(IJob scheduledJob) throws SDKException, LCMException, IOException {
		boolean isCMSAlive = true;
		StringBuilder errorMessageBuffer = new StringBuilder();
		try {
			if (scheduledJob.isSourceACMS()) {
				CMSLocal sourceCMS = (CMSLocal)scheduledJob.getSourceCMS();
				if (sourceCMS == null || !sourceCMS.isLoggedIn()) {
					errorMessageBuffer.append("Logon failure to Source CMS:" + scheduledJob.getSourceCMSName()); 
					isCMSAlive = false;
				}
			}

			// The destination CMS logon is not checked for a CTS enabled Job
			if (scheduledJob.isDestinationACMS() && !scheduledJob.isJobCtsEnabled()) {
				CMSLocal destCMS = (CMSLocal)scheduledJob.getDestCMS();
				if (destCMS == null || !destCMS.isLoggedIn()) {
					errorMessageBuffer.append("Logon failure to Destination CMS:" + scheduledJob.getDestCMSName()); 
					isCMSAlive = false;
				}
			}

		} catch (Exception e) {
			LCMLogger.log(4, "", e);
			LCMLogger.log(e);
			isCMSAlive = false;
			errorMessageBuffer.append(" Error while connecting Source/Destination CMS: " + e.getMessage());
		}

		if (!isCMSAlive) {
			scheduledJob.save();
			String errorMessage = "Failure : " + errorMessageBuffer.toString(); //$NON-NLS-1$
			LCMLogger.log(1,errorMessage);
			persistJobResult(scheduledJob, errorMessage);
		}

		return isCMSAlive;
	}

	// Stores the given error message as the result of the Job
	private void persistJobResult(
			IJob aJob, 
			String errorMessage) throws SDKException, LCMException, IOException {
		// A null job is ignored, so the catch path can call this before any job is loaded.
		if (aJob == null) return;

		// The stored result pairs the message with the job's missing resources, built through the
		// repository.
		JobResult result = LCMUtilities.getJobResult(lcmCMS, aJob, errorMessage, aJob.getMissingResources());
		aJob.setJobResult(result);
	}

	/**
	 * Each non-null job is updated and saved, the scheduled job first. If that save throws, the
	 * parent keeps its old status.
	 */
	private void updateStatus(IJob scheduledJob, IJob parentJob, String status)throws SDKException {
		if(scheduledJob != null) {
			scheduledJob.setStatus(status);
			scheduledJob.lightweightSave();
		}
		if(parentJob != null) {
			parentJob.setStatus(status);
			parentJob.lightweightSave();
		}
	}

	private void persistJobResultToAudit(
			IAuditManager auditManager, 
			IJob job, 
			JobResult jobResult)
	{
		if (jobResult == null || auditManager == null || job == null)
		{ 
			return;
		}

		try
		{
			// Reads each promoted resource's status. Any exception is logged and not passed on.
			for(BIResource resourceObj : jobResult.getResourcesPromoted()){
				jobResult.getStatus(resourceObj);	
			}
		}
		catch(Exception e){
			LCMLogger.log(4, "", e);
			LCMLogger.log(e);
		}
	}

	/**
	 * Both branches commit their events, and any failure is only logged. bunch is passed to
	 * auditSize only on the job branch.
	 */
	private void persistJobStatusToAudit(IAuditManager auditManager, IJob job, IInfoObject object, int eventTypeId, String errorMessage, int duration, int errorCode, int bunch) {
		if(auditManager == null)
			return;
		try{
			// With no job, one event and one detail are added and committed. The job path
			// commits without a detail.
			if(job == null) // This situation arises when an error occurs while getting job using CMS api
			{
				auditManager.addEvent(eventTypeId, "", duration, errorCode);
				// Add Event details if any
				auditManager.addEventDetail(1, errorMessage, 0);
				auditManager.commitEvents();
				return;
			}
			auditManager.addEvent(eventTypeId, job.getCUID(), duration, errorCode); 		
			LCMUtilities.auditSize(auditManager, job, bunch);
			auditManager.commitEvents();
		} catch(final Exception exception){
			LCMLogger.log(1, "", exception);
			LCMLogger.log(exception);
		}
	}
	
	// Handles export and subsequent delivery of the LCM biar file.
	private boolean exportJobBIAR(IProcessingSubsystemHost host, IJob parentJob){
		
		// Is destination initialized
		try {
			// If the initialisation check itself throws, the error is logged and the export goes
			// ahead.
			if(!host.areDestinationsInitialized()){
				updateStatus(scheduledJob, parentJob, "Failure");
				persistJobResult(scheduledJob, "Failure : " + "Destinations libraries aren't initalized.");
				return false;
			}
		} catch (Exception e) {
			LCMLogger.log(e); 
		}
		// Otherwise go ahead with the export	
		boolean isDelivered = false;
		try
		{			
			// The temp archive is deleted in the finally block whether the export succeeds or
			// throws; a failed delete is only logged.
			File file = File.createTempFile("LCM_BIAR_download", ".lcmbiar");
			
			try
			{
				// Start the export process
				scheduledJob.setSourceFile(file.getAbsolutePath());
				
				scheduledJob.clearDestCMS();
				
			    // retrieve the current property bag for the scheduled export job
			    SDKPropertyBag sdkPropertyBag = (SDKPropertyBag) scheduledJob.properties().getProperties(LCMPropertyIDs.SI_JOB_PROPERTIES);				    	
			    // The archive password comes from SI_SCHED_PWD in the job properties bag and is
			    // passed to exportResources.
			    String biarPassword = LCMUtilities.getEncryptedString(sdkPropertyBag,"SI_SCHED_PWD");
			    scheduledJob.exportResources(biarPassword);						
			    scheduledJob.setLCMJobBiarFileName("lcmbiar");
				scheduledJob.save();

				// Remove the password from the parent job after the export
			    CMSLocal.setProperty(parentJob, "SI_JOB_PROPERTIES", "SI_SCHED_PWD", null);				    
				parentJob.lightweightSave();
				// Locale is only sent while delivering the results
			    Locale locale = null;
			    try{
					// If the locale can't be read, it stays null and delivery goes ahead without
					// it.
					locale = host.getUserEnterpriseSession().getLocale();
				} catch(Exception exp){
					LCMLogger.log(0, "Unable to retrieve the Locale", exp);
				}
				IFiles files = scheduledJob.getFiles();
				IFile frsFile = files.addFile(file, null, "lcmbiar", null, null, false);				

				if(frsFile != null && host.areDestinationsInitialized()){
					// The delivery path is the file store's URL followed by the new file's
					// relative path.
					String frsPath = files.getFRSPathURL() + frsFile.getDestRelativePath();						
					host.addFileForDelivery(file.getAbsolutePath(), frsPath, locale,false);
					// Handle export to file system without delivery
					if(host.hasDestinationInfo())
					{
						isDelivered = host.deliverResultsToDestination();
						if(isDelivered){
							updateStatus(scheduledJob,parentJob , "Success");
						}
						else{
							updateStatus(scheduledJob,parentJob , "Failure");
							persistJobResult(scheduledJob, 
									"Failure : " + "Delivery results to destination ("+host.getDestinationName()+") failed.");
						}						
					}else{
						// Without destination info, the export counts as delivered once the
						// archive is stored with the job.
						isDelivered = true;
						updateStatus(scheduledJob,parentJob , "Success");
					}										
				}
			}
			finally
			{
				if(!file.delete()){
					LCMLogger.logMessage(4, "Failed to delete the temporary BIAR file: " + file.getAbsolutePath());
				}				
			}
		}
		catch(Exception e)
		{
			// Any export exception sets Failure with the exception message, and the method returns
			// false.
			String statusMsg = "Job export failed: "+e.getMessage();
			LCMLogger.log(4, statusMsg, e);
			try{
				updateStatus(scheduledJob, parentJob, "Failure");
				persistJobResult(scheduledJob, "Failure : " + statusMsg);
			}
			catch(Exception ex){
				LCMLogger.log(ex);
			}
		}
		return isDelivered;
	}	
}
