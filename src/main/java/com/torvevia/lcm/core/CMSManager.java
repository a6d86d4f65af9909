/*
 * Keeps the sessions this process opens to CMS servers in a two-level case-insensitive map, from
 * CMS name to a MultiCredentialMap of user name to CMSLocal, and saves the name of every CMS it
 * logs into to the lcm.cms.list properties file held by the LCM info object. The session
 * constructor registers the LCM repository under the fixed key "LCM.CMS". getLCMRepo reads that
 * entry and the persistence methods go through it, so it must be present before getCMSes or
 * persistCMS run. Every access to the map happens inside a block synchronized on
 * loggedInCMSesSync.
 */
package com.torvevia.lcm.core;

import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.celib.collections.CaseInsensitiveConcurrentMap;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IRemoteFile;
import com.crystaldecisions.sdk.occa.infostore.internal.IInternalInfoStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * An implementation of the {@link ICMSManager}. For documentation on what each method does, please see the
 * {@link ICMSManager} interface. Logged in CMSes are kept in case insensitive maps keyed by CMS name and then by user
 * name; access to them is synchronized.
 */
class CMSManager implements ICMSManager
{
    /**
     * The outer key is the CMS name: the lower-cased name for user logins and "LCM.CMS" for the
     * repository. A name stays here only while at least one of its user sessions is held.
     */
    private final Map<String, MultiCredentialMap> loggedInCMSes    = new CaseInsensitiveConcurrentMap<MultiCredentialMap>();
    /**
     * Guards both map levels and each MultiCredentialMap's lastCms, so check-then-put sequences
     * such as the one in loginToCMS cannot interleave with the other methods.
     */
    private final Object                          loggedInCMSesSync   = new Object();

    /**
     * The LCM info object whose files carry lcm.cms.list; setPersistedCMSList commits its files
     * and re-imports it after each write.
     */
    private final ILCM                            lcm;

    public CMSManager(ILCM lcm)
    {
        this.lcm = lcm;
    }

    /**
     * SDK, IO and LCM failures are only logged. If the CMSLocal constructor throws, the map stays
     * empty and getLCMRepo returns null.
     */
    public CMSManager(ILCM lcm, IEnterpriseSession session)
    {
        this.lcm = lcm;

        String cmsName = session.getCMSName();
        try
        {
            CMSLocal cmsLocal = new CMSLocal(session);
            //set lcm logging directory
            String defaultLoggingDir = cmsLocal.getLoggingDir(lcm);
            // A null or blank directory leaves the businessobjects.logs.home system property
            // unchanged.
            if (defaultLoggingDir != null && !"".equals(defaultLoggingDir.trim()))
            {
                System.setProperty("businessobjects.logs.home", defaultLoggingDir);
            }
            
            synchronized (loggedInCMSesSync)
            {
                // The repository is registered under "LCM.CMS" rather than its own CMS name.
                // getLoggedInCMS and getCMSForLastLogin find it only by that key, and
                // logoffFromAllNonLCMCMSes can skip it.
                this.loggedInCMSes.put("LCM.CMS", createUserNameToCMSMap(cmsLocal.getUserName(), cmsLocal));
            }

            // This must follow the put above, because persistCMS reads the list through
            // getLCMRepo.
            this.persistCMS(cmsLocal);
        }
        catch (SDKException e)
        {
            logCMSPersistenceError(cmsName, e);
        }
        catch (IOException io)
        {
            logCMSPersistenceError(cmsName, io);
        }
        catch (LCMException e)
        {
            logCMSPersistenceError(cmsName, e);
        }
    }

    /**
     * @see ICMSManager#getCMSes()
     * @return {@link Vector} containing the {@code String} representation of persisted CMS names
     */
    @Override
    public Vector<String> getCMSes() throws SDKException, IOException, LCMException
    {
        Vector<String> listCMS = this.getPersistedCMSList();
        return listCMS;
    }

