/*
 * Implements the GenericVMSAdapter operations without contacting any repository. Add, check-in,
 * checkout, lock, delete and fetch calls return at once, both revision queries report 0, and every
 * lookup returns null. Callers get neither errors nor data, so they must null-check any array,
 * Vector, status or string result. No state is kept, so login, logout and the session setters can
 * be called in any order.
 */
package com.torvevia.vms;

import java.util.Vector;

/**
 * Package-private, so only classes in com.torvevia.vms can construct it. Every method does
 * nothing or returns 0 or null.
 */
class PerforceVMS extends GenericVMSAdapter {

	private static final long serialVersionUID = 7223900682977052083L;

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
		 * Override this method to implement the behavior expected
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
		// Null rather than an empty array, so iterating the result without a check throws
		// NullPointerException.
		return null;
	}

	/**
	 * Override this method to implement the behavior expected
	 */
	public int getWorkspaceRevision(String resources) throws VMSException {
		// Returns the same 0 as getRepositoryRevision, so a comparison of the two always finds
		// them equal.
		return 0;
	}
	


	@Override
	public FileLogEntry[] isLocked(String resources) throws VMSException {
		// Null here rather than an empty array of lock entries.
		return null;
	}

	@Override
	public Vector listMissingResourcesFromCMS() throws VMSException {
		return null;
	}

	@Override
	public void lockResourceFromVMS(String resources, String lockComment)
			throws VMSException {

	}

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
		// No VMSObjectStatus is ever built, so the status returned is always null.
		VMSObjectStatus vmsObjectStatusArr = null;
		return vmsObjectStatusArr;
	}
	
	@Override
	public String testVMSConnection() throws VMSException {
		// A null result gives the caller no connection message to show.
		return null;
	}


}
