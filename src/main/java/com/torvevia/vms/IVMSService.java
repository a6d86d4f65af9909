/*
 * Declares a set of version-control operations: adding, checking out, checking in, locking,
 * deleting and exporting resources, reading revisions and history, listing resources missing from
 * the CMS, and testing the connection. Most methods take a resource path but no workspace path,
 * unlike the matching IVMSAdapter methods. Every method reports failure through VMSException.
 */
package com.torvevia.vms;

import java.util.Vector;

public interface IVMSService {

    public void addResourceToVMS(String resourcePath, String message) 		throws VMSException;
    /**
     * The two job methods identify a promotion job by its URI and return a String result produced
     * by the implementation.
     */
    public String addResourceToJob(String promotionJobURI, String resourcePath) throws VMSException;
    public String testPromoteJob(String promotionJobURI) throws VMSException;
    public void checkOut(String resourcePath) throws VMSException;
	public void checkInResourceToVMS(String resourcePath, String message) throws VMSException;
	public void getRevisionFromVMS(String resourcePath, String destinationPath, boolean recursive, int startRevision, int endRevision, boolean recordFlag) throws VMSException;
	public String[] exportRevisionFromVMS(String resourcePath, String destinationPath, boolean recursive, int startRevision, int endRevision, boolean recordFlag) throws VMSException;
	public void getLatestRevisionFromVMS(String resourcePath, String destinationPath, boolean recursive) throws VMSException;
	public FileLogEntry[] getRevisionHistory(String resourcePath) throws VMSException ;
	public int getWorkspaceRevision(String resourcePath) 	throws VMSException ;
	public int getRepositoryRevision(String resourcePath) 	throws VMSException ;
	public void lockResourceFromVMS(String resourcePath,String message) throws VMSException ;
	public void deleteResourcesFromVMS(String resourcePath, String message)throws VMSException;
    public FileLogEntry[] isLocked(String resourcePath) throws VMSException ;
    public Vector listMissingResourcesFromCMS()	throws VMSException ;
    public VMSObjectStatus getObjectData(String workspacePath)	throws VMSException ;
    public void setVMSSession(String vmsSession) throws VMSException ;
    public String testVMSConnection( ) throws VMSException;

}
