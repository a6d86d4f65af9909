package com.torvevia.lcm.cli;

import com.torvevia.foundation.language.LocaleConverter;
import com.torvevia.lcm.admin.IAdminManager;
import com.torvevia.lcm.admin.IAdminSystem;
import com.torvevia.lcm.audit.IAuditManager;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.core.LcmAppRight;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.job.JobResult;
import com.torvevia.lcm.processingsubsystem.LCMProcessingSubSystem;
import com.torvevia.lcm.utilities.LCMConstants;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.torvevia.lcm.utilities.OMBackedList;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.torvevia.sdk.plugin.desktop.service.IService;
import com.torvevia.vms.VMSUtilities;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.ICMSQuery;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;
import com.crystaldecisions.sdk.plugin.desktop.server.IServer;
import com.crystaldecisions.sdk.plugin.desktop.user.IUser;
import com.crystaldecisions.sdk.plugin.desktop.user.IUserAlias;
import com.crystaldecisions.sdk.plugin.desktop.usergroup.IUserGroup;
import com.crystaldecisions.sdk.plugin.desktop.usergroup.IUserGroupAlias;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.ArrayUtils;

/**
 * LCM CLI MAIN CLASS
 *
 */
public class LCMCLI {

    static private enum Action {
        promote, export
    }

    static private enum PrincipalStrategy {
        all, none, excludeThirdParty, onlyThirdParty,
    }

    static private enum SubAction {
        jobCuid, query, biarFile
    }

    /**
     * Fixed to English. It drives messages, lowercase file-name checks and the dates in job
     * titles.
     */
    private final Locale m_locale = Locale.ENGLISH;

    private static Action decodeAction(String action) {
        if ("promote".equalsIgnoreCase(action))
            return Action.promote;
        if ("export".equalsIgnoreCase(action))
            return Action.export;
        return null;
    }

    /**
     * Matching ignores case, and null or unknown text returns null. "excludeTP" and "onlyTP" map
     * to the two third-party strategies.
     */
    private static PrincipalStrategy decodeSelect(String select) {
        if ("all".equalsIgnoreCase(select))
            return PrincipalStrategy.all;
        if ("none".equalsIgnoreCase(select))
            return PrincipalStrategy.none;
        if ("excludeTP".equalsIgnoreCase(select))
            return PrincipalStrategy.excludeThirdParty;
        if ("onlyTP".equalsIgnoreCase(select))
            return PrincipalStrategy.onlyThirdParty;
        return null;
    }

    /**
     * A null or whitespace-only string counts as empty.
     */
    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private JobResult m_jobResult;
    private IJob m_job;
    private LCMCLIHelper m_helper;
    private CMSLocal m_lcmCms;
    private ILCM m_lcm;
    private IEnterpriseSession m_session;

    private LCMCLI(LCMCLIHelper helper) {
        m_helper = helper;
    }

    private void runInternal() throws LCMException {
        // make sure we print with the right locale throughout static stuff:

        LocMessages.setLocale(m_locale);
        LocMessages.setLocalePVL(m_locale);
        LCMException.setLocaleException(m_locale);
        StackTrace.setLocale(m_locale);

        // reset a few states
        StackTrace.isEnabled = true;
        StackTrace.resetLogFile();

        String logFileName = m_helper.getLogFileName();
        if (logFileName != null) {
            // Printed before the reroute, so this notice still reaches the console.
            StackTrace.printMessage(StackTrace.Message.CONSOLE_LOG_REROUTED, logFileName);
            StackTrace.setLogFile(logFileName);
        }

        // check logging
        if (!m_helper.isConsoleLog()) {
            // Printed before output is turned off, so the user sees why the console goes quiet.
            StackTrace.printMessage(StackTrace.Message.CONSOLE_LOG_DISABLED);
            StackTrace.isEnabled = false;
        }

        if (isEmpty(m_helper.getCentralCMS())) {
            throw new LCMException(3, "LCMCMSRequired");
        }

        // login
        String hostString = m_helper.getCentralCMS() + ":" + m_helper.getCentralCMSPort();
        StackTrace.printMessage(StackTrace.Message.LOGIN_CENTRAL, hostString);
        try {
            // SAP authentication sends the user as "system~client/user", for example
            // "S1~800/admin".
            if (m_helper.getCentralAuthentication().equalsIgnoreCase("secSAPR3")) {
                m_session = LCMUtilities.loginToLCM(hostString, m_helper.getCentralSystemID() + "~" + m_helper.getCentralClientID() //$NON-NLS-1$
                        + "/" + m_helper.getCentralUser(), m_helper.getCentralPassword(), m_helper.getCentralAuthentication()); //$NON-NLS-1$
            } else {
                m_session = LCMUtilities.loginToLCM(hostString, m_helper.getCentralUser(), m_helper.getCentralPassword(),
                        m_helper.getCentralAuthentication());
            }
        } catch (LCMException ex) {
            throw new LCMException("LoginFailed", ex); //$NON-NLS-1$
        }
        StackTrace.printMessage(StackTrace.Message.LOGGED_CENTRAL, m_helper.getCentralUser());
        // Once the login has succeeded, the finally block always logs off. It logs off the session
        // alone if the LCM object was never obtained, and otherwise every CMS that was opened.
        try {
            try {
                // grab the lcm application object
                // SDKException may be thrown by some APIs when a property is
                // unset
                m_lcmCms = new CMSLocal(m_session);
                m_lcm = m_lcmCms.getLCMAppObject();
            } catch (SDKException ex) {
                throw new LCMException("LoginFailed", ex); //$NON-NLS-1$
            }
            checkLicense(m_lcmCms);
            String batchQuery = m_helper.getBatchJobQuery();
            // A non-blank batch query switches to batch mode. Otherwise a single job runs with no
            // sub-title.
            if (!isEmpty(batchQuery)) {
                try {
                    runBatchJob();
                } catch (SDKException e) {
                    throw new LCMException(3, StackTrace.translateMessage(
                            StackTrace.Message.BATCH_JOB_QUERY_ERROR, e.getLocalizedMessage()));
                }
            } else {
                startJob(null);
            }
        } finally { // avoid sessions leaks
            if (m_lcm == null) {
                m_session.logoff();
            } else {
                try {
                    m_lcm.logoffAllCMSes();
                } catch (LCMException ex) {
                    // An exception thrown here replaces any exception that was already leaving the
                    // try block.
                    throw new LCMException("LogOffFailed_CMS", ex); //$NON-NLS-1$
                }
            }
        }
    }

    private void startJob(String jobSubTitle) throws LCMException {
        Action op = decodeAction(m_helper.getAction());
        // A missing or unknown action falls back to promote after a message.
        if (op == null) {
            StackTrace.printMessage(StackTrace.Message.INVALID_ACTION, m_helper.getAction(), Action.promote.name());
            op = Action.promote;
        }
        switch (op) {
        case export:
            StackTrace.printMessage(StackTrace.Message.ACTION_SELECTED, Action.export.name());
            try {
                exporttoBIAR(jobSubTitle);
            } catch (SDKException e) {
                throw new LCMException("ExportFailed", e); //$NON-NLS-1$
            }
            break;

        case promote:
            StackTrace.printMessage(StackTrace.Message.ACTION_SELECTED, Action.promote.name());
            // create LCM job and save
            createJob(jobSubTitle);
            try {
                // Saved before promotion, because promoteJob needs the stored job's CUID, or its
                // ID in in-process mode.
                m_job.save();
                promoteJob();
            } catch (SDKException e) {
                throw new LCMException("JobFailedToRun", e); //$NON-NLS-1$
            } catch (InterruptedException e) {
                throw new LCMException("JobFailedToRun", e); //$NON-NLS-1$
            }
        }
    }

    private void printObjectList(StackTrace.Message msg, List<IInfoObject> infoObjects) throws SDKException {
        int size = infoObjects.size();
        StackTrace.printSolidLine();
        StackTrace.printMessage(msg, size, m_job.getTitle());

        for (int i = 0; i < size; i++) {
            IInfoObject infoObj = infoObjects.get(i);
            StackTrace.printMessage("| - " + infoObj.getTitle() + " (" + infoObj.getCUID() + ")");
        }
        StackTrace.printSolidLine();
    }

