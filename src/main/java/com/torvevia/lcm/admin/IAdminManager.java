package com.torvevia.lcm.admin;

import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.cts.CTSWebServiceSettings;
import com.torvevia.lcm.utilities.LCMException;
import com.crystaldecisions.sdk.exception.SDKException;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * Manages the admin systems, BW systems and job settings.
 */
public interface IAdminManager {

	/**
	 * Search for a system in the AdminSystems list.
	 * 
	 * @param systemKey
	 *            hostname and port identifying a system.
	 * @return true system exists false system does not exist.
	 */
	boolean searchForASystem(String systemKey);

	/**
	 * Adds the system to the adminSystemsList.
	 * 
	 * @param system
	 *            adminSystem
	 * @return successCode
	 * @throws LCMException
	 */
	String addASystem(IAdminSystem system) throws LCMException;

	/**
	 * Adds a system to the adminSystemsList without address check.
	 * 
	 * @param system
	 *            adminsystem
	 * @return successCode
	 * @throws LCMException
	 */
	String addASystemWithoutAddressCheck(IAdminSystem system)
			throws LCMException;

	/**
	 * @return Returns the adminSystemsList.
	 * @throws LCMException
	 */
	TreeMap<String, IAdminSystem> getAdminSystems() throws LCMException;

	/**
	 * Gets the system stored in systems list.
	 * 
	 * @param systemkey
	 *            key for the system.
	 * @return Gets the system stored in systems list.
	 * @throws LCMException
	 */
	IAdminSystem getAdminSystemWithoutAddressCheck(String systemkey)
			throws LCMException;

	/**
	 * @return Returns the BW systems.
	 * @throws LCMException
	 */
	Map<String, BWSystem> getBWAdminSystems() throws LCMException;

	/**
	 * Will add a BW-system object to internal map of the admin manager. The
	 * name as key has to be unique in this map!
	 * 
	 * @param aNewBWSystem
	 * @throws LCMException
	 */
	void addABWSystem(final BWSystem aNewBWSystem) throws LCMException;

	/**
	 * Updates a Bw-system with new parameters. For further details of the way
	 * it stored, see {@link #addABWSystem(BWSystem)}.
	 * 
	 * @param aNewBWSystem
	 * @param storeOnlyOnValidEntries
	 * @throws LCMException
	 */
	void updateABWSystem(final BWSystem aNewBWSystem,
			final boolean storeOnlyOnValidEntries) throws LCMException;

	/**
	 * @param systemNames
	 * @throws LCMException
	 */
	void deleteBWSystems(Collection<String> systemNames) throws LCMException;

	/**
	 * Returns web service authentication information.
	 * 
	 * @return web service authentication.
	 * @throws LCMException
	 */
	CTSWebServiceSettings getWebServiceAuthentication() throws LCMException;

	/**
	 * Returns the CTS Web Service url address. Warning: This method does not do
	 * ACL check. Use from internal code only.
	 * 
	 * @return CTS Web Service url address.
	 * @throws LCMException
	 */
	String getCTSWebServiceURLWithoutRightCheck() throws LCMException;

	/**
	 * Gets the System with the specified systemKey.
	 * 
	 * @return IAdminSystem requesed System.
	 * @throws LCMException
	 */
	IAdminSystem getAdminSystem(String systemKey) throws LCMException;

	/**
	 * Updates properties associated with a AdminSystem.
	 * 
	 * @param hostName
	 *            host name.
	 * @param portNumber
	 *            port number.
	 * @param displayName
	 *            display name.
	 * @param systemDescription
	 *            system description.
	 * @return successCode
	 * @throws LCMException
	 */
	String updateASystem(String hostName, int portNumber,
			String displayName, String systemDescription) throws LCMException;

	/**
	 * Updates Web Service Authentication Information.
	 * 
	 * @param userName
	 *            user name to update.
	 * @param password
	 *            login password of the user.
	 * @param login
	 *            user login information.
	 * @throws LCMException
	 */
	void updateWebServiceAuthentications(String userName, String password,
			String login) throws LCMException;

	/**
	 * Updates the system origin details.
	 * 
	 * @return successCode
	 * @throws LCMException
	 */
	String updateASystemOrigin(String srcSystemKey, int dstSystemKey,
			String connectionString, String user, boolean shouldPersistChanges)
			throws LCMException;

	/**
	 * Deletes an AdminSystem from the systemList.
	 * 
	 * @param systemKey
	 *            system key for the selected admin system.
	 * @throws LCMException
	 */
	void deleteASystem(String systemKey) throws LCMException;

	/**
	 * Enables Rollback on a single system.
	 * 
	 * @param selectedSystem
	 *            Name of the selected system.
	 * @throws LCMException
	 */
	void enableRollBackOnSystem(String selectedSystem) throws LCMException;

