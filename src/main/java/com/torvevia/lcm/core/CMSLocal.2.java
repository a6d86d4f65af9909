package com.torvevia.lcm.core;

import com.torvevia.lcm.dependencies.DefaultWalker;
import com.torvevia.lcm.utilities.BIResource;
import com.torvevia.lcm.utilities.IWalker;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.IExportOptions;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.celib.properties.Property;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.occa.infostore.IFile;
import com.crystaldecisions.sdk.occa.infostore.IFiles;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.ILocalFile;
import com.crystaldecisions.sdk.occa.infostore.IProcessingInfo;
import com.crystaldecisions.sdk.occa.infostore.IRemoteFile;
import com.crystaldecisions.sdk.occa.infostore.ISchedulingInfo;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;
import com.crystaldecisions.sdk.properties.internal.SDKPropertyBag;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

/**
 * The two caches below live as long as this instance. Nothing in this class removes entries, so a
 * folder renamed or moved later keeps its first resolved path.
 */
public class CMSLocal extends CMS {

    /**
     * Cache for resolved folder paths, keyed by folder CUID.
     */
    private final HashMap<String, String>  allFoldersPathMap                              = new HashMap<String, String>();

    /**
     * Cache for resolved folder paths, keyed by folder numeric id.
     */
    private final HashMap<Integer, String> allFoldersPathIdMap                            = new HashMap<Integer, String>();

    /**
     * Method to get BIResource by Object CUID
     * 
     * @param cuid
     *            of the object
     * @return BIResource
     * @throws LCMException
     *             if there is a problem getting the BIResource
     * @see com.torvevia.lcm.utilities.BIResource
     */
    public BIResource getBIResource(String cuid) throws LCMException {
        BIResource biResource = null;
        IInfoObject infoObject = null;
        try {
            infoObject = getInfoObjectByCUID(cuid);
        } catch (final SDKException e) {
            throw new LCMException("GeneralException", e);
        }
        // Returns null when no object has this CUID.
        if (infoObject == null) {
            return biResource;
        }
        biResource = constructBIResource(infoObject, null);
        return biResource;
    }

    /**
     * Method to get BIResource by Info Object
     * 
     * @param infoObject
     *            the Info Object
     * @return BIResource
     * @throws LCMException
     *             if there is a problem getting the BIResource
     * @see com.torvevia.lcm.utilities.BIResource
     */
    public BIResource getBIResource(IInfoObject infoObject) throws LCMException {
        BIResource biResource = null;
        if (infoObject == null) {
            return biResource;
        }
        biResource = constructBIResource(infoObject, null);
        return biResource;
    }

    /**
     * Method to get BIResource by passing Info Object and Parent Folder object
     * 
     * @param infoObject
     *            the Info Object
     * @param parentFolder
     *            the parent folder of the object
     * @return BIResource
     * @throws LCMException
     *             if there is a problem getting the BIResource
     * @see com.torvevia.lcm.utilities.BIResource
     */
    public BIResource getBIResource(IInfoObject infoObject, IFolder parentFolder) throws LCMException {
        BIResource biResource = null;
        if (infoObject == null) {
            return biResource;
        }
        biResource = constructBIResource(infoObject, parentFolder);
        return biResource;
    }

    /**
     * Returns null for a null object. The parent path is resolved only from sourceResources.
     */
    public BIResource getBIResource(Map<String, ? extends IInfoObject> sourceResources, IInfoObject infoObject)
            throws LCMException {
        BIResource biResource = null;
        if (infoObject == null) {
            return biResource;
        }
        biResource = constructBIResource(sourceResources, infoObject);
        return biResource;
    }

    /**
     * Method to get BIResource by Object ID
     * 
     * @param id
     *            of the object
     * @return BIResource
     * @throws LCMException
     *             if there is a problem getting the BIResource
     * @see com.torvevia.lcm.utilities.BIResource
     */
    public BIResource getBIResource(int id) throws LCMException {
        BIResource biResource = null;
        IInfoObject infoObject = null;
        try {
            infoObject = getInfoObjectByID(id);
        } catch (final SDKException e) {
            throw new LCMException("GeneralException", e);
        }
        // Returns null when no object has this id.
        if (infoObject == null) {
            return biResource;
        }
        biResource = constructBIResource(infoObject, null);
        return biResource;
    }

