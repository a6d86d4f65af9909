/*
 * Versions CMS resources through a command-line version-control tool driven by configured command
 * templates. Each resource is exported to a .biar file under a per-cluster workspace folder, then
 * added or committed, updated, listed, locked, deleted or imported back. Settings and templates
 * sit in static fields shared by every instance, and checkAvaibility loads them lazily when a
 * getter first needs them. Batch add, check-in and delete start one SVNThread per CUID, join them
 * all, and report the failures collected in errorMsg. Revision numbers are counts of a resource's
 * history entries, taken from the tool's XML output.
 */
package com.torvevia.vms;

import com.torvevia.foundation.language.LocaleConverter;
import com.torvevia.lcm.audit.IAuditManager;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.dependencies.LCMPropertyIDs;
import com.torvevia.lcm.utilities.BIResource;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.framework.ISessionMgr;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.internal.InfoStoreException;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
* Subversion based implementation of version management.
*
*/
public class SubversionVMS extends CommandBasedVMSAdapter
{
    private static final long serialVersionUID = -3820843477481329391L;

    /**
     * Revision number meaning the latest revision.
     */
    private static final int DEFAULT_VERSION_NO = 0;
    /**
     * The connection, repository and workspace settings are static, so every SubversionVMS
     * instance in the JVM reads and overwrites the same values. The empty-string starting values
     * count as not yet loaded, and getRepositoryURL rebuilds the repository path for as long as it
     * stays blank.
     */
    private static String s_userName = "";
    private static String s_password = "";
    private static String s_serverURL = "";
    private static String s_serverPort = "";
    private static String s_repositoryName = "";
    private static String s_repositoryPath = "";
    private static String s_workspaceFolderPath = "";
    /**
     * Set by each constructor call, so it holds the CMS of the most recently constructed instance.
     * getCmsLocal, checkAvaibility and the locale lookup all read this shared value rather than a
     * per-instance one.
     */
    private static CMSLocal s_lcmCMS = null;
    /**
     * Null until loadSubversionHome runs; checkAvaibility treats null or blank here as the sign
     * that no settings have been loaded and then triggers a full reload of every setting.
     */
    private static String s_subversionHome;
    /**
     * Command templates read from the VMS object's command properties by intializeCommandParams.
     * parseCommandInToArgs turns each one into an argument array from a
     * SubVersionCommandParameter, and initializeCommand then prefixes the first token with the
     * install directory.
     */
    private static String s_vmsAddCommand;
    private static String s_vmsCheckInCommand;
    private static String s_vmsCheckOutCommand;
    private static String s_vmsRecursiveCheckOutCommand;
    private static String s_vmsFileHistoryCommand;
    private static String s_vmsGetLatestRevisionCommand;
    private static String s_vmsGetRevisionCommand;
    private static String s_vmsStatusCommand;
    private static String s_vmsRecursiveStatusCommand;
    private static String s_vmsListCommand;
    private static String s_vmsLockCommand;
    private static String s_vmsUnLockCommand;
    private static String s_vmsInfoCommand;
    private static String s_vmsDeleteCommand;
    /**
     * Static, so the first successful setVMSSession in the JVM checks out the workspace and later
     * calls skip it. The flag is set only after the checkout returns, so a failure leaves it false
     * and the next call tries again.
     */
    private static boolean s_workspaceInitialized = false;
    private IAuditManager auditManager;
    private Locale localePVL;
    /**
     * Collects per-resource failure text written by addResources, checkIn and
     * deleteResourceFromWorkspaceAndCommit while they run on worker threads. The public add,
     * check-in and delete entry points clear it first and, once all threads have joined, throw one
     * VMSException carrying its contents.
     */
    private String errorMsg = "";

    /**
     * default constructor.
     *
     */
    public SubversionVMS()
    {

    }

