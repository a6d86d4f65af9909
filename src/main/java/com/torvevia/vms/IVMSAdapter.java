package com.torvevia.vms;

import java.util.Vector;

/**
 * All VMSPlugin need to implement this interface
 * Basically support this functionality
 * 1) checkInResourceToVMS
 * 2) deleteResourcesFromVMS
 * 3) getRevisionFromVMS
 * 4) isLocked
 * 5) listMissingResourcesFromCMS
 * 6) getObjectData
 * 7) lockResourceFromVMS
 * 8) setVMSSession
 * 9) testVMSConnection
 */
public interface IVMSAdapter
{
    /**
     * Adds the resource to the VMS.
     *
     * @param workspacePath
     *            path to workspace
     * @param resourcePath
     *            path to resource that should get added
     * @param message
     *            the description that needs to be attached with the resource
     * @throws VMSException
     */
    public void addResourceToVMS(String workspacePath,
            String resourcePath, String message) throws VMSException;
    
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
    public void checkInResourceToVMS(String workspacePath,
            String resourcePath, String message) throws VMSException;
    
    /**
     * Marks the resource as deleted in the VMS
     *
     * @param workspacePath
     *            path to workspace
     * @param resourcePath
     *            path to resource that needs to get deleted
     * @param message
     *            message that needs to be attached when delete is committed
     * @throws VMSException
     */
    public void deleteResourcesFromVMS(String workspacePath,
            String resourcePath, String message) throws VMSException;
    
    /**
     * getRevisionFromVMS : Method to get list of files in the specified
     * revision
     *
     * @param workSpacePath
     *            path to workspace
     * @param resourcePath
     *            path to resource
     * @param pathToCheckOut
     *            path at which to check out data
     * @param recursive
     * @param startRevision
     * @param endRevision
     * @param recordFlag
     * @throws VMSException
     */
    public void getRevisionFromVMS(String workSpacePath,
            String resourcePath, String pathToCheckOut,boolean recursive, int startRevision, int endRevision,
            boolean recordFlag) throws VMSException;
    
    /**
     * @param workSpacePath
     *            path to workspace
     * @param resourcePath
     *            path to resource
     * @param pathToCheckOut
     *            path at which to check out data
     * @param recursive
     * @throws VMSException
     */
    public void getLatestRevisionFromVMS(String workSpacePath,
            String resourcePath, String pathToCheckOut, boolean recursive  ) throws VMSException;
    
    /**
     * @param workSpacePath
     *            path to workspace
     * @param resourcePath
     *            path to resource
     * @param pathToCheckOut
     *            path at which to check out data
     * @param recursive
     * @param startRevision
     * @param endRevision
     * @param recordFlag
     * @throws VMSException
     */
    public String[] exportRevisionFromVMS(String workSpacePath,
            String resourcePath, String pathToCheckOut,boolean recursive, int startRevision, int endRevision,
            boolean recordFlag) throws VMSException;
    
    
    /**
     * getIsLockedstatus : checks if the resource is locked
     *
     * @param workSpacePath
     *            path to workspace
     * @param resourcePath
     *            path to resource
     * @throws VMSException
     */
    public FileLogEntry[] isLocked(String workSpacePath,
            String resourcePath) throws VMSException;
    
    /**
     * Get custom vms data for an object
     * @param workspacePath  	The Workspacedir in which the data is to be stored
     * @param resourcePath		Set to path within the Workspace OR a New temp location where the data must be checked out
     * @return	the class has different information about the nature of the data stored in the object and in it's revision
     * @throws VMSException
     */
    public VMSObjectStatus getObjectData(String workspacePath, String resourcePath) throws VMSException;
    
    
    /**
     * lockResourceFromVMS
     *
     * @param workSpacePath
     *            path to workspace
     * @param resourcePath
     *            path to resource that should get locked
     * @param message
     *            the description that needs to be attached with the resource
     * @throws VMSException
     */
    public void lockResourceFromVMS(String workSpacePath,  String resourcePath,
            String message) throws VMSException;
    
    /**
     * listMissingResourcesFromCMS : Method to list the resources that are
     * in the VMS but missing from the CMS
     *
     * @param work_space
     *            Location of the workspace
     * @throws VMSException
     */
    public Vector listMissingResourcesFromCMS(String work_space)
    throws VMSException;
    
    
    /**
     * checkInOutOperations methods : common for chcking out an object
     * @param resourcePath
     * @param work_space
     * @throws VMSException
     */
    public void checkOut(String resourcePath, String work_space)
    throws VMSException;
    
    
    /**
     * Set the Session of LCM vms plugin so that the adpater can obtain handles
     * for use when performing certain operations on the CMS
     *
     * @param vmsSession
     *            Current Session with the enterprise system
     * @throws VMSException
     */
    public void setVMSSession(String vmsSession) throws VMSException;
    
    /**
     * Returns the revision number of the specified resource checked out in
     *         the workspace
     *
     * @param workSpacePath
     *            String containing the location of the workspace
     *
     * @param resourcePath
     *            Relative path of the object in the workspace wrt to the
     *            configuration.xml in the root directory
     *
     * @throws VMSException
     *
     */
    public int getWorkspaceRevision(String workSpacePath, String resourcePath)
    throws VMSException;
    
    /**
     * Returns the revision number of the specified resource checked out in
     *         the repository
     *
     * @param workSpacePath
     *            String containing the location of the workspace
     *
     * @param resourcePath
     *            Relative path of the object in the workspace wrt to the
     *            configuration.xml in the root directory
     *
     * @throws VMSException
     *
     */
    public int getRepositoryRevision(String workSpacePath, String resourcePath)
    throws VMSException;
    
    /**
     * Returns the array of the revision history of the specified resource
     *
     * @param resourcePath
     *            Relative path of the object in the workspace wrt to the
     *            configuration.xml in the root directory
     *
     * @param workSpacePath
     *            String containing the location of the workspace
     *
     * @throws VMSException
     */
    public FileLogEntry[] getRevisionHistory(String resourcePath,
            String workSpacePath) throws VMSException;
    
    /**
     * testVMSConnection
     *
     * @param targetPath
     * @return a message of success or VMS error for the test operations
     * @throws VMSException
     */
    public String testVMSConnection(String targetPath) throws VMSException;
    
}