    /**
     * Method to get the folder path.
     * 
     * @param parentFolderCUID
     *            is the CUID of the parent folder
     * @return the absolute path of the folder
     * @throws LCMException
     *             if there is a problem finding the path
     * @see com.torvevia.lcm.utilities.BIResource
     */
    public String getFolderPath(String parentFolderCUID) throws LCMException, SDKException {
        final StringBuilder strPath = new StringBuilder();
        if ((parentFolderCUID == null) || "".equals(parentFolderCUID)) {
            return strPath.toString();
        }
        // This CUID is treated as the root and always maps to "/" without a lookup.
        if (parentFolderCUID.equals("AXNWWTizCNNBrOt2AVUPfyE")) {
            strPath.append("/");
            return strPath.toString();
        }

        if (allFoldersPathMap.containsKey(parentFolderCUID)) {
            return allFoldersPathMap.get(parentFolderCUID);
        }

        IInfoObject infoObj = getInfoObjectByCUID(parentFolderCUID,
                "SI_CUID, SI_ID, SI_NAME, SI_KIND, SI_PATH");
        if (infoObj != null) {
            if (infoObj.getKind().equals("Folder")) {
                final IFolder folderObj = (IFolder) infoObj;
                strPath.append(getFolderPath(folderObj));
            } else {
                // For a non-folder CUID, the path of its parent folder is used, resolved one level
                // up. When the object has no parent folder property, "/" is returned.
                final IProperties infoProperties = infoObj.properties();
                final IProperty parentFolderCUIDProperty = infoProperties.getProperty("SI_PARENT_FOLDER_CUID");
                if (parentFolderCUIDProperty != null) {
                    final String parentFolderId = parentFolderCUIDProperty.toString();
                    infoObj = getInfoObjectByCUID(parentFolderId,
                            "SI_CUID, SI_ID, SI_NAME, SI_KIND, SI_PATH");
                    if ((infoObj != null) && infoObj.getKind().equals("Folder")) {
                        final IFolder folderObj = (IFolder) infoObj;
                        strPath.append(getFolderPath(folderObj));
                        allFoldersPathMap.put(folderObj.getCUID(), strPath.toString());
                        allFoldersPathIdMap.put(Integer.valueOf(folderObj.getID()), strPath.toString());
                    }
                } else {
                    strPath.append("/");
                }
            }
        }
        // The result is cached even when empty, for example when the CUID was not found. A later
        // call then returns "" without querying the CMS again.
        allFoldersPathMap.put(parentFolderCUID, strPath.toString());
        return strPath.toString();
    }

    /**
     * Method to get the folder path
     * 
     * @param folder
     *            is the folder for which the path is constructed
     * @return the absolute path of the folder
     * @throws LCMException
     *             if there is a problem finding the path
     * @see com.torvevia.lcm.utilities.BIResource
     */
    public String getFolderPath(IFolder folder) throws LCMException, SDKException {
        final StringBuilder strPath = new StringBuilder();
        if (folder == null) {
            return strPath.toString();
        }
        if (folder.getCUID().equals("AXNWWTizCNNBrOt2AVUPfyE")) {
            strPath.append("/");
            return strPath.toString();
        }
        if (allFoldersPathMap.containsKey(folder.getCUID())) {
            return allFoldersPathMap.get(folder.getCUID());
        }
        final ISecuritySession secSession = getSecuritySession();
        // Path entries are appended from last to first, so they run from the outermost folder
        // inward. Entries that contain, or are contained in, the APS host name are dropped.
        // Example: APS "cms01:6400" gives host "cms01"; path {"B", "A"} with title "C" yields
        // "A/B/C", with no leading slash.
        final String[] path = folder.getPath();
        if ((path != null) && (path.length > 0)) {
            final String apsNameWithPort = secSession.getAPSName();
            final int lastColonIdx = apsNameWithPort.lastIndexOf(':');
            // The port is cut at the last colon, so "cms01:6400" becomes "cms01".
            final String apsName = apsNameWithPort.substring(0, lastColonIdx);

            for (int i = path.length - 1; i >= 0; i--) {
                if ((path[i].indexOf(apsName) < 0) && (apsName.indexOf(path[i]) < 0)) {
                    // APS Name was not found from the path
                    strPath.append(path[i] + "/");
                }
            }
        }
        strPath.append(folder.getTitle(LocMessages.getLocalePVL()));
        // Both caches are filled here, so later lookups by CUID or by numeric id find this folder
        // without a query.
        allFoldersPathMap.put(folder.getCUID(), strPath.toString());
        allFoldersPathIdMap.put(Integer.valueOf(folder.getID()), strPath.toString());
        return strPath.toString();
    }