    /**
     * contructor.
     *
     * @param vmsInfoObject
     *        the vms object
     * @param serverSession
     *        the session
     * @param lcm
     *        the lifecycle manager
     * @throws SDKException
     *         if an error occurs
     * @throws VMSException
     *         if an error occurs
     * @throws LCMException
     *         if an error occurs
     */
    public SubversionVMS(IInfoObject vmsInfoObject, IEnterpriseSession serverSession, ILCM lcm)
        throws SDKException, VMSException, LCMException
    {
        // The base adapter receives the VMS object and the session; this constructor loads no
        // settings itself, which happens on first use through checkAvaibility.
        super(vmsInfoObject, serverSession, lcm);
        this.lcm = lcm;
        // Replaces the static CMS shared with all other instances by one built from this server
        // session.
        s_lcmCMS = new CMSLocal(serverSession);
        auditManager = lcm.getAuditManager();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void setVMSSession(String serializedSessionString)
        throws VMSException
    {
        LCMLogger.log(0, "setting VMS session for SVN started...");

        // check working directory is set or not
        if (!s_workspaceInitialized)
        {
            // Non-recursive checkout of the repository root into the workspace folder; it is
            // skipped when the folder already exists. If it throws, the flag below is never set
            // and the VMSException reaches the caller.
            setWorkingDirectory(serializedSessionString);
            s_workspaceInitialized = true;
        }

        LCMLogger.log(0, "setting VMS session for SVN completed.");

    }

    /**
     * Loads the commands, repository, installation, credentials and workspace settings of the SVN vms.
     *
     * @throws VMSException if an error occurs
     */

    private void initializeParams()
        throws VMSException
    {
        LCMLogger.log(2, "initializing parameters for SVN started...");
        try
        {
            // Loads the command templates, caches the repository URL, then sets install directory,
            // credentials and workspace path. loadSubversionHome is the step that stops further
            // reloads, because it sets the value checkAvaibility tests.
            intializeCommandParams();
            getRepositoryURL();
            loadSubversionHome();
            setAuthParameters();
            setWorkSpacePath();
        }
        catch (Exception e)
        {
            // Any failure, including SDKException from property reads, surfaces as a VMSException
            // carrying only the message text; the stack trace goes to the log.
            LCMLogger.log(0, e.getMessage());
            LCMLogger.log(e);
            throw new VMSException(e.getMessage());
        }
        LCMLogger.log(2, "initializing parameters for SVN completed.");
    }

    /**
     * Sets the workspace folder path from the configured workspace directory and the cluster name.
     *
     * @throws VMSException if an error occurs
     */
    private void setWorkSpacePath()
        throws VMSException
    {
        LCMLogger.log(2, "Setting working directory path for SVN started...");
        // The cluster name is made usable as a folder name: colons become the letter B and
        // at-signs are dropped. Example: "@abc:12" becomes "abcB12".
        String CLUSTER_NAME_WITHOUT_MODIFICATION = getServerSession().getClusterName();
        CLUSTER_NAME_WITHOUT_MODIFICATION = CLUSTER_NAME_WITHOUT_MODIFICATION.replace(':', 'B');
        String CLUSTER_NAME = CLUSTER_NAME_WITHOUT_MODIFICATION.replaceAll("@", "");
        String WORKSPACE_DIR_NAME = CLUSTER_NAME;
        String path = "";

        try
        {
            IInfoObject vmsObject = getVMSInfoobject();
            IProperties vmsConfigureProp = vmsObject.properties().getProperties(
                LCMPropertyIDs.SI_VMS_CONFIGURE_PROPERTIES);

            // Workspace root directory from the VMS configure properties; an SDKException while
            // reading it is rethrown as VMSException, so no workspace path is stored on failure.
            path = (String) CMSLocal.getPropertyValue(vmsObject, vmsConfigureProp, LCMPropertyIDs.SI_VMS_WORKSPACE_DIR);
        }
        catch (SDKException e)
        {
            LCMLogger.log(0, e.getMessage());
            LCMLogger.log(2, e.getMessage());
            LCMLogger.log(e);
            throw new VMSException(e.getMessage());
        }

        // The path is <root><sep><cluster><sep>WORKSPACE. Example: root /data and cluster name
        // abcB12 give /data/abcB12/WORKSPACE when the file separator is a slash.
        setWorkspaceFolderPath(path + VMSUtilities.getFileSeparator() + WORKSPACE_DIR_NAME + VMSUtilities.getFileSeparator() + "WORKSPACE");
        LCMLogger.log(2, "Setting working directory path for SVN completed.");
    }

    /**
     * Checks out the workspace folder.
     *
     * @param serializedSession
     *        specifies the user session
     * @throws VMSException
     *         if an error occurs
     */
    private void setWorkingDirectory(String serializedSession)
        throws VMSException
    {
        LCMLogger.log(2, "Setting working directory for SVN started...");
        try
        {
            // Reading the workspace path goes through checkAvaibility, so this call may trigger
            // the lazy settings load before the checkout command is built.
            checkoutWorkspaceFolderWitoutSubFolders(serializedSession, getWorkspaceFolderPath());
        }
        catch (Exception e)
        {
            LCMLogger.log(1, e.getMessage());
            LCMLogger.log(e);
            throw new VMSException("SetVMSFailed", e);
        }
        LCMLogger.log(2, "Setting working directory for SVN completed.");
    }

    /**
     * checkout folder.
     *
     * @param serializedSession
     *        specifies the user session
     * @param workspaceFolderPath
     *        path where the workspace would be configured
     * @throws VMSException
     *         if an error occurs
     */

    private void checkoutWorkspaceFolderWitoutSubFolders(String serializedSession, String workspaceFolderPath)
        throws VMSException
    {
        LCMLogger.log(2, "Starting to checkout workspace folder for logged in cms");

        try
        {
            // Loads the settings first if the install directory is unknown, so the repository URL,
            // credentials and command templates are populated before the checkout runs.
            checkAvaibility();
            // Non-recursive checkout of the repository root; nothing runs when workspaceFolderPath
            // already exists on disk, so an existing working copy is reused as it is and not
            // refreshed.
            checkOut(serializedSession, getRepositoryURL(), workspaceFolderPath, false);
        }
        catch (Exception e)
        {
            LCMLogger.log(4, e.getMessage());
            LCMLogger.log(e);
            throw new VMSException("CheckoutFailed", e);
        }
        LCMLogger.log(2, "Checkout workspace folder from VMS completed successfully");
    }

    /**
     * to return CMS object.
     *
     * @return CMSLocal
     */
    protected CMSLocal getCmsLocal()
    {
        // Returns the static CMS built by the most recent constructor, which is tied to the server
        // session and not to the caller's session.
        return s_lcmCMS;
    }

    /**
     * get CMSLocal for the given session.
     *
     * @param serializedSession
     *        specifies the specifies the user session
     * @return CMSLocal
     * @throws VMSException
     *         if an error occurs
     */
    private CMSLocal getSourceCMS(String serializedSession)
        throws VMSException
    {
        try
        {
            // Rebuilds the caller's enterprise session from its serialized form and wraps it in a
            // new CMSLocal on every call. Resource lookups, exports, imports and title lookups for
            // error text run under this session, not under the static server CMS.
            ISessionMgr sessionMgr = CrystalEnterprise.getSessionMgr();
            IEnterpriseSession sourceSession = sessionMgr.getSession(serializedSession);
            return new CMSLocal(sourceSession);
        }
        catch (SDKException e)
        {
            LCMLogger.log(0, e.getMessage());
            LCMLogger.log(2, e.getMessage());
            LCMLogger.log(e);
            throw new VMSException(e.getMessage());
        }
        catch (LCMException e)
        {
            LCMLogger.log(e);
            throw new VMSException(e.getMessage());
        }
    }

    /**
     * Exports one resource to the workspace and adds or checks it in to the repository.
     */
    private void addOneResourceToVMS(String serializedSession, String resource, String message)
        throws VMSException
    {
        // Runs on an SVNThread, and execAddOne only logs what this method throws. The batch caller
        // therefore learns only of failures that addResources or checkIn wrote into errorMsg; an
        // export failure here is logged but not reported.
        CMSLocal sourceCMS = getSourceCMS(serializedSession);
        String folderPath = "";
        Vector<String> resourceVector = new Vector<String>();
        Vector<String> jobResourceCuids = new Vector<String>();
        resourceVector.add(resource);
        // Each resource gets its own folder <workspace>/<cuid> holding <cuid>.biar; mkdirs and
        // createNewFile make sure both exist before the export writes into the file.
        folderPath = getWorkspaceFolderPath() + VMSUtilities.getFileSeparator() + resource;
        try
        {
            File file = new File(folderPath);
            file.mkdirs();
            folderPath = folderPath + VMSUtilities.getFileSeparator() + resource + ".biar";
            file = new File(folderPath);
            if (!file.exists())
            {
                file.createNewFile();
            }

            // Resolved in the caller's CMS; its prog ID decides whether dependent objects of a job
            // are exported as well.
            IInfoObject infoObject = sourceCMS.getInfoObjectByCUID(resource);

            // there may be some dependent objects for job, export them too
            if (infoObject.getProgID().equals("CrystalEnterprise.LCMJob"))
            {
                // For an LCM job the export also returns the CUIDs of the job's dependent objects,
                // which are versioned afterwards by a nested add below.
                jobResourceCuids = exportResourceToFileForJob(infoObject, sourceCMS, file);
            }
            else
            {
                exportResourcesToFile(resourceVector, sourceCMS, file);
            }
            // Also stored in the instance field; createMessage uses it to build the commit message
            // for this resource.
            localePVL = getLocalPVLFromLCMAppObj();
            String newMessage = createMessage(message, sourceCMS, resource, localePVL);
            // A revision of 0 means the resource has no history in the repository, or its history
            // could not be read, so the folder is added; otherwise it is committed. Example: three
            // log entries return 3 and take the check-in path.
            int repoRevision = getRepositoryRevision(serializedSession, resource);
            if (repoRevision == 0)
            {
                addResources(serializedSession, resource, newMessage);
            }
            else
            {
                // checkinLock lets only one commit of this instance run at a time while other
                // worker threads keep exporting in parallel.
                synchronized (checkinLock)
                {
                    checkIn(serializedSession, resource, newMessage);
                }
            }

            LCMLogger.log(1, "Resources added to VMS successfully");
            try
            {
                // Success audit for this resource with status 0; any failure while auditing is
                // logged and does not change the outcome of the add.
                auditManager.addEvent(10902, resource, 0, 0);

                BIResource biResource = sourceCMS.getBIResource(resource);

                VMSUtilities.auditResource(auditManager, biResource, sourceCMS, 1);
            }
            catch (Exception e)
            {
                LCMLogger.log(4, "Exception in auditevents");
            }
            // Dependent CUIDs are joined with commas, e.g. [a, b, c] gives "a,b,c", and added
            // through the private overload with topLevel false, so errorMsg is neither cleared nor
            // thrown in the middle of the outer batch.
            if (!jobResourceCuids.isEmpty())
            {
                // need to promote some more resources to the repository
                String jobResource = "";
                for (int j = 0; j < jobResourceCuids.size(); j++)
                {
                    if (jobResource.equals(""))
                    {
                        jobResource = jobResourceCuids.get(j);
                    }
                    else
                    {
                        jobResource = jobResource +"," + jobResourceCuids.get(j);
                    }
                }
                // The message names the job and the revision it is expected to reach. Example:
                // repoRevision 2 gives revision number 3, and a first add (0) gives 1.
                String msg = "Versioned by Promotion Job: '" + infoObject.getTitle() + "' and revision number " + (repoRevision + 1);
                addResourceToVMS(serializedSession, jobResource, msg, false);
            }

        }
        catch (Exception e)
        {
            // Failure audit with status 1; errors while auditing are swallowed so that the
            // original exception is the one rethrown. The workspace cleanup after the try is
            // skipped on this path.
            try
            {
                BIResource biResource = sourceCMS.getBIResource(resource);
                auditManager.addEvent(10902, resource, 0, 1);

                VMSUtilities.auditResource(auditManager, biResource, sourceCMS, 1);
            }
            catch (Exception exp)
            {

            }
            LCMLogger.log(1, e.getMessage());
            LCMLogger.log(e);
            throw new VMSException("AddResourceToVMSFailed", e);
        }

        // delete files from the workspace after it has been added to repository
        deleteFile(folderPath, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addResourceToVMS(String serializedSession, String resources, String message)
        throws VMSException
    {
        // Public entry point, so topLevel is true: errorMsg is reset before the batch and checked
        // after it.
        addResourceToVMS(serializedSession, resources, message, true);
    }

    /**
     * Adds the comma-separated resources. Only a top-level call clears and reports errorMsg.
     */
    private void addResourceToVMS(String serializedSession, String resources, String message, boolean topLevel)
        throws VMSException
    {
        LCMLogger.log(2, "adding resources to SVN started...");
        if (topLevel)
        {
            // Only the outermost call clears the shared error text; nested calls made for job
            // dependents add their lines to it.
            errorMsg = "";
        }
        // Comma-separated CUIDs; an empty string yields a single empty CUID. Every thread is
        // started before any is joined, so exports for all resources run at once and only the
        // repository commands queue on the locks.
        String[] resourceList = resources.split(",");
        if (resourceList != null)
        {
            Thread[] threadArray = new Thread[resourceList.length];
            for (int i = 0; i < resourceList.length; i++)
            {
                String resource = resourceList[i];
                SVNThread addThread = new SVNThread(serializedSession, this, ThreadType.ADDONE);
                addThread.setCheckinData(resource, message);
                threadArray[i] = new Thread(addThread);
                threadArray[i].start();
            }
            try
            {
                for (int pos = 0; pos < threadArray.length; pos++)
                {
                    if (threadArray[pos] != null)
                    {
                        // Joins in start order; an interrupt ends the joining and is only logged,
                        // so errorMsg may then be checked before every worker has finished.
                        threadArray[pos].join();
                    }
                }
            }
            catch (InterruptedException e)
            {
                LCMLogger.log(e);
            }
            // Threads already joined have completed their writes to errorMsg, so their failures
            // are visible in this check.
            if (topLevel && errorMsg.length() > 0)
            {
                throw new VMSException("Add Resource Error:: " + errorMsg);
            }
        }
        LCMLogger.log(2, "adding resources to SVN completed.");
    }

    /**
     * Add revision for resource.
     *
     * @param serializedSession
     *        specifies the specifies the user session
     * @param cuid
     *        CUID of resource
     * @param message
     *        revision message
     * @throws VMSException
     *         if an error occurs
     * @throws SDKException
     *         if an error occurs
     */
    private void addResources(String serializedSession, String cuid, String message)
        throws VMSException, SDKException
    {
        LCMLogger.log(2, "Add resource to SVN started...");
        String folderPath = "";
        // The whole <workspace>/<cuid> folder is added and committed, so the .biar file inside
        // travels with it.
        folderPath = getWorkspaceFolderPath() + VMSUtilities.getFileSeparator() + cuid;

        // addLock serializes the add, commit and update sequence across this instance's worker
        // threads.
        synchronized (addLock)
        {
            try
            {
                // Add, commit, then update to the latest revision (version 0), leaving the working
                // copy at the newest revision of the resource.
                add(folderPath);
                executeCheckIn(serializedSession, folderPath, message);
                executeGetRevision(folderPath, DEFAULT_VERSION_NO);

            }
            catch (VMSException addExp)
            {
                String addException = addExp.toString();
                // toString includes the exception class name as well as the message. On either
                // authentication failure text the delete command is run on the folder and
                // committed and the local copy removed; errors there are only logged, and the
                // finally block deletes the folder from the workspace regardless.
                if ((addException.indexOf("Username not found") != -1)
                    || (addException.indexOf("Password incorrect") != -1))
                {
                    File fileName = null;
                    fileName = new File(folderPath);
                    try
                    {
                        String path = fileName.getAbsolutePath();
                        SubVersionCommandParameter parameterList = new SubVersionCommandParameter();
                        parameterList.setResourcePath(path);
                        parameterList.setUser(getUserName());
                        parameterList.setPassword(getPassword());

                        String[] vmsCommand = parseCommandInToArgs(s_vmsDeleteCommand, parameterList);
                        vmsCommand[0] = initializeCommand(vmsCommand[0]);
                        executeCommand(vmsCommand, getSubversionHome());
                        executeCheckIn(serializedSession, fileName.getAbsolutePath(), "Deleting temp file");
                        fileName.delete();
                    }
                    catch (Exception e)
                    {
                        LCMLogger.log(4, e.getMessage());
                    }
                    finally
                    {
                        // delete the file/log folder from workspace folder
                        LCMUtilities.deleteFolder(new File(folderPath));
                    }
                }

                // Every failure, authentication or not, ends as a line in errorMsg and the method
                // returns normally. A message containing "lock" is replaced by the title, e.g.
                // "'Sales' is locked"; that title lookup can itself throw SDKException, which
                // leaves this method.
                String strExp = addExp.getMessage();
                if (strExp.contains("lock"))
                {
                    String resourceName = getSourceCMS(serializedSession).getInfoObjectByCUID(cuid).getTitle()
                        .toString();
                    errorMsg = errorMsg + "'" + resourceName + "' is locked \n";
                }
                else
                {
                    errorMsg = errorMsg + addExp.getMessage() + "\n";
                }

            }
        }
        LCMLogger.log(2, "Add resource to SVN completed.");
    }

    /**
     * add the resources.
     *
     * @param resourcePath
     *        path where the file to be added is located
     * @return boolean
     * @throws VMSException
     *         if an error occurs
     */
    private boolean add(String resourcePath)
        throws VMSException
    {
        // Builds the argument array from the add template with path and credentials and runs it
        // from the install directory; a VMSException from building or running the command
        // propagates to the caller.
        SubVersionCommandParameter parameterList = new SubVersionCommandParameter();
        parameterList.setResourcePath(resourcePath);
        parameterList.setUser(getUserName());
        parameterList.setPassword(getPassword());

        String[] vmsCommand = parseCommandInToArgs(s_vmsAddCommand, parameterList);
        // initializeCommand turns the template's first token into a path under the install
        // directory.
        vmsCommand[0] = initializeCommand(vmsCommand[0]);

        executeCommand(vmsCommand, getSubversionHome());

        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void checkOut(String serializedSession, String resources)
        throws VMSException
    {
        LCMLogger.log(2, "Checkout resource from SVN started...");
        try
        {
            String repositoryPath = getRepositoryURL();
            // A null list checks out the repository root non-recursively into the workspace;
            // otherwise each CUID in the list is checked out recursively into <workspace>/<cuid>.
            if (resources == null)
            {
                checkOut(serializedSession, repositoryPath, getWorkspaceFolderPath(), false);
                return;
            }
            String checkOutURL = "";
            String folderPath = "";
            String resourceURL = "";
            // The first CUID that fails stops the loop; checkouts already made stay on disk and
            // the error is wrapped under CheckoutFailed.
            String[] resourceList = resources.split(",");
            for (int i = 0; i < resourceList.length; i++)
            {
                String cuid = resourceList[i];
                resourceURL = repositoryPath + VMSUtilities.getUrlSeparator();
                checkOutURL = resourceURL + VMSUtilities.getUrlSeparator() + cuid;
                folderPath = getWorkspaceFolderPath() + VMSUtilities.getFileSeparator() + cuid;
                checkOut(serializedSession, checkOutURL, folderPath, true);
            }
        }
        catch (Exception e)
        {
            LCMLogger.log(1, e.getMessage());
            LCMLogger.log(e);
            throw new VMSException("CheckoutFailed", e);
        }
        LCMLogger.log(2, "Checkout resource from SVN completed.");
    }

    /**
     * Checks out the given URL into the workspace path unless that path already exists.
     */
    private void checkOut(String serializedSession, String checkoutURL, String workspacePath, boolean recursive)
        throws VMSException
    {
        String[] vmsCommand = null;
        // An existing path is left untouched: neither checkout nor update runs, so an older
        // working copy at that path is not refreshed here.
        if (!doesWorkspacePathExist(workspacePath))
        {
            if (recursive)
            {
                SubVersionCommandParameter parameterList = new SubVersionCommandParameter();
                parameterList.setCheckOutURL(checkoutURL);
                parameterList.setWorkSpacePath(workspacePath);
                parameterList.setUser(getUserName());
                parameterList.setPassword(getPassword());

                vmsCommand = parseCommandInToArgs(s_vmsRecursiveCheckOutCommand, parameterList);
            }
            else
            {
                SubVersionCommandParameter parameterList = new SubVersionCommandParameter();
                parameterList.setCheckOutURL(checkoutURL);
                parameterList.setWorkSpacePath(workspacePath);
                parameterList.setUser(getUserName());
                parameterList.setPassword(getPassword());

                vmsCommand = parseCommandInToArgs(s_vmsCheckOutCommand, parameterList);
            }
            if (vmsCommand != null)
            {
                vmsCommand[0] = initializeCommand(vmsCommand[0]);
                executeCommand(vmsCommand, getSubversionHome());
            }
        }
    }

    /**
     * Check workspace resource exists.
     *
     * @param workspacePath
     *        workspace location of the resource
     * @return boolean
     */
    private boolean doesWorkspacePathExist(String workspacePath)
    {
        // Delegates to a plain File.exists test, which is true for a file as well as a folder at
        // that path.
        if (doesPhysicalWorkspacePathExist(workspacePath))
        {
            return true;
        }
        return false;
    }

    /**
     * Check workspace resource exists.
     *
     * @param workspacePath
     *        workspace location of the resource
     * @return boolean
     */
    private boolean doesPhysicalWorkspacePathExist(String workspacePath)
    {
        boolean exists = (new File(workspacePath)).exists();
        if (exists)
        {
            return true;
        }
        return false;
    }

    /**
     * Exports one resource to the workspace and checks it in to the repository, adding it if it is new.
     */
    private void checkInOneResourceToVMS(String serializedSession, String resource, String message)
        throws VMSException
    {
        int revisionBeforeCheckin = 0;
        String folderPath = "";
        CMSLocal sourceCMS = getSourceCMS(serializedSession);
        // Before exporting, the working copy is compared with the repository; both are
        // history-entry counts. Example: workspace 2 against repository 3 triggers an update of
        // <workspace>/<cuid> to the latest revision.
        try
        {
            // check status of the object in workspace
            if (getWorkspaceRevision(serializedSession, resource) != (revisionBeforeCheckin = getRepositoryRevision(serializedSession, resource)))
            {
                // "1009" and false fill the parentID and createCopy parameters; getLatestRevision
                // builds its update command from the folder path and CUID.
                getLatestRevision(getWorkspaceFolderPath(), serializedSession, resource, "1009",
                    false);
            }
            Vector<String> resourceVector = new Vector<String>();
            Vector<String> jobResourceCuids = new Vector<String>();
            resourceVector.add(resource);
            folderPath = getWorkspaceFolderPath() + VMSUtilities.getFileSeparator() + resource;
            File file = new File(folderPath);
            file.mkdirs();
            folderPath = folderPath + VMSUtilities.getFileSeparator() + resource + ".biar";
            file = new File(folderPath);
            if (!file.exists())
            {
                file.createNewFile();
            }

            IInfoObject infoObject = sourceCMS.getInfoObjectByCUID(resource);
            if (infoObject.getProgID().equals("CrystalEnterprise.LCMJob"))
            {
                jobResourceCuids = exportResourceToFileForJob(infoObject, sourceCMS, file);
            }
            else
            {
                exportResourcesToFile(resourceVector, sourceCMS, file);
            }
            localePVL = getLocalPVLFromLCMAppObj();
            String newMessage = createMessage(message, sourceCMS, resource, localePVL);
            // Read again after the export; a non-zero value commits under checkinLock, while 0
            // adds the folder as new. The value also numbers the dependents' message below.
            revisionBeforeCheckin = getRepositoryRevision(serializedSession, resource);
            if (revisionBeforeCheckin != 0)
            {
                synchronized (checkinLock)
                {
                    checkIn(serializedSession, resource, newMessage);
                }
            }
            else
            {
                addResources(serializedSession, resource, newMessage);
            }

            LCMLogger.log(1, "Resources checked in to VMS successfully");

            try
            {
                // This method records audit event 10904 with status 0 here on success and with
                // status 1 in the failure path below.
                auditManager.addEvent(10904, resource, 0, 0);

                BIResource biResource = sourceCMS.getBIResource(resource);
                VMSUtilities.auditResource(auditManager, biResource, sourceCMS, 1);

            }
            catch (Exception e)
            {
                // Ignore audit exceptions
            }
            // Dependents of a job go through the public checkInResourceToVMS, which starts its own
            // threads, clears errorMsg first and throws if any dependent recorded an error.
            if (!jobResourceCuids.isEmpty())
            {
                String jobResource = "";
                for (int j = 0; j < jobResourceCuids.size(); j++)
                {
                    if (jobResource.equals(""))
                    {
                        jobResource = jobResourceCuids.get(j);
                    }
                    else
                    {
                        jobResource = jobResource +"," + jobResourceCuids.get(j);
                    }
                }
                // Example: revisionBeforeCheckin 4 gives "revision number 5" in the dependents'
                // commit message.
                String msg = "Versioned by Promotion Job: '" + infoObject.getTitle() + "' and revision number " + (revisionBeforeCheckin + 1);
                checkInResourceToVMS(serializedSession, jobResource, msg);
            }
        }
        catch (Exception e)
        {
            try
            {
                auditManager.addEvent(10904, resource, 0, 1);
                BIResource biResource = sourceCMS.getBIResource(resource);
                VMSUtilities.auditResource(auditManager, biResource, sourceCMS, 1);

            }
            catch (Exception exp)
            {

            }
            LCMLogger.log(1, e.getMessage());
            LCMLogger.log(e);
            // Thrown to execCheckinOne, which only logs it; the workspace cleanup after the try
            // does not run on this path.
            throw new VMSException("CheckInResourceToVMSFailed", e);
        }

        // delete files from the workspace after it has been added to repository
        deleteFile(folderPath, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void checkInResourceToVMS(String serializedSession, String resources, String message)
        throws VMSException
    {
        LCMLogger.log(2, "Checkin resource to SVN started...");
        // Cleared before the batch; each CHECKINONE thread may append to it, and a non-empty value
        // after all joins becomes a single exception listing every recorded failure.
        errorMsg = "";
        String resource;
        String[] resourceList = resources.split(",");
        if (resourceList != null)
        {
            Thread[] threadArry = new Thread[resourceList.length];
            // One thread per CUID, all started before any join, so resources export in parallel
            // while commits queue on checkinLock and adds on addLock.
            for (int i = 0; i < resourceList.length; i++)
            {
                resource = resourceList[i];
                SVNThread checkinThread = new SVNThread(serializedSession, this, ThreadType.CHECKINONE);
                checkinThread.setCheckinData(resource, message);
                threadArry[i] = new Thread(checkinThread);
                threadArry[i].start();
            }
            try
            {
                for (int pos = 0; pos < threadArry.length; pos++)
                {
                    if (threadArry[pos] != null)
                    {
                        threadArry[pos].join();
                    }
                }
            }
            catch (InterruptedException e)
            {
                LCMLogger.log(e);
            }
            if (errorMsg.length() > 0)
            {
                throw new VMSException("Check-In Resource Error:: " + errorMsg);
            }
        }
        LCMLogger.log(2, "Checkin resource to SVN completed.");
    }

    /**
     * Kinds of work an SVNThread performs.
     */
    private enum ThreadType {
        /**
         * CHECKINONE, ADDONE and DELETE run whole per-resource operations; REPOSITORYVERSION,
         * WORKSPACEVERSION and ISLOCKED fill result fields that getObjectData reads; CHECKIN and
         * ADD run only the commit or add step and then hand the folder to deleteFile.
         */
        WORKSPACEVERSION, REPOSITORYVERSION, ISLOCKED, ADDONE, ADD, CHECKINONE, CHECKIN, DELETE
    };

    /**
     * Member variables to assist multi-threading
     */
    private Object addLock = new Object();
    /**
     * delLock serializes the delete-and-commit pair in deleteResourceFromWorkspaceAndCommit. These
     * locks are instance fields, so they order the threads of one SubversionVMS only.
     */
    private Object delLock = new Object();
    /**
     * Taken by the add and check-in paths around their call to checkIn, not inside checkIn itself.
     */
    private Object checkinLock = new Object();

    /**
     * Runnable worker bound to one parent instance and one operation type. It carries the inputs
     * set before the thread starts and the results read after join; its exec methods catch and log
     * the checked exceptions of the work they call, so those failures do not leave run.
     */
    private class SVNThread implements Runnable
    {
        String resource;
        String message;
        ThreadType type;
        /**
         * Results written by the worker and read by getObjectData after join; each keeps 0 or null
         * when its lookup failed.
         */
        int workSpaceVersion, reposiotryVersion;
        FileLogEntry[] log;
        SubversionVMS parent;
        String serializedSession;

        /**
         * The resource and message are set afterwards through setResource or setCheckinData,
         * before the thread is started.
         */
        SVNThread(String serializedSession, SubversionVMS vms, ThreadType type)
        {
            this.serializedSession = serializedSession;
            this.parent = vms;
            this.type = type;
        }

        @Override
        public void run()
        {
            // Dispatches on the type fixed at construction; each case runs one exec method, and
            // any result stays in this object's fields.
            switch (type) {
                case WORKSPACEVERSION:
                    execWorkSpaceVersion();
                    break;
                case REPOSITORYVERSION:
                    execRepositoryVersion();
                    break;
                case ISLOCKED:
                    execIsLocked();
                    break;
                case ADD:
                    execAdd();
                    break;
                case ADDONE:
                    execAddOne();
                    break;
                case CHECKIN:
                    execCheckin();
                    break;
                case CHECKINONE:
                    execCheckinOne();
                    break;
                case DELETE:
                    execDelete();
                    break;
                default:
                    break;
            }
        }

        /**
         * Failures are logged at level 4 and dropped; only errorMsg entries written by the called
         * methods reach the batch caller.
         */
        private void execCheckinOne()
        {
            try
            {
                parent.checkInOneResourceToVMS(serializedSession, resource, message);
            }
            catch (Exception e)
            {
                LCMLogger.log(4, e.getMessage());
                LCMLogger.log(e);
            }
        }

        private void execAddOne()
        {
            try
            {
                parent.addOneResourceToVMS(serializedSession, resource, message);
            }
            catch (Exception e)
            {
                LCMLogger.log(4, e.getMessage());
                LCMLogger.log(e);
            }
        }

        private void execDelete()
        {
            try
            {
                parent.deleteResourceFromWorkspaceAndCommit(serializedSession, resource, message);
            }
            catch (Exception e)
            {
                LCMLogger.log(4, e.getMessage());
                LCMLogger.log(e);
            }
        }

        public FileLogEntry[] getLog()
        {
            return log;
        }

        private void execIsLocked()
        {
            try
            {
                // isLocked returns null both for no lock and for a failed lookup, so either case
                // leaves the log null.
                log = parent.isLocked(serializedSession, resource);
            }
            catch (VMSException e)
            {
                LCMLogger.log(4, e.getMessage());
                LCMLogger.log(e);
            }
        }

        public void setResource(String resource)
        {
            this.resource = resource;
        }

        private void execRepositoryVersion()
        {
            try
            {
                // On failure the field keeps its initial 0, which getObjectData then reports as
                // the repository version.
                reposiotryVersion = parent.getRepositoryRevision(serializedSession, resource);
            }
            catch (VMSException e)
            {
                LCMLogger.log(4, e.getMessage());
                LCMLogger.log(e);
            }
        }

        public int getRepositoryVersion()
        {
            return reposiotryVersion;
        }

        private void execWorkSpaceVersion()
        {
            try
            {
                // getWorkspaceRevision may throw VMSException for a failed status or history
                // command; it is logged and the version stays 0.
                workSpaceVersion = parent.getWorkspaceRevision(serializedSession, resource);
            }
            catch (VMSException e)
            {
                LCMLogger.log(4, e.getMessage());
                LCMLogger.log(e);
            }
        }

        public int getWorkSpaceVersion()
        {
            return workSpaceVersion;
        }

        public void setCheckinData(String res, String message)
        {
            this.resource = res;
            this.message = message;
        }

        private void execCheckin()
        {
            try
            {
                // Commits the already exported folder, then hands <workspace>/<cuid> to
                // deleteFile; SDKException can come from the title lookup inside checkIn.
                parent.checkIn(serializedSession, resource, message);
                deleteFile(getWorkspaceFolderPath() + VMSUtilities.getFileSeparator() + resource, false);
            }
            catch (VMSException e)
            {
                LCMLogger.log(4, e.getMessage());
                LCMLogger.log(e);
            }
            catch (SDKException e)
            {
                LCMLogger.log(2, e.getMessage());
                LCMLogger.log(e);
            }
        }

        private void execAdd()
        {
            try
            {
                // Adds and commits the folder through addResources, then hands <workspace>/<cuid>
                // to deleteFile.
                parent.addResources(serializedSession, resource, message);
                deleteFile(getWorkspaceFolderPath() + VMSUtilities.getFileSeparator() + resource, false);
            }
            catch (VMSException e)
            {
                LCMLogger.log(4, e.getMessage());
                LCMLogger.log(e);
            }
            catch (SDKException e)
            {
                LCMLogger.log(0, e.getMessage());
                LCMLogger.log(2, e.getMessage());
                LCMLogger.log(e);
            }
        }
    }

    /**
     * check in revision for resource.
     *
     * @param serializedSession
     *        specifies the specifies the user session
     * @param cuid
     *        CUID of resource
     * @param checkInMessage
     *        revision message
     * @throws VMSException
     *         if an error occurs
     * @throws SDKException
     *         if an error occurs
     */

    private void checkIn(String serializedSession, String cuid, String checkInMessage)
        throws VMSException, SDKException
    {
        LCMLogger.log(2, "Checkin resource to SVN started...");
        try
        {
            String folderPath = "";
            // Commit, then update to the latest revision, both on <workspace>/<cuid>. The add and
            // check-in paths call this under checkinLock, the delete path under delLock.
            folderPath = getWorkspaceFolderPath() + VMSUtilities.getFileSeparator() + cuid;
            executeCheckIn(serializedSession, folderPath, checkInMessage);
            executeGetRevision(folderPath, DEFAULT_VERSION_NO);
        }
        catch (VMSException checkinExp)
        {
            // Errors are not rethrown: a message containing "lock" becomes "'<title>' is locked",
            // any other message is appended as is, and each ends with a newline. Example: two
            // failing resources leave two lines in errorMsg.
            String strExp = checkinExp.getMessage();
            if (strExp.contains("lock"))
            {
                String resourceName = getSourceCMS(serializedSession).getInfoObjectByCUID(cuid).getTitle()
                    .toString();
                errorMsg = errorMsg + "'" + resourceName + "' is locked \n";
            }
            else
            {
                errorMsg = errorMsg + checkinExp.getMessage() + "\n";
            }

        }
        LCMLogger.log(2, "Checkin resource to SVN completed.");
    }

    /**
     * checkIn method.
     *
     * @param serializedSession
     *        specifies the user session
     * @param resourcePath
     *        path where the file to be checked in is located
     * @param message
     *        message to be passed when file is checked in
     * @return boolean
     * @throws VMSException
     *         if an error occurs
     */
    private boolean executeCheckIn(String serializedSession, String resourcePath, String message)
        throws VMSException
    {
        SubVersionCommandParameter parameterList = new SubVersionCommandParameter();
        // The message is wrapped in double quotes before it goes into the template; extractHistory
        // and extractLockIfPresent strip one surrounding pair of quotes when they read messages
        // back.
        String commentEntered = "\"" + message + "\"";
        parameterList.setResourcePath(resourcePath);
        parameterList.setMessage(commentEntered);
        parameterList.setUser(getUserName());
        parameterList.setPassword(getPassword());

        String[] vmsCommand = parseCommandInToArgs(s_vmsCheckInCommand, parameterList);
        vmsCommand[0] = initializeCommand(vmsCommand[0]);

        executeCommand(vmsCommand, getSubversionHome());

        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getRevisionFromVMS(String serializedSession, String resources, String parentID, boolean createCopy,
        int version, int psuedoRevision, boolean isFromDelete)
        throws VMSException
    {
        LCMLogger.log(2, "get revision from SVN started...");
        String path = getWorkspaceFolderPath();

        String folderPath = "";
        CMSLocal sourceCMS = getSourceCMS(serializedSession);

        // Without createCopy, resources are updated and imported straight from the main workspace.
        // With it, a separate TEMP working copy under the workspace is checked out (skipped if
        // that folder exists) and the pseudo revision is passed to setVersion.
        String tempPath = path;
        if (createCopy)
        {
            tempPath = path + VMSUtilities.getFileSeparator() + "TEMP";
            checkoutWorkspaceFolderWitoutSubFolders(serializedSession, tempPath);
            setVersion(psuedoRevision);
        }
        // Every CUID is imported under the same parentID; the first failure ends the loop, and
        // resources already imported stay in the CMS.
        String[] resourceList = resources.split(",");

        if (resourceList != null)
        {
            for (int i = 0; i < resourceList.length; i++)
            {
                String resource = resourceList[i];
                try
                {
                    // Updates <tempPath>/<cuid> to the requested version, 0 meaning latest, and
                    // then imports <tempPath>/<cuid>/<cuid>.biar into the caller's CMS.
                    getRevision(tempPath, resource, parentID, createCopy, version, psuedoRevision, isFromDelete);
                    folderPath = tempPath + VMSUtilities.getFileSeparator() + resource;
                    folderPath = folderPath + VMSUtilities.getFileSeparator() + resource + ".biar";
                    File biarFile = new File(folderPath);
                    importResourcesFromFile(resource, parentID, sourceCMS, createCopy, biarFile);
                    LCMLogger.log(2, "Get revision from VMS completed successfully");

                    // Audited only when isFromDelete is true, as event 10903 with detail 103 set
                    // to "1" and detail 104 carrying the requested version.
                    if (isFromDelete)
                    {
                        try
                        {
                            auditManager.addEvent(10903, resource, 0, 0);

                            BIResource biResource = sourceCMS.getBIResource(resource);
                            VMSUtilities
                                .auditResource(auditManager, biResource, sourceCMS, 1);
                            auditManager.addEventDetail(103, "1", 1);
                            auditManager.addEventDetail(104, String.valueOf(version), 1);
                        }
                        catch (Exception e)
                        {
                            // Ignore exception
                        }
                    }
                }
                catch (Exception e)
                {
                    // The error code is read only when isFromDelete is true and the exception is
                    // an InfoStoreException whose cause is oca_abuse; in every other case it stays
                    // 0 and the generic key below is used.
                    short errorCode = 0;
                    if (isFromDelete)
                    {
                        try
                        {
                            if (e instanceof InfoStoreException)
                            {
                                LCMLogger.log(2, "get revision from SVN completed.");
                                Throwable cause = ((InfoStoreException) e).getCause();
                                if (cause instanceof oca_abuse)
                                {
                                    oca_abuse abuse = (oca_abuse) cause;
                                    errorCode = abuse.errCode;
                                }
                            }
                            BIResource biResource = sourceCMS.getBIResource(resource);
                            auditManager.addEvent(10903, resource, 0, 1);
                            VMSUtilities
                                .auditResource(auditManager, biResource, sourceCMS, 1);
                            auditManager.addEventDetail(103, "1", 1);

                        }
                        catch (Exception exp)
                        {
                            // Ignore exception
                        }
                    }
                    LCMLogger.log(e);
                    // Codes 7711, 7712 and 7713 are reported under the
                    // GetRevisionFailedObjectInRecycleBin key together with the code; any other
                    // failure wraps the original exception under GetRevisionFailed.
                    if (errorCode == 7712
                        || errorCode == 7713
                        || errorCode == 7711)
                    {
                        throw new VMSException("GetRevisionFailedObjectInRecycleBin", errorCode);
                    }
                    else
                    {
                        throw new VMSException("GetRevisionFailed", e);
                    }
                }

                // delete files from the workspace after it has been added to repository
                deleteFile(folderPath, createCopy);
            }
        }
        LCMLogger.log(2, "get revision from SVN completed.");

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] exportRevisionFromVMS(String serializedSession, String resources, String parentID,
        boolean createCopy, int version, int psuedoRevision, boolean isFromDelete)
        throws VMSException
    {
        LCMLogger.log(2, "export revision from SVN started...");
        String path = getWorkspaceFolderPath();

        String folderPath = "";
        CMSLocal sourceCMS = getSourceCMS(serializedSession);

        // Always works in the TEMP working copy under the workspace, checking it out
        // non-recursively first unless the folder already exists.
        String tempPath = path + VMSUtilities.getFileSeparator() + "TEMP";
        checkoutWorkspaceFolderWitoutSubFolders(serializedSession, tempPath);
        String resource;
        String[] resourceList = resources.split(",");

        if (resourceList != null)
        {
            for (int i = 0; i < resourceList.length;)
            {
                resource = resourceList[i];
                try
                {
                    getRevision(tempPath, resource, parentID, createCopy, version, psuedoRevision, isFromDelete);
                    folderPath = tempPath + VMSUtilities.getFileSeparator() + resource;
                    folderPath = folderPath + VMSUtilities.getFileSeparator() + resource + ".biar";
                    File biarFile = new File(folderPath);

                    // Updates the resource folder to the requested version, then returns the
                    // strings that exportResourcesFromVMS produces from its .biar file.
                    String[] opStreamStr = exportResourcesFromVMS(resource, parentID, sourceCMS, createCopy, biarFile);
                    return opStreamStr;

                }
                catch (Exception e)
                {
                    // Failure audit only when isFromDelete is true; unlike getRevisionFromVMS, no
                    // error code is examined and GetRevisionFailed is always used.
                    if (isFromDelete)
                    {
                        try
                        {
                            BIResource biResource = sourceCMS.getBIResource(resource);
                            auditManager.addEvent(10903, resource, 0, 1);
                            VMSUtilities
                                .auditResource(auditManager, biResource, sourceCMS, 1);
                            auditManager.addEventDetail(103, "1", 1);

                        }
                        catch (Exception exp)
                        {
                            // Ignore exception
                        }
                    }
                    LCMLogger.log(e);
                    throw new VMSException("GetRevisionFailed", e);
                }
            }
        }
        LCMLogger.log(2, "export revision from SVN completed.");
        return null;
    }

    /**
     * Updates the workspace copy of a resource to the given revision.
     */
    private void getRevision(String workspaceFolderPath, String cuid, String parentIDs, boolean createCopy,
        int version, int psuedoRevision, boolean isFromDelete)
        throws VMSException
    {
        LCMLogger.log(2, "Get revision from SVN started...");
        // Only the folder path and version are used to build the update command; version 0 selects
        // the latest-revision template.
        String folderPath = workspaceFolderPath + VMSUtilities.getFileSeparator() + cuid;
        executeGetRevision(folderPath, version);
        LCMLogger.log(1, "Get revision from SVN completed.");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getLatestRevisionFromVMS(String serializedSession, String resources, String parentID,
        boolean createCopy)
        throws VMSException
    {
        LCMLogger.log(2, "Get latest revision from SVN started...");
        String path = getWorkspaceFolderPath();

        String folderPath = path;
        String tempPath = path;

        CMSLocal sourceCMS = getSourceCMS(serializedSession);

        // createCopy switches to the TEMP working copy, checked out non-recursively if missing,
        // and calls setVersion with -1.
        if (createCopy)
        {
            tempPath = path + VMSUtilities.getFileSeparator() + "TEMP";
            checkoutWorkspaceFolderWitoutSubFolders(serializedSession, tempPath);
            setVersion(-1);
        }
        String parentId;
        // Parent IDs pair with resources by position, so resource i is imported under entry i. The
        // list needs at least as many entries as resources, or the indexing throws
        // ArrayIndexOutOfBoundsException outside the try. Example: "a,b" with "p1,p2" imports a
        // under p1 and b under p2.
        String[] parentIDs = parentID.split(",");
        int index = 0;
        String resource;
        String[] resourceList = resources.split(",");
        if (resourceList != null)
        {
            for (int i = 0; i < resourceList.length; i++)
            {
                resource = resourceList[i];
                parentId = parentIDs[index];
                index++;
                try
                {
                    // Updates <tempPath>/<cuid> to the latest revision before the import reads
                    // <cuid>.biar from it.
                    getLatestRevision(tempPath, serializedSession, resource, parentID, createCopy);
                    folderPath = tempPath + VMSUtilities.getFileSeparator() + resource;
                    folderPath = folderPath + VMSUtilities.getFileSeparator() + resource + ".biar";
                    File biarFile = new File(folderPath);

                    importResourcesFromFile(resource, parentId, sourceCMS, createCopy, biarFile);

                    LCMLogger.log(2, "Get latest revision from VMS completed successfully");

                    try
                    {
                        // Audit 10903 with detail 103 set to "0", where getRevisionFromVMS uses
                        // "1".
                        auditManager.addEvent(10903, resource, 0, 0);

                        BIResource biResource = sourceCMS.getBIResource(resource);
                        VMSUtilities
                            .auditResource(auditManager, biResource, sourceCMS, 1);
                        auditManager.addEventDetail(103, "0", 1);

                    }
                    catch (Exception e)
                    {
                        // Ignore exception
                    }
                }
                catch (Exception e)
                {
                    try
                    {
                        auditManager.addEvent(10903, resource, 0, 1);

                        BIResource biResource = sourceCMS.getBIResource(resource);
                        VMSUtilities
                            .auditResource(auditManager, biResource, sourceCMS, 1);
                        auditManager.addEventDetail(103, "0", 1);

                    }
                    catch (Exception exp)
                    {
                        // Ignore exception
                    }

                    LCMLogger.log(e);
                    // The first failure aborts the remaining resources; resources already imported
                    // are left in place.
                    throw new VMSException("GetLatestRevisionFailed", e);
                }

                // delete files from the workspace after it has been added to repository
                deleteFile(folderPath, createCopy);
            }
        }
        LCMLogger.log(2, "Get latest revision from SVN completed.");
    }

    /**
     * Updates the workspace copy of a resource to the latest revision.
     */
    private void getLatestRevision(String workspaceFolderPath, String serializedSession, String cuid, String parentID,
        boolean createCopy)
        throws VMSException
    {
        LCMLogger.log(1, "Get latest revision to VMS entered");
        // Version 0 makes executeGetRevision choose the latest-revision template.
        int version = DEFAULT_VERSION_NO;
        String folderPath = workspaceFolderPath + VMSUtilities.getFileSeparator() + cuid;
        executeGetRevision(folderPath, version);
    }

    /**
     * Runs the update command for the given path, to the latest revision when version is 0.
     */

    private boolean executeGetRevision(String resourcePath, int version)
        throws VMSException
    {
        String updateCommand = "";
        String[] vmsCommand = null;
        // Version 0 uses the latest-revision template with path and credentials; any other value
        // uses the revision template with the number added. Example: version 4 passes revision 4
        // to the command.
        if (version == DEFAULT_VERSION_NO)
        {
            updateCommand = s_vmsGetLatestRevisionCommand;

            SubVersionCommandParameter parameterList = new SubVersionCommandParameter();
            parameterList.setResourcePath(resourcePath);
            parameterList.setUser(getUserName());
            parameterList.setPassword(getPassword());

            vmsCommand = parseCommandInToArgs(updateCommand, parameterList);
        }
        else
        {
            updateCommand = s_vmsGetRevisionCommand;

            SubVersionCommandParameter parameterList = new SubVersionCommandParameter();
            parameterList.setResourcePath(resourcePath);
            parameterList.setRevisionNumber(new Integer(version));
            parameterList.setUser(getUserName());
            parameterList.setPassword(getPassword());
            vmsCommand = parseCommandInToArgs(updateCommand, parameterList);
        }
        if (vmsCommand != null)
        {
            vmsCommand[0] = initializeCommand(vmsCommand[0]);
            executeCommand(vmsCommand, getSubversionHome());
        }
        return false;
    }

    /**
     * get the history of the file.
     *
     * @param serializedSession
     *        specifies the user session
     * @param cuid
     *        CUID of resource
     * @return string
     * @throws VMSException
     *         if an error occurs
     */
    private String getHistory(String serializedSession, String cuid)
        throws VMSException
    {
        String outputLine = "";
        String repositoryPath = getRepositoryURL();
        String path = repositoryPath + VMSUtilities.getUrlSeparator() + cuid;
        // The history command runs only when listResources finds the CUID in the repository;
        // otherwise the empty string is returned, which getRepositoryRevision turns into revision
        // 0.
        boolean isResourcePresentInRepo = listResources(serializedSession, repositoryPath, cuid);
        if (isResourcePresentInRepo)
        {

            SubVersionCommandParameter parameterList = new SubVersionCommandParameter();
            parameterList.setResourcePath(path);
            parameterList.setUser(getUserName());
            parameterList.setPassword(getPassword());

            String[] vmsCommand = parseCommandInToArgs(s_vmsFileHistoryCommand, parameterList);
            vmsCommand[0] = initializeCommand(vmsCommand[0]);
            // The output is returned unparsed; callers parse it with parseOutput and
            // extractHistory.
            outputLine = executeCommand(vmsCommand, getSubversionHome());
        }
        return outputLine;
    }

    /**
     * checks whether a resource is present in the repository.
     *
     * @param serializedSession
     *        specifies the user session
     * @param path
     *        repository URL
     * @param cuid
     *        CUID of resource
     * @return boolean
     * @throws VMSException
     *         if an error occurs
     */
    private boolean listResources(String serializedSession, String path, String cuid)
        throws VMSException
    {
        try
        {
            String resourceURL = path + VMSUtilities.getUrlSeparator() + cuid;

            SubVersionCommandParameter parameterList = new SubVersionCommandParameter();
            parameterList.setResourceURL(resourceURL);
            parameterList.setUser(getUserName());
            parameterList.setPassword(getPassword());
            String[] vmsCommand = parseCommandInToArgs(s_vmsListCommand, parameterList);
            String outputLine = "";
            vmsCommand[0] = initializeCommand(vmsCommand[0]);
            try
            {
                outputLine = executeCommand(vmsCommand, getSubversionHome());
            }
            catch (VMSException exp)
            {
                String message = exp.getMessage();
                // A failure whose message names the resource (by its URL, or as the server names
                // it, by its path: "Path '/<cuid>' not found") counts as "not in the repository".
                // Other command failures are rethrown and wrapped below.
                if (message.indexOf(resourceURL) != -1 || message.indexOf("/" + cuid + "'") != -1)
                {
                    return false;
                }
                throw exp;
            }

            // Output that parses as XML counts as present, whatever extractList finds in it; a
            // parse failure counts as absent.
            Document doc = null;
            try
            {
                doc = parseOutput(outputLine);
                extractList(doc);
                return true;
            }
            catch (SAXException e)
            {
                return false;
            }
            catch (IOException e)
            {
                return false;
            }
            catch (ParserConfigurationException e)
            {
                return false;
            }
        }
        catch (Exception e)
        {
            // A failure rethrown from the inner catch is wrapped again here with only its message.
            LCMLogger.log(1, e.getMessage());
            LCMLogger.log(e);
            throw new VMSException(e.getMessage());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FileLogEntry[] isLocked(String serializedSession, String cuid)
        throws VMSException
    {
        LCMLogger.log(2, "to check resource is locked in SVN started...");

        // Runs the info command on the resource's .biar file in the repository and extracts lock
        // details. Null is returned both when no lock is found and when the lookup fails with a
        // checked exception, so callers see the two cases the same way.
        FileLogEntry[] infoResult = null;
        try
        {
            String outputLine = getResourceInfo(serializedSession, cuid);
            Document doc = parseOutput(outputLine);
            infoResult = extractLockIfPresent(doc);
        }
        catch (IOException e)
        {
            return null;
        }
        catch (SAXException e)
        {
            return null;
        }
        catch (ParserConfigurationException e)
        {
            return null;
        }
        catch (VMSException e)
        {
            return null;
        }
        LCMLogger.log(2, "to check resource is locked in SVN completed.");
        return infoResult;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void lockResourceFromVMS(String serializedSession, String resources, String message)
        throws VMSException
    {
        LCMLogger.log(2, "Locking resource in SVN started...");
        String[] resourceList = resources.split(",");
        if (resourceList != null)
        {
            // Resources are handled one at a time on the calling thread; the first failure aborts
            // the rest and is rethrown as a VMSException with its message.
            for (int i = 0; i < resourceList.length; i++)
            {
                String resource = resourceList[i];

                try
                {
                    localePVL = getLocalPVLFromLCMAppObj();
                    // Builds the localized message under the caller's CMS; lockResource then locks
                    // or unlocks the resource.
                    String newMessage = createMessage(message, getSourceCMS(serializedSession), resource, localePVL);

                    lockResource(serializedSession, resource, newMessage);
                }
                catch (Exception e)
                {
                    LCMLogger.log(1, e.getMessage());
                    LCMLogger.log(e);
                    throw new VMSException(e.getMessage());
                }
            }
        }
        LCMLogger.log(2, "Locking resource in SVN completed.");
    }

    /**
     * change the lock status of a file as well as add comment to the log.
     *
     * @param serializedSession
     *        specifies the user session
     * @param resourceCUID
     *        CUID of resource
     * @param message
     *        comment to be added in the log
     * @throws VMSException
     *         if an error occurs
     */
    private void lockResource(String serializedSession, String resourceCUID, String message)
        throws VMSException
    {
        FileLogEntry[] isLocked = null;
        // A null result (no lock found, or the check failed) leads to a lock with the quoted
        // message; any lock information leads to an unlock, so repeated calls alternate between
        // locking and unlocking.
        isLocked = isLocked(serializedSession, resourceCUID);

        String repositoryPath = getRepositoryURL();
        // Locks target the .biar file inside the resource's repository folder,
        // <repo><sep><cuid><sep><cuid>.biar, the same URL getResourceInfo queries.
        String resourcePath = repositoryPath + VMSUtilities.getUrlSeparator() + resourceCUID
            + VMSUtilities.getUrlSeparator() + resourceCUID + ".biar";
        String[] vmsCommand;

        if (isLocked == null)
        {

            // Quoted like commit messages, so extractLockIfPresent can strip the quotes when it
            // reads the lock comment back.
            String comment = "\"" + message + "\"";

            SubVersionCommandParameter parameterList = new SubVersionCommandParameter();
            parameterList.setResourcePath(resourcePath);
            parameterList.setMessage(comment);
            parameterList.setUser(getUserName());
            parameterList.setPassword(getPassword());

            vmsCommand = parseCommandInToArgs(s_vmsLockCommand, parameterList);
        }
        else
        {
            SubVersionCommandParameter parameterList = new SubVersionCommandParameter();
            parameterList.setResourcePath(resourcePath);

            parameterList.setUser(getUserName());
            parameterList.setPassword(getPassword());

            vmsCommand = parseCommandInToArgs(s_vmsUnLockCommand, parameterList);
        }

        vmsCommand[0] = initializeCommand(vmsCommand[0]);
        executeCommand(vmsCommand, getSubversionHome());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deleteResourcesFromVMS(String serializedSession, String resources, String deleteMessage)
        throws VMSException
    {
        // Same fan-out as the add and check-in batches: errorMsg cleared, one DELETE thread per
        // CUID, all joined, then one exception listing every recorded failure.
        errorMsg = "";
        String resource;
        String[] resourceList = resources.split(",");
        if (resourceList != null)
        {
            Thread[] threadArry = new Thread[resourceList.length];
            for (int i = 0; i < resourceList.length; i++)
            {
                resource = resourceList[i];
                SVNThread delThread = new SVNThread(serializedSession, this, ThreadType.DELETE);
                delThread.setCheckinData(resource, deleteMessage);
                threadArry[i] = new Thread(delThread);
                threadArry[i].start();
            }
            try
            {
                for (int i = 0; i < resourceList.length; i++)
                {
                    if (threadArry[i] != null)
                    {
                        threadArry[i].join();
                    }
                }
            }
            catch (InterruptedException e)
            {
                LCMLogger.log(e);
            }
            if (errorMsg.length() > 0)
            {
                throw new VMSException("Delete Resource :: " + errorMsg);
            }
        }
    }

    /**
     * delete resource from workspace and commit the deletion.
     *
     * @param serializedSession
     *        specifies the user session
     * @param resource
     *        CUID of the resource to be removed
     * @param deleteMessage
     *        commit message
     * @return String
     * @throws VMSException
     *         if an error occurs
     * @throws SDKException
     *         if an error occurs
     */
    private String deleteResourceFromWorkspaceAndCommit(String serializedSession, String resource,
        String deleteMessage)
        throws VMSException, SDKException
    {
        // check status of the object in workspace
        if (getWorkspaceRevision(serializedSession, resource) != getRepositoryRevision(serializedSession, resource))
        {
            // The working copy is first brought to the latest revision when its history count
            // differs from the repository's.
            getLatestRevision(getWorkspaceFolderPath(), serializedSession, resource, "1009", false);
        }

        String outputLine = "";
        String folderPath = getWorkspaceFolderPath();
        String path = folderPath + VMSUtilities.getUrlSeparator() + resource;

        SubVersionCommandParameter parameterList = new SubVersionCommandParameter();
        parameterList.setResourcePath(path);
        parameterList.setUser(getUserName());
        parameterList.setPassword(getPassword());

        // The command is built outside the lock; only running it and committing are serialized by
        // delLock.
        String[] vmsCommand = parseCommandInToArgs(s_vmsDeleteCommand, parameterList);
        vmsCommand[0] = initializeCommand(vmsCommand[0]);
        synchronized (delLock)
        {
            try
            {
                outputLine = executeCommand(vmsCommand, getSubversionHome());
                // checkIn commits the deletion and records its own commit failures in errorMsg
                // rather than throwing them.
                checkIn(serializedSession, resource, deleteMessage);
            }
            catch (VMSException delExp)
            {
                String strExp = delExp.getMessage();
                if (strExp.contains("lock"))
                {
                    String resourceName = getSourceCMS(serializedSession).getInfoObjectByCUID(resource).getTitle()
                        .toString();
                    errorMsg = errorMsg + "'" + resourceName + "' is locked \n";
                }
                else
                {
                    errorMsg = errorMsg + delExp.getMessage() + "\n";
                }
            }
            catch (SDKException e)
            {
                LCMLogger.log(1, e.getMessage());
                LCMLogger.log(e);
            }
        }

        // Returns the delete command's output, or the empty string when that command failed.
        return outputLine;
    }

    /**
     * get the information of a resource.
     *
     * @param serializedSession
     *        specifies the user session
     * @param cuid
     *        CUID of resource
     * @return string
     */
    private String getResourceInfo(String serializedSession, String cuid)
        throws VMSException
    {
        String outputLine = "";
        String repositoryPath = getRepositoryURL();
        // Targets <repo><sep><cuid><sep><cuid>.biar; the raw XML output goes to isLocked for
        // parsing.
        String path = repositoryPath + VMSUtilities.getUrlSeparator() + cuid + VMSUtilities.getUrlSeparator() + cuid
            + ".biar";

        SubVersionCommandParameter parameterList = new SubVersionCommandParameter();
        parameterList.setResourcePath(path);
        parameterList.setUser(getUserName());
        parameterList.setPassword(getPassword());

        String[] vmsCommand = parseCommandInToArgs(s_vmsInfoCommand, parameterList);
        vmsCommand[0] = initializeCommand(vmsCommand[0]);
        outputLine = executeCommand(vmsCommand, getSubversionHome());

        return outputLine;
    }

    /**
     * return the url for repository.
     *
     * @return string
     * @throws VMSException
     *         if an error occurs
     */
    private String getRepositoryURL()
        throws VMSException
    {
        LCMLogger.log(2, "Entered the method to get repository URL");
        // Computed once and cached in the static repository path; it is rebuilt only while that
        // value is null or blank.
        if (s_repositoryPath == null || "".equals(s_repositoryPath.trim()))
        {
            String serverURLPrefix = "";
            try
            {
                IInfoObject vmsObject = getVMSInfoobject();
                IProperties vmsConfigureProp = vmsObject.properties().getProperties(
                    LCMPropertyIDs.SI_VMS_CONFIGURE_PROPERTIES);
                serverURLPrefix = (String) CMSLocal
                    .getPropertyValue(vmsObject, vmsConfigureProp, LCMPropertyIDs.SI_VMS_PROTOCOL);
                String serverName = (String) CMSLocal.getPropertyValue(vmsObject, vmsConfigureProp,
                    LCMPropertyIDs.SI_SERVER_NAME);

                // With a blank server name nothing is stored and the empty path is returned, so
                // the next call tries again.
                if (serverName != null && serverName.trim().length() > 0)
                {
                    setServerURL(serverURLPrefix + "://" + serverName);
                    setServerPort((String) CMSLocal.getPropertyValue(vmsObject, vmsConfigureProp,
                        LCMPropertyIDs.SI_SERVER_PORT));
                    setRepositoryName((String) CMSLocal.getPropertyValue(vmsObject, vmsConfigureProp,
                        LCMPropertyIDs.SI_VMS_REPOSITORY_NAME));
                    setRepositoryPath(s_serverURL + ":" + s_serverPort + VMSUtilities.getUrlSeparator()
                        + s_repositoryName);

                }
            }
            catch (SDKException e)
            {
                LCMLogger.log(4, e.getMessage());
                LCMLogger.log(2, e.getMessage());
                LCMLogger.log(e);
                throw new VMSException(e.getMessage(), e);
            }
        }
        return s_repositoryPath;
    }

    /**
     * parse the output provided by command line process.
     *
     * @param xmlOutput
     *        XML to be parsed
     * @return document
     * @throws IOException
     *         if an error occurs
     * @throws SAXException
     *         if an error occurs
     * @throws ParserConfigurationException
     *         if an error occurs
     */
    private Document parseOutput(String xmlOutput)
        throws IOException, SAXException, ParserConfigurationException
    {
        Document doc = null;

        // Null input yields a null Document, which the extract methods treat as having no data.
        if (xmlOutput != null && xmlOutput != "")
        {
            ByteArrayInputStream bais = null;

            // The output is encoded as UTF-8 bytes before parsing; DTD validation and namespace
            // handling are switched off.
            bais = new ByteArrayInputStream(xmlOutput.getBytes("UTF-8"));

            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            docBuilderFactory.setValidating(false);
            docBuilderFactory.setNamespaceAware(false);
            // commit and lock messages come from the repository, so external entities are not resolved
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder docBuilder = null;

            docBuilder = docBuilderFactory.newDocumentBuilder();
            doc = docBuilder.parse(bais);

            bais.close();
            return doc;
        }
        return doc;
    }

    /**
     * parse the XML to get the history of the file.
     *
     * @param doc
     *        XML to be parsed
     * @return FileLogEntry
     * @throws IOException
     *         if an error occurs
     * @throws SAXException
     *         if an error occurs
     * @throws ParserConfigurationException
     *         if an error occurs
     */
    private FileLogEntry[] extractHistory(Document doc)
        throws IOException, SAXException, ParserConfigurationException
    {
        FileLogEntry[] logEntryList = null;

        if (doc == null)
        {
            return null;
        }

        int index = 0;
        // Array length equals the number of logentry elements. getRepositoryRevision uses that
        // length as the resource's revision, and getWorkspaceRevision counts index 0 as the newest
        // entry.
        NodeList logEntries = doc.getElementsByTagName("logentry");
        logEntryList = new FileLogEntry[logEntries.getLength()];

        for (int i = 0; i < logEntries.getLength(); i++)
        {
            Node firstLogEntryNode = logEntries.item(i);

            Element logs = (Element) logEntries.item(i);
            String logRevision = logs.getAttribute("revision");

            FileLogEntry logEntry = new FileLogEntry();
            // The revision attribute must be numeric; a missing or non-numeric value throws
            // NumberFormatException out of this method.
            logEntry.setRevision(Integer.parseInt(logRevision));

            if (firstLogEntryNode.getNodeType() == Node.ELEMENT_NODE)
            {
                Element firstLogEntryElement = (Element) firstLogEntryNode;
                NodeList authorList = firstLogEntryElement.getElementsByTagName("author");
                Element authorElement = (Element) authorList.item(0);
                NodeList textFNList = authorElement.getChildNodes();
                // Reads the first text node of the first author, date and msg elements; an entry
                // lacking one of them fails with a runtime exception.
                String author = ((Node) textFNList.item(0)).getNodeValue().trim();
                logEntry.setAuthor(author);
                NodeList dateList = firstLogEntryElement.getElementsByTagName("date");
                Element dateElement = (Element) dateList.item(0);
                NodeList textLNList = dateElement.getChildNodes();
                String date = ((Node) textLNList.item(0)).getNodeValue().trim();
                logEntry.setVersionDate(date);
                NodeList msgList = firstLogEntryElement.getElementsByTagName("msg");
                Element msgElement = (Element) msgList.item(0);
                NodeList textAgeList = msgElement.getChildNodes();
                String message = textAgeList.item(0).getNodeValue().trim();

                // Removes one pair of surrounding double quotes, the pair executeCheckIn added
                // when committing. Example: the stored text "<m/>" with its quotes becomes <m/>.
                if (message.substring(0, 1).equalsIgnoreCase("\"")
                    && message.substring(message.length() - 1, message.length()).equalsIgnoreCase("\""))
                {
                    message = message.substring(1, message.length() - 1);
                }
                Document messageDocument = null;

                // The commit message is itself XML; its first structured element supplies user
                // name, CMS name, document title and comment, with user, title and comment
                // URL-decoded as UTF-8 and the CMS name taken as it is.
                messageDocument = parseOutput(message);
                NodeList vmsMessageNodeList = messageDocument.getElementsByTagName("bobj-vms");
                Node messageNode = vmsMessageNodeList.item(0);
                if (messageNode.getNodeType() == Node.ELEMENT_NODE)
                {
                    Element vmsMessageElement = (Element) messageNode;
                    NodeList userList = vmsMessageElement.getElementsByTagName("vms-user-name");
                    Element userElement = (Element) userList.item(0);
                    NodeList userTextList = userElement.getChildNodes();
                    String user = URLDecoder.decode(
                        ((Node) userTextList.item(0)).getNodeValue().trim(), "UTF-8");
                    logEntry.setUserName(user);

                    NodeList cmsList = vmsMessageElement.getElementsByTagName("vms-cms-name");
                    Element cmsElement = (Element) cmsList.item(0);
                    NodeList cmsTextList = cmsElement.getChildNodes();
                    String cms = ((Node) cmsTextList.item(0)).getNodeValue().trim();
                    logEntry.setCmsName(cms);

                    NodeList titleList = vmsMessageElement.getElementsByTagName("vms-document-title");
                    Element titleElement = (Element) titleList.item(0);
                    NodeList titleTextList = titleElement.getChildNodes();
                    String title = URLDecoder.decode(
                        ((Node) titleTextList.item(0)).getNodeValue().trim(), "UTF-8");
                    logEntry.setTitle(title);

                    NodeList messageList = vmsMessageElement.getElementsByTagName("vms-message");
                    Element messageElement = (Element) messageList.item(0);
                    NodeList messageTextList = messageElement.getChildNodes();
                    String comment = URLDecoder.decode(messageTextList.item(0).getNodeValue().trim(),
                            "UTF-8");
                    logEntry.setMessage(comment);
                    // index advances only here, after every field of the entry has been read.
                    logEntryList[index] = logEntry;
                    index++;
                }

            }
        }
        return logEntryList;
    }

    /**
     * parse the XML to get the status of the file.
     *
     *
     * @param doc
     *        XML to be parsed
     * @return Vector
     */
    private Vector<FileLogEntry> extractStatus(Document doc, boolean multiple)
    {

        Vector<FileLogEntry> fileHistory = new Vector<FileLogEntry>();
        FileLogEntry logEntry = null;

        if (doc != null)
        {
            // Null when the XML has no entry elements, but an empty vector when doc itself is
            // null.
            NodeList logEntries = doc.getElementsByTagName("entry");

            if (logEntries == null || logEntries.getLength() <= 0)
            {
                return null;
            }

            for (int i = 0; i < logEntries.getLength(); i++)
            {
                Node firstEntry = logEntries.item(i);
                NodeList entryNodes = firstEntry.getChildNodes();

                for (int j = 0; j < entryNodes.getLength(); j++)
                {
                    Node wcStatus = entryNodes.item(j);
                    // One FileLogEntry per wc-status child of an entry, carrying the entry's path
                    // attribute plus revision, author and date read from wc-status's direct
                    // children of those names, compared case-insensitively.
                    if (wcStatus.getNodeName().equalsIgnoreCase("wc-status"))
                    {

                        logEntry = new FileLogEntry();

                        NamedNodeMap attributes = logEntries.item(i).getAttributes();
                        Node pathNode = attributes.getNamedItem("path");
                        String path = pathNode.getNodeValue();
                        logEntry.setPath(path);
                        NodeList childNodes = wcStatus.getChildNodes();

                        for (int k = 0; k < childNodes.getLength(); k++)
                        {
                            Node firstStatusNode = childNodes.item(k);

                            if (firstStatusNode.getNodeName().equalsIgnoreCase("commit"))
                            {
                                Element statusElement = (Element) firstStatusNode;
                                String statusRevision = statusElement.getAttribute("revision");
                                // The commit revision is what getWorkspaceRevision matches against
                                // the resource's history.
                                logEntry.setRevision(Integer.parseInt(statusRevision));
                            }
                            else if (firstStatusNode.getNodeName().equalsIgnoreCase("author"))
                            {
                                Element authorElement = (Element) firstStatusNode;
                                NodeList textFNList = authorElement.getChildNodes();
                                String author = ((Node) textFNList.item(0)).getNodeValue()
                                    .trim();
                                logEntry.setAuthor(author);
                            }
                            else if (firstStatusNode.getNodeName().equalsIgnoreCase("date"))
                            {
                                Element dateElement = (Element) firstStatusNode;
                                NodeList textLNList = dateElement.getChildNodes();
                                String date = ((Node) textLNList.item(0)).getNodeValue()
                                    .trim();
                                logEntry.setVersionDate(date);
                            }
                        }
                        fileHistory.add(logEntry);
                    }
                }
            }

        }
        return fileHistory;
    }

    /**
     * parse the XML to get the list of cuids.
     *
     *
     * @param doc
     *        XML to be parsed
     * @return Vector
     */
    private Vector extractList(Document doc)
    {

        Vector fileHistory = new Vector();
        FileLogEntry logEntry = null;

        if (doc != null)
        {
            NodeList nameEntries = doc.getElementsByTagName("entry");
            // Null when the listing has no entry elements, an empty vector for a null document;
            // otherwise one FileLogEntry per entry element with its name text stored as the CUID.
            if (nameEntries == null || nameEntries.getLength() <= 0)
            {
                return null;
            }
            for (int i = 0; i < nameEntries.getLength(); i++)
            {
                Node firstListNode = nameEntries.item(i);
                logEntry = new FileLogEntry();
                if (firstListNode.getNodeType() == Node.ELEMENT_NODE)
                {
                    Element firstListElement = (Element) firstListNode;
                    NodeList authorList = firstListElement.getElementsByTagName("name");
                    Element authorElement = (Element) authorList.item(0);
                    NodeList textFNList = authorElement.getChildNodes();
                    String author = ((Node) textFNList.item(0)).getNodeValue().trim();
                    logEntry.setCuid(author);
                    fileHistory.add(logEntry);
                }
            }
        }
        return fileHistory;
    }

    /**
     * parse the XML to get the lock information.
     *
     * @param doc
     *        XML passed
     * @return FileLogEntry
     */
    private FileLogEntry[] extractLockIfPresent(Document doc)
        throws IOException, SAXException, ParserConfigurationException
    {
        FileLogEntry[] fileHistory = null;
        String comment = null;
        FileLogEntry logEntry = null;
        int index = 0;
        if (doc != null)
        {
            NodeList logEntries = doc.getElementsByTagName("entry");

            // Sized to the number of entry elements; null is returned as soon as an entry has no
            // lock element or a lock has no comment element.
            fileHistory = new FileLogEntry[logEntries.getLength()];
            for (int i = 0; i < logEntries.getLength(); i++)
            {
                Node firstLogEntryNode = logEntries.item(i);
                Element logs = (Element) logEntries.item(i);

                if (firstLogEntryNode.getNodeType() == Node.ELEMENT_NODE)
                {
                    Element firstLogEntryElement = (Element) firstLogEntryNode;

                    NodeList lockList = firstLogEntryElement.getElementsByTagName("lock");

                    if (lockList == null || lockList.getLength() <= 0)
                    {
                        return null;
                    }

                    for (int j = 0; i < lockList.getLength(); i++)
                    {
                        Node firstLockEntryNode = lockList.item(i);
                        Element locks = (Element) lockList.item(i);

                        if (firstLockEntryNode.getNodeType() == Node.ELEMENT_NODE)
                        {
                            Element firstLockEntryElement = (Element) firstLockEntryNode;
                            NodeList messageList = firstLockEntryElement.getElementsByTagName("comment");

                            if (messageList == null || messageList.getLength() <= 0)
                            {
                                return null;
                            }

                            Element messageElement = (Element) messageList.item(0);
                            NodeList messageTextList = messageElement.getChildNodes();
                            comment = messageTextList.item(0).getNodeValue().trim();

                            logEntry = new FileLogEntry();

                            // Same quote stripping as in extractHistory; the lock comment was
                            // quoted by lockResource.
                            if (comment.substring(0, 1).equalsIgnoreCase("\"")
                                && comment.substring(comment.length() - 1, comment.length()).equalsIgnoreCase("\""))
                            {
                                comment = comment.substring(1, comment.length() - 1);
                            }
                            Document messageDocument = null;

                            // Parsed like a commit message, filling user name, CMS name, title and
                            // URL-decoded comment.
                            messageDocument = parseOutput(comment);
                            NodeList vmsMessageNodeList = messageDocument.getElementsByTagName("bobj-vms");
                            Node messageNode = vmsMessageNodeList.item(0);
                            if (messageNode.getNodeType() == Node.ELEMENT_NODE)
                            {
                                Element vmsMessageElement = (Element) messageNode;
                                NodeList userList = vmsMessageElement.getElementsByTagName("vms-user-name");
                                Element userElement = (Element) userList.item(0);
                                NodeList userTextList = userElement.getChildNodes();
                                String user = URLDecoder.decode(
                                    ((Node) userTextList.item(0)).getNodeValue().trim(), "UTF-8");
                                logEntry.setUserName(user);

                                NodeList cmsList = vmsMessageElement.getElementsByTagName("vms-cms-name");
                                Element cmsElement = (Element) cmsList.item(0);
                                NodeList cmsTextList = cmsElement.getChildNodes();
                                String cms = ((Node) cmsTextList.item(0)).getNodeValue().trim();
                                logEntry.setCmsName(cms);

                                NodeList titleList = vmsMessageElement.getElementsByTagName("vms-document-title");
                                Element titleElement = (Element) titleList.item(0);
                                NodeList titleTextList = titleElement.getChildNodes();

                                String title = URLDecoder.decode(
                                    ((Node) titleTextList.item(0)).getNodeValue().trim(), "UTF-8");
                                logEntry.setTitle(title);

                                messageList = vmsMessageElement.getElementsByTagName("vms-message");
                                messageElement = (Element) messageList.item(0);
                                messageTextList = messageElement.getChildNodes();

                                String actualComment = URLDecoder.decode(messageTextList.item(0)
                                    .getNodeValue()
                                    .trim(), "UTF-8");
                                logEntry.setMessage(actualComment);

                                fileHistory[index] = logEntry;
                                index++;
                            }

                        }
                    }
                }
            }

        }
        return fileHistory;
    }

    /**
     * get current revision of the resource.
     *
     * @param serializedSession
     *        specifies the specifies the user session
     * @param resourcesCUID
     *        specifies CUID of resource
     * @return integer
     * @throws VMSException
     *         if an error occurs
     */
    @Override
    public int getWorkspaceRevision(String serializedSession, String resourcesCUID)
        throws VMSException
    {
        LCMLogger.log(2, "get work space revision for SVN started...");
        int currentRevision = 0;
        String folderPath = getWorkspaceFolderPath() + VMSUtilities.getFileSeparator() + resourcesCUID;

        // Recursive status of <workspace>/<cuid>; a parse failure of the status XML gives 0, while
        // a failed status command throws VMSException.
        String outputLine = status(folderPath, true);

        Vector<FileLogEntry> statusResult;
        try
        {
            Document doc = parseOutput(outputLine);
            statusResult = extractStatus(doc, false);
        }
        catch (IOException e)
        {
            return DEFAULT_VERSION_NO;
        }
        catch (SAXException e)
        {
            return DEFAULT_VERSION_NO;
        }
        catch (ParserConfigurationException e)
        {
            return DEFAULT_VERSION_NO;
        }
        if (statusResult != null && statusResult.size() > 0)
        {
            Document doc = null;

            // The first status entry's commit revision identifies which history entry the working
            // copy is at.
            FileLogEntry statusFirstEntry = statusResult.elementAt(0);
            FileLogEntry[] resultHistory = null;
            try
            {
                doc = parseOutput(getHistory(serializedSession, resourcesCUID));
                resultHistory = extractHistory(doc);
            }
            catch (IOException e)
            {
                return DEFAULT_VERSION_NO;
            }
            catch (SAXException e)
            {
                return DEFAULT_VERSION_NO;
            }
            catch (ParserConfigurationException e)
            {
                return DEFAULT_VERSION_NO;
            }
            catch (VMSException e)
            {
                LCMLogger.log(1, e.getMessage());
                LCMLogger.log(e);
                // History command failures are rethrown here, unlike getRepositoryRevision, which
                // returns 0 for them.
                throw new VMSException(e.getMessage());
            }
            if (resultHistory != null && resultHistory.length > 0)
            {

                for (int index = 0; index < resultHistory.length; index++)
                {
                    FileLogEntry entry = resultHistory[index];
                    if (entry.getRevision() == statusFirstEntry.getRevision())
                    {
                        // Position maps to a count from the oldest entry. Example: five history
                        // entries with the match at index 2 give 5 - 2 = 3; a match at index 0
                        // gives 5, equal to getRepositoryRevision. No match returns 0.
                        currentRevision = resultHistory.length - index;
                        return currentRevision;
                    }
                }
            }

        }
        LCMLogger.log(2, "get work space revision for SVN completed.");
        return currentRevision;
    }

    /**
     * prints the status of files in output stream.
     *
     * @param resourcePath
     *        path of resource
     * @param recursive
     *        boolean to denote if the status to be given recursively
     * @return String
     * @throws VMSException
     *         if an error occurs
     */
    private String status(String resourcePath, boolean recursive)
        throws VMSException
    {
        LCMLogger.log(2, "Get status of resource entered");

        String[] vmsCommand = null;
        // The recursive and non-recursive variants differ only in the template; both pass the path
        // and credentials.
        if (recursive)
        {
            SubVersionCommandParameter parameterList = new SubVersionCommandParameter();
            parameterList.setResourcePath(resourcePath);
            parameterList.setUser(getUserName());
            parameterList.setPassword(getPassword());

            vmsCommand = parseCommandInToArgs(s_vmsRecursiveStatusCommand, parameterList);
        }
        else
        {
            SubVersionCommandParameter parameterList = new SubVersionCommandParameter();
            parameterList.setResourcePath(resourcePath);
            parameterList.setUser(getUserName());
            parameterList.setPassword(getPassword());

            vmsCommand = parseCommandInToArgs(s_vmsStatusCommand, parameterList);
        }
        String outputLine = "";
        if (vmsCommand != null)
        {
            vmsCommand[0] = initializeCommand(vmsCommand[0]);
            // The raw XML output is returned; when no argument array was built the result is the
            // empty string.
            outputLine = executeCommand(vmsCommand, getSubversionHome());
        }

        return outputLine;
    }

    /**
     * You can intialize command from here to change the command utility for different VMS.
     *
     * @param command
     *        specifies fully qualified command string
     * @return String
     * @throws VMSException
     *         if an error occurs
     */
    private String initializeCommand(String command)
        throws VMSException
    {
        LCMLogger.log(2, "Initialize method entered");
        // Example: install directory /opt/vc/bin, file separator / and token cmd give
        // /opt/vc/bin/cmd. Reading the install directory goes through checkAvaibility.
        String newCommand = getSubversionHome() + VMSUtilities.getFileSeparator() + command;
        return newCommand;
    }

    /**
     * return the revision history of a file.
     *
     * @param serializedSession
     *        specifies the specifies the user session
     * @param resources
     *        specifies the CUID for which revision history will be retrieved
     * @return FileLogEntry
     * @throws VMSException
     *         if an error occurs
     */
    @Override
    public FileLogEntry[] getRevisionHistory(String serializedSession, String resources)
        throws VMSException
    {
        LCMLogger.log(2, "get revision history for resources in SVN started...");

        FileLogEntry[] logEntries = null;
        Document doc = null;
        try
        {
            // Same history lookup as getRepositoryRevision, but any failure is rethrown as
            // VMSException and the full entry array is returned.
            doc = parseOutput(getHistory(serializedSession, resources));
            logEntries = extractHistory(doc);
        }
        catch (Exception e)
        {
            LCMLogger.log(1, e.getMessage());
            LCMLogger.log(e);
            throw new VMSException(e.getMessage());
        }
        LCMLogger.log(2, "get revision history for resources in SVN completed.");
        return logEntries;
    }

    /**
     * get current revision of the resource in repository.
     *
     * @param serializedSession
     *        specifies the specifies the user session
     * @param resourceCUID
     *        CUID of resource
     * @return integer
     * @throws VMSException
     *         if an error occurs
     */
    @Override
    public int getRepositoryRevision(String serializedSession, String resourceCUID)
        throws VMSException
    {
        LCMLogger.log(2, "Get repository version of SVN started...");
        FileLogEntry[] fileHistory = null;

        Document doc = null;
        // 0 is the result for no history and for every parse or command failure, so both reach
        // callers as the same value.
        int latestRevisionNumber = DEFAULT_VERSION_NO;

        try
        {
            doc = parseOutput(getHistory(serializedSession, resourceCUID));
            fileHistory = extractHistory(doc);
        }
        catch (IOException e)
        {
            return DEFAULT_VERSION_NO;
        }
        catch (SAXException e)
        {
            return DEFAULT_VERSION_NO;
        }
        catch (ParserConfigurationException e)
        {
            return DEFAULT_VERSION_NO;
        }
        catch (VMSException e)
        {
            return DEFAULT_VERSION_NO;
        }

        if (fileHistory != null && fileHistory.length > 0)
        {
            // The revision is the number of history entries, not the repository's own revision
            // number. Example: three logentry elements give 3.
            latestRevisionNumber = fileHistory.length;
        }
        LCMLogger.log(2, "Get repository version of SVN completed...");
        return latestRevisionNumber;
    }

    /**
     * set user name and password information after retrieving it from LCM objects.
     *
     * @throws SDKException
     *         if an error occurs
     */

    private void setAuthParameters()
        throws SDKException
    {
        IInfoObject vmsObject = getVMSInfoobject();
        IProperties vmsConfigureProp = vmsObject.properties().getProperties(
            LCMPropertyIDs.SI_VMS_CONFIGURE_PROPERTIES);
        // User name from the configure properties; the password comes from
        // VMSUtilities.getVMSServerPassword.
        setUserName((String) CMSLocal.getPropertyValue(vmsObject, vmsConfigureProp,
            LCMPropertyIDs.SI_VMS_SERVER_USER_NAME));
        setPassword(VMSUtilities.getVMSServerPassword(vmsObject));
    }

    /**
     * Returns the non-recursive status entries of the workspace folder.
     */
    private Vector<FileLogEntry> getStatus(String path)
        throws VMSException
    {
        // Status is taken of the workspace folder, non-recursively; a parse failure returns null.
        String folderPath = getWorkspaceFolderPath();
        String outputLine = status(folderPath, false);
        Vector<FileLogEntry> statusResult = null;
        try
        {
            Document doc = parseOutput(outputLine);
            statusResult = extractStatus(doc, true);
            return statusResult;
        }
        catch (IOException e)
        {
            return statusResult;
        }
        catch (SAXException e)
        {
            return statusResult;
        }
        catch (ParserConfigurationException e)
        {
            return statusResult;
        }
    }

    /**
     * Lists the resource folder names found in the workspace.
     */
    private Vector<String> listWorkspaceResources()
        throws VMSException
    {
        Vector<FileLogEntry> statusLog = getStatus(getWorkspaceFolderPath());
        Vector<String> resources = new Vector<String>();
        if (statusLog == null)
        {
            return resources;
        }
        Iterator<FileLogEntry> logIterator = statusLog.iterator();
        String path = "";
        while (logIterator.hasNext())
        {
            FileLogEntry fileLog = logIterator.next();
            path = fileLog.getPath();
            // The separator is prefixed with a backslash so the regex matches it literally,
            // whether it is a slash or a backslash. Example: a path ending /WORKSPACE/abc has abc
            // as its last segment.
            String[] values = path.split("\\" + VMSUtilities.getFileSeparator());
            final int index = values.length - 1;
            // Keeps folder names only: .biar files and the TEMP working copy are skipped, and each
            // name is added once.
            if (((!values[index].endsWith(".biar")) && !values[index].equalsIgnoreCase("TEMP"))
                && !resources.contains(values[index]))
            {
                resources.add(values[index]);
            }
        }
        return resources;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Vector listMissingResourcesFromCMS(String serializedSession)
        throws VMSException
    {
        LCMLogger.log(2, "Get missing resources from CMS for SVN started...");

        Vector<String> resourceList = null;
        Vector missingObjectList = null;
        try
        {
            resourceList = listWorkspaceResources();
            // Each workspace folder name is treated as a CUID and checked against the caller's
            // CMS.
            missingObjectList = findMissingItem(serializedSession, resourceList);
        }
        catch (Exception e)
        {
            LCMLogger.log(1, e.getMessage());
            LCMLogger.log(e);
            throw new VMSException("GetRepositoryVersionFailed", e);
        }
        LCMLogger.log(2, "Get missing resources from CMS for SVN completed.");
        return missingObjectList;
    }

    /**
     * to find missing resource from cms.
     *
     * @param serializedSession
     *        current session
     * @param resourceList
     *        list of resource
     * @return Vector
     * @throws SDKException
     *         if an error occurs
     * @throws LCMException
     *         if an error occurs
     */
    private Vector findMissingItem(String serializedSession, Vector<String> resourceList)
        throws SDKException, LCMException
    {
        if (resourceList != null)
        {
            Vector missingObjectList = new Vector();
            Iterator<String> listIterator = resourceList.iterator();
            while (listIterator.hasNext())
            {
                String cuid = listIterator.next();
                try
                {
                    // A new source CMS is opened for every CUID; any exception, including a failed
                    // history lookup, skips just that CUID.
                    boolean isExists = isInfoObjectExistsInCMS(cuid, getSourceCMS(serializedSession));
                    if (!isExists)
                    {
                        FileLogEntry[] fileData = getRevisionHistory(serializedSession, cuid);
                        if (fileData != null && fileData.length > 0)
                        {
                            // The vector is flat, alternating a CUID with its first history entry.
                            // Example: missing a and b give [a, entryA, b, entryB]; CUIDs without
                            // history are left out.
                            missingObjectList.add(cuid);
                            missingObjectList.add(fileData[0]);
                        }
                    }
                }
                catch (Exception e)
                {
                    continue;
                }
            }
            return missingObjectList;
        }
        return null;
    }

    /**
     * You can intialize the default parameter values which is specific to VMS.
     *
     */
    private void intializeCommandParams()
    {
        LCMLogger.log(2, "Initialize method entered");
        IInfoObject vmsObject = getVMSInfoobject();
        // All templates come from the command properties of the VMS object and land in static
        // fields, so each reload overwrites them for every instance.
        IProperties properties = vmsObject.properties().getProperties(LCMPropertyIDs.SI_VMS_COMMAND_PROPERTIES);

        s_vmsAddCommand = (String) CMSLocal.getPropertyValue(properties, LCMPropertyIDs.SI_ADD_COMMAND);
        s_vmsCheckInCommand = (String) CMSLocal.getPropertyValue(properties, LCMPropertyIDs.SI_CHECKIN_COMMAND);
        s_vmsCheckOutCommand = (String) CMSLocal.getPropertyValue(properties,
            LCMPropertyIDs.SI_NONRECURSIVE_CHECKOUT_COMMAND);
        s_vmsRecursiveCheckOutCommand = (String) CMSLocal.getPropertyValue(properties,
            LCMPropertyIDs.SI_RECURSIVE_CHECKOUT_COMMAND);
        s_vmsFileHistoryCommand = (String) CMSLocal.getPropertyValue(properties,
            LCMPropertyIDs.SI_HISTORY_FILE_COMMAND);
        s_vmsGetLatestRevisionCommand = (String) CMSLocal.getPropertyValue(properties,
            LCMPropertyIDs.SI_GET_LATEST_REVISION_COMMAND);
        s_vmsGetRevisionCommand = (String) CMSLocal.getPropertyValue(properties,
            LCMPropertyIDs.SI_GET_REVISION_COMMAND);
        s_vmsRecursiveStatusCommand = (String) CMSLocal.getPropertyValue(properties,
            LCMPropertyIDs.SI_RECURSIVE_STATUS_COMMAND);
        s_vmsStatusCommand = (String) CMSLocal.getPropertyValue(properties,
            LCMPropertyIDs.SI_NONRECURSIVE_STATUS_COMMAND);
        s_vmsListCommand = (String) CMSLocal.getPropertyValue(properties, LCMPropertyIDs.SI_LIST_COMMAND);
        s_vmsLockCommand = (String) CMSLocal.getPropertyValue(properties, LCMPropertyIDs.SI_LOCK_COMMAND);
        s_vmsUnLockCommand = (String) CMSLocal.getPropertyValue(properties, LCMPropertyIDs.SI_UNLOCK_COMMAND);
        s_vmsInfoCommand = (String) CMSLocal.getPropertyValue(properties, LCMPropertyIDs.SI_INFO_COMMAND);
        s_vmsDeleteCommand = (String) CMSLocal.getPropertyValue(properties, LCMPropertyIDs.SI_DELETE_COMMAND);
    }

    /**
     * set the installation default values of subversion.
     *
     * @throws SDKException
     *         if an error occurs
     */

    private void loadSubversionHome()
        throws SDKException
    {
        IInfoObject vmsObject = getVMSInfoobject();
        IProperties vmsConfigureProp = vmsObject.properties().getProperties(
            LCMPropertyIDs.SI_VMS_CONFIGURE_PROPERTIES);
        // Setting this value is what makes checkAvaibility treat the settings as loaded.
        setSubversionHome((String) CMSLocal.getPropertyValue(vmsObject, vmsConfigureProp,
            LCMPropertyIDs.SI_VMS_INSTALL_DIR));
    }

    /**
     * to get primary viewing locale of the lcm object.
     *
     * @return Locale
     */
    private Locale getLocalPVLFromLCMAppObj()
    {
        Locale localePVL = Locale.getDefault();
        IInfoObject info;
        try
        {
            // Reads the SI_PVL property of the object with this fixed CUID through the static CMS;
            // -1 or any failure falls back to the JVM default locale, and any other ID is
            // converted by LocaleConverter.
            info = s_lcmCMS.getInfoObjectByCUID("Ad7w68IutB5BjpD7GO8DWC4");
            IProperty prop = info.properties().getProperty("SI_PVL");
            int pvlID = Integer.parseInt(prop.getValue().toString());
            if (pvlID != -1)
            {
                localePVL = LocaleConverter.convertToLocale(pvlID);
            }
            else
            {
                localePVL = Locale.getDefault();
            }
        }
        catch (Exception e)
        {
            localePVL = Locale.getDefault();
        }

        return localePVL;
    }

    /**
     * to get vms object status of a resource.
     *
     * @param serializedSession
     *        current session string
     * @param resources
     *        CUID of the resource
     * @return VMSObjectStatus
     * @throws VMSException
     *         if an error occurs
     */
    @Override
    public VMSObjectStatus getObjectData(String serializedSession, String resources)
        throws VMSException
    {
        VMSObjectStatus objectStatus = new VMSObjectStatus();

        // The three lookups run in parallel on separate threads, each running its own commands;
        // their results are copied out only after all three are joined.
        SVNThread repoThread = new SVNThread(serializedSession, this, ThreadType.REPOSITORYVERSION);
        repoThread.setResource(resources);
        Thread repoT = new Thread(repoThread);
        repoT.start();

        SVNThread wsThread = new SVNThread(serializedSession, this, ThreadType.WORKSPACEVERSION);
        wsThread.setResource(resources);
        Thread wsT = new Thread(wsThread);
        wsT.start();

        SVNThread lockThread = new SVNThread(serializedSession, this, ThreadType.ISLOCKED);
        lockThread.setResource(resources);
        Thread lockT = new Thread(lockThread);
        lockT.start();

        try
        {
            repoT.join();
            wsT.join();
            lockT.join();
        }
        catch (InterruptedException e)
        {
            LCMLogger.log(e);
        }

        // A lookup that failed leaves its default: revision 0 or a null lock log. If the join is
        // interrupted, values may be read before a worker has set them.
        objectStatus.setRepositoryVersion(repoThread.getRepositoryVersion());
        objectStatus.setWorkspaceVersion(wsThread.getWorkSpaceVersion());
        objectStatus.setFileLog(lockThread.getLog());

        return objectStatus;

    }

    /**
     * to check VMS connection.
     *
     * @param serializedSession
     *        current session string
     * @return string
     * @throws VMSException
     *         if an error occurs
     */
    @Override
    public String testVMSConnection(String serializedSession)
        throws VMSException
    {
        LCMLogger.log(2, "Test VMS started.");
        // Called outside the try, so a failure to read the repository settings throws instead of
        // being returned as text.
        String repositoryPath = getRepositoryURL();
        String folderPath = System.getProperty("java.io.tmpdir");
        // Scratch working copy under the JVM temp directory; the checkout is skipped when that
        // folder already exists, and the whole folder is removed at the end.
        folderPath = folderPath + VMSUtilities.getFileSeparator() + "TestVMS";
        Writer output = null;
        File fileName = null;
        try
        {
            // Round trip of checkout, writing a small file, add, commit and update; the first
            // failure's message is returned as the result instead of an exception.
            checkOut(serializedSession, repositoryPath, folderPath, false);

            fileName = new File(folderPath + VMSUtilities.getFileSeparator() + "testtemp.txt");
            output = new BufferedWriter(new FileWriter(fileName));
            output.write("Test VMS");
            output.close();
            add(fileName.getAbsolutePath());
            executeCheckIn(serializedSession, fileName.getAbsolutePath(), "Test to VMS Message");
            executeGetRevision(fileName.getAbsolutePath(), 0);
        }
        catch (Exception e)
        {
            LCMLogger.log(1, e.getMessage());

            return e.getMessage();
        }
        finally
        {
            // Cleanup runs in every case, before any return: the test file is deleted in the
            // repository and the deletion committed, then the local file and folder are removed.
            // Cleanup errors are only logged at level 4.
            try
            {

                String path = fileName.getAbsolutePath();
                SubVersionCommandParameter parameterList = new SubVersionCommandParameter();
                parameterList.setResourcePath(path);
                parameterList.setUser(getUserName());
                parameterList.setPassword(getPassword());

                String[] vmsCommand = parseCommandInToArgs(s_vmsDeleteCommand, parameterList);
                vmsCommand[0] = initializeCommand(vmsCommand[0]);
                executeCommand(vmsCommand, getSubversionHome());
                executeCheckIn(serializedSession, fileName.getAbsolutePath(), "Deleting temp file");
                fileName.delete();

            }
            catch (Exception e)
            {
                LCMLogger.log(4, e.getMessage());
            }
            finally
            {
                LCMUtilities.deleteFolder(new File(folderPath));
            }
        }
        LCMLogger.log(2, "Test SVN completed.");
        // Reached only when the round trip succeeded; returns the localized success label.
        return LocMessages.label("vmssettings.text.vms.test.success");
    }

    /**
     * check details availability, load them if it's missing.
     */
    private void checkAvaibility() throws VMSException
    {
        // A blank install directory marks settings never loaded or lost; the VMS object is then
        // re-read from the static CMS by its CUID and initializeParams reloads everything, whose
        // VMSException propagates.
        if(s_subversionHome == null || s_subversionHome.trim().length() == 0)
        {
            LCMLogger.log(2, "SVN settings not loaded properly, try to reload...");
            IInfoObject vmsInfoObject = getVMSInfoobject();
            try
            {
                LCMLogger.log(2, "try to reload VMS info object");
                IInfoObject infoObject = getCmsLocal().getInfoObjectByCUID(vmsInfoObject.getCUID());
                if(infoObject != null)
                {
                    // A null lookup result keeps the current object, and the reload still runs.
                    setVMSInfoobject(infoObject);
                }
                LCMLogger.log(2, "Reload params");
                initializeParams();

            }
            catch (SDKException e)
            {
                // If the lookup throws, initializeParams is skipped and the method returns
                // normally, leaving the settings unloaded until the next getter call.
                LCMLogger.log(4, "Can't reload VMS info object");
            }

        }

    }

    /**
     * @return Returns the s_userName.
     * @throws VMSException
     */
    private String getUserName() throws VMSException
    {
        // Each of the getters for user name, password, workspace path and install directory first
        // runs checkAvaibility, so the first read of any of them triggers the lazy load.
        checkAvaibility();
        return s_userName;
    }

    /**
     * @param s_userName
     *        The s_userName to set.
     */
    private static void setUserName(String s_userName)
    {
        // The static setters write the shared fields; this one logs the user name, while
        // setPassword logs only that it ran.
        LCMLogger.log(0, "SVN set user name:" + s_userName);
        SubversionVMS.s_userName = s_userName;
    }

    /**
     * @return Returns the s_password.
     * @throws VMSException
     */
    private String getPassword() throws VMSException
    {
        checkAvaibility();
        return s_password;
    }

    /**
     * @param s_password
     *        The s_password to set.
     */
    private static void setPassword(String s_password)
    {
        LCMLogger.log(0, "SVN set password");
        SubversionVMS.s_password = s_password;
    }

    /**
     * @param s_serverURL
     *        The s_serverURL to set.
     */
    private static void setServerURL(String s_serverURL)
    {
        LCMLogger.log(0, "SVN set server url:" + s_serverURL);
        SubversionVMS.s_serverURL = s_serverURL;
    }

    /**
     * @param s_serverPort
     *        The s_serverPort to set.
     */
    private static void setServerPort(String s_serverPort)
    {
        LCMLogger.log(0, "SVN set server port:" + s_serverPort);
        SubversionVMS.s_serverPort = s_serverPort;
    }

    /**
     * @param s_repositoryName
     *        The s_repositoryName to set.
     */
    private static void setRepositoryName(String s_repositoryName)
    {
        LCMLogger.log(0, "SVN set repository name:" + s_repositoryName);
        SubversionVMS.s_repositoryName = s_repositoryName;
    }

    /**
     * @param s_repositoryPath
     *        The s_repositoryPath to set.
     */
    private static void setRepositoryPath(String s_repositoryPath)
    {
        LCMLogger.log(0, "SVN set repository path:" + s_repositoryPath);
        SubversionVMS.s_repositoryPath = s_repositoryPath;
    }

    /**
     * @return Returns the s_workspaceFolderPath.
     * @throws VMSException
     */
    private String getWorkspaceFolderPath() throws VMSException
    {
        checkAvaibility();
        return s_workspaceFolderPath;
    }

    /**
     * @param s_workspaceFolderPath
     *        The s_workspaceFolderPath to set.
     */
    private static void setWorkspaceFolderPath(String s_workspaceFolderPath)
    {
        LCMLogger.log(0, "SVN set s_workspace folder path:" + s_workspaceFolderPath);
        SubversionVMS.s_workspaceFolderPath = s_workspaceFolderPath;
    }

    /**
     * @return Returns the subversionHome.
     * @throws VMSException
     */
    public String getSubversionHome() throws VMSException
    {
        checkAvaibility();
        return s_subversionHome;
    }

    /**
     * @param s_subversionHome
     *        The subversionHome to set.
     */
    public static void setSubversionHome(String s_subversionHome)
    {
        // Public and static, so code outside this class can set the install directory; a non-blank
        // value stops checkAvaibility from reloading the settings.
        LCMLogger.log(0, "SVN set subversion home:" + s_subversionHome);
        SubversionVMS.s_subversionHome = s_subversionHome;
    }


}
