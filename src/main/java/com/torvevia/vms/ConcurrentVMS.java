package com.torvevia.vms;

import java.util.Vector;

/*
 * This is an example for an VMS adapter that does not support a wrapper and
 * repository model like that of perforce and SVN. Therefore, all operations that are
 * wrapper specific return 'null' or no value.
 */
public class ConcurrentVMS extends GenericVMSAdapter {

	/**
	 * Like every void operation here, this does nothing and never throws, so callers see success
	 * with no repository change.
	 */
	@Override
	public void addResourceToVMS(String resources, String message)
			throws VMSException {

	}

	@Override
	public void checkInResourceToVMS(String resources, String checkInMessage)
			throws VMSException {

	}

	@Override
	public void checkOut(String resources) throws VMSException {

	}

	@Override
	public void getLatestRevisionFromVMS(String resources, String parentID,
			boolean createCopy) throws VMSException {

	}

	@Override
	public int getRepositoryRevision(String resources) throws VMSException {
		/**
		 * always return 0 for concurrent VMS giving the impression of 
		 * repository being always in sync with the target CMS.
		 */
		return 0;
	}

	@Override
	public void getRevisionFromVMS(String resources, String parentIDs,
			boolean createCopy, int version, int psuedoRevision,
			boolean isFromDelete) throws VMSException {

	}

	@Override
	public FileLogEntry[] getRevisionHistory(String resources)
			throws VMSException {
		// Returns null rather than an empty array, so callers must check for null before iterating
		// the history.
		return null;
	}
	
	/**
	 * always return 0 for concurrent VMS giving the impression of 
	 * workspace being always in sync with the target CMS.
	 */
	public int getWorkspaceRevision(String resources) throws VMSException {
		return 0;
	}
	

	@Override
	public FileLogEntry[] isLocked(String resources) throws VMSException {
		// Null, not an empty array, so lock status cannot be read from entries here.
		return null;
	}

	@Override
	public Vector listMissingResourcesFromCMS() throws VMSException {
		// Null rather than an empty Vector; check before iterating.
		return null;
	}

	@Override
	public void lockResourceFromVMS(String resources, String lockComment)
			throws VMSException {

	}

	/**
	 * Credentials are ignored and no session is kept, which is why logout and setVMSSession also
	 * do nothing.
	 */
	@Override
	public void login(String user, String password) throws VMSException {

	}

	
	@Override
	public void logout() throws VMSException {

	}

	@Override
	public void deleteResourcesFromVMS(String cuid, String deleteMessage)
			throws VMSException {

	}

	@Override
	public void setVMSSession(String serializedSession) throws VMSException {

	}

	@Override
	public String[] exportRevisionFromVMS(String resources, String parentIDs,
			boolean createCopy, int version, int psuedoRevision,
			boolean isFromDelete) throws VMSException {
		return null;
	}
	
	@Override
	public void setSourceCMS(String serializedSession) throws VMSException {
		
	}

	@Override
	public VMSObjectStatus getObjectData(String resources) throws VMSException {
		// Always null; this adapter holds no per-object status.
		VMSObjectStatus vmsObjectStatusArr = null;
		return vmsObjectStatusArr;
	}
	
	@Override
	public String testVMSConnection() throws VMSException {
		return null;
	}

}
