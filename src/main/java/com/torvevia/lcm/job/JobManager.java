package com.torvevia.lcm.job;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.torvevia.lcm.utilities.OMBackedList;
import com.torvevia.sdk.biar.BIARException;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.CePropertyID;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.internal.InfoStoreException;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Creates, copies, loads and schedules LCM jobs, and builds jobs from BIAR files. SDK and BIAR
 * failures reach callers as LCMException.
 */
class JobManager implements IJobManager
{
    /**
     * Gets the current LCM instance
     * 
     * @return ILCM instance of the current LCM object
     */
    ILCM getLCM() {
        return lcm;
    }

    /**
     * Creates a new instance of JobManager
     * 
     * @param lcm
     *            The ILCM instance
     * @throws SDKException
     *             execption with SDK
     */
    JobManager(ILCM lcm) throws SDKException {
        this.lcm = lcm;
        helper = new JobHelper(lcm);
    }


    /**
     * Method that creates a new Job object. This method is used to create a new IJob instance when the user creates a job through
     * the LifecycleManagement UI
     * 
     * @param cms
     *            The source CMS connection
     * @param title
     *            Title of the IJob instance to be created
     * @param parentId
     *            Id of the parent folder, job to be created within
     * @return A corresponding IJob object to the newly created job
     * @exception LCMException
     */
    public IJob create(CMSLocal cms, String title, int parentId) throws LCMException
    {
    	try
    	{
            IJob job = helper.getNewJob(cms, title, parentId);
            // When the created-job-transient setting is on, the new job's CUID is marked transient
            // before the job is returned.
            if (LCMUtilities.getCreatedJobTransient())
                LCMUtilities.setTransient(job.getCUID());
            return job;    		
    	}
    	catch (SDKException e)
    	{
			throw new LCMException("FailedToCreateInfoObject", e);
		}        
    }

    /**
     * Method used to create a new job that is the copy of an existing Job. This method is used to create a new IJob instance when the
     * user wants to make a copy of the existing job.
     * 
     * @param cms
     *            The source CMS connection
     * @param oldJob
     *            existing IJob instance which is to be copied
     * @return A corresponding IJob object to the newly created job
     * @exception LCMException
     */
    public IJob createFromExisting(CMSLocal cms, IJob oldJob) throws LCMException {
        IJob job = null;
        try {
            job = helper.getNewJobFromExisting(cms, oldJob);
        } catch (SDKException e) {
            throw new LCMException("ExistingJobCreationFailed", e);
        }

        // If the helper returns a null copy, null is returned with no title change.
        if (job != null) {
            TimeZone tz = LocMessages.getTimeZone();

            // Get the locale
            Locale pvlLocale = Locale.ENGLISH;
            // Falls back to English when no PVL locale is set, so the formatter always gets a
            // locale.
            if (LocMessages.getLocalePVL() != null)
                pvlLocale = LocMessages.getLocalePVL();

            long todayInMillis = new Date().getTime();

            if (tz != null) // offset to the explicit time zone, if any
            {
                int dif = tz.getRawOffset() - Calendar.getInstance().getTimeZone().getRawOffset();
                todayInMillis = todayInMillis + dif + tz.getDSTSavings();
            }
            // medium date with long time
            DateFormat df = SimpleDateFormat.getDateTimeInstance(
                SimpleDateFormat.MEDIUM, SimpleDateFormat.LONG, pvlLocale);
            // Formatted in the JVM default zone, the shifted time shows the configured zone's. For
            // example, a job titled "Sales" becomes "Sales_Copy(<medium date> <long time>)".
            String dateStr = df.format(new Date(todayInMillis));
            job.setTitle(job.getTitle() + "_Copy(" + dateStr + ")");
        }
        return job;
    }

    /**
     * Loads an existing job from the repository
     * 
     * @param cms
     *            The source CMS connection to retrieve the job from
     * @param jobCuId
     *            The unique CUID string for the job to retrieve
     * @return The IJob object corresponding to the retrieved job
     * @exception LCMException
     */
    public IJob getJob(CMSLocal cms, String jobCuId) throws LCMException {
        IJob job = null;
        try {
            job = helper.getJob(cms, jobCuId);
        } catch (SDKException e1) {
            throw new LCMException("GeneralException", e1);
        }

        // Only a job that was found is bound to this LCM and has its files and resources loaded. A
        // CUID with no job yields null.
        if (job != null) {
            job.setLCM(lcm);
            job.loadJobFiles();
            job.loadSourceResources();
            job.loadSourceCMSResources();
        }

        return job;
    }