    /**
     * Resolves only against the supplied map, with no CMS lookup for the parent. A null CUID or
     * the root CUID gives "/". A CUID that is absent from the map, or that is not a folder, gives
     * "".
     */
    public String getFolderPath(Map<String, ? extends IInfoObject> sourceResources, String parentFolderCUID)
            throws LCMException, SDKException {
        final StringBuilder strPath = new StringBuilder();
        if ((parentFolderCUID == null) || parentFolderCUID.equals("AXNWWTizCNNBrOt2AVUPfyE")) {
            strPath.append("/");
        } else {
            final IInfoObject infoObj = sourceResources.get(parentFolderCUID);
            if ((infoObj != null) && infoObj.getKind().equals("Folder")) {
                final IFolder folderObj = (IFolder) infoObj;
                return getFolderPath(folderObj);
            }
            return strPath.toString();
        }

        return strPath.toString();
    }

    /**
     * Method to get the folder path.
     * 
     * @param parentID
     *            is the ID of the parent folder
     * @return the absolute path of the folder
     * @throws LCMException
     *             if there is a problem finding the path
     * @see com.torvevia.lcm.utilities.BIResource
     */
    public String getFolderPath(int parentID) throws LCMException, SDKException {
        // Only the id cache is consulted, and it is filled only when a folder has been resolved
        // through getFolderPath(IFolder). An id that does not resolve to a folder returns "" and
        // is not cached.
        final StringBuilder strPath = new StringBuilder();
        // An id of 0 is treated as the root and gives "/".
        if (parentID == 0) {
            strPath.append("/");
            return strPath.toString();
        }

        if (allFoldersPathIdMap.containsKey(Integer.valueOf(parentID))) {
            return allFoldersPathIdMap.get(Integer.valueOf(parentID));
        }

        final IInfoObject infoObj = getInfoObjectByID(parentID,
                "SI_CUID, SI_ID, SI_NAME, SI_KIND, SI_PATH");
        if (infoObj != null) {
            if (infoObj.getCUID().equals("AXNWWTizCNNBrOt2AVUPfyE")) {
                strPath.append("/");
                return strPath.toString();
            } else if (infoObj.getKind().equals("Folder")) {
                final IFolder folderObj = (IFolder) infoObj;
                return getFolderPath(folderObj);
            }
        }
        return strPath.toString();
    }

    /**
     * Export the Biar file from Source CMS
     * 
     * @param cuids
     *            - List of resource CUIDs to export
     * @param exportLoc
     *            - Export archive file name
     * @param options
     *            - Export Options
     * @throws SDKException
     *             - CMS Error
     * @throws BIARException
     *             - BIAR Error
     */
    public void exportResourceToBIAR(List<String> cuids, String exportLoc, IExportOptions options)
            throws SDKException, BIARException {
        LCMLogger.log(0, "Entered the method to export resource to BIAR file by using OM BIAR Engine");
        // The object manager is disposed in the finally block, even when the query or the export
        // fails.
        final IObjectManager objMgr = createObjectManager();
        try {

            final IInfoObjects infoObjColn =
                    getInfoObjectsByCUIDs(cuids);
            // An empty selection writes no archive.
            if (infoObjColn.size() > 0) {
                objMgr.insertAll(infoObjColn.iterator());
                exportToArchive(objMgr, exportLoc, options, infoObjColn.size());
            }
        } finally { // Release the object manager
            disposeOMSafely(objMgr);
        }
    }

