package com.torvevia.lcm.job;

import com.torvevia.foundation.language.LocaleConverter;
import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.dependencies.Dependency;
import com.torvevia.lcm.dependencies.LCMPropertyIDs;
import com.torvevia.lcm.dependencies.RelationMappings;
import com.torvevia.lcm.utilities.BIResource;
import com.torvevia.lcm.utilities.IOMBackedInfoObjects;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.IImportOptions;
import com.torvevia.sdk.biar.internal.ImportOptions;
import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IFile;
import com.crystaldecisions.sdk.occa.infostore.IFiles;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IRemoteFile;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.crystaldecisions.sdk.occa.infostore.internal.InfoObject;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;
import com.sap.businessobjects.commentary.common.internal.Comment;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.json.JSONException;

public class Job extends AbstractSchedulableObject implements IJob, IInternalJob, RelationMappings {

    // Map holding all resources related to this job.
	private Map<String, BIResource> objectBIResourcesMap = new HashMap<String, BIResource>();

    private CMS sourceCMS = null;

    private CMS destCMS = null;

    private HashMap<String, IInfoObject> sourceResources = null;

    private HashMap<String, Object[]> missingResources = new HashMap<String, Object[]>();

    private HashMap<String, Object[]> sourceResourcesHistory = new HashMap<String, Object[]>();

    private final HashMap<String, IInfoObject> allUniqueObjCuIdsMap = new HashMap<String, IInfoObject>();
    
    /**
     * Each side of the transfer maps to the job property that stores its CMS password.
     */
    public enum CMSSpecifier {
            SRC("SI_SOURCE_CMS_PASSWORD"),
            DEST("SI_DESTINATION_CMS_PASSWORD");

            private final String passwordPropertyName;

            CMSSpecifier(String passwordPropertyName) {
                    this.passwordPropertyName = passwordPropertyName;
            }

            public String getPasswordPropertyName() {
                    return passwordPropertyName;
            }
    };

    @Override
    public void clearSourceCMS() throws LCMException {
            // Update source CMS.
            sourceCMS = null;

            CMSLocal
                            .setProperty(this, "SI_JOB_PROPERTIES",
                                            "SI_SOURCE_CMS_NAME", null);
            // The password property name comes from the enum, so source and destination clear
            // their own property.
            clearPasswordProperty(CMSSpecifier.SRC);
            CMSLocal
                            .setProperty(this, "SI_JOB_PROPERTIES",
                                            "SI_SOURCE_CMS_USER", null);
            CMSLocal
                            .setProperty(this, "SI_JOB_PROPERTIES",
                                            "SI_SOURCE_CMS_USER_NAME", null);
            CMSLocal
                            .setProperty(this, "SI_JOB_PROPERTIES",
                                            "SI_SOURCE_AUTH_TYPE", null);
            // The CMS name is also cleared in the top-level properties, and not only inside
            // SI_JOB_PROPERTIES.
            properties().setProperty(
                            IDHelper.nameToID("SI_SOURCE_CMS_NAME"), null);
    }

    @Override
    public void clearDestCMS() throws LCMException {
            // Update destination CMS.
            destCMS = null;

            CMSLocal
                            .setProperty(this, "SI_JOB_PROPERTIES",
                                            "SI_DESTINATION_CMS_NAME", null);
            clearPasswordProperty(CMSSpecifier.DEST);
            CMSLocal
                            .setProperty(this, "SI_JOB_PROPERTIES",
                                            "SI_DESTINATION_CMS_USER", null);
            CMSLocal
                            .setProperty(this, "SI_JOB_PROPERTIES",
                                            "SI_DESTINATION_CMS_USER_NAME", null);
            CMSLocal
                            .setProperty(this, "SI_JOB_PROPERTIES",
                                            "SI_DESTINATION_AUTH_TYPE", null);
            properties().setProperty(
                            IDHelper.nameToID("SI_DESTINATION_CMS_NAME"), null);

            // Since destination is being made null, CTS enabled
            // status has to be false
            setJobCtsEnabled(false);
            // Since destination is being made null, CTS destination
            // resource id has to be null
            setCtsDest(null);
    }
    