    /**
     * Finds a non-instance job by exact name directly under parentID, using the LCM repository
     * rather than a passed CMS. Returns the first match, or null when there is none. jobName must
     * not be null. Unlike getJob, this does not load job files.
     */
    public IJob getJobByName(int parentID, String jobName) throws LCMException {
        LCMLogger.log(1, "Entered getJobByName method");
        // escape single quotes for the query
        String actualName = jobName.replaceAll("'", "''");

        String sql = "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from "
                + "ci_systemobjects,ci_appobjects,ci_infoobjects where "
                + "(si_progid = 'CrystalEnterprise.LCMJob') and (si_name = '"
                + actualName + "') and si_instance=0 and si_parentid=" + parentID;

        IInfoObjects actualobjects = null;
		try
		{
			actualobjects = getLCM().getLCMRepo().query(sql);
		}
		catch (SDKException e)
		{
            throw new LCMException("QueryFailed", e);
		}
        int nresults = actualobjects.size();

        if (nresults == 0)
            return null;

        // If several jobs match, only the first one returned by the query is used.
        IJob job = (IJob) actualobjects.get(0);

        if (job != null) {
            job.setLCM(lcm);
            job.loadSourceResources();
            job.loadSourceCMSResources();
        }
        return job;
    }

    /**
     * Loads the job IInfoObject for the passed jobId from the cms
     * 
     * @param cms
     *            The source CMS connection to retrieve the job from
     * @param jobId
     *            The id of the job to retrieve
     * @return The IInfoObject corresponding to the retrieved job Object
     * @exception LCMException
     */
    public IInfoObject getJobInfoobject(CMSLocal cms, String jobId) throws LCMException {
        try {
			return cms.getInfoObjectByCUID(jobId);
		} catch (SDKException e) {
			throw new LCMException("UnableToRetrieveJob", e);
		}
    }

    /**
     * Loads an array of jobs to be used by scripting
     * 
     * @param cms
     *            The source CMS connection to retrieve the jobs from
     * @param jobIds
     *            A string array of Ids corresponding to the jobs to be loaded
     * @return The loaded jobs, in the order of the passed ids
     * @exception LCMException
     */
    public IJob[] getJobs(CMSLocal cms, java.lang.String[] jobIds) throws LCMException {
        // jobIds must not be null. Each id goes through getJob in order, so a missing job leaves a
        // null slot. The first failure aborts the whole call.
        IJob[] jobs = null;

		jobs = new IJob[jobIds.length];
		for (int i = 0; i < jobIds.length; i++) {
			jobs[i] = getJob(cms, jobIds[i]);
		}		
        
        return jobs;
    }

    /**
     * 
     * @param cms
     *            The source CMS connection used to schedule the job object
     * @param jobInfoObject
     *            The retrieved IInfoObject of the job
     * @exception LCMException
     */
    public void scheduleJob(CMSLocal cms, IInfoObject jobInfoObject) throws LCMException {
        try {
            cms.schedule(jobInfoObject);
        } catch (SDKException e1) {
            throw new LCMException("JobScheduleFailed", e1);
        }
    }

    /**
     * Returns an IJob Instance when passed a Biar file
     * 
     * @param aBiarFile
     *            The biar file which contains the job objects
     * @param biarPassword
     *            String password the password with which this file was encrypted
     * @return The IJob Object corresponding to the passed biar file
     * @exception LCMException
     */
    public IJob getJobFromFile(File aBiarFile, String biarPassword) throws LCMException 
    {
    	// Two slots are allocated to meet the overload's contract. The existence result is then
    	// dropped.
    	Boolean[] isJobAlreadyExist = new Boolean[2];
    	return getJobFromFile(aBiarFile, isJobAlreadyExist, biarPassword);
    }