    /**
     * Export the Biar file from Source CMS
     * 
     * @param exportQuery
     *            - Query selecting the resources to export
     * @param exportLoc
     *            - Export archive file name
     * @param options
     *            - Export Options
     * @throws SDKException
     *             - CMS Error
     * @throws BIARException
     *             - BIAR Error
     */
    public void exportResourceToBIAR(String exportQuery, String exportLoc, IExportOptions options)
            throws SDKException, BIARException {
        final IObjectManager objMgr = createObjectManager();
        try {
            exportResourceToBIAR(exportQuery, exportLoc, options, objMgr);
        } finally {
            disposeOMSafely(objMgr);
        }
    }

    /**
     * The password must be set on the options before the encrypted object manager writes the
     * archive.
     */
    public void exportResourceToBIAR(String exportQuery, String exportLoc, IExportOptions options,
            String biarPassword) throws SDKException, BIARException {
        options.setBIARPassword(biarPassword);
        final IObjectManager objMgr = createEncryptedObjectManager();
        try {
            exportResourceToBIAR(exportQuery, exportLoc, options, objMgr);
        } finally {
            disposeOMSafely(objMgr);
        }
    }

    /**
     * Nothing is written when the query returns null or no objects. The caller creates and
     * disposes objMgr.
     */
    private void exportResourceToBIAR(String exportQuery, String exportLoc, IExportOptions options,
            IObjectManager objMgr) throws SDKException, BIARException {
        final IInfoObjects infoObjects = query(exportQuery);
        if ((infoObjects != null) && (infoObjects.size() > 0)) {
            objMgr.insertAll(infoObjects.iterator());
            exportToArchive(objMgr, exportLoc, options, infoObjects.size());
        }

    }

    /**
     * Lists direct children only, with no recursion. Non-folders give an empty vector.
     */
    public Vector<String> getFolderDependees(String cuid) throws SDKException, LCMException {
        final Vector<String> cuids = new Vector<String>();
        final IInfoObject object = getInfoObjectByCUID(cuid);
        if (object.getKind().equalsIgnoreCase("Folder")) {
            final IFolder folder = (IFolder) object;
            final IInfoObjects children = folder.getChildren();
            if ((children != null) && (children.getResultSize() > 0)) {
                for (int i = 0; i < children.getResultSize(); ++i) {
                    final IInfoObject child = (IInfoObject) children.get(i);
                    final String childCuid = child.getCUID();
                    cuids.add(childCuid);
                }
            }
        }
        return cuids;
    }

    public void walk(String cuid, IWalker walker) throws SDKException, LCMException {
        final IInfoObject infoObject = getInfoObjectByCUID(cuid);
        final CMSHelper helper = new CMSHelper();
        helper.walk(infoObject, walker);
    }

    /**
     * Returns null, not an empty array, when the query matches nothing. Each hit is re-fetched by
     * CUID, so an entry can be null if the object vanished or its plugin is missing.
     */
    public BIResource[] execQuery(String query) throws LCMException {
        BIResource[] biResources = null;
        try {
            final IInfoObjects infoObjects = query(query);
            if ((infoObjects != null) && (infoObjects.size() > 0)) {
                biResources = new BIResource[infoObjects.size()];
                for (int index = 0; index < infoObjects.size(); ++index) {
                    biResources[index] = getBIResource(((IInfoObject) infoObjects.get(index)).getCUID());
                }
            }
        } catch (final SDKException e) {
            throw new LCMException("RetrieveInfoObjectFailed", new Object[] { query }, e);
        }
        return biResources;
    }

    /**
     * The combined value is 0x80000 | 0x100000 | 0x800000 | 0x200000 = 0xB80000.
     */
    public long getExportOptions() {
        long options = 0x80000L;
        options |= 0x100000L;
        options |= 0x800000L;
        options |= 0x200000L;
        return options;
    }

    /**
     * The combined value is 0x100000 | 0x800000 | 0x80000 = 0x980000, which is the export set
     * without 0x200000.
     */
    public long getImportOptions() {
        long options = 0x100000L;
        options |= 0x800000L;
        options |= 0x80000L;
        return options;
    }