    /**
     * @see ICMSManager#loginToCMS(String, String, String, String, int)
     */
    @Override
    public CMSLocal loginToCMS(String cmsName, String enteredUserName, String password, String authType, int wsPort)
            throws SDKException, MalformedURLException, IOException, LCMException
    {
        CMSLocal newCmsLocal = new CMSLocal(cmsName, enteredUserName, password, authType);
        // The login runs before the lock is taken, so the network call does not block other map
        // users. Two threads racing on the same CMS and user can both log in; the one reaching the
        // lock second is discarded below.
        newCmsLocal.login();

        // Both keys come from the new CMSLocal, so the CMS name is the lower-cased form. User
        // lookups ignore case, so "Admin" and "admin" share one slot.
        String newCmsName = newCmsLocal.getName();
        String userNameAsKey = newCmsLocal.getUserName();
        synchronized (loggedInCMSesSync)
        {
            MultiCredentialMap userName2cms = loggedInCMSes.get(newCmsName);
            if (null == userName2cms)
            {
                loggedInCMSes.put(newCmsName, createUserNameToCMSMap(userNameAsKey, newCmsLocal));
            }
            else
            {
                CMSLocal orgCachedCms = userName2cms.getCMS(userNameAsKey);
                // A session already held for this CMS and user wins: the fresh one is logged off
                // and the cached one is returned. Persistence is skipped and lastCms is left
                // unchanged.
                if (null != orgCachedCms)
                {
                    newCmsLocal.logoff();
                    return orgCachedCms;
                }
                else
                {
                    // putCMS also makes this the session that getCMSForLastLogin returns.
                    userName2cms.putCMS(userNameAsKey, newCmsLocal);
                }
            }
        }

        // Persistence runs outside the lock, and its failures are logged rather than thrown, so
        // the login still succeeds when the name cannot be saved.
        try
        {
            this.persistCMS(newCmsLocal);
        }
        catch (SDKException e)
        {
            logCMSPersistenceError(newCmsName, e);
        }
        catch (IOException io)
        {
            logCMSPersistenceError(newCmsName, io);
        }
        catch (LCMException e)
        {
            logCMSPersistenceError(newCmsName, e);
        }
        return newCmsLocal;
    }

    /**
     * @param session
     *            see interface parent for description
     * @throws SDKException
     *             see interface parent for description
     * @throws LCMException
     *             see interface parent for description
     */
    @Override
    public CMSLocal loginToLCMCMS(IEnterpriseSession session) throws SDKException, LCMException
    {
        // The new session is neither put in the map nor persisted, so getLCMRepo does not return
        // it.
        CMSLocal cmsLocal = new CMSLocal(session);
        
        return cmsLocal;
    }

    /**
     * see {@link ICMSManager#logoffFromCMS(String)}
     * 
     * @param cmsName
     *            the name of the CMS to log out of
     */
    @Override
    public void logoffFromCMS(String cmsName)
    {
        synchronized (loggedInCMSesSync)
        {
            // The whole CMS entry is removed first, so every user session under that name is
            // dropped and logged off together. An unknown name does nothing.
            MultiCredentialMap userName2cms = loggedInCMSes.remove(cmsName);
            if (null == userName2cms)
            {
                return;
            }

            for (CMSLocal curCms : userName2cms.getCMSes())
            {
                curCms.logoff();
            }
        }
    }

    @Override
    public CMSLocal getLCMRepo()
    {
        synchronized (loggedInCMSesSync)
        {
            // Returns the first repository session the map yields; the constructor stores one.
            // Null means the constructor failed or "LCM.CMS" was logged off.
            MultiCredentialMap userName2cms = loggedInCMSes.get("LCM.CMS");
            if (null == userName2cms)
            {
                return null;
            }

            Iterator<CMSLocal> cmsIterator = userName2cms.getCMSes().iterator();
            if (cmsIterator.hasNext())
            {
                CMSLocal curCms = cmsIterator.next();
                return curCms;
            }
            else
            {
                return null;
            }
        }
    }

    /**
     * Read-merge-write: the persisted names are read, this CMS's name is merged in, and the whole
     * list is written back.
     */
    private void persistCMS(CMS cms) throws SDKException, IOException, LCMException
    {
        Vector<String> cmsList = this.getPersistedCMSList();
        LCMUtilities.mergeCollectionWithObject(cmsList, cms.getName());
        this.setPersistedCMSList(cmsList);
    }