    private void createJobFromQuery(String jobSubTitle) throws SDKException, LCMException {
        String jobTitle = computeQueryJobTitle(jobSubTitle);

        // get parent CUID from CUID and query properties

        IInfoObject promotionJobsObject = m_lcmCms.getInfoObjectByCUID("AZfc1jCdhktKjrQ34x05nNY",
                "SI_ID, SI_KIND, SI_NAME");
        // The object with this fixed CUID becomes the parent of the new job. Only its SI_ID is
        // used.
        int parentSI_ID = promotionJobsObject.getID();

        // grab queries
        Vector<String> queries = m_helper.getExportQueries();
        // An empty query list fails before any login to the source.
        if (queries.isEmpty()) {
            throw new LCMException(3,
                    StackTrace.translateMessage(StackTrace.Message.EMPTY_JOB_EXPORT_QUERY));
        }

        // use the -srccms logon info for lookup
        CMSLocal sourceCMS = getSourceCMS();

        StackTrace.printSolidLine();
        StackTrace.printMessage(StackTrace.Message.JOB_FROM_QUERY, jobTitle);
        for (int index = 0; index < queries.size(); index++) {
            String query = queries.get(index);
            StackTrace.printMessage("| (" + (index + 1) + ") " + query);
        }
        StackTrace.printSolidLine();

        // collect resources
        Vector<IInfoObject> primaryResources = new Vector<IInfoObject>();
        Vector<IInfoObject> excludedResources = new Vector<IInfoObject>();

        for (int index = 0; index < queries.size(); index++) {
            String query = queries.get(index);
            // By default all pages are read, and each page is filtered as it arrives. The loop
            // stops at an empty page or when there is no next page.
            if (!m_helper.isLimitQueryBatchSize()) {
                // paginate and get all results based on SQL query
                ICMSQuery cmsQuery = sourceCMS.createCMSQuery(query);
                while (true) {
                    IInfoObjects infoObjects = sourceCMS.query(cmsQuery);
                    if (infoObjects.size() > 0) {
                        fillInPrimaries(infoObjects, primaryResources, excludedResources);
                    } else {
                        StackTrace.printMessage(StackTrace.Message.EMPTY_QUERY, query);
                        break;
                    }
                    if (cmsQuery.hasNextPage())
                        cmsQuery.nextPage();
                    else
                        break;
                }
            } else { // limit batch size - backward compat mode - accept up to
                // default size of the batch in InfoStore
                IInfoObjects infoObjects = sourceCMS.query(query);
                int size = infoObjects.size();
                if (size <= 0) {
                    StackTrace.printMessage(StackTrace.Message.EMPTY_QUERY, query);
                } else {
                    // getResultSize is the total number of matches. If 1200 match but 1000 come
                    // back, only those 1000 are used, and the warning names both counts and the
                    // query's 1-based index.
                    int resultSize = infoObjects.getResultSize();
                    if (resultSize > size) {
                        StackTrace.printMessage(StackTrace.Message.QUERY_TRUNCATED_RESULTSET, resultSize, size, (index + 1));
                        StackTrace.printMessage(StackTrace.Message.QUERY_TRUNCATED_RESULTSET_REMEDY);
                    }
                    fillInPrimaries(infoObjects, primaryResources, excludedResources);
                }
            }
        }

        // An empty selection only warns. The job is still created.
        if (primaryResources.isEmpty()) {
            StackTrace.printMessage(StackTrace.Message.EMPTY_PRIMARY_RESOURCES);
        }

        // create job from query results
        boolean exportDependencies = m_helper.isExportDependencies();

        m_job = m_lcm.createJob(jobTitle, parentSI_ID);
        StackTrace.printMessage(StackTrace.Message.JOB_CREATED, jobTitle);

        // Add auditlogs for JOB Creation
        IAuditManager auditManager = m_lcm.getAuditManager();
        // Audit failures are ignored so they cannot abort job creation. The same holds for the
        // other audit blocks.
        try {
            auditManager.addEvent(1005, m_job.getCUID(), 0, 0);
            LCMUtilities.auditSize(auditManager, m_job, 1);
            auditManager.commitEvents();
        } catch (Exception e) {
            ; // ignore
        }

        // The source system is registered in the admin settings before the job refers to it.
        updateLcmAppAdminSystem(m_helper.getSrcCMS(), m_helper.getSrcCMSPort());
        setPromotionPreferences();
        m_job.setIncludeDependencies(exportDependencies);
        m_job.useDerivedDependencyMappings();
        m_job.setSourceCMS(sourceCMS);
        m_job.setPrimaryResources(primaryResources, primaryResources);

        if (exportDependencies) {
            Vector<IInfoObject> selectedResources = m_job.getAllUniqueResources();
            // we need to remove from the selectedResources the usergroups
            // that have been automatically added to the list of resources
            // via the recursive dependency checks,
            // but not included in the query themselves
            Vector<Integer> primaryResourceIDs = LCMUtilities.convertToIDs(primaryResources);
            List<IInfoObject> usergroupsToBeRemoved = new ArrayList<IInfoObject>(5);

            for (int i = 0; i < selectedResources.size(); i++) {
                IInfoObject obj = selectedResources.get(i);
                // Groups are compared by SI_ID. A group that any query returned directly stays in
                // the selection, even when it was also pulled in as a dependency.
                if (obj instanceof IUserGroup && !primaryResourceIDs.contains(new Integer(obj.getID()))) {
                    usergroupsToBeRemoved.add(obj);
                }
            }
            // Removal happens in a second loop so that the index walk over selectedResources above
            // is not shifted by deletions.
            for (int i = 0; i < usergroupsToBeRemoved.size(); i++) {
                IInfoObject usergroup = usergroupsToBeRemoved.get(i);
                selectedResources.remove(usergroup);
            }

            // The pruned list is set without a new dependency pass, so the removed groups are not
            // added again by that pass.
            m_job.setSelectedResourcesWithoutRecomputingDependencies(selectedResources);
        }
        // Both lists print only when console output is on. The excluded list may be empty.
        if (StackTrace.isEnabled) {
            printObjectList(StackTrace.Message.PRIMARY_RESOURCES_ADDED, primaryResources);
            printObjectList(StackTrace.Message.PRIMARY_RESOURCES_EXCLUDED, excludedResources);
        }
    }

    private String computeQueryJobTitle(String jobSubTitle) {
        String jobName = m_helper.getJobName();
        // An explicit job name wins, and the sub-title is ignored. Otherwise the title uses the
        // user and the current time, with the sub-title appended as " (sub)".
        if (isEmpty(jobName)) {
            // build job name
            String user = m_helper.getCentralUser();
            Date timestamp = Calendar.getInstance(m_locale).getTime();
            String jobTitle = StackTrace.translateMessage(StackTrace.Message.QUERY_JOB_TITLE, user, timestamp.toString());
            if (isEmpty(jobSubTitle)) {
                return jobTitle;
            } else {
                return jobTitle + " (" + jobSubTitle + ")";
            }
        } else {
            return jobName;
        }
    }

    private static boolean isThirdPartyUser(IUser infoObj) {
        // Any alias of type 1 marks the user as third-party for the excludeTP and onlyTP options.
        for (IUserAlias curAlias : infoObj.getAliases())
            if (1 == curAlias.getType())
                return true;
        return false;
    }

    private static boolean isThirdPartyGroup(IUserGroup infoObj) {
        for (IUserGroupAlias curAlias : infoObj.getAliases())
            if (1 == curAlias.getType())
                return true;
        return false;
    }