    public Properties getPropertiesFromFile(IInfoObject object, String fileName, String extension)
            throws SDKException, IOException, LCMException {
        final Properties data = new Properties();
        final IFile file = LCMUtilities.getFileByNameAndExtn(object, fileName, extension);
        // An object without the named file yields an empty Properties rather than an error.
        if (file == null) {
            return data;
        }
        if (file instanceof IRemoteFile) {
            // A remote file is downloaded into memory in full before it is parsed.
            final ByteArrayOutputStream bout = new ByteArrayOutputStream();
            final IRemoteFile remoteFile = (IRemoteFile) file;
            remoteFile.download(bout);
            remoteFile.commit();
            final ByteArrayInputStream bin = new ByteArrayInputStream(bout.toByteArray());
            data.load(bin);
        } else {
            final ILocalFile localFile = (ILocalFile) file;
            data.load(localFile.getInputStream());
            localFile.commit();
        }
        // Commit the object's file collection once the file has been read
        object.getFiles().commit();
        return data;
    }

    public static Object getPropertyValue(IInfoObject object, final String propertyName_)
            throws SDKException {
        if ((object == null) || (propertyName_ == null) || "".equals(propertyName_)) {
            return null;
        }

        DefaultWalker dw = null;
        // return value
        final Vector<Object> values = new Vector<Object>();

        // Collects every match but returns only the first in walk order: hidden before visible,
        // main bag before processing and scheduling info. The result is null when nothing matches.
        dw = new DefaultWalker() {
            @Override
            public void process(IProperties parentBag, IProperty prop) throws SDKException {
                final Integer propertyID = prop.getID();
                final String propertyName = IDHelper.idToName(propertyID);
                if (propertyName.equals(propertyName_)) {
                    values.add(prop.getValue());
                }
            }
        };

        walk(object, dw);

        if (values.size() == 0) {
            return null;
        } else {
            return values.get(0);
        }

    }

    public static void setProperty(IInfoObject object, String propBagName, String propName, Object value)
            throws LCMException {
        if ((object == null) || (propBagName == null) || "".equals(propBagName) || (propName == null)
                || "".equals(propName)) {
            return;
        }
        CMSLocal.setProperty(object, propBagName, propName, value, false);
    }

    public static void setProperty(IInfoObject object, String propBagName, String propName, Object value, boolean isHidden)
            throws LCMException {
        try {
            setPropertyEx(object, propBagName, propName, value, isHidden);
        } catch (final SDKException e) {
            throw new LCMException("SetPropertyFailed", new Object[] { propName, value }, e);
        }
    }

    public static void setPropertyEx(IInfoObject object, final String propBagName,
            final String propName, final Object value, final boolean isHidden)
                    throws SDKException {
        if ((object == null) || (propBagName == null) || "".equals(propBagName) || (propName == null)
                || "".equals(propName)) {
            return;
        }

        DefaultWalker dw = null;

        // Every property whose name matches propName is overwritten, at any depth and in any bag,
        // not only inside propBagName. If several bags carry propBagName, the last one visited is
        // kept as foundBag.
        dw = new DefaultWalker() {
            private IProperty  foundProp;
            private IProperties foundBag;          // init to null

            @Override
            public void process(IProperties parentBag, IProperty prop) throws SDKException {
                final Integer propertyID = prop.getID();
                final String propertyName = IDHelper.idToName(propertyID);
                if (propertyName.equals(propBagName)) {
                    foundBag = (IProperties) prop.getValue();
                }
                if (propertyName.equals(propName)) {
                    foundProp = prop;
                    prop.setValue(value);
                }
            }

            // Runs after the whole walk. A missing bag is added to the top-level properties.
            // propName is added to foundBag only when no property of that name exists anywhere on
            // the object, so a match in another bag prevents the add.
            @Override
            public void end() {
                // property bag not found: add it
                if (foundBag == null) {
                    foundBag = new SDKPropertyBag();
                    final Integer propertyID = IDHelper.nameToID(propBagName);
                    if (isHidden == false) {
                        object.properties().add(propertyID, foundBag, 0);
                    } else {
                        // The 0x01000000 flag is passed only when isHidden is true; otherwise 0 is
                        // passed.
                        object.properties().add(propertyID, foundBag, 0x01000000);
                    }
                }
                // property not found: add it
                if (foundProp == null) {
                    final Integer propertyID = IDHelper.nameToID(propName);
                    if (isHidden == false) {
                        foundBag.add(propertyID, value, 0);
                    } else {
                        foundBag.add(propertyID, value, 0x01000000);
                    }
                }
            }
        };

        walk(object, dw);
    }

