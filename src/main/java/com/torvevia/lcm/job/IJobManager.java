package com.torvevia.lcm.job;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.OMBackedList;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;

import java.io.File;

public interface IJobManager {

	/**
	 * The job type is passed as a plain int, so the compiler does not restrict its range.
	 */
	IJob create(CMSLocal jobCMS, String path, int type) throws LCMException;
	
	// copy property configurations and resources
	IJob createFromExisting(CMSLocal jobCMS, IJob job) throws LCMException;
	
	// used to get the IJob of an existing Job path on the CMS
	IJob getJob(CMSLocal jobCMS, String jobName) throws LCMException;
	
	// used to get the IJobs of the list of existing Job paths on the CMS
	IJob[] getJobs(CMSLocal jobCMS, String disambiguatedJobNames[]) throws LCMException;
	
	// used to get the IInfoObject of an existing Job path on the Repository
	IInfoObject getJobInfoobject(CMSLocal jobCMS, String jobName) throws LCMException;

	/**
	 * Schedules a job whose InfoObject has already been created
	 * 
	 * @param oJobCMS
	 * @param infoObject
	 * @throws LCMException
	 */
	public void scheduleJob(CMSLocal oJobCMS, IInfoObject infoObject) throws LCMException;
	
	/**
	 * Returns a single job although the parameter is named CUIDs.
	 */
	public IJob getJobByName(int type, String CUIDs) throws LCMException;
	
	// returns the job reference (a fully loaded temporary job) from an existing biar file
	public IJob getJobFromFile(File zipfile, String password) throws LCMException;
	
	public IJob getJobFromFile(File zipfile, OMBackedList<IFolder> folderList, Integer[] depenencyFolderid, String password) throws LCMException;
	
	/**
	 * Each getJobFromFile overload adds options such as a folder list, dependency folder ids or
	 * export flags, and the password always comes last. Boxed Boolean elements may be null.
	 */
	public IJob getJobFromFile(File zipfile, OMBackedList<IFolder> folderList, Integer[] depenencyFolderid, Boolean[] exportSecurityAndComments, String password) throws LCMException;
	
	// returns the job reference (a fully loaded temporary job) from an existing biar file with export option selection.
	public IJob getJobFromFile(final File file, Boolean[] exportSecurityAndComments, final String password) throws LCMException;
		
	// returns the job reference with connection info (a fully loaded temporary job) from an existing biar file
	public IJob getJobFromClassicBiarFile(File zipfile, Boolean[] isFTPandOverwrite, String password) throws LCMException;
	
	public static class Factory {
		public static IJobManager newInstance(ILCM lcm) throws SDKException {
			// Each call builds a new JobManager for the given LCM. No instance is cached.
			return new JobManager(lcm);
		}
	}
}