    private void fillInPrimaries(IInfoObjects candidates, Vector<IInfoObject> primaries, Vector<IInfoObject> excluded)
            throws LCMException, SDKException {

        // Both options are checked on every call, so on every page. An invalid value fails even
        // when the results hold no users or groups.
        PrincipalStrategy userSelect = decodeSelect(m_helper.getUserSelect());
        if (userSelect == null)
            throw new LCMException(3, StackTrace.translateMessage(
                    StackTrace.Message.INVALID_THIRD_PARTY_USER_SELECT, m_helper.getUserSelect()));

        PrincipalStrategy groupSelect = decodeSelect(m_helper.getGroupSelect());
        if (groupSelect == null)
            throw new LCMException(3, StackTrace.translateMessage(
                    StackTrace.Message.INVALID_THIRD_PARTY_GROUP_SELECT, m_helper.getGroupSelect()));

        boolean keep;
        IInfoStore infostore = null;
        for (IInfoObject candidate : candidates) {
            if (candidate instanceof IUser) {
                if (userSelect == PrincipalStrategy.all) {
                    keep = true;
                } else if (userSelect == PrincipalStrategy.none) {
                    keep = false;
                } else {
                    boolean isTP = isThirdPartyUser((IUser) candidate);
                    // onlyTP keeps third-party principals only, and excludeTP keeps all the
                    // others.
                    keep = (userSelect == PrincipalStrategy.onlyThirdParty) && isTP
                            || (userSelect == PrincipalStrategy.excludeThirdParty) && !isTP;
                }
            } else if (candidate instanceof IUserGroup) {
                if (groupSelect == PrincipalStrategy.all) {
                    keep = true;
                } else if (groupSelect == PrincipalStrategy.none) {
                    keep = false;
                } else {
                    boolean isTP = isThirdPartyGroup((IUserGroup) candidate);
                    keep = (groupSelect == PrincipalStrategy.onlyThirdParty) && isTP
                            || (groupSelect == PrincipalStrategy.excludeThirdParty) && !isTP;
                }
            } else if ("AAD.AnalysisApplication_Bookmark".equals(candidate.getKind())) {
                String bkType;
                // The data type is taken from the query result when it is present. Otherwise one
                // extra query is made per bookmark, and InfoStore is fetched at most once per
                // call.
                if (candidate.properties().getProperty("BOOKMARK_DATA_TYPE") != null) {
                    bkType = candidate.properties().getString("BOOKMARK_DATA_TYPE");
                } else {
                    if (infostore == null)
                        infostore = (IInfoStore) m_session.getService("InfoStore"); //$NON-NLS-1$
                    String cuid = candidate.getCUID();
                    // fetch the bookmark data type when it was not part of the query results
                    String bkQuery = "SELECT BOOKMARK_DATA_TYPE FROM CI_APPOBJECTS WHERE SI_CUID = " + "'" + cuid + "'";
                    // The query by CUID is expected to return this same bookmark as its first row.
                    Object object = infostore.query(bkQuery).get(0);
                    bkType = ((IInfoObject) object).properties().getString("BOOKMARK_DATA_TYPE");
                }
                // A bookmark is kept only when its type is in the accepted list. A null type
                // excludes it.
                keep = bkType != null && ArrayUtils.contains(LCMConstants.LUMX_BOOKMARK_DATA_TYPES_2_0, bkType);
            } else {
                // Objects of every other kind are always kept.
                keep = true;
            }
            if (keep)
                primaries.add(candidate);
            else
                excluded.add(candidate);
        }
    }

    private void exporttoBIAR(String jobSubTitle) throws SDKException, LCMException {
        StackTrace.printMessage(StackTrace.Message.ACTION_STARTED, Action.export.name());
        String exportFileName = "";

        String jobCuid = m_helper.getJobCuId();
        if (!isEmpty(jobCuid)) {
            if (!hasApplicationRights(Action.export, SubAction.jobCuid))
                cliApplicationRightsException();
            getJobFromCuid();
            setPromotionPreferences();
            // The CUID path adds the current time to the stored title. On the query path the title
            // already carries a timestamp unless a job name was given.
            exportFileName = m_job.getTitle() + "_" + Calendar.getInstance().getTime();
        } else {
            if (!hasApplicationRights(Action.export, SubAction.query))
                cliApplicationRightsException();
            createJobFromQuery(jobSubTitle);
            m_job.save();
            exportFileName = m_job.getTitle();
        }

        if (m_job != null) {

            // Export only works from a CMS source. A job whose source is not a CMS is rejected
            // before any file is written.
            if (!m_job.isSourceACMS())
                throw new LCMException(3, StackTrace
                        .translateMessage(StackTrace.Message.NO_CMS_FOR_JOB_SOURCE));

            if (m_job.getPrimaryResources().isEmpty()) {
                StackTrace.printMessage(StackTrace.Message.EMPTY_PRIMARY_RESOURCES);
            }

            String exportLocation = m_helper.getExportLocation();

            if (isEmpty(exportLocation)) {
                throw new LCMException(3, StackTrace
                        .translateMessage(StackTrace.Message.MISSING_EXPORT_FILE_LOCATION));
            }

            // Date.toString times such as "14:05:09" become "14-05-09", so the title can serve as
            // a file name.
            exportFileName = exportFileName.replaceAll(":", "-");
            // A location ending in "/" or "\" is treated as a directory. A location ending in
            // ".lcmbiar", in any case, is used as given. Anything else is also treated as a
            // directory, so "out" becomes "out" + separator + name + ".lcmbiar".
            if (exportLocation.endsWith("/") || exportLocation.endsWith("\\")) {
                exportLocation = exportLocation + exportFileName + "." + "lcmbiar";
            } else if (!exportLocation.toLowerCase(m_locale).endsWith("." + "lcmbiar".toLowerCase(m_locale))) {
                exportLocation = exportLocation + VMSUtilities.getFileSeparator() + exportFileName + "." + "lcmbiar";
            }

            File lcmBiarFile = new File(exportLocation);
            m_job.setSourceFile(lcmBiarFile.getAbsolutePath());
            // The job is saved below with no destination CMS.
            m_job.clearDestCMS();

            // to be used in encrypting lcmbiar file.
            String lcmbiarPassword = m_helper.getLcmBiarPassword();

            m_job.exportResources(lcmbiarPassword);
            m_job.setLCMJobBiarFileName(lcmBiarFile.getName());
            m_job.save();

            // Add auditlogs for job export
            IAuditManager auditManager = m_lcm.getAuditManager();
            try {
                auditManager.addEvent(1008, m_job.getCUID(), 0, 0);
                auditManager.addEventDetail(18, lcmBiarFile.getName(), 1);

                // An empty description is recorded as a single space.
                if (!"".equals(m_job.getDescription()))
                    auditManager.addEventDetail(24, m_job.getDescription(), 1);
                else
                    auditManager.addEventDetail(24, " ", 1);

                LCMUtilities.auditSize(auditManager, m_job, 1);
                auditManager.commitEvents();

            } catch (Exception e) {
                ; // ignore;
            }

            StackTrace.printMessage(StackTrace.Message.EXPORTFILE_CREATED, exportLocation);
        }

    }

    /**
     * Precedence is CUID, then LCMBIAR file, then queries. Both flags start true and are cleared
     * as each source turns out to be absent.
     */
    private void createJob(String jobSubTitle) throws LCMException {
        boolean jobCuidExists = true;
        boolean jobBiarExists = true;

        // Will check each type CUID, local lcmbiar, or query parameters! Order
        // of precedence: CUID, BIAR, query
        String jobCuId = m_helper.getJobCuId();
        if (isEmpty(jobCuId)) {
            jobCuidExists = false;

            // try by importing biar

            String importLocation = m_helper.getImportLocation();
            if (isEmpty(importLocation)) {
                jobBiarExists = false;
                // we'll try by query

                if (m_helper.getExportQueries().isEmpty()) {
                    throw new LCMException(3,
                            StackTrace.translateMessage(StackTrace.Message.INVALID_JOB_NO_CUID_NO_IMPORT_NO_QUERIES));
                }
            }
        } else {
            try {
                if (!hasApplicationRights(Action.promote, SubAction.jobCuid))
                    cliApplicationRightsException();
                getJobFromCuid();
                setPromotionPreferences();

                jobCuidExists = true;

            } catch (SDKException e) {
                throw new LCMException("JobFromCuIdFailed", e); //$NON-NLS-1$
            }
        }

        if (!jobCuidExists && jobBiarExists) {
            try {
                if (!hasApplicationRights(Action.promote, SubAction.biarFile))
                    cliApplicationRightsException();
                // create LCM job from biar file
                OMBackedList<IFolder> parentFolders = new OMBackedList<IFolder>();
                // One-element array, used as an out parameter that createJobFromBIAR fills with
                // the original parent ID.
                @SuppressWarnings("boxing")
                Integer[] originalParentId = new Integer[1];

                createJobFromBIAR(parentFolders, originalParentId);

                // need to first commit any newlycreated parent folders before
                // saving the job
                LCMUtilities.commitParents(parentFolders);
                // The parent ID is set only after the new parent folders are committed, so it
                // points to stored folders.
                m_job.setParentID(originalParentId[0]);

                setPromotionPreferences();

                // delete previous copy of this job with the same parent
                if (m_helper.isOverride() && m_helper.isForceOverride()) {
                    deleteHomonymousJob();
                }
            } catch (SDKException e) {
                throw new LCMException("JobFromFileFailed", e); //$NON-NLS-1$

            } catch (MalformedURLException e) {
                throw new LCMException("JobFromFileFailed", e); //$NON-NLS-1$

            } catch (IOException e) {
                throw new LCMException("JobFromFileFailed", e); //$NON-NLS-1$
            } catch (IllegalArgumentException e) {
                throw new LCMException("GeneralException", e); //$NON-NLS-1$
            } catch (BIARException e) {
                throw new LCMException("JobFromFileFailed", e); //$NON-NLS-1$
            }
        }

        if (!jobCuidExists && !jobBiarExists) {
            try {
                if (!hasApplicationRights(Action.promote, SubAction.query))
                    cliApplicationRightsException();
                // create LCM Job from query parameters

                createJobFromQuery(jobSubTitle);

            } catch (SDKException e) {
                throw new LCMException("JobFromQueryFailed", e); //$NON-NLS-1$
            } catch (NumberFormatException e) {
                throw new LCMException("JobFromQueryFailed", e); //$NON-NLS-1$
            }

        }
    }