    public static void setProperty(IInfoObject object, final Integer propId, final Object value)
            throws SDKException {
        if ((object == null) || (propId == null)) {
            return;
        }

        DefaultWalker dw = null;

        // Matches by numeric id rather than by name. Every match at any depth is overwritten, and
        // if none exists the value is added to the top-level bag.
        dw = new DefaultWalker() {
            private IProperty foundProp;            // init to null

            @Override
            public void process(IProperties parentBag, IProperty prop) throws SDKException {
                final Integer propertyID = prop.getID();
                if (propertyID.intValue() == propId.intValue()) {
                    foundProp = prop;
                    prop.setValue(value);
                }
            }

            @Override
            public void end() {
                if (foundProp == null) {
                    final IProperties propertyBag = object.properties();
                    propertyBag.add(propId, value, 0);
                }
            }
        };

        walk(object, dw);
    }

    /**
     * Visits the main properties, then processing info, then scheduling info, each depth-first,
     * between begin and end. end is not called if an exception escapes the walk.
     */
    public static void walk(IInfoObject object, IWalker walker) throws SDKException {
        walker.begin();

        final IProperties mainProps = object.properties();
        walk(mainProps, walker);

        final IProcessingInfo procInfo = object.getProcessingInfo();
        if (procInfo != null) {
            final IProperties procProps = procInfo.properties();
            walk(procProps, walker);
        }

        final ISchedulingInfo schedInfo = object.getSchedulingInfo();
        if (schedInfo != null) {
            final IProperties schedProps = object.getSchedulingInfo().properties();
            walk(schedProps, walker);
        }

        walker.end();
    }

    /**
     * Hidden values are visited before the visible keys, but only when the bag is a PropertyBag.
     * Walkers that keep the first match, as getPropertyValue does, therefore prefer a hidden
     * property over a visible one with the same name.
     */
    private static void walk(IProperties props, IWalker walker) throws SDKException {
        // if  PropertyBag get the hidden properties
        if (props instanceof PropertyBag) {
            final Collection<Property> hiddenProperties = ((PropertyBag) props).hiddenValues();
            for (final Iterator<Property> hiddenPropIter = hiddenProperties.iterator(); hiddenPropIter.hasNext();) {
                final IProperty hiddenProperty = (IProperty) hiddenPropIter.next();
                walk(props, hiddenProperty, walker);
            }
        }

        final Set<Integer> keys = props.keySet();
        for (final Iterator<Integer> iter = keys.iterator(); iter.hasNext();) {
            final Integer propertyID = iter.next();
            final IProperty prop = props.getProperty(propertyID);
            walk(props, prop, walker);
        }
    }

    private static void walk(IProperties parentBag, IProperty prop, IWalker walker)
            throws SDKException {
        // process is called before recursing and even when prop is null, so walkers must accept a
        // null property. The container's children are read after process returns, so a value set
        // in process is the one whose children get walked.
        walker.process(parentBag, prop);
        if (null != prop) {
            if (prop.isContainer()) {
                final IProperties props = (IProperties) prop.getValue();
                walk(props, walker);
            }
        }
    }