    @SuppressWarnings("rawtypes")
    private Vector<String> getPersistedCMSList() throws SDKException, IOException, LCMException
    {
        Vector<String> output = new Vector<String>();
        CMSLocal lcmRepo = this.getLCMRepo();

        final String cmsListName = "lcm.cms.list";
        // This requires the "LCM.CMS" entry, since the repository returned above is used without a
        // null check.
        Properties cmsList = lcmRepo.getPropertiesFromFile(lcm, cmsListName, "properties");

        // Names are the file's keys in Properties enumeration order, which is unsorted. A missing
        // or empty file gives an empty vector.
        if (cmsList != null && cmsList.size() > 0)
        {
            Enumeration keys = cmsList.keys();
            while (keys.hasMoreElements())
            {
                String cmsName = (String) keys.nextElement();
                output.add(cmsName);
            }
            return output;
        }

        return output;
    }

    private void setPersistedCMSList(Collection<String> cmsNames) throws SDKException, IOException, LCMException
    {
        final String cmsListName = "lcm.cms.list";
        // A missing list file is skipped silently, and nothing is written or committed.
        IRemoteFile cmsList = (IRemoteFile) LCMUtilities.getFileByNameAndExtn(this.lcm, cmsListName, "properties");
        if (cmsList == null)
        {
            // do nothing. this is not something
            // to catastrophic fail over.
            return;
        }

        Properties cmsListProp = new Properties();
        for (Iterator<String> i = cmsNames.iterator(); i.hasNext();)
        {
            String cms = i.next();
            // Each name is stored as both key and value; only the keys are read back, and a
            // duplicate name collapses into one entry.
            cmsListProp.put(cms, cms);
        }

        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        cmsListProp.store(bout, null);

        // Writes the serialized list, commits the file, commits the LCM object's files, then
        // imports the LCM object into the repository's internal info store.
        cmsList.overwrite(bout.toByteArray());
        cmsList.commit();

        this.lcm.getFiles().commit();

        IInternalInfoStore internalInfoStore = this.getLCMRepo().getInternalInfoStore();
        IInfoObjects infoObjects = internalInfoStore.newInfoObjectCollection();
        infoObjects.add(this.lcm);
        internalInfoStore.importObjects(infoObjects);
    }

    @Override
    public CMSLocal getLoggedInCMS(String cmsName, String userName)
    {
        synchronized (loggedInCMSesSync)
        {
            MultiCredentialMap userName2cms = loggedInCMSes.get(cmsName);
            if (null == userName2cms)
            {
                return null;
            }
            return userName2cms.getCMS(userName);
        }
    }

    @Override
    public Collection<String> getAllLoggedInCMSNames()
    {
        synchronized (loggedInCMSesSync)
        {
            // This is an unmodifiable view of the live key set, not a copy, so later logins and
            // logoffs show through it.
            return Collections.unmodifiableCollection(loggedInCMSes.keySet());
        }
    }

    @Override
    public CMSLocal getCMSForLastLogin(String cmsName)
    {
        synchronized (loggedInCMSesSync)
        {
            MultiCredentialMap userName2cms = loggedInCMSes.get(cmsName);
            if (null == userName2cms)
            {
                return null;
            }
            // Returns the last session added by putCMS for this name, or null if
            // filterInvalidCMSEntries removed it.
            return userName2cms.getLastCMS();
        }
    }