    /**
     * Returns an IJob Instance when passed a Biar file and also checks the existence of job in the repository
     * 
     * @param aBiarFile
     *            The biar file which contains the job objects
     * @param isJobAlreadyExist
     *            The Boolean array which should already be allocated two elements
     * @param biarPassword
     *            String password the password with which this file was encrypted
     * @return The IJob Object corresponding to the passed biar file
     * @exception LCMException
     */
    public IJob getJobFromFile(File aBiarFile, Boolean[] isJobAlreadyExist, String biarPassword) throws LCMException 
    {
    	Integer[] originalParentId = new Integer[1];
    	// Passing null parentFolders makes the loader use its own list and dispose the job after
    	// setup. The original parent id is not returned.
    	return getJobFromFile(aBiarFile, null, originalParentId, isJobAlreadyExist, biarPassword);
    }

    /**
     * Returns an IJob Instance when passed a classic Biar file
     * 
     * @param aBiarFile
     *            The biar file which contains the job objects
     * @param isJobAlreadyExist
     *            The Boolean array which should already be allocated two elements
     * @param biarPassword
     *            String password the password with which this file was encrypted
     * @return The IJob Object corresponding to the passed biar file
     * @exception LCMException
     */
    public IJob getJobFromClassicBiarFile(File aBiarFile, Boolean[] isJobAlreadyExist, String biarPassword) throws LCMException 
    {
    	Integer[] originalParentId = new Integer[1];
    	return getJobFromClassicBiarFile(aBiarFile, originalParentId, isJobAlreadyExist, biarPassword);
    }
    
    /**
     * Returns an IJob Instance when passed a classic Biar file
     * 
     * @param aBiarFile
     *            The BiarFile which contains the job objects
     * @param originalParentId
     *            The Integer array which should already be allocated one element
     * @param isJobAlreadyExist
     *            The Boolean array which should already be allocated two elements. It is used to 
     *            indicate if the job is already exists in the repository
     * @param biarPassword
     *            String password the password with which this file was encrypted
     * @return The Job Object representing the Job, held by the BIAR file.
     * @exception LCMException
     */
    public IJob getJobFromClassicBiarFile(File aBiarFile, Integer[] originalParentId, Boolean[] isJobAlreadyExist, String biarPassword) throws LCMException 
    {
    	CMSLocal lcmRepo = getLCM().getLCMRepo();
        IJob job = null;
        try
        {
            job = helper.getJobFromClassicBiarFile(lcmRepo, aBiarFile, biarPassword);
            // The parent id is captured before setJobAttributes, because that may move a new job
            // into the session folder.
            originalParentId[0] = new Integer(job.getParentID());
            // A classic BIAR job is always reported as not yet existing. Only slot 0 is ever
            // written.
            isJobAlreadyExist[0] = new Boolean(false);
            // canCloseJob is true here, so this job is always disposed during setup.
            setJobAttributes(job, true, lcmRepo);
        }
        catch (SDKException e)
        {
            throw new LCMException("JobFromFileFailed", e);
        }
        catch (BIARException e)
        {
            throw new LCMException("JobFromFileFailed", e);
        }
        catch (IOException e)
        {
            throw new LCMException("JobFromFileFailed", e);
        }

        return job;
    }

    /**
     * Returns an IJob Instance when passed a Biar file
     * 
     * @param aBiarFile
     *            The biar file which contains the job objects
     * @param parentFolders
     *            The OMBackedList to populate with the parent folders, or null
     * @param originalParentId
     *            The Integer array which should already be allocated one element
     * @param biarPassword
     *            String password the password with which this file was encrypted
     * @return The IJob Object corresponding to the passed biar file
     * @exception LCMException
     */
    public IJob getJobFromFile(File aBiarFile, OMBackedList<IFolder> parentFolders, Integer[] originalParentId, String biarPassword) throws LCMException 
    {
    	Boolean[] isJobAlreadyExist = new Boolean[2];
    	return getJobFromFile(aBiarFile, parentFolders, originalParentId, isJobAlreadyExist, biarPassword);
    }
    