    private BIResource constructBIResource(IInfoObject infoObject, IFolder parenFolder)
            throws LCMException {
        BIResource biResource = null;

        String cuid = null;
        String kind = null;
        String title = null;
        List pvLocales = null;

        try {
            title = infoObject.getTitle(LocMessages.getLocalePVL());
            pvLocales = CrystalEnterprise.getSessionMgr().getLanguageMgr().getSupportedLocales();
        } catch (final Exception e) {
        }
        final int id = infoObject.getID();
        try {
            cuid = infoObject.getCUID();

            // Objects whose kind has no plugin yield a null resource, so callers must handle null
            // even for existing objects.
            try {
                kind = infoObject.getSpecificKind();
            } catch (final SDKException.PluginNotFoundAtCMS ex) {
                // No plugin for this kind: skip the object
                return null;
            } catch (final SDKException.PluginNotFound ex) {
                // No plugin for this kind: skip the object
                return null;
            }

            final IProperties infoProperties = infoObject.properties();
            final String creationTime = infoProperties.getDate("SI_CREATION_TIME").toString();
            final String modifiedTime = infoProperties.getDate("SI_UPDATE_TS").toString();
            final Object filesObject = infoProperties.get("SI_FILES");
            // An explicit parent folder takes precedence over the object's SI_PARENT_FOLDER_CUID.
            // "NA" marks an object whose path could not be resolved; "/" marks the root.
            String path = "NA";
            if (parenFolder != null) {
                path = getFolderPath(parenFolder);
            } else {
                final IProperty parentFolderCUIDProperty = infoProperties.getProperty("SI_PARENT_FOLDER_CUID");
                if (parentFolderCUIDProperty != null) {
                    final String parentFolderCuId = parentFolderCUIDProperty.toString();
                    path = getFolderPath(parentFolderCuId);
                    if ("".equals(path)) {
                        path = "NA";
                    }
                }
            }

            // Make sure the path is not an empty string
            if ("".equals(path)) {
                path = "NA";
            }

            String frsPath = "NA";
            long size = 0;
            if (filesObject != null) {
                final IFiles files = infoObject.getFiles();
                // The FRS path is built from the first file only, but the size is summed over all
                // files. Null entries are skipped for both, so size stays 0 when there are no
                // files.
                for (int i = 0; i < files.size(); i++) {
                    final IFile file = (IFile) files.get(i);
                    if (i == 0) { // FRS path is taken from the first file
                        if (file != null) {
                            frsPath = files.getFRSPathURL() + file.getName();
                            if ("".equals(frsPath)) {
                                frsPath = "NA";
                            }
                        }
                    }
                    if (file != null) {
                        size += file.getSize();
                    }
                }
            }
            final boolean isInstance = isScheduledInstance(infoObject);
            biResource = new BIResource(title, id, cuid, kind, path, frsPath, creationTime, modifiedTime,
                    size, isInstance);
        } catch (final SDKException e) {
            throw new LCMException("GeneralException", e);
        }
        return biResource;
    }

    /**
     * This variant resolves the parent path only from sourceResources. Unlike the other overload,
     * a missing plugin is not turned into a null result.
     */
    private BIResource constructBIResource(Map<String, ? extends IInfoObject> sourceResources, IInfoObject infoObject)
            throws LCMException {
        BIResource biResource = null;

        String cuid = null;
        String kind = null;
        String title = null;

        final int id = infoObject.getID();
        try {
            title = infoObject.getTitle(LocMessages.getLocalePVL());
            cuid = infoObject.getCUID();
            kind = infoObject.getSpecificKind();

            final IProperties infoProperties = infoObject.properties();
            final String creationTime = infoProperties.getDate("SI_CREATION_TIME").toString();
            final String modifiedTime = infoProperties.getDate("SI_UPDATE_TS").toString();
            final Object filesObject = infoProperties.get("SI_FILES");

            final IProperty parentFolderCUIDProperty = infoProperties.getProperty("SI_PARENT_FOLDER_CUID");

            String path = "NA";
            if (parentFolderCUIDProperty != null) {
                final String parentFolderCuId = parentFolderCUIDProperty.toString();
                path = getFolderPath(sourceResources, parentFolderCuId);
                if ("".equals(path)) {
                    path = "NA";
                }
            }

            String frsPath = "NA";
            long size = 0;
            if (filesObject != null) {
                final IFiles files = infoObject.getFiles();
                for (int i = 0; i < files.size(); i++) {
                    final IFile file = (IFile) files.get(i);
                    if (i == 0) { // FRS path is taken from the first file
                        if (file != null) {
                            frsPath = files.getFRSPathURL() + file.getName();
                            if ("".equals(frsPath)) {
                                frsPath = "NA";
                            }
                        }
                    }
                    if (file != null) {
                        size += file.getSize();
                    }
                }
            }
            final boolean isInstance = isScheduledInstance(infoObject);
            biResource = new BIResource(title, id, cuid, kind, path, frsPath, creationTime, modifiedTime,
                    size, isInstance);
        } catch (final SDKException e) {
            throw new LCMException("GeneralException", e);
        }
        return biResource;
    }

}