    /**
     * Keeps only sessions whose user name matches the repository user of this.lcm, ignoring case,
     * logs off the rest and drops CMS entries left empty. For example, repository user "admin"
     * with CMS "a" holding admin and bob leaves "a" with admin only. Any exception is logged and
     * ends the sweep part way.
     */
    @Override
    public void filterInvalidCMSEntries()
    {
        try
        {
            CMSLocal lcmRepo = this.lcm.getLCMRepo();
            String lcmRepoUserName = lcmRepo.getUserName();

            synchronized (loggedInCMSesSync)
            {
                Iterator<MultiCredentialMap> loggedInCMSesIter = loggedInCMSes.values().iterator();
                while (loggedInCMSesIter.hasNext())
                {
                    MultiCredentialMap curUserName2cms = loggedInCMSesIter.next();
                    Iterator<Map.Entry<String, CMSLocal>> curUserName2cmsIter = curUserName2cms.iterator();
                    while (curUserName2cmsIter.hasNext())
                    {
                        Map.Entry<String, CMSLocal> curUserNameAndCms = curUserName2cmsIter.next();
                        if (lcmRepoUserName.equalsIgnoreCase(curUserNameAndCms.getKey()))
                        {
                            continue;
                        }

                        // remove current entry in locked step
                        CMSLocal cmsToLogOff = curUserNameAndCms.getValue();
                        // The entry is removed before logoff, so it stays out of the map even if
                        // logoff throws. Removal through the wrapper iterator also clears lastCms
                        // when it pointed at this session.
                        curUserName2cmsIter.remove();
                        cmsToLogOff.logoff();
                    }

                    if (curUserName2cms.isEmpty())
                    {
                        loggedInCMSesIter.remove();
                    }
                }
            }
        }
        catch (Exception e)
        {
            LCMLogger.log(e);
        }
    }

    @Override
    public void logoffFromAllNonLCMCMSes()
    {
        // The names are copied to a list so the loop runs over a fixed snapshot while
        // logoffFromCMS removes keys.
        Collection<String> cmsNames = new ArrayList<String>(this.getAllLoggedInCMSNames());
        for (String cmsName : cmsNames)
        {
            if (!cmsName.equalsIgnoreCase("LCM.CMS"))
            {
                this.logoffFromCMS(cmsName);
            }
        }
    }

    @Override
    public void logoffAllCMSes() throws SDKException
    {
        // Unlike logoffFromAllNonLCMCMSes, this also logs off "LCM.CMS", after which getLCMRepo
        // returns null.
        Collection<String> cmsNames = new ArrayList<String>(this.getAllLoggedInCMSNames());
        for (String cmsName : cmsNames)
        {
            this.logoffFromCMS(cmsName);
        }
    }

    private static MultiCredentialMap createUserNameToCMSMap(String userName, CMSLocal cms)
    {
        MultiCredentialMap result = new MultiCredentialMap();
        result.putCMS(userName, cms);
        return result;
    }

    private static void logCMSPersistenceError(String cmsName, Throwable t)
    {
        String msg = "CMS " + cmsName + " could not be persisted because " + t.getMessage();
        LCMLogger.log(4, msg, t);
    }

    /**
     * Holds one CMS name's sessions, keyed by user name ignoring case, plus the most recently put
     * session. It has no locking of its own; this class uses it only inside synchronized blocks.
     */
    private static class MultiCredentialMap
    {
        private final Map<String, CMSLocal> internalMap = new CaseInsensitiveCMSMap(2);

        private CMSLocal lastCms = null;

        public Collection<CMSLocal> getCMSes()
        {
            return Collections.unmodifiableCollection(internalMap.values());
        }

        public boolean isEmpty()
        {
            return internalMap.isEmpty();
        }

        public CMSLocal getCMS(String userName)
        {
            return internalMap.get(userName);
        }

        public void putCMS(String userName, CMSLocal cms)
        {
            internalMap.put(userName, cms);
            lastCms = cms;
        }

        /**
         * Wraps the entry iterator so removal keeps lastCms consistent. lastReturnedCms remembers
         * the value from the latest next, and remove clears lastCms when it is that same object,
         * compared by identity.
         */
        public Iterator<Map.Entry<String, CMSLocal>> iterator()
        {
            final Iterator<Map.Entry<String, CMSLocal>> baseIter = internalMap.entrySet().iterator();
            return new Iterator<Map.Entry<String, CMSLocal>>()
            {
                private CMSLocal lastReturnedCms = null;

                @Override
                public boolean hasNext()
                {
                    return baseIter.hasNext();
                }

                @Override
                public Map.Entry<String, CMSLocal> next()
                {
                    Map.Entry<String, CMSLocal> result = baseIter.next();
                    lastReturnedCms = result.getValue();
                    return result;
                }

                @Override
                public void remove()
                {
                    baseIter.remove();
                    if (lastCms == lastReturnedCms)
                    {
                        lastCms = null;
                    }
                }
            };
        }

        public CMSLocal getLastCMS()
        {
            return lastCms;
        }
    }
}
