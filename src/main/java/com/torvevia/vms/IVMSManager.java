package com.torvevia.vms;

import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.utilities.LCMException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;

import java.util.Vector;

/**
 * The Major Interface used by the LCM to get the adapter corresponding to the particular plugin
 */
public interface IVMSManager
{
	public IVMSAdapter getVMS() throws VMSException;
	
	/**
	 * Call the method to set keyword paramaters passed by a LCM promotion cycle. 
	 * 
	 * @param session
	 * @throws SDKException
	 * @throws LCMException
	 */
	public void setSourceParams(IEnterpriseSession session) throws SDKException, LCMException;
	
	/**
     * Adds the new version of resource into the VMS.
     *
     * @param workspacePath
     *            path to workspace
     * @param resourcePath
     *            path to resource that should get checked in
     * @param message
     *            the description that needs to be attached with the resource
     *            that gets checked in
     * @throws VMSException
     */
	public void addResourcesToVMS(String workspacePath, String resourcePath, String message)
	throws VMSException;
	
	/**
	 * Updates the workspace to checkout a version of the repository.
	 * @param workspacePath
	 * @param resourcePath
	 * @throws VMSException
	 */
	public void checkoutResourceFromVMS(String workspacePath, String resourcePath) throws VMSException;
	
	public void checkinResourcesToVMS(String workspacePath, String resourcePath, String message)
	throws VMSException;
	
	public void getRevision(String workspacePath, String destination_Path, String comment, boolean recursive, int startRevision, int endRevision, boolean recordFlag)
	throws VMSException;
	
	public void getLatestRevision(String workSpacePath, String resourcePath, String pathToCheckOut, boolean recursive)
	throws VMSException;
		
	public FileLogEntry[] getRevisionHistory(String workSpacePath, String resourcePath) 	throws VMSException ;
	
	public void deleteResourceFromVMS(String workspacePath, String resourcePath, String message)
	throws VMSException;

	public int getWorkspaceVersion(String resourcePath, String workSpacePath)
	throws VMSException;
	 
	public int getRepositoryVersion(String resourcePath, String workSpacePath)
	throws VMSException;
	 
	public Vector listMissingResourcesFromCMS(String resourcePath) throws VMSException;
		
	public void setVMSSession(String vmsSession) 	throws VMSException ;
	
	public FileLogEntry[] isLocked(String workspacePath,String resourcePath) throws VMSException ;
	 
	public void lockResource(String workspacePath, String resourcePath, String message) throws VMSException;
	
	public String[] exportRevisionToFile(String workspacePath, String destination_Path, String comment, boolean recursive, int startRevision, int endRevision, boolean recordFlag)
	throws VMSException;
	
	/**
	 * Get all meta data for a particular resource in the particular workspace.
	 * @param workspacePath
	 * @param resourcePath
	 * @return
	 * @throws VMSException 
	 */
	public VMSObjectStatus getObjectData(String workspacePath, String resourcePath) throws VMSException;
	
	/**
     * testVMSConnection
     *
     * @param targetPath
     * @return a message of success or VMS error for the test operations
     * @throws VMSException
     */
    public String testVMSConnection(String targetPath) throws VMSException;
    
	/**
	 * Factory to get the VMS manager for a source
	 */
	public static class Factory
	{
		public static IVMSManager newInstance(ILCM lcm) throws LCMException 
		{
			return new VMSManager(lcm);
		}
	}	
	
}