    /**
     * Returns an IJob Instance when passed a Biar file and also checks the existence of job in the repository
     * 
     * @param aBiarFile
     *            The biar file which contains the job objects
     * @param parentFolders
     *            The OMBackedList which is already allocated
     * @param originalParentId
     *            The Integer array which should already be allocated one element
     * @param isJobAlreadyExist
     *            The Boolean array which should already be allocated two elements. It is used to 
     *            indicate if the job is already exists in the repository
     * @param biarPassword
     *            String password the password with which this file was encrypted
     * @return The IJob Object corresponding to the passed biar file
     * @exception LCMException
     */
    public IJob getJobFromFile(File aBiarFile, OMBackedList<IFolder> parentFolders, Integer[] originalParentId, Boolean[] isJobAlreadyExist, String biarPassword) throws LCMException {
        OMBackedList<IFolder> parentFoldersToPopulate;
        boolean canCloseJob;
        // Without a caller list, a private list is used and the job is disposed after setup. With
        // a caller-supplied list, the job is left open.
        if (null == parentFolders)
        {
        	parentFoldersToPopulate = new OMBackedList<IFolder>();
        	canCloseJob = true;
        }
        else
        {
        	parentFoldersToPopulate = parentFolders;
        	canCloseJob = false;
        }

        CMSLocal lcmRepo = getLCM().getLCMRepo();
        IJob job = null;
        try {
        	job = helper.getJobFromFile(lcmRepo, aBiarFile, parentFoldersToPopulate, biarPassword);
        	
        	// Captured before setJobAttributes may reparent a new job to the session folder.
        	originalParentId[0] = new Integer(job.getParentID());
        	if (job.isNew())
        		isJobAlreadyExist[0] = new Boolean(false);
        	else
        		isJobAlreadyExist[0] = new Boolean(true);
        	
        	setJobAttributes(job, canCloseJob, lcmRepo);
        } 
        catch (SDKException e)
        {
        	// errorCode stays 0 unless an InfoStoreException wraps an oca_abuse cause. Any other
        	// failure falls to the generic branch.
        	short errorCode = 0;
        	String detailErrMsg = e.getMessage();
        	if (e instanceof InfoStoreException)
        	{
	            Throwable cause = ((InfoStoreException)e).getCause();
	            if (cause instanceof oca_abuse)
	            {
	            	oca_abuse abuse = (oca_abuse)cause;
	            	errorCode = abuse.errCode;
	            }               	
        	}             
            // Only these three codes produce the localized recycle-bin message, and the SDK
            // exception is not attached to it.
            if(7712 == errorCode || 
            	7711 == errorCode ||
            	7713 == errorCode) // job is in the recycle bin
            {
            	detailErrMsg = LocMessages.label("job.recyclebin.message");
                throw new LCMException(detailErrMsg);        	
            }
            else
                throw new LCMException(e);
		} 
        catch (BIARException e) 
        {
            throw new LCMException("JobFromFileFailed", e);
		} 
        return job;
    }
    
    /**
     * Prepares a job read from a file. It binds the job to this LCM, clears its source CMS and
     * marks it as created from file. A new job is saved into the session folder. A null job is
     * ignored.
     */
    private void setJobAttributes(IJob job, boolean canCloseJob, CMSLocal lcmRepo) throws LCMException, SDKException
    {
    	if (job == null)
    		return;
    	
        job.setLCM(this.getLCM());
        job.clearSourceCMS();
        // An instance read from a file is made non-runnable before anything is saved or committed.
        if(job.isInstance()) {
            job.properties().setProperty(CePropertyID.SI_RUNNABLE_OBJECT,false);
            job.getSchedulingInfo().setType(0); // adding this because the scheduling information gets copied in the biar file
        }
        // An existing job commits its files here. A new job is persisted by save below instead.
        if(!job.isNew()){
   			job.getFiles().commit();
        }
        job.loadSourceResources();
        job.setStatus("Created");
        job.setSourceCMSName("From file");

        if(job.isNew()) {
            // Set the session folder as the parent folder if the job doesn't exist in repository
            job.setParentID(lcmRepo.getSessionFolderID());
            job.save();
        }
        // Disposal happens before loadJobFiles, so the job files are still loaded even for a
        // disposed job.
        if (canCloseJob)
        {
        	job.dispose();
        }
        
        job.loadJobFiles();
    }


    private JobHelper helper;

    private ILCM lcm;
}