    /*
	 * (non-Javadoc)
	 * 
	 * @see com.torvevia.lcm.job.IJob#clearSourceFile()
	 */
    @Override
	public void clearSourceFile() throws LCMException {
		// The source file name is cleared, and the lcmbiar attachment is emptied to zero bytes
		// rather than removed.
		setSourceFile("");
		// set the corresponding lcmbiar object to empty
		// Get the lcmbiar file from this job
		IFile biarFile = LCMUtilities.getFileByNameAndExtn(this,
				"lcm.job.airgap.list",
				"lcmbiar");

		// Only an IRemoteFile can be overwritten. Both the file and the job's file collection are
		// committed, and SDK failures surface as LCMException.
		if (null != biarFile && biarFile instanceof IRemoteFile) {
			IRemoteFile file = (IRemoteFile) biarFile;
			try {
				file.overwrite(new byte[0]);
				file.commit();
				getFiles().commit();
			} catch (SDKException e) {
				throw new LCMException("GeneralException", e);
			}
		}
	}

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.lcm.job.IJob#loadSourceResources()
     */
    @Override
	public void loadSourceResources() throws LCMException {
        final ImportOptions importOptions = createOMImportOptions();
        // Missing plugins and empty objects are both allowed, so the load does not fail on them.
        importOptions.setAllowMissingPlugins(true);
        importOptions.setImportEmptyObjects(true);
        loadSourceResources(importOptions);
    }
    
    @Override
    public void loadSourceResourcesWithoutLoadingFRSFiles() throws LCMException {
    	final ImportOptions importOptions = createOMImportOptions();
    	importOptions.setAllowMissingPlugins(true);
    	importOptions.setImportEmptyObjects(true);
    	// Same as loadSourceResources, except FRS files are not brought in with the objects.
    	importOptions.setIncludeFRSFiles(false);
    	loadSourceResources(importOptions);

    }

    private void loadSourceResources(final IImportOptions importOptions) throws LCMException {
        try {
            final List<File> filesToCleanUp = new ArrayList<File>();
            try {
                // Files fetched here are recorded in filesToCleanUp and deleted in the finally
                // block, whether the import succeeds or fails.
                final List<File> biarFiles = LCMUtilities.getFRSFiles(this, "lcmbiar", filesToCleanUp, LCMUtilities.isTransient(getCUID()));
                // With no lcmbiar file present, sourceResources and objectBIResourcesMap keep
                // their previous contents.
                if (biarFiles.isEmpty()) {
                    return;
                }

                // Only the first BIAR file is imported.
                final File aFile = biarFiles.get(0);

                CMSLocal lcmRepo = getLCM().getLCMRepo();
                final IOMBackedInfoObjects managedInfoObjects;
                // An encrypted BIAR is opened with the job's BIAR password, and a missing password
                // is logged at level 3.
                if (LCMUtilities.isBIAREncrypted(aFile.getAbsolutePath())) {
                    String biarPassword = getBiarPassword();

                    if (biarPassword != null) {
                        managedInfoObjects = lcmRepo.importResources(aFile, importOptions, biarPassword);

                    } else {
                        LCMLogger.log(3, "Biar password not set");
                        managedInfoObjects = null;
                    }
                } else {
                    managedInfoObjects = lcmRepo.importResources(aFile, importOptions);
                }

                if (null != managedInfoObjects) {
                    addBackingOM(managedInfoObjects.getOMReference());
                }

                final IInfoObjects infoObjects = managedInfoObjects.getInfoObjects();

                fillSourceResources(infoObjects);
            } finally {
                LCMUtilities.deleteAllFilesInReverseOrder(filesToCleanUp);
            }
        } catch (BIARException e) {
            throw new LCMException(e, "ImportFailed");
        } catch (LCMException e) {
            // LCMException passes through unchanged. Every other failure, BIARException included,
            // is wrapped as "ImportFailed".
            throw e;
        } catch (Exception e) {
            throw new LCMException(e, "ImportFailed");
        }
    }