    private void setPromotionPreferences() throws LCMException {

        // App rights and top-level security are set only when security is included. Otherwise
        // their earlier values are left as they were.
        if (m_helper.isIncludeSecurity()) {
            m_job.setIncludeSecurity(true);

            if (m_helper.isIncludeApplicationSecurity()) {
                m_job.setIncludeAppRights(true);
            } else {
                m_job.setIncludeAppRights(false);
            }
            if (m_helper.isIncludeTopLevelSecurity()) {
                m_job.setIncludeTopLevelSecurity(true);
            } else {
                m_job.setIncludeTopLevelSecurity(false);
            }

        } else {
            m_job.setIncludeSecurity(false);
        }
        if (m_helper.isIncludeFederationJobsRelationship()) {
            m_job.setIncludeFederationJobsRelationship(true);
        } else {
            m_job.setIncludeFederationJobsRelationship(false);
        }
        // set destination CMS if action is promotion
        Action action = decodeAction(m_helper.getAction());
        if (Action.promote.equals(action)) {
            // verify source and destination are different
            CMSLocal destCMS = getDestCMS();
            // The same-system check applies only when the job's source is a CMS, and it compares
            // names only. The destination login above has already happened by then.
            if (m_job.isSourceACMS() && m_job.getSourceCMS().getName().equals(destCMS.getName())) {
                throw new LCMException(3,
                        StackTrace.translateMessage(StackTrace.Message.SAME_SOURCE_AND_DESTINATION));
            }

            updateLcmAppAdminSystem(m_helper.getDestCMS(), m_helper.getDestCMSPort());

            m_job.setDestCMS(destCMS);
        }

        if (m_helper.isIncludeComments()) {
            m_job.setIncludeComments(true);
        } else {
            m_job.setIncludeComments(false);
        }

        // map currently set locale to user pvl locale
        int pvlID = -1;
        if (LocMessages.getLocalePVL() != null) {
            pvlID = LocaleConverter.convertToID(LocMessages.getLocalePVL());
        }
        m_job.setPVL(pvlID);
    }

    // updates the administration system:
    // adds the specified system if it is not already registered
    private void updateLcmAppAdminSystem(String cmsName, int cmsPort) throws LCMException {
        IAdminManager adminManager = m_lcm.getAdminManager();

        // The lookup key is the exact "name:port" text, for example "cms1:6400". The same host
        // written differently, or on another port, is registered as a new system.
        if (!(adminManager.searchForASystem(cmsName + ":" + cmsPort))) {
            IAdminSystem newSystem = m_lcm.getAdminManager().createDefaultAdminSystem();

            newSystem.createSystem(cmsName, cmsPort, cmsName + ":" + cmsPort, "Not Defined", false);

            // turn on roll back enabled
            newSystem.setRollBackEnabled(true);

            // add the system to admin setting
            m_lcm.getAdminManager().addASystem(newSystem);
        }

    }

    private void getJobFromCuid() throws LCMException {
        String jobCuId = m_helper.getJobCuId();
        if (isEmpty(jobCuId)) {
            throw new LCMException(3, StackTrace
                    .translateMessage(StackTrace.Message.MISSING_JOB_CUID));
        }

        // A CUID that matches no job is reported as invalid, rather than as a null job further on.
        m_job = m_lcm.getJob(jobCuId);
        if (m_job == null) {
            throw new LCMException(3, StackTrace
                    .translateMessage(StackTrace.Message.INVALID_JOB_CUID));
        }
        StackTrace.printMessage(StackTrace.Message.JOB_FROM_CUID, jobCuId);
    }

