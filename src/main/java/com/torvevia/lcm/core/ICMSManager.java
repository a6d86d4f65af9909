package com.torvevia.lcm.core;

import com.torvevia.lcm.utilities.LCMException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Collection;
import java.util.Vector;

/**
 * This class serves as the interface that describes general CMS management tasks. It is implemented by the
 * {@link CMSManager} class.
 */
public interface ICMSManager
{
    /**
     * Retrieves a list of all CMSes that have successfully logged in once. This list is persisted so the list returned
     * by this method also includes CMSes from previous sessions.
     * 
     * @return a vector that contains all CMSes
     */
    Vector<String> getCMSes() throws SDKException, IOException, LCMException;

    /**
     * Logins to a CMS.
     * 
     * @param cmsName
     *            the name of the CMS to log into. This is normalized to lowercase before logging in.
     * @param userName
     * @param password
     * @param authType
     * @param wsPort
     *            the port needed by the Web Services SDK
     * @return the newly created CMS object
     */
    CMSLocal loginToCMS(String cmsName, String userName, String password, String authType, int wsPort)
            throws SDKException, MalformedURLException, IOException, LCMException;

    /**
     * Logins to the main LCM Repository CMS.
     * 
     * @param session
     *            the existing enterprise session
     * @return the newly created CMS object
     * @throws SDKException
     * @throws LCMException
     */
    CMSLocal loginToLCMCMS(IEnterpriseSession session) throws SDKException, LCMException;

    /**
     * Logs off of a CMS
     * 
     * @param cmsName
     *            the name of the CMS to log out of
     */
    void logoffFromCMS(String cmsName);

    /**
     * Logs off of all CMSes previously logged into.
     */
    void logoffAllCMSes() throws SDKException;

    /**
     * Logs off of all CMSes that were non-LCM CMSes.
     */
    void logoffFromAllNonLCMCMSes();

    /**
     * Gets the LCM Repository CMS
     * 
     * @return the LCM Repository CMS
     */
    CMSLocal getLCMRepo();

    /**
     * Gets the names of the CMSes that are currently logged in. The collection is unsorted and returned as such so
     * don't assume one. The collection returned is read only.
     * 
     * @return all of the logged in CMSes
     */

    Collection<String> getAllLoggedInCMSNames();

    /**
     * Gets the CMS logged into for the specified CMS name and user name, where the user name is the user name string
     * used to log into the CMS or the session used to construct it.
     * 
     * @param cmsName
     *            the name of the CMS to get the CMS for
     * @param userName
     *            the user name used to log in
     * @return the CMS logged into for the given CMS name and user name or null if no CMSes are logged into for this
     *         combination
     */
    CMSLocal getLoggedInCMS(String cmsName, String userName);

    /**
     * Gets the CMS that was last logged into for a specific host. Warning, this should and must be used with care. This
     * corresponds to the host the user passed on login. It can be the host name or numeric host name meaning two CMSes
     * when doing cross domain logins using numeric host names for each domain or mixing and matching names and numeric
     * host names.
     * 
     * @return The CMS residing on a host matched by the user
     */
    CMSLocal getCMSForLastLogin(String cmsName);

    /**
     * In CMSManager, logs off and removes every cached session whose user differs from the
     * repository user; errors are logged, not thrown.
     */
    void filterInvalidCMSEntries();

    public static class Factory
    {
        /**
         * Always builds a new CMSManager. Its constructor registers the session's CMS as the
         * repository and persists its name, and it logs persistence failures instead of throwing
         * them.
         */
        public static ICMSManager newInstance(ILCM lcm, IEnterpriseSession session)
        {
            return new CMSManager(lcm, session);
        }
    }
}