    private void fillSourceResources(final IInfoObjects infoObjects) throws SDKException, LCMException {
        // Fill in the source resources, keyed by CUID
        if (null == sourceResources) {
            sourceResources = new HashMap<String, IInfoObject>();
        } else {
            sourceResources.clear();
        }
        objectBIResourcesMap.clear();

        // iterate through the source resources & put it in
        // sourceResources
        for (int index = 0; index < infoObjects.size(); index++) {
            IInfoObject resource = (IInfoObject) infoObjects.get(index);
            sourceResources.put(resource.getCUID(), resource);
            setBIResource(resource);
        }
    }

    public ArrayList<String> unzipCommentaryFile(File zipFile) throws IOException {
        File destDirectory = null;
        ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFile.getAbsolutePath()));
        ZipEntry entry = zipIn.getNextEntry();
        String filePath = "";
        ArrayList<String> files = new ArrayList<String>();
        while (entry != null) {
            if (!entry.isDirectory()) {
                // Only file entries whose name contains "comment" are extracted, and each one gets
                // its own new temporary directory named after the outer zip.
                if (entry.getName().indexOf("comment") != -1) {
                    destDirectory = LCMUtilities.createTempDirectory(zipFile.getName());
                    filePath = destDirectory + File.separator + entry.getName();
                    // The check runs before extraction, so a rejected entry aborts the whole
                    // method with an IOException and no file is created for it.
                    checkEntryInsideDirectory(destDirectory, filePath, entry.getName());
                    extractFile(zipIn, filePath);
                }
            }
            zipIn.closeEntry();
            entry = zipIn.getNextEntry();
        }
        zipIn.close();
        // When nothing matched, destDirectory stays null and an empty list is returned.
        if (destDirectory != null && destDirectory.exists()) {
            // The second pass opens only the last matching entry's extracted file (filePath is
            // overwritten for each match) and reads it as a zip itself. Every file entry inside it
            // goes into a fresh "commentFiles" temporary directory.
            zipIn = new ZipInputStream(new FileInputStream(filePath));
            entry = zipIn.getNextEntry();
            File subDirectory = LCMUtilities.createTempDirectory("commentFiles");
            while (entry != null) {
                if (!entry.isDirectory()) {
                    String entryPath = subDirectory + File.separator + entry.getName();
                    checkEntryInsideDirectory(subDirectory, entryPath, entry.getName());
                    extractFile(zipIn, entryPath);
                    files.add(entryPath);
                }
                zipIn.closeEntry();
                entry = zipIn.getNextEntry();
            }
            // File.delete removes a directory only when it is empty, so these calls leave the
            // extracted files in place. The returned paths still point at them.
            subDirectory.delete();
            destDirectory.delete();
        }
        return files;
    }

    /**
     * Ensures that the extraction path of a zip entry lies within the given directory.
     */
    private static void checkEntryInsideDirectory(File directory, String entryPath, String entryName)
            throws IOException {
        String basePath = directory.getCanonicalPath();
        String targetPath = new File(entryPath).getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // A trailing separator is part of the prefix, so a sibling such as "/tmp/job2/x" cannot
        // pass as lying under "/tmp/job". An entry named "../y" under "/tmp/job" resolves to
        // "/tmp/y" and is rejected before anything is written.
        if (!targetPath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target directory: " + entryName);
        }
    }

    /**
     * Extracts a zip entry (file entry)
     * 
     * @param zipIn
     * @param filePath
     * @throws IOException
     */
    private void extractFile(ZipInputStream zipIn, String filePath) throws IOException {
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath));
        byte[] bytesIn = new byte[1024];
        int read = 0;
        // read returns -1 at the end of the current entry, not the whole stream, so only this
        // entry is copied, 1024 bytes at a time.
        while ((read = zipIn.read(bytesIn)) != -1) {
            bos.write(bytesIn, 0, read);
        }
        bos.close();
    }

    /**
     * method to extract comments from commentary.info file
     * 
     * @param fileName
     * @throws JSONException
     */
    private ArrayList<Comment> extractComment(String fileName) throws IOException, JSONException {
        // The reader is closed in the finally block even when parsing fails. A close failure is
        // ignored.
        BufferedReader br = new BufferedReader(new FileReader(fileName));
        ArrayList<Comment> biarComment = new ArrayList<Comment>();

        try {
            StringBuilder sb = new StringBuilder();
            String line = br.readLine();

            while (line != null) {
                sb.append(line);
                line = br.readLine();
            }
            String commentString = sb.toString();
            // Lines are joined with no separator before the split, so "a\nb" becomes "ab".
            // "{x}#EOJ#{y}#EOJ#" gives two pieces, because String.split drops trailing empty
            // strings. An empty file gives a single empty string, which still goes to fromJSON.
            String[] commentArr = commentString.split("#EOJ#");

            for (String comJson : commentArr) {
                Comment comment = new Comment();
                comment = Comment.fromJSON(comJson);
                biarComment.add(comment);
            }
        } finally {
            try {
                br.close();
            } catch (IOException ioe) {
                // ignore as this has no effect to functionality
            }
        }

        return biarComment;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.lcm.job.IJob#getSourceResources()
     */
    @Override
	public HashMap<String, IInfoObject> getSourceResources() {
        return sourceResources;
    }

    @Override
    public BIResource getSourceBIResource(IInfoObject sourceResource) throws LCMException {

        LCMLogger.log(1, "Entered the getSourceBIResource method...");

        BIResource biResource = null;

        if (null == sourceResource)
            return biResource;

        // Setting up BIResource variables
        int id = sourceResource.getID();
        String cuid = null;
        String kind = null;
        String title = null;

        try {

            cuid = sourceResource.getCUID();
            kind = sourceResource.getSpecificKind();
            title = sourceResource.getTitle(LocMessages.getLocalePVL());
        } catch (SDKException e) {
            throw new LCMException("GeneralException", e);
        }
        boolean isInstance = sourceResource.isInstance();
        IProperties infoProperties = sourceResource.properties();
        String creationTime = infoProperties.getDate("SI_CREATION_TIME").toString();
        String modifiedTime = infoProperties.getDate("SI_UPDATE_TS").toString();

        Object filesObject = infoProperties.get("SI_FILES");

        // The files property is not read for the object with this CUID
        if ("Ad7w68IutB5BjpD7GO8DWC4".equalsIgnoreCase(cuid)) {
            filesObject = null;
        }

        String frsPath = "NA";
        long size = 0;
        IFile file = null;
        if (filesObject != null) {
            IFiles files = null;
            try {
                files = sourceResource.getFiles();
                // Only the first file counts. Its path is the FRS path URL with the file name
                // appended, and its size is the resource's size.
                if (files != null && files.size() > 0) {
                    file = (IFile) files.get(0);
                    frsPath = files.getFRSPathURL() + file.getName();
                    size = file.getSize();
                }
                if ("".equals(frsPath)) {
                    frsPath = "NA";
                }
            } catch (SDKException e) {
                throw new LCMException("GeneralException", e);
            }
        }

        String path = "NA";
        IProperty parentFolderCUIDProperty = infoProperties
                .getProperty("SI_PARENT_FOLDER_CUID");
        if (parentFolderCUIDProperty != null) {
            String parentFolderCuId = parentFolderCUIDProperty.toString();
            try {
                path = getSourceFolderPath(parentFolderCuId);
            } catch (SDKException e) {
                throw new LCMException("GeneralException", e);
            }

            if ("".equals(path)) {
                path = "NA";
            }
        }

        biResource = new BIResource(title, id, cuid, kind, path, frsPath, creationTime, modifiedTime,
                size, isInstance);
        LCMLogger.log(1, "Exited the getSourceBIResource() method.");

        return biResource;
    }

    private String getSourceFolderPath(String parentFolderCUID) throws SDKException {
        StringBuilder strPath = new StringBuilder();
        // This fixed parent CUID is rendered as a single backslash without any lookup.
        if (parentFolderCUID.equals("AXNWWTizCNNBrOt2AVUPfyE")) {
            strPath.append("\\");
        } else {
            // The parent is looked up only among the loaded source resources, so
            // fillSourceResources must have run first, or this throws NullPointerException on a
            // null map. A parent that is missing, or whose kind is not "Folder", yields "", and
            // the caller turns that into "NA".
            IInfoObject infoObj = sourceResources.get(parentFolderCUID);
            if (infoObj != null) {
                if (infoObj.getKind().equals("Folder")) {
                    IFolder folderObj = (IFolder) infoObj;
                    String[] path = folderObj.getPath();

                    if (path != null && path.length > 0) {
                        // This walks from the second-to-last element down to the first. For a path
                        // {"a","b","c"} it appends "a\" then... rather "b\a\", and the folder
                        // title follows, so the last element is never used.
                        for (int i = path.length - 2; i >= 0; i--) {
                            strPath.append(path[i] + "\\");
                        }
                    }

                    strPath.append(folderObj.getTitle(LocMessages.getLocalePVL()));
                }
            }
        }
        return strPath.toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.lcm.job.IJob#getSize()
     */
    @Override
	public long getSize() {
        long size = 0L;

        // add size of the job's files, including the air gap file
        try {
            // Failures are swallowed, so the caller gets 0 rather than an exception.
            size += getSize(this, true);
        } catch (Exception ex) {
        }

        return size;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.lcm.job.IJob#getAllResourcesSize()
     */
    @Override
    public long getAllResourcesSize() {
        long size = 0L;

        try {
            // add size of resources
            size += getResourcesSize(getAllUniqueResources());

            // add size of the job's files, without the air gap file
            size += getSize(this, false);
        } catch (Exception ex) {
        }

        return size;
    }

    /**
     * @param resources
     * @return
     */
    private long getResourcesSize(Vector resources) {
        long size = 0;
        File biarFile = null;
        FileInputStream input = null;
        try {
            // Export the resources to a temporary BIAR file
            // and measure its size
            CMSLocal lcmRepo = getLCM().getLCMRepo();
            biarFile = File.createTempFile("lcm.job.airgap.list",
                    ".lcmbiar");

            String[] exportCuIds = new String[resources.size()];
            for (int i = 0; i < resources.size(); i++) {
                IInfoObject resource = (IInfoObject) resources.get(i);
                exportCuIds[i] = resource.getCUID();
            }
            String query = LCMUtilities.getSDKSqlQuery(exportCuIds);

            lcmRepo.exportResourceToBIAR(query, biarFile.getAbsolutePath(),
                    lcmRepo.getOMExportOptions());

            input = new FileInputStream(biarFile);
            // The size is the byte count of the exported temporary BIAR. Any failure leaves it at
            // 0.
            size += input.available();
            input.close();
        } catch (Exception ex) {
        } finally {
            // The temporary BIAR is deleted on success and on failure.
            if (biarFile != null && biarFile.isFile()) {
                biarFile.delete();
            }
        }

        return size;
    }

    /**
     * @param job
     * @param includeAirGapFile
     */
    private long getSize(IInfoObject job, boolean includeAirGapFile) {
        long size = 0L;

        try {
            // get size of content added to the job
            IFiles files = job.getFiles();
            for (int i = 0; i < files.size(); i++) {
                IFile file = (IFile) files.get(i);
                if (file != null) {
                    // the air gap file is counted only when requested
                    if (file.getName().equalsIgnoreCase("lcm.job.airgap.list")) {
                        if (includeAirGapFile) {
                            size += file.getSize();
                        }
                    } else {
                        size += file.getSize();
                    }
                }
            }
        } catch (SDKException se) {
            // do nothing...
        }

        return size;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.lcm.job.IJob#getUserGroupDependencies()
     */
    @Override
	public Vector getUserGroupDependencies() throws LCMException {
        // Entering the method
        LCMLogger.log(1, "Entered the method which gets the user/user group dependencies... ");
        Vector userGroupDependencies = new Vector();
        try {
            Vector allDependencies = getAllDependencies();
            Iterator i = allDependencies.iterator();
            while (i.hasNext()) {
                Dependency dep = (Dependency) i.next();
                IInfoObject dependentResource = dep.getDependentObj();
                // Both ends of every dependency are checked, and kind is compared
                // case-insensitively. contains() keeps each user group once, in order of first
                // appearance.
                if ((null != dependentResource)
                        && dependentResource.getKind().equalsIgnoreCase("UserGroup")) {
                    if (!userGroupDependencies.contains(dependentResource)) {
                        userGroupDependencies.add(dependentResource);
                    }
                }
                IInfoObject dependeeResource = dep.getDependeeObj();
                if ((null != dependeeResource)
                        && dependeeResource.getKind().equalsIgnoreCase("UserGroup")) {
                    if (!userGroupDependencies.contains(dependeeResource)) {
                        userGroupDependencies.add(dependeeResource);
                    }
                }
            }
        } catch (SDKException se) {
            throw new LCMException("GeneralException", se);
        }

        // Exiting the method
        LCMLogger.log(1, "Exited the getUserGroupDependencies method.");
        return userGroupDependencies;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.lcm.job.IJob#getChangeManagementID()
     */
    @Override
	public String getChangeManagementID() throws LCMException {
        // Retrieve ChangeManagementID jobs's Properties collection
        IProperties properties = properties().getProperties(LCMPropertyIDs.SI_JOB_PROPERTIES);
        return (String) CMSLocal.getPropertyValue(properties,
                "SI_CHG_MNGMNT_ID");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.lcm.job.IJob#setChangeManagementID(java.lang.String)
     */
    @Override
	public void setChangeManagementID(String changeManagementID) throws LCMException {
        CMSLocal.setProperty(this, "SI_JOB_PROPERTIES",
                "SI_CHG_MNGMNT_ID", changeManagementID);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.lcm.job.IJob#getPVL()
     */
    @Override
	public Locale getPVL() throws LCMException {
        // Retrieve Job's Properties collection
    	int pvl = -1;
    	Locale locPVL = null;
    	try{
        IProperties properties = properties().getProperties(LCMPropertyIDs.SI_JOB_PROPERTIES);
        // Any failure, such as a missing property or a non-numeric value, becomes -1 and the
        // method returns null. A stored PVL of -1 therefore also reads back as null.
        pvl = Integer.parseInt(CMSLocal.getPropertyValue(properties,
                "SI_PVL").toString());
    	}catch (Exception e) {
			pvl = -1;
		}
    	if(pvl != -1 ){
    		locPVL = LocaleConverter.convertToLocale(pvl);
    	}
        return locPVL;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.lcm.job.IJob#setPVL(int)
     */
    @Override
	public void setPVL(int PVL) throws LCMException {
        CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_PVL", Integer.valueOf(PVL));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.lcm.job.IJob#getInstanceTitle()
     */
    @Override
	public String getInstanceTitle() throws LCMException {
        // Retrieve jobs's Properties collection
        String instanceTitle = null;
        IProperties properties = properties().getProperties(LCMPropertyIDs.SI_JOB_PROPERTIES);
        instanceTitle = (String) CMSLocal.getPropertyValue(properties,
                "SI_JOB_INSTANCE_TITLE");
        return instanceTitle;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.lcm.job.IJob#setInstanceTitle(java.lang.String)
     */
    @Override
	public void setInstanceTitle(String title) throws LCMException {
        // A null title is ignored, and the stored title is kept.
        if (null == title)
            return;

        CMSLocal.setProperty(this, "SI_JOB_PROPERTIES",
                "SI_JOB_INSTANCE_TITLE", title, true);

    }

    @Override
    public Vector getRollbackedResources() throws LCMException {
        Vector rollbackedResources = new Vector();

        // Return the rollbacked resources only if the job setttings are correct
        if (isInstance() || isRollbackEnabled() || isDestinationACMS()) {
            // Get the property file containing partially rolled back files
            Properties partialRollbackList = LCMUtilities.getPropertiesFromFile(this,
                    "lcm.job.partial.rollback.list",
                    "properties");

            // check if the property list is empty or null
            if ((null != partialRollbackList) && (partialRollbackList.size() > 0)) {
                // get the keys of the rolled back resources
                Set keys = partialRollbackList.keySet();
                // Iterate through the list of rollbacked resources
                Iterator keysItr = keys.iterator();

                while (keysItr.hasNext()) {

                    String rollbackedKey = (String) keysItr.next();
                    String rollbackedValue = (String) partialRollbackList.getProperty(rollbackedKey);

                    // get all the tokenized values of the value
                    String[] rollbackedTokens = LCMUtilities.extractTokens(rollbackedValue,
                            "@#%@");

                    // Each value is split on "@#%@", and its first token is taken as the CUID. A
                    // repeated CUID is added only once.
                    if (null != rollbackedTokens && rollbackedTokens.length > 0) {
                        // first token contains the CUID of the resource
                        String cuid = rollbackedTokens[0];

                        if (!rollbackedResources.contains(cuid)) {
                            rollbackedResources.add(cuid);
                        }
                    }
                }
            }
        }
        return rollbackedResources;
    }

    /**
     * @param primaryResources
     * @throws LCMException
     * @throws SDKException
     */
    private void setRollbackedResources(Vector<IInfoObject> primaryResources) throws LCMException,
            SDKException {
        if (null != primaryResources && primaryResources.size() > 0) {
            // get the List of rollbacked resources

            Vector rollbackedResources = getRollbackedResources();
            // The primary resources' CUIDs are merged into the existing list, then the whole list
            // is rewritten to the properties file and the job is saved. A null or empty input
            // changes nothing.
            LCMUtilities.mergeCollectionWithCollection(rollbackedResources,
                    LCMUtilities.convertToCUIDs(primaryResources));

            Properties rollbackedProperties = new Properties();
            convertResources(rollbackedProperties, "rollbacked", rollbackedResources);
            LCMUtilities.setListToFile(getLCM().getLCMRepo(), this,
                    "lcm.job.partial.rollback.list",
                    "properties", rollbackedProperties);

            save();
        }
    }

    private Map<String, Object[]> validateJob() {

        // This local map shadows the field of the same name, so validation never touches the
        // field. Any exception is swallowed, and the map filled so far is returned.
        Map<String, Object[]> missingResources = new HashMap<String, Object[]>();
        try {
            Set<String> jobResourceCuids = new HashSet<String>();
            Vector<String> primaryCuIds = getPrimaryResourcesWithoutLoadingObjects();
            jobResourceCuids.addAll(primaryCuIds);
            primaryCuIds.clear();

            Vector<String> selectedCuIds = getSelectedResourcesWithoutLoadingObjects();
            jobResourceCuids.addAll(selectedCuIds);
            selectedCuIds.clear();

            // CUIDs already present in allUniqueObjCuIdsMap are not looked up again.
            jobResourceCuids.removeAll(allUniqueObjCuIdsMap.keySet());

            CMSLocal cms = (CMSLocal) getSourceCMS();
            // With no source CMS, the result is always empty.
            if (cms != null) {

                if (jobResourceCuids.size() > 0) {
                    // Each CUID found in the source CMS is registered through setResource and
                    // removed from the set. Whatever remains is reported as missing, with its
                    // history entry, or with null when no history exists for it.
                    IInfoObjects infoObjectsByCUIDs = cms.getInfoObjectsByCUIDs(jobResourceCuids);

                    Iterator itr = infoObjectsByCUIDs.iterator();
                    while (itr.hasNext()) {
                        IInfoObject resource = (InfoObject) itr.next();
                        String cuid = resource.getCUID();
                        setResource(resource, cuid);

                        // remove the valid resources
                        jobResourceCuids.remove(cuid);
                    }

                    if (jobResourceCuids.size() > 0) {
                        Map<String, Object[]> sourceResourcesHistory = getSourceResourcesHistory();
                        for (String jobResourceCuid : jobResourceCuids) {

                            missingResources.put(jobResourceCuid,
                                    sourceResourcesHistory.get(jobResourceCuid));
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return missingResources;

    }

    @Override
    public void setIncludeSecurity(boolean includeSecurity) throws LCMException {
    	// The flag is stored as a Boolean under SI_JOB_PROPERTIES.
    	CMSLocal.setProperty(this, "SI_JOB_PROPERTIES", "SI_INCLUDE_SECURITY", new Boolean(includeSecurity));
    }

}