    /**
     * parentFolders output param
     */
    private void createJobFromBIAR(OMBackedList<IFolder> parentFolders, Integer[] originalParentId) throws LCMException,
            SDKException, IOException, BIARException {
        // not null, not empty
        String importLocation = m_helper.getImportLocation();

        // The check uses the fixed English locale, so ".LCMBIAR" is accepted as well. Any other
        // extension is rejected before the file is opened.
        if (!importLocation.toLowerCase(m_locale).endsWith("." + "lcmbiar".toLowerCase(m_locale))) {
            // we'll throw a LCMAPI version exception
            throw new LCMException(3, "UnsupportedLCMBIAR"); //$NON-NLS-1$
        }

        File brfile = new File(m_helper.getImportLocation());

        // Every failure in the version check is wrapped as UnsupportedLCMBIAR, including the
        // mismatch exception thrown just above, so the caller sees a single error.
        try {
            int biarMajorVersion = LCMUtilities.getMajorVersion(brfile.getPath());
            int cmsMajorVersion = m_lcm.getLCMRepo().getMajorVersion();
            if (biarMajorVersion != cmsMajorVersion) {
                throw new LCMException(3, "UnsupportedLCMBIAR"); //$NON-NLS-1$
            }
        } catch (Throwable t) {
            // may throw SDKException or IOException
            throw new LCMException("UnsupportedLCMBIAR", t); //$NON-NLS-1$
        }

        // Check if LCMBIAR is encrypted
        // to check encryption:
        String lcmbiarPassword = m_helper.getLcmBiarPassword();
        // An encrypted file needs a password that validates. A password given for a plain file
        // only triggers a message, and it is still passed on to getJobFromFile.
        boolean isBiarEncrypted = LCMUtilities.isBIAREncrypted(importLocation);
        if (isBiarEncrypted) {
            // to validate password:
            boolean isValidPassword = LCMUtilities.isValidPassword(importLocation, lcmbiarPassword);
            if (!isValidPassword) {
                throw new LCMException(3, StackTrace
                        .translateMessage(StackTrace.Message.WRONG_LCMBIAR_PASSWORD));
            }
        } else if (null != lcmbiarPassword && !lcmbiarPassword.isEmpty()) {
            StackTrace.printMessage(StackTrace.Message.IMPORTFILE_PASSWORD_IGNORED, importLocation);
        }
        // may throw SDKException
        // Pass the encrypted lcmbiar file and password to create the job.
        m_job = m_lcm.getJobFromFile(brfile, parentFolders, originalParentId, lcmbiarPassword);
        if (m_job != null) {
            m_job.setLCMJobBiarFileName(brfile.getName());
        }

        // Without override, the job read from the file is replaced by a job created from it, and
        // that new job is the one used from here on.
        if (!m_helper.isOverride()) {
            m_job = m_lcm.createJobFromExisting(m_job);
        }

        // First of all, check if the user has specified a list of object CUIDs
        // to be imported
        String Selected_CUIDS = m_helper.getSelectedCUIDS();

        // Now Check if the user has the right to import a selected set of
        // objects
        // from an LCMBIAR. If no rights are found, then print an error message.
        LcmAppRight lcmAppRight = m_lcmCms.getGrantedRights(m_lcm);
        // Selective import needs both a CUID list and the edit-LCMBIAR right. When the right is
        // missing, the denial message below is printed even if no CUIDs were given.
        if (Selected_CUIDS != null && lcmAppRight.isEditLcmBiarGranted()) {
            Vector<IInfoObject> primaryResources = m_job.getPrimaryResources();
            HashMap<String, String> SelectedObjCuids = new HashMap<String, String>();// Will
                                                                                    // be
                                                                                    // used
                                                                                    // for
                                                                                    // useful
                                                                                    // lookup.
            Vector<String> unselected_cuids = new Vector<String>();

            // Pack the "SelectedObjCuids" Hash with the cuids of the objects
            // that should be retained in the LCMBIAR (based on user
            // preference). See comment above about the usefulness.
            // The syntax for selected_cuids will be "cuid1,cuid2,cuid3,..,cuidn"
            StringTokenizer CUIDList = new StringTokenizer(Selected_CUIDS, ",");
            // StringTokenizer drops empty fields between commas, and blank tokens are skipped.
            // Tokens are stored as given, without trimming.
            while (CUIDList.hasMoreTokens()) {
                String eachCUID = CUIDList.nextToken();
                if (!isEmpty(eachCUID))
                    SelectedObjCuids.put(eachCUID, eachCUID);
            }

            // We remove the selected cuids from the job.
            // At this point, if there are unselected CUIDs, they get saved in
            // this array list.
            // Even if there are no unselected CUIDs, still we have to perform
            // this
            // operation so that any missing selected CUIDs get reported.
            for (IInfoObject primary : primaryResources) {
                // Each primary either goes to the delete list or removes its own CUID from the
                // map. CUIDs still left in the map afterwards were not found in the file.
                if (!SelectedObjCuids.containsKey(primary.getCUID())) {
                    // will be deleted!
                    unselected_cuids.add(primary.getCUID());
                } else
                    SelectedObjCuids.remove(primary.getCUID());
            }

            // We have removed all cuids that are present in the LCMBIAR. So, if
            // there are selected CUIDs that are not in the LCMBIAR, then the
            // SelectedObjCuids Hash will be non-empty.
            // However, this error message will be printed out and the operation
            // will continue if the user so chooses by specifying Yes/No.
            if (SelectedObjCuids.size() != 0) {
                String yes = "Y";
                String no = "N";
                System.out.println("The following selected CUIDs were not found in the LCMBIAR file:");
                System.out.println(SelectedObjCuids.keySet());
                System.out.println("Do you wish to continue (Y/N) ?");
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in, Charset.forName("UTF-8")));
                String userPreference = "";
                try {
                    // A read error leaves the answer as "", which cancels just like any answer
                    // other than "Y".
                    userPreference = in.readLine();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
                // anything other than "Y" (including no input at all) cancels the process
                if (userPreference == null || !userPreference.equalsIgnoreCase("Y")) {
                    throw new LCMException(3, StackTrace
                            .translateMessage(StackTrace.Message.PROCESS_CANCELLED_BY_USER_REQUEST));
                }
            }

            // Delete the cuids (and those cuids that are dependent on these
            // cuids, recursively) of the UNSELECTED objects from the LCMBIAR.
            // In this way, ONLY the
            // selected objects will survive in the modified LCMBIAR, along with
            // any other objects that they are dependent on!
            m_job.deleteResourceMaintainDependencies(unselected_cuids);

        } else if (!lcmAppRight.isEditLcmBiarGranted()) {
            // You have no rights to import a selected set of objects: print a
            // message.
            StackTrace.printMessage(StackTrace.Message.SELECTIVE_PROMOTE_DENIED);
        }
        // Add auditlogs for JOB Import.
        IAuditManager auditManager = m_lcm.getAuditManager();
        try {

            auditManager.addEvent(1005, m_job.getCUID(), 0, 0);
            LCMUtilities.auditDescription(auditManager, m_job, true, 1);
            LCMUtilities.auditSize(auditManager, m_job, 1);
            auditManager.addEventDetail(18, brfile.getName(), 1);
            auditManager.commitEvents();

        } catch (Exception e) {
            ; // ignore
        }
        StackTrace.printMessage(StackTrace.Message.JOB_FROM_FILE, brfile.getName());
    }

    private void deleteHomonymousJob() throws SDKException, LCMException {
        String name = m_job.getTitle();
        String CUID = m_job.getCUID();
        IInfoObject parent = m_job.getParent();
        // The lookup is by title under the same parent. The CUID check below keeps the job from
        // deleting itself.
        IInfoObject previous = m_lcmCms.getInfoObjectByName(name, parent.getCUID());
        if (previous != null) {
            String previousCUID = previous.getCUID();
            // delete only if a different job!
            if (!CUID.equals(previousCUID)) {
                StackTrace.printMessage(StackTrace.Message.DELETE_HOMONYMOUS_JOB, name, parent.getTitle());
                m_lcmCms.deleteInfoObjectByCUID(previousCUID);
            }
        }
    }

    private CMSLocal getDestCMS() throws LCMException {
        String cmsName = m_helper.getDestCMS();
        if (isEmpty(cmsName))
            throw new LCMException(3, "DestCMSRequired"); //$NON-NLS-1$

        String userName = m_helper.getDestUser();
        if (isEmpty(userName))
            throw new LCMException(3, "UserNameRequired"); //$NON-NLS-1$

        String password = m_helper.getDestPassword();
        // Only a null password is rejected, so an empty password is allowed. The other fields must
        // not be blank. The source check below follows the same rules.
        if (password == null)
            throw new LCMException(3, "PasswordRequired"); //$NON-NLS-1$

        String authType = m_helper.getDestAuthentication();
        if (isEmpty(authType))
            throw new LCMException(3, "AuthRequired"); //$NON-NLS-1$

        String hostString = m_helper.getDestCMS() + ":" + m_helper.getDestCMSPort(); //$NON-NLS-1$
        StackTrace.printMessage(StackTrace.Message.LOGIN_DESTINATION, hostString);
        CMSLocal destCMS = null;

        try {
            if (m_helper.getDestAuthentication().equalsIgnoreCase("secSAPR3")) { //$NON-NLS-1$
                destCMS = m_lcm.loginToCMS(hostString, m_helper.getDestSystemID() + "~" + m_helper.getDestClientID() //$NON-NLS-1$
                        + "/" + m_helper.getDestUser(), password, m_helper.getDestAuthentication(), 0); //$NON-NLS-1$
            } else {
                destCMS = m_lcm.loginToCMS(hostString, m_helper.getDestUser(), password, m_helper.getDestAuthentication(), 0);
            }
        } catch (LCMException ex) {
            throw new LCMException("LoginCMSFailed", ex); //$NON-NLS-1$
        }
        StackTrace.printMessage(StackTrace.Message.LOGGED_DESTINATION, m_helper.getDestUser());
        // A missing license only prints a warning and does not stop the run.
        checkLicense(destCMS);

        return destCMS;
    }

    /**
     * Every call logs in again. Each job built from a query and the batch listing each open their
     * own source session.
     */
    private CMSLocal getSourceCMS() throws LCMException {
        String cmsName = m_helper.getSrcCMS();
        if (isEmpty(cmsName))
            throw new LCMException(3, "SrcCMSRequired"); //$NON-NLS-1$

        String userName = m_helper.getSrcUser();
        if (isEmpty(userName))
            throw new LCMException(3, "UserNameRequired"); //$NON-NLS-1$

        String password = m_helper.getSrcPassword();
        if (password == null)
            throw new LCMException(3, "PasswordRequired"); //$NON-NLS-1$

        String authType = m_helper.getSrcAuthentication();
        if (isEmpty(authType))
            throw new LCMException(3, "AuthRequired"); //$NON-NLS-1$

        String hostString = m_helper.getSrcCMS() + ":" + m_helper.getSrcCMSPort(); //$NON-NLS-1$
        StackTrace.printMessage(StackTrace.Message.LOGIN_SOURCE, hostString);
        CMSLocal sourceCMS = null;
        try {
            if (m_helper.getSrcAuthentication().equalsIgnoreCase("secSAPR3")) { //$NON-NLS-1$
                sourceCMS = m_lcm.loginToCMS(hostString, m_helper.getSrcSystemID() + "~" + m_helper.getSrcClientID() //$NON-NLS-1$
                        + "/" + m_helper.getSrcUser(), password, m_helper.getSrcAuthentication(), 0); //$NON-NLS-1$
            } else {
                sourceCMS = m_lcm.loginToCMS(hostString, m_helper.getSrcUser(), password, m_helper.getSrcAuthentication(), 0);
            }
        } catch (LCMException ex) {
            throw new LCMException("LoginCMSFailed", ex); //$NON-NLS-1$
        }
        StackTrace.printMessage(StackTrace.Message.LOGGED_SOURCE, m_helper.getSrcUser());
        checkLicense(sourceCMS);

        return sourceCMS;
    }

    private void checkPromotionManagementSchedulingService() throws SDKException {
        String CUID = "AVdjGed8eblJvSQv.B55tc0"; //$NON-NLS-1$
        boolean isPMSSActive = isServiceActive(m_session, CUID);

        // An inactive service only triggers a warning. If the service object is missing, nothing
        // is printed.
        if (!isPMSSActive) {
            // Get the promotion management scheduling service
            IInfoStore infostore = (IInfoStore) m_session.getService("InfoStore"); //$NON-NLS-1$
            String serviceQuery = "SELECT SI_DESCRIPTION, SI_ML_DESCRIPTION FROM CI_SYSTEMOBJECTS WHERE SI_KIND = 'Service' AND SI_CUID = '" //$NON-NLS-1$
                    + CUID + "'"; //$NON-NLS-1$
            IInfoObjects services = infostore.query(serviceQuery);
            if (services.isEmpty())
                // hopefully never happens!
                return;
            IService pmss = (IService) services.get(0);

            StackTrace.printMessage(StackTrace.Message.SERVICE_NOT_ACTIVE, pmss.getDescription(m_locale),
                    m_session.getCMSName());
        }
    }

    private void promoteJob() throws LCMException, SDKException, InterruptedException {
        IJob scheduledJob;

        if (m_job.getPrimaryResources().isEmpty()) {
            StackTrace.printMessage(StackTrace.Message.EMPTY_PRIMARY_RESOURCES);
        }

        long startTime = System.currentTimeMillis();
        int timeout = m_helper.getTimeout();

        StackTrace.printMessage(StackTrace.Message.ACTION_STARTED, Action.promote.name());
        if (!m_helper.isInproc()) {
            // check PMSS and print a warning against current CMS if not
            // ready
            checkPromotionManagementSchedulingService();

            // here it launches the PMSS thread
            m_job.run();

            // now wait here until job is fetched RUNNING state by PMSS and it
            // completes

            // wait ten seconds for job scheduling to occur!
            Thread.sleep(10000L);

            String jobCuid = m_job.getCUID();
            // From here on only scheduledJob is used. m_job stays null for the rest of the run.
            m_job = null;

            // The scheduled instance is found through the template job's CUID, and after this it
            // is polled by its own CUID. The sleep above gives scheduling time to create it before
            // this lookup.
            scheduledJob = (IJob) m_lcmCms.getLatestJobInstance("CrystalEnterprise.LCMJob", jobCuid);

            String scheduleJobCuid = scheduledJob.getCUID();
            while (true) {
                scheduledJob = (IJob) m_lcm.getLCMRepo().getInfoObjectByCUID(scheduleJobCuid);
                String jobStatus = scheduledJob.getStatus();

                // Any status other than "Running" or "Created" (case-insensitive) ends the wait,
                // and the result is taken from that instance.
                if (!(jobStatus.equalsIgnoreCase("Running") || jobStatus
                        .equalsIgnoreCase("Created"))) {
                    m_jobResult = scheduledJob.getJobResult();
                    break;
                }

                // A timeout of zero or less waits without limit. Elapsed time counts from the
                // start of this method, so it includes the ten-second wait. With a timeout of 60,
                // the job fails at the first poll where elapsed seconds, truncated, exceed 60.
                // Polls come every five seconds, so that is about 65 s.
                if (timeout > 0) {
                    long elapsed = (System.currentTimeMillis() - startTime) / 1000;
                    if (elapsed > timeout) {
                        throw new LCMException(3, StackTrace.translateMessage(
                                StackTrace.Message.JOB_TIMED_OUT, scheduledJob.getTitle(), jobStatus));
                    }
                }

                Thread.sleep(5000L);
                StackTrace.printMessage("."); // animation to show we're alive
            }
        } else {
            // trying to run inproc processing hosted by the CLI process

            // Schedule By Instance: now do what JobRunnable does but use it
            // directly here
            scheduledJob = m_lcm.createJobFromExisting(m_job);
            scheduledJob.setParentID(m_job.getID());

            // set instance properties here
            ((IInfoObject) scheduledJob).properties().add(PropertyIDs.SI_INSTANCE, Boolean.TRUE, 536870912);
            ((IInfoObject) scheduledJob).properties().add(PropertyIDs.SI_INSTANCE_OBJECT, Boolean.TRUE, 536870912);

            // copy value straight to schedule job
            boolean useRenamePattern = m_helper.isRenameObjects();
            if (useRenamePattern) {
                String renamePattern = LocMessages.label("job.commit.options.renamePattern"); //$NON-NLS-1$
                // label() hands back the key itself when no text exists for it, and in that case
                // the built-in pattern is used.
                if ("job.commit.options.renamePattern".equals(renamePattern)) { //$NON-NLS-1$
                    renamePattern = "%1 - Copy (%2)"; //$NON-NLS-1$ //fallback
                }
                scheduledJob.setRenamePattern(renamePattern);
            }
            // commit!

            scheduledJob.save();

            // run the job in the CLI itself, not in the PMSS, so pass a specific ProcessingSubsystemHost object

            LCMProcessingSubSystem newProcessingSubsystem = new LCMProcessingSubSystem(scheduledJob);

            newProcessingSubsystem.runJob(new ProcessingSubsystemHostCLI(String.valueOf(scheduledJob.getID()), m_session));

            // refresh it since props changed!
            scheduledJob = m_lcmCms.getJobById("CrystalEnterprise.LCMJob", scheduledJob.getID());
            ((IInfoObject) scheduledJob).properties().add(PropertyIDs.SI_SCHEDULE_STATUS, 1, 536870912); // set to
            // success
            scheduledJob.lightweightSave();

            // fetches the job result
            m_jobResult = JobResult.getJobResultFromFile(scheduledJob);
        }

        // The CSV is written only when a result exists. Without one, the report below prints "???"
        // in its place.
        if (m_jobResult != null) {
            writeResultToSpecifiedCSV(m_jobResult);
        }

        StackTrace.printSolidLine();
        // Report job title, status, summary and result
        StackTrace.printMessage(StackTrace.Message.JOB_REPORT, scheduledJob.getTitle());
        StackTrace.printMessage(StackTrace.Message.JOB_REPORT_STATUS, scheduledJob.getStatus());
        StackTrace.printMessage(StackTrace.Message.JOB_REPORT_SUMMARY, scheduledJob.getSummary());
        StackTrace.printMessage(StackTrace.Message.JOB_REPORT_RESULT, (m_jobResult != null ? m_jobResult.toString() : "???")); //$NON-NLS-1$
        StackTrace.printSolidLine();
    }

    private void writeResultToSpecifiedCSV(JobResult jobResult) {
        // check if the user has specified a result file name that is not null and non empty.
        String resultFileName = m_helper.getResultFileName();
        if (isEmpty(resultFileName))
            return;
        // will write to the file the CSV of the job result
        StackTrace.printMessage(StackTrace.Message.JOB_RESULT_FILE_SAVE, resultFileName);
        Writer fw = null;
        try {
            // always using UTF8 encoding
            fw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(resultFileName), "UTF-8")); //$NON-NLS-1$
            fw.write(jobResult.toCSVString());
        } catch (IOException iox) {
            // as it's a non-critical error occurring at the very end of the job,
            // we'll just log it to the console for admin to watch it!
            StackTrace.printMessage(StackTrace.Message.JOB_RESULT_FILE_ERROR, iox.getLocalizedMessage());
        } finally {
            // Closing also flushes the BufferedWriter. If the close were skipped, the CSV could
            // stay partly or wholly unwritten. A failure here is only logged.
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    StackTrace.printMessage(StackTrace.Message.JOB_RESULT_FILE_ERROR, e.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * Rights are read fresh on each call. Promote needs promote and admin access. A file or query
     * then also needs create and edit, and a job CUID needs edit. Export needs the export right. A
     * query then also needs create, edit and admin access, and a job CUID needs edit.
     */
    private boolean hasApplicationRights(Action action, SubAction subAction) throws SDKException {
        boolean hasRights = true;
        LcmAppRight lcmAppRight = m_lcmCms.getGrantedRights(m_lcm);
        switch (action) {
        case promote:

            if (lcmAppRight.isPromoteJobGranted() && lcmAppRight.isAccessAdminGranted()) {
                switch (subAction) {
                case biarFile:
                    if (!lcmAppRight.isCreateJobGranted() || !lcmAppRight.isEditJobGranted()) {
                        hasRights = false;
                    }
                    break;

                case jobCuid:
                    if (!lcmAppRight.isEditJobGranted()) {
                        hasRights = false;
                    }
                    break;

                case query:
                    if (!lcmAppRight.isCreateJobGranted() || !lcmAppRight.isEditJobGranted()) {
                        hasRights = false;
                    }
                    break;
                }
            } else {
                hasRights = false;
            }
            break;
        case export:

            if (lcmAppRight.isExportJobAsLcmBiarGranted()) {
                switch (subAction) {
                case query:
                    if (!lcmAppRight.isCreateJobGranted() || !lcmAppRight.isEditJobGranted() || !lcmAppRight.isAccessAdminGranted()) {
                        hasRights = false;
                    }
                    break;
                case jobCuid:
                    if (!lcmAppRight.isEditJobGranted()) {
                        hasRights = false;
                    }
                    break;
                default:
                    break;

                }
            } else {
                hasRights = false;
            }

            break;
        }
        return hasRights;
    }

    private static void cliApplicationRightsException() throws LCMException {
        throw new LCMException(3, StackTrace
                .translateMessage(StackTrace.Message.INSUFFICIENT_RIGHTS_FOR_PROMOTION));
    }

    /**
     * Main Entry Point of the LCMCLI Utility. Checks the command line arguments and calls the run method. Exit status will be set
     * appropriately.
     *
     * @param args
     *            String[] Command line arguments.
     */
    public static void main(String[] args) {

        StackTrace.printSolidLine();
        StackTrace.printMessage(StackTrace.Message.START);
        StackTrace.printSolidLine();

        // if no args, or "-help" is the first argument, or fewer than two arguments, print usage message and
        // exit
        if (args == null || (args.length > 0 && args[0].equalsIgnoreCase("-help")) || args.length < 2) {
            StackTrace.printMessage(StackTrace.Message.EXIT_USAGE);
            LCMCLIHelper.help();
            System.exit(1);
        }
        try {
            runCLI(args);
        } catch (Exception e) {
            String errorMessage = ""; //$NON-NLS-1$
            String localizedMessage = e.getLocalizedMessage();
            if (localizedMessage == null)
                localizedMessage = "Exception occured: " + e.getClass().getSimpleName(); //$NON-NLS-1$
            if (e instanceof LCMException) {
                errorMessage = ((LCMException) e).errorMessage;

                // if the error message contains the raw stack trace of the cause,
                // show the localized message instead
                if (errorMessage != null && e.getCause() != null) {
                    String stacktrace = LCMUtilities.getStackTrace(e.getCause());
                    if (errorMessage.contains(stacktrace)) // we prefer the cause's localized message
                        errorMessage = localizedMessage;
                }

            } else {
                errorMessage = localizedMessage;
            }
            // The localized message is appended on a new line unless the text already contains it.
            if (errorMessage == null)
                errorMessage = localizedMessage;
            else if (!errorMessage.contains(localizedMessage))
                errorMessage = errorMessage + NLS + localizedMessage;
            exit(false, errorMessage);
        }

        exit(true, null);
    }

    private static final String NLS = System.getProperty("line.separator"); //$NON-NLS-1$

    private static void exit(boolean success, String msg) {
        // reset permanently all this static state
        // note after some error conditions we need to set isEnabled
        // back to true so that some feedback gets out on the console in any case
        StackTrace.isEnabled = true;
        StackTrace.resetLogFile();
        if (msg != null)
            StackTrace.printMessage(msg);

        StackTrace.printSolidLine();
        StackTrace.printMessage(success ? StackTrace.Message.EXIT_SUCCESS : StackTrace.Message.EXIT_ERROR);
        StackTrace.printSolidLine();
        // The exit status is 0 on success and 1 on any error.
        System.exit(success ? 0 : 1);
    }

    /**
     * This method is actually the main program which executes the LCM CLI utility program. Invoked by main method, or can be used
     * to run the utility using code instead.
     *
     * @return the CLI instance that was run.
     * @throws LCMException
     *             if any error occurs in running the CLI program.
     * @throws IOException
     *             if any I/O error occurs in running the CLI program.
     */
    static LCMCLI runCLI(String[] args) throws LCMException, IOException {

        Date overAllStartTime = new Date();

        LCMCLIHelper helper = new LCMCLIHelper(args);
        String propertyFileName = helper.getLCMPropertyFile();
        // Given a property file, the options are read from that file alone, and every other
        // command-line option is ignored.
        if (propertyFileName != null) {
            StackTrace.printMessage(StackTrace.Message.READIND_OPTIONS_FILE, propertyFileName);
            File propertyFile = new File(propertyFileName);
            helper = new LCMCLIHelper(propertyFile);
        } else {
            StackTrace.printMessage(StackTrace.Message.READING_OPTIONS_CL);
        }

        LCMCLI cli = new LCMCLI(helper);
        cli.runInternal();

        Date overAllEndTime = new Date();
        // The total duration is printed only when the run ends without an exception.
        StackTrace.printMessage(StackTrace.Message.JOB_DURATION, prettyPrintElapsedTime(overAllStartTime, overAllEndTime));
        return cli;
    }

    static boolean isServiceActive(IEnterpriseSession session, String CUID) throws SDKException {
        IInfoStore infostore = (IInfoStore) session.getService("InfoStore"); //$NON-NLS-1$
        String serviceQuery = "SELECT SI_SERVICE_HOSTS FROM CI_SYSTEMOBJECTS WHERE SI_KIND = 'Service' AND SI_CUID = '" //$NON-NLS-1$
                + CUID + "'"; //$NON-NLS-1$
        IInfoObjects services = infostore.query(serviceQuery);
        // A missing service object counts as inactive.
        if (services.isEmpty())
            // hopefully never happens!
            return false;

        IService pmss = (IService) services.get(0);
        IConfiguredServices hosts = pmss.getServiceHosts();

        Set<Integer> serverIds = hosts.getConfiguredServiceIDs();
        String serverIdsList = LCMUtilities.buildInList(serverIds);
        String serverQuery = "SELECT SI_SERVER_IS_ALIVE, SI_DISABLED, SI_CURRENT_DISABLED_STATE FROM CI_SYSTEMOBJECTS WHERE SI_KIND = 'Server' AND SI_ID IN " //$NON-NLS-1$
                + serverIdsList;

        IInfoObjects servers = infostore.query(serverQuery);
        for (Object item : servers) {
            IServer server = (IServer) item;
            // The service counts as active when at least one hosting server is alive, enabled and
            // not currently disabled.
            if (server.isAlive() && !server.isDisabled() && !server.getCurrentDisabledState()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Performs a batch job of running the promotion CLI on each object selected by the specified batch job query.
     * <p>
     * Each job run is passed a different job title and different parameters.
     * <p>
     * Placeholders of the form <code>$b:<i>property_name</i>$</code> are used within options -jobname, -query, -exportfile, and
     * -resultfile to specify where selected properties of the current repository object go, respectively the name/cuid id of the
     * current job before it's run, the query of each individual job, or an export file based on the name/cuid/id of the current job.
     *
     * @throws LCMException
     */
    private void runBatchJob() throws SDKException, LCMException {
        // Start and end times use the short date and time style of the fixed English locale.
        final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, m_locale);

        String batchQuery = m_helper.getBatchJobQuery();
        StackTrace.printMessage(StackTrace.Message.BATCH_JOB_QUERY, batchQuery);
        CMSLocal sourceCMS = getSourceCMS();
        IInfoObjects infoObjects = sourceCMS.query(batchQuery);
        int size = infoObjects.size();
        // With no matches nothing runs, and the method returns normally without touching the
        // helper's options.
        if (size <= 0) {
            StackTrace.printMessage(StackTrace.Message.EMPTY_QUERY, batchQuery);
            StackTrace.printMessage(StackTrace.Message.NO_BATCH_JOB);
            return;
        }

        // we will cannibalize these values through the batch job
        // use a shallow copy now as we're only going to replace some Strings
        Vector<String> originalExportQuery = new Vector<String>(m_helper.getExportQueries());
        String originalExportFile = m_helper.getExportLocation();
        String originalResultFile = m_helper.getResultFileName();
        String originalJobName = m_helper.getJobName();

        try {
            try {
                StackTrace.printSolidLine();
                StackTrace.printMessage(StackTrace.Message.BATCH_JOB_LIST);
                // This first pass only lists the items. Reading CUID and title here makes a query
                // that lacks those properties fail before any job has started.
                for (int i = 0; i < size; i++) {
                    IInfoObject infoObject = (IInfoObject) infoObjects.get(i);

                    // compute and cache here to refresh info status
                    String cuid = infoObject.getCUID();
                    String name = infoObject.getTitle();

                    StackTrace.printMessage(StackTrace.Message.BATCH_JOB_ITEM, i + 1, name, cuid);
                }
                StackTrace.printSolidLine();
                StackTrace.printMessage(""); //$NON-NLS-1$
            } catch (SDKException.PropertyNotFound e) {
                // in case there are required properties missing in the query results
                StackTrace.printMessage(StackTrace.Message.BATCH_JOB_QUERY_REQUIRED_PROPERTIES);
                throw new LCMException(e);
            }

            // Items run one after another, each with its title as the job sub-title. No exception
            // is caught inside the loop, so a failure in one item stops all the items after it.
            for (int i = 0; i < size; i++) {
                IInfoObject infoObject = (IInfoObject) infoObjects.get(i);
                String name = infoObject.getTitle();

                Date startTime = new Date();
                StackTrace.printSolidLine();
                StackTrace.printMessage(StackTrace.Message.BATCH_JOB_ITEM_STARTED, i + 1, name);
                StackTrace.printMessage(StackTrace.Message.BATCH_JOB_ITEM_STARTTIME, dateFormat.format(startTime));
                // Only options given with a value are rewritten for each item. Options left unset
                // stay null for every job.
                if (originalJobName != null) {
                    String newJobName = replaceBatchJobQueryPlaceholders(originalJobName, infoObject);
                    m_helper.setJobName(newJobName);
                    StackTrace.printMessage(StackTrace.Message.BATCH_JOB_ITEM_ACTUAL_JOBNAME, newJobName);
                }

                if (originalExportFile != null) {
                    String newExportFile = replaceBatchJobQueryPlaceholders(originalExportFile, infoObject);
                    m_helper.setExportLocation(newExportFile);
                    StackTrace.printMessage(StackTrace.Message.BATCH_JOB_ITEM_ACTUAL_EXPORTFILE, newExportFile);
                }

                if (originalResultFile != null) {
                    String newResultFile = replaceBatchJobQueryPlaceholders(originalResultFile, infoObject);
                    m_helper.setResultFileName(newResultFile);
                    StackTrace.printMessage(StackTrace.Message.BATCH_JOB_ITEM_ACTUAL_RESULTFILE, newResultFile);
                }

                // Note this is a list of queries: we apply to each one
                if (!originalExportQuery.isEmpty()) {
                    StackTrace.printMessage(StackTrace.Message.BATCH_JOB_ITEM_ACTUAL_QUERIES);
                    for (int j = 0; j < originalExportQuery.size(); j++) {
                        String newQuery = replaceBatchJobQueryPlaceholders(originalExportQuery.get(j), infoObject);
                        // Writes each substituted query into the helper's own list at the same
                        // index, so createJobFromQuery reads the per-item queries. The finally
                        // block below rebuilds that list from the copy taken before the loop.
                        m_helper.getExportQueries().set(j, newQuery);
                        StackTrace.printMessage("| > (" + (j + 1) + ") " + newQuery);
                    }
                }

                StackTrace.printSolidLine();
                startJob(name);

                Date endTime = new Date();
                StackTrace.printSolidLine();
                StackTrace.printMessage(StackTrace.Message.BATCH_JOB_ITEM_ENDED, i + 1, name);
                StackTrace.printMessage(StackTrace.Message.BATCH_JOB_ITEM_ENDTIME, dateFormat.format(endTime));
                StackTrace.printMessage(StackTrace.Message.BATCH_JOB_ITEM_DURATION, prettyPrintElapsedTime(startTime, endTime));
                StackTrace.printSolidLine();
            }
        } finally { // restore for the logoff phase!
            // Runs even when an item throws, so the helper holds the template values again before
            // logoff. Options that were null go back to null.
            m_helper.setJobName(originalJobName);
            m_helper.setExportLocation(originalExportFile);
            m_helper.setResultFileName(originalResultFile);
            m_helper.getExportQueries().clear();
            m_helper.getExportQueries().addAll(originalExportQuery);
        }
    }

    private static String replaceBatchJobQueryPlaceholders(String oldString, IInfoObject infoObject) throws LCMException,
            SDKException {
        // Only "$b:" followed by letters, digits or underscores and a closing "$" counts as a
        // placeholder. Any other "$" text is copied through unchanged by appendTail.
        Pattern placeholder = Pattern.compile("\\$b:\\w+\\$"); //$NON-NLS-1$
        StringBuffer newString = new StringBuffer();
        Matcher match = placeholder.matcher(oldString);
        while (match.find()) {
            // match == placeholder
            String input = match.group();
            try {
                // Strips the three-character "$b:" prefix and the closing "$", so "$b:cuid$"
                // yields "cuid"; the name is then matched without regard to case.
                String var = input.substring(3, input.length() - 1);
                String by;
                if ("cuid".equalsIgnoreCase(var))
                    by = infoObject.getCUID();
                else if ("name".equalsIgnoreCase(var))
                    by = infoObject.getTitle();
                else if ("id".equalsIgnoreCase(var))
                    by = "" + infoObject.getID();
                else if ("kind".equalsIgnoreCase(var))
                    by = infoObject.getKind();
                else if ("owner".equalsIgnoreCase(var))
                    by = infoObject.getOwner();
                else if ("ownerid".equalsIgnoreCase(var))
                    by = "" + infoObject.getOwnerID();
                else {
                    throw new LCMException(3, StackTrace.translateMessage(
                            StackTrace.Message.UNSUPPORTED_BATCH_JOB_QUERY_PLACEHOLDER, input));
                }
                // property values are inserted literally
                match.appendReplacement(newString, Matcher.quoteReplacement(by));
            } catch (SDKException.PropertyNotFound pnf) { // fail fast: don't bother to continue further parsing
                throw new LCMException(3, StackTrace.translateMessage(
                        StackTrace.Message.UNFETCHED_BATCH_JOB_QUERY_PLACEHOLDER, input));
            }
        }
        // Copies everything after the last placeholder. A string with no placeholder comes back
        // unchanged.
        match.appendTail(newString);
        return newString.toString();
    }

    private static String prettyPrintElapsedTime(Date startTime, Date endTime) {
        // For 3,725,000 ms this gives 1 h, 2 min and 5 s, printed as "1:02'05''". Hours do not
        // wrap at 24.
        long duration = endTime.getTime() - startTime.getTime();
        long diffInHours = TimeUnit.MILLISECONDS.toHours(duration);
        long diffInMinutes = TimeUnit.MILLISECONDS.toMinutes(duration) - diffInHours * 60L;
        long diffInSeconds = TimeUnit.MILLISECONDS.toSeconds(duration) - diffInHours * 60L * 60L - diffInMinutes * 60L;
        String elapsed = String.format("%d:%02d'%02d''", diffInHours, diffInMinutes, diffInSeconds);
        return elapsed;
    }

    /**
     * Stays null after an export, or when the promotion produced no result.
     */
    public JobResult getJobResult() {

        return m_jobResult;
    }

    private static void checkLicense(CMSLocal cms) {
        if (!cms.isValidLicenseFound()) {
            StackTrace.printMessage(StackTrace.Message.NO_VALID_LICENSE, cms.getName());
        }
    }
}