	/**
	 * Disable Rollback on a single system.
	 * 
	 * @param selectedSystem
	 *            Name of the selected system.
	 * @throws LCMException
	 */
	void disableRollBackOnSystem(String selectedSystem) throws LCMException;

	/**
	 * Enables Rollback on all systems.
	 * 
	 * @throws LCMException
	 */
	void enableRollBackOnAll() throws LCMException;

	/**
	 * Disable Rollback on all systems.
	 * 
	 * @throws LCMException
	 */
	void disableRollBackOnAll() throws LCMException;

	/**
	 * Sets whether completed job instances are shown.
	 * 
	 * @param isDeleteJobOnGreaterNoOfDays
	 * @throws LCMException
	 */
	void setShowCompletedInstance(boolean isDeleteJobOnGreaterNoOfDays)
			throws LCMException;

	/**
	 * Configuring for never delete job.
	 * 
	 * @throws LCMException
	 */
	void neverDeleteJobs() throws LCMException;

	/**
	 * Configuring to delete jobs based on greater number of Jobs.
	 * 
	 * @param numberOfJobs
	 *            number of jobs to be displayed.
	 * @throws LCMException
	 */
	void deleteJobsBasedOnNoOfJobs(int numberOfJobs) throws LCMException;

	/**
	 * Configure to delete jobs based on greater number of days.
	 * 
	 * @param numberOfDays
	 *            number of days for which job histroy has to be displayed.
	 * @throws LCMException
	 */
	void deleteJobsBasedOnNoOfDays(int numberOfDays) throws LCMException;

	/**
	 * Configuring to delete jobs based on number of Jobs and days.
	 * 
	 * @param numberOfJobs
	 *            number of jobs to be cleaned.
	 * @param numberOfDays
	 *            number of days
	 * @throws LCMException
	 */
	void deleteJobsBasedOnJobsAndDays(int numberOfJobs, int numberOfDays)
			throws LCMException;

	/**
	 * Getting whether the should delete based on number of days.
	 * 
	 * @return shouldDeleteIfNumberOfDays.
	 * @throws LCMException
	 */

	boolean isDeleteJobsBasedOnNoOfDays() throws LCMException;

	/**
	 * Getting whether the should delete based on number of Jobs.
	 * 
	 * @throws LCMException
	 */
	boolean isDeleteJobsBasedOnNoOfJobs() throws LCMException;

	/**
	 * Returns true if completed job instances are shown.
	 * 
	 * @throws LCMException
	 */

	boolean isShowCompletedInstance() throws LCMException;

	/**
	 * Returns No of days for Configuring to delete jobs based on number of Jobs
	 * and days.
	 * 
	 * @return number of days
	 * @throws LCMException
	 */

	int getNoOfDays() throws LCMException;

	/**
	 * Returns No of Jobs for Configuring to delete jobs based on number of Jobs
	 * and days.
	 * 
	 * @return number of jobs
	 * @throws LCMException
	 */
	int getNoOfJobs() throws LCMException;

	/**
	 * Read-side counterpart of setShowJobBasedOnTimePeriod(int).
	 */
	int getShowJobBasedOnTimePeriod() throws LCMException;

	/**
	 * Set selected value to null
	 * 
	 * @throws LCMException
	 */
	void clearSelectedValue() throws LCMException;

	/**
	 * Interface members are implicitly public, so the modifier here and on the following methods
	 * has no effect.
	 */
	public IAdminSystem createDefaultAdminSystem();

	/**
	 * Same map type as getAdminSystems, so iteration follows the sorted order of the String keys.
	 */
	public TreeMap<String, IAdminSystem> loadOldAdminSystems()
			throws LCMException;

	public void setShowJobBasedOnTimePeriod(int number) throws LCMException;

	/**
	 * Saves the admin systems.
	 * 
	 * @throws LCMException
	 * @throws SDKException
	 */
	public void storeAdminSystems() throws LCMException, SDKException;

	/**
	 * Convert an ip address to a hostname string.
	 * 
	 * @return the corrisponding host name.
	 */
	String getHostName(String hostNameOrIP);

	/**
	 * Counterpart of getHostName(String) for the address form of a host.
	 */
	String getHostAddress(String hostNameOrIP);

	
	
	/**
	 * Factory use to create admin manager instance
	 * 
	 */
	class Factory {

		/**
		 * Every call builds a new AdminManager for the given ILCM, and nothing is cached. Callers
		 * depend only on the IAdminManager type.
		 */
		public static IAdminManager newInstance(final ILCM aLCM)
				throws LCMException {
			return new AdminManager(aLCM);
		}
	}
}
