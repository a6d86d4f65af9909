package com.torvevia.lcm.core;

import com.torvevia.lcm.dependencies.DefaultWalker;
import com.torvevia.lcm.job.CompositeExportCallback;
import com.torvevia.lcm.job.CompositeImportCallback;
import com.torvevia.lcm.utilities.IOMBackedInfoObjects;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.torvevia.lcm.utilities.OMReference;
import com.torvevia.sdk.biar.Archive;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.IExportCallback;
import com.torvevia.sdk.biar.IExportOptions;
import com.torvevia.sdk.biar.IImportCallback;
import com.torvevia.sdk.biar.IImportOptions;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.BiarEngine;
import com.torvevia.sdk.biar.internal.ImportOptions;
import com.torvevia.sdk.biar.internal.RelationshipMode;
import com.torvevia.sdk.biar.om.IManagedObjectIterator;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.torvevia.sdk.lcm.IProgressMonitor;
import com.torvevia.sdk.plugin.desktop.enterprisenode.IEnterpriseNode;
import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;
import com.crystaldecisions.sdk.occa.security.IUserInfo;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;
import com.crystaldecisions.sdk.plugin.desktop.user.IUser;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class CMSLocal extends CMS
{
  private IEnterpriseNode m_EnterpriseNode = null;

  private String userCuId = null;
  private int userId = 0;
  private IProgressMonitor progressMonitor;

  /**
   * The child-instance check looks for the property's absence, not its value. An instance that
   * carries SI_CHILD_INSTANCE with any value is not counted as scheduled.
   */
  public static boolean isScheduledInstance(IInfoObject resource)
  {
    // Null is not a scheduled instance.
    if(null == resource)
      return false;

    // The resource must be an instance...
    boolean isInstance = resource.properties().getBoolean(PropertyIDs.SI_INSTANCE);

    // With no parent instance...
    IProperty isChildInstanceProp = resource.properties().getProperty(PropertyIDs.SI_CHILD_INSTANCE);

    // To be scheduled...
    return (isInstance && isChildInstanceProp == null);
  }

  public IEnterpriseNode findEnterpriseNode() throws SDKException
  {
    // The first node found is cached, so later calls return it without querying again.
    if (m_EnterpriseNode == null) {
      String query = "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH"
          + " from ci_systemobjects,ci_appobjects,ci_infoobjects where (si_kind = 'EnterpriseNode')";

      IInfoObjects results = this.query(query);
      int nresults = results.size();

      if (nresults == 0)
        throw new IllegalArgumentException("Unable to retrieve any enterprise node");

      m_EnterpriseNode = (IEnterpriseNode) results.get(0);
    }

    return m_EnterpriseNode;
  }

  public IEnterpriseNode findEnterpriseNode(String enterpriseNode) throws SDKException
  {
	LCMLogger.log(0,"find enterprise nodes initiated...");
    String query = "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH"
        + " from ci_systemobjects,ci_appobjects,ci_infoobjects where (si_kind = 'EnterpriseNode')";

    IInfoObjects results = this.query(query);
    int nresults = results.size();

    if (nresults == 0)
      throw new IllegalArgumentException("Unable to retrieve any enterprise node");
    // A null or blank name selects the first node. Otherwise the titles are compared ignoring
    // case, and the first match wins. No match throws IllegalArgumentException.
    if (enterpriseNode == null || "".equals(enterpriseNode.trim())) {
      IEnterpriseNode eNode = (IEnterpriseNode) results.get(0);
      return eNode;
    } else {
      for (int i = 0; i < nresults; i++) {
        IEnterpriseNode eNode = ((IEnterpriseNode) results.get(i));
        if (eNode.getTitle().equalsIgnoreCase(enterpriseNode)) {
        	return eNode;
        }
      }
      throw new IllegalArgumentException("The requested enterprise node '" + enterpriseNode + "'"
          + " cannot be retrieved.");
    }
  }

  public IEnterpriseNode findEnterpriseNode(int enterpriseNodeId) throws SDKException
  {
    String query = "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH"
        + " from ci_systemobjects,ci_appobjects,ci_infoobjects where " + " si_id = " + enterpriseNodeId
        + " and (si_kind = 'EnterpriseNode')";

    IInfoObjects results = this.query(query);
    if (results.size() == 0) {
      throw new IllegalArgumentException("Unable to retrieve enterprise node (ID = " + enterpriseNodeId + ")");
    }

    IEnterpriseNode eNode = (IEnterpriseNode) results.get(0);

    return eNode;
  }

  public IInfoObjects queryInfoObjects(String query) throws SDKException
  {
    IInfoObjects objects = this.query(query);
    return objects;
  }

  public static String quoteQueryComparisonValue(String value)
  {
    // Single quotes are doubled, and the whole value is wrapped in quotes. For example, a'b
    // becomes 'a''b'. The value must not be null, because replaceAll is called on it.
    return "'" + value.replaceAll("'", "''") + "'";
  }

  public String getUserCUID() throws SDKException
  {
    // A null or whitespace-only CUID counts as not cached, so the lookup is repeated.
    if (userCuId == null || "".equals(userCuId.trim())) {
      IUserInfo userInfo = getSession().getUserInfo();
      String userName = userInfo.getUserName();
      IUser user = this.getUserByName(userName);
      userCuId = user.getCUID();
    }
    return userCuId;
  }

  public int getUserID() throws SDKException
  {
    // Zero or a negative value counts as not cached. Only a positive id is kept across calls.
    if (userId <= 0) {

      IUserInfo userInfo = getSession().getUserInfo();
      String userName = userInfo.getUserName();
      IUser user = this.getUserByName(userName);
      userId = user.getID();
    }
    return userId;
  }

  private IUser getUserByName(String userName) throws SDKException
  {
    IInfoObjects users =
        queryInfoObjects(
            "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from "
                + "CI_APPOBJECTS, CI_InfoObjectS, CI_SYSTEMOBJECTS WHERE si_progid='CrystalEnterprise.User' and si_name="
                + quoteQueryComparisonValue(userName) + " and " + " SI_HIDDEN_OBJECT IN (0,1) ");

    // The query includes hidden users (SI_HIDDEN_OBJECT 0 and 1), so a duplicate name among hidden
    // users also triggers this exception.
    if (users.size() > 1)
      throw new IllegalStateException("There cannot be more than one user with the same name!");

    return (IUser) users.get(0);
  }

  void setValue(IProperties bag, final Object currentValue, final Object newValue) throws SDKException
  {
	DefaultWalker dw = new DefaultWalker()
    {
      @Override
	public void process(IProperties parentBag, IProperty prop) throws SDKException
      {
        // Property IDs are ignored here. Every property in the walked bag whose value equals
        // currentValue is replaced.
        if (prop.getValue().equals(currentValue))
          prop.setValue(newValue);
      }
    };
    walk(bag, dw);
  }

  public void setValue(IInfoObject object, Integer bagID, Integer propID, Object currentValue, Object newValue)
      throws SDKException
  {
    IProperties bag = getPropertyBag(object, bagID);
    if (bag == null) {
    	LCMLogger.log(0,"bag " + IDHelper.idToName(bagID) + " not found!");
      return;
    }

    // Without a propID, every matching value in the bag is replaced. With a propID, only the first
    // property with that ID and value changes.
    if (propID != null) {
      IProperty prop = getPropertyWithValue(bag, propID, currentValue);
      if (prop == null) {
    	  LCMLogger.log(0,"property " + IDHelper.idToName(propID) + " not found for the given current value = "
            + currentValue);
        return;
      }
      prop.setValue(newValue);
    } else {
      setValue(bag, currentValue, newValue);
    }
  }

  IProperties getPropertyBag(IInfoObject object, final Integer bagID) throws SDKException
  {
    final Vector<Object> output = new Vector<Object>();
    DefaultWalker dw = new DefaultWalker()
    {
      @Override
	public void process(IProperties parentBag, IProperty prop) throws SDKException
      {
        Integer propertyID = prop.getID();
        // Every property in the whole object is checked against bagID. The value of the first
        // match is returned and cast to IProperties, so the ID must name a property that holds a
        // bag.
        if (propertyID.equals(bagID)) {
          output.add(prop.getValue());
        }
      }
    };

    walk(object, dw);
    if (output.size() == 0)
      return null;

    return (IProperties) output.get(0);
  }

  IProperty getPropertyWithValue(List<? extends IProperty> props, Object value)
  {
    Iterator<? extends IProperty> i = props.iterator();
    while (i.hasNext()) {
      IProperty prop = i.next();
      if (prop.getValue().equals(value))
        return prop;
    }
    return null;
  }

  IProperty getPropertyWithValue(IProperties bag, Integer propID, Object value) throws SDKException
  {
    Vector<IProperty> properties = getProperties(bag, propID);
    IProperty prop = getPropertyWithValue(properties, value);
    if (prop != null)
      return prop;

    return null;
  }

  Vector<IProperty> getProperties(IProperties bag, final Integer propID) throws SDKException
  {
    final Vector<IProperty> output = new Vector<IProperty>();
    DefaultWalker dw = new DefaultWalker()
    {
      @Override
	public void process(IProperties parentBag, IProperty prop) throws SDKException
      {
        Integer propertyID = prop.getID();
        if (propertyID.equals(propID)) {
          output.add(prop);
        }
      }
    };

    walk(bag, dw);
    return output;
  }

  /* Import/Export */

  private BiarEngine biarEngine = null;

  private BiarEngine getBiarEngine() throws XSDException
  {
    // The engine is created once per instance, when it is first used.
    synchronized (this) {
      if (biarEngine == null) {
        biarEngine = new BiarEngine(this.getSession());
      }
    }
    return biarEngine;
  }

  @Deprecated
  public File exportResources(List<? extends IInfoObject> resources, String prefix, String suffix, long options)
      throws XSDException, SDKException, IOException, LCMException
  {
    IInfoObjects coll = newInfoObjectCollection();
    coll.addAll(resources);

    File biarFile = File.createTempFile(prefix, "." + suffix);
    getBiarEngine().exportToXML(coll, options, biarFile.getAbsolutePath());
    return biarFile;
  }

  private void exportToArchive(
      final IObjectManager objMgr,
      final String biarFilePath,
      final IExportOptions options,
      final int size
      ) throws BIARException
  {
    if(progressMonitor != null)
    {
      progressMonitor.beginTask(LocMessages.label("progress.exporting.resources"), size);
      LCMLogger.log(1,"Exporting resources ...");

      final IExportCallback monitor = new IExportCallback()
      {
        @Override
		public void onSuccess(final int id)
        {
          progressMonitor.worked(1);
        }

        @Override
		public void onFailure(final int id, final BIARException cause)
        {
          progressMonitor.worked(1);
        }
      };

      // An existing caller callback is kept by wrapping it together with the progress callback, so
      // both are notified. Each object counts one unit whether it succeeds or fails, so the total
      // matches the size given to beginTask. As with import, the callback is set on the caller's
      // options object.
      final IExportCallback previous = options.getCallback();
      options.setCallback(
          previous == null
          ? monitor
          : new CompositeExportCallback(previous, monitor)
          );
    }

    try
    {
      objMgr.exportToArchive(biarFilePath, options);
    }
    finally
    {
      if(progressMonitor != null)
        progressMonitor.done();
    }
  }

  /**
   * Exports the resources to a temporary archive and returns the files of all of its segments.
   */
  public List<File> exportResources(Collection<? extends IInfoObject> resources, String prefix, String suffix,
      IExportOptions options) throws BIARException, SDKException, IOException, LCMException
  {
    final IObjectManager objMgr = createObjectManager();
    File biarFile;
    String biarFilePath;

    try
    {
      String tempDir = LCMUtilities.getClientAppTempDir();
      // With no client temp dir, createTempFile uses the default temp directory. A dot is added
      // before the suffix, so "biar" becomes ".biar".
      if(tempDir == null)
        biarFile = File.createTempFile(prefix, "." + suffix);
      else
        biarFile = File.createTempFile(prefix, "." + suffix, new File(tempDir));

      biarFilePath = biarFile.getAbsolutePath();

      objMgr.insertAll(resources.iterator());
      exportToArchive(objMgr, biarFilePath, options, resources.size());
    }
    finally
    {
      // The object manager is disposed before the archive is reopened from its path. The segment
      // list is read from the file, not from the object manager.
      disposeOMSafely(objMgr);
    }

    final Archive biarArchive = new Archive(biarFilePath);
    @SuppressWarnings("unchecked")
    final List<String> segmentList = biarArchive.getSegmentList();
    // Segment names are resolved against the folder of the main archive file, so every segment is
    // expected to sit beside it.
    final File parentFolder = biarFile.getParentFile();
    final List<File> allSegmentFiles = new ArrayList<File>(segmentList.size());
    for(final String curSegmentName : segmentList)
    {
      allSegmentFiles.add(new File(parentFolder, curSegmentName));
    }

    return allSegmentFiles;
  }

  public IExportOptions getOMExportOptions()
  {
    IExportOptions options = getBiarFactory().createExportOptions();
    options.setIncludeSecurity(true);
    return options;
  }

  public IImportOptions getOMImportOptions()
  {
    // The cast to the internal ImportOptions is needed to reach per-relationship settings. Each
    // setting is read, changed, and then stored back under the same relationship name.
    final ImportOptions options = (ImportOptions)getBiarFactory().createImportOptions();
    final ImportOptions.RelationshipOptions eventPrincipalRelOpts = options.getRelationshipOptions("Event-Principal");
    eventPrincipalRelOpts.setParentMode(RelationshipMode.MERGE);
    options.setRelationshipOptions("Event-Principal", eventPrincipalRelOpts);

    final ImportOptions.RelationshipOptions eventPrincipalExclusionRelOpts = options.getRelationshipOptions("Event-Principal-Exclusion");
    eventPrincipalExclusionRelOpts.setParentMode(RelationshipMode.MERGE);
    options.setRelationshipOptions("Event-Principal-Exclusion", eventPrincipalExclusionRelOpts);

    // Security is not imported here, while getOMExportOptions does include it on export.
    options.setOrphanHandling(IImportOptions.OrphanHandling.NONE);
    options.setIncludeSecurity(false);
    options.setRemoveExclusiveProperties(true);

    return options;
  }

  /**
   * A {@link IOMBackedInfoObjects} containing all objects in the imported archive, regardless of the root objects selected
   * to export. Callers are supposed to call {@link IOMBackedInfoObjects#dispose()} when finished with the collection.
   * @see CMSLocal#importResources(File, IImportOptions, String)
   * @return A {@link IOMBackedInfoObjects} containing all objects in the imported archive.
   * It returns empty iff the archive is empty.
   */
  public IOMBackedInfoObjects importResources(File biarFile, IImportOptions options) throws SDKException, BIARException
  {
    final IObjectManager objMgr = createObjectManager();
    return manageOMAndImportResources(biarFile, options, objMgr);
  }

  /**
   * A {@link IOMBackedInfoObjects} containing all objects in the imported archive, regardless of the root objects selected
   * to export. Callers are supposed to call {@link IOMBackedInfoObjects#dispose()} when finished with the collection.
   * @see CMSLocal#importResources(File, IImportOptions)
   * @return A {@link IOMBackedInfoObjects} containing all objects in the imported archive.
   * It returns empty iff the archive is empty.
   */
  public IOMBackedInfoObjects importResources(final File biarFile, final IImportOptions options, final String biarPassword) throws SDKException, BIARException
  {
    // The password is stored on the caller's options before the encrypted object manager is
    // created, and it stays on that options object afterwards.
    options.setBIARPassword(biarPassword);
    final IObjectManager objMgr = createEncryptedObjectManager();
    return manageOMAndImportResources(biarFile, options, objMgr);
  }

  private IOMBackedInfoObjects manageOMAndImportResources(
      final File biarFile,
      final IImportOptions options,
      final IObjectManager objMgr
      )
        throws SDKException, BIARException
  {
    // The flag is set only after the result wrapper is built. If anything throws before that
    // point, the finally block disposes the object manager. On success, the returned object
    // decides when it is released.
    boolean isSuccessful = false;
    try
    {
      final IInfoObjects collection = importResources(biarFile, options, objMgr);
      final OMReference omRef;
      // An empty archive gets the void reference. Otherwise the reference holds objMgr, and
      // dispose() on the result releases it through disposeOM().
      if(collection.isEmpty())
        omRef = OMReference.getVoidInstance();
      else
        omRef = OMReference.getInstance(objMgr);

      final IOMBackedInfoObjects result = new IOMBackedInfoObjects()
      {
        @Override
		public IInfoObjects getInfoObjects()
        {
          return collection;
        }

        @Override
		public OMReference getOMReference()
        {
          return omRef;
        }

        @Override
		public void dispose()
        {
          omRef.disposeOM();
        }
      };
      isSuccessful = true;
      return result;
    }
    finally
    {
      if(!isSuccessful)
        disposeOMSafely(objMgr);
    }
  }

  /**
   * @param objMgr The object manager into which the contents of biarFile should be imported. This method will not do any cleanup, so it is up to the caller to close and dispose the OM if necessary.
   */
  private IInfoObjects importResources(
      final File biarFile,
      final IImportOptions options,
      final IObjectManager objMgr
      )
        throws SDKException, BIARException
  {
    final IInfoObjects collection = newInfoObjectCollection();

    if(progressMonitor != null)
    {
      progressMonitor.beginTask(LocMessages.label("progress.importing.resources"), 100);
      LCMLogger.log(1,"Importing resources ...");

      final IImportCallback monitor = new IImportCallback()
      {
        private int lastPosition;

        @Override
		public void onProgressUpdate(final float fractionComplete)
        {
          // The callback reports a running fraction, but worked() takes an increment, so only the
          // change since the last update is passed on. For example, updates of 0.25 and then 0.6
          // give worked(25) and then worked(35). The int cast truncates, and the steps add up to
          // the 100 units given to beginTask.
          final int nextPosition = (int)(fractionComplete * 100.0f);
          progressMonitor.worked(nextPosition - lastPosition);
          lastPosition = nextPosition;
        }
      };

      // The options object is changed in place. If the same options go into a second import, the
      // first call's composite is wrapped again, and both monitors get the updates.
      final IImportCallback previous = options.getCallback();
      options.setCallback(
          previous == null
          ? monitor
          : new CompositeImportCallback(previous, monitor)
          );
    }

    try
    {
      objMgr.importArchive(biarFile.getAbsolutePath(), options);
    }
    finally
    {
      if(progressMonitor != null)
        progressMonitor.done();
    }

    // Objects are read back only after importArchive returns. The iterator is closed in finally
    // even if a cast or add fails.
    final IManagedObjectIterator mgrObjItr = objMgr.readAll();
    try
    {
      while (mgrObjItr.hasNext())
      {
        IInfoObject obj = (IInfoObject)mgrObjItr.next();
        collection.add(obj);
      }
    }
    finally
    {
      mgrObjItr.close();
    }

    return collection;
  }

 
  public boolean isAncestor(IInfoObject parent, IInfoObject child) throws SDKException
  {
    String selectList = "SI_CUID, SI_ID, SI_KIND, SI_PARENT_CUID, SI_PARENT_FOLDER_CUID";
    String parentCUID = (String) child.properties().getProperty(IDHelper.nameToID("SI_PARENT_CUID")).getValue();
    String parentFolderCUID =
        (String) child.properties().getProperty(IDHelper.nameToID("SI_PARENT_FOLDER_CUID")).getValue();
    // The recursion stops at a child whose parent folder CUID equals this fixed value, and then
    // returns false. Before that, the direct parent and the parent folder are each compared with
    // the candidate, and then each is walked upward in turn.
    if (!parentFolderCUID.equals("AXNWWTizCNNBrOt2AVUPfyE")) {
      if (parentCUID.equals(parent.getCUID()))
        return true;
      if (parentFolderCUID.equals(parent.getCUID()))
        return true;
      IInfoObject parentObj = getInfoObjectByCUID(parentCUID, selectList);
      boolean isAncestor = isAncestor(parent, parentObj);
      if (isAncestor)
        return true;
      IInfoObject parentFolder = getInfoObjectByCUID(parentFolderCUID, selectList);
      isAncestor = isAncestor(parent, parentFolder);
      if (isAncestor)
        return true;
    }
    return false;
  }

  public IInfoObject getLatestJobInstance(String progId, String parentCuId) throws SDKException
  {
    IInfoObjects infoObjects = null;
    IInfoObject infoObject = null;

    // Null or empty parent CUIDs return null without querying.
    if ((parentCuId == null) || "".equals(parentCuId))
      return infoObject;

    // Recurring instances are excluded, and the sort is newest first, so element 0 is the latest
    // non-recurring instance.
    infoObjects = getInstances(progId, parentCuId, false, false);

    if (infoObjects != null && infoObjects.size() > 0) {
      infoObject = (IInfoObject) infoObjects.get(0);
    }

    return infoObject;
  }

  private IInfoObjects getInstances(String progId, String parentCuid, String extraWhereClauseRestriction,
      boolean includeRecurring, boolean sortByCreationTimeAscending) throws SDKException
  {

    // This returns null, not an empty collection, when the parent CUID is missing, so callers must
    // check for null.
    if ((parentCuid == null) || "".equals(parentCuid))
      return null;

    final StringBuilder query = new StringBuilder();
    query.append("select  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from ");
    query.append("CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS where SI_INSTANCE=1 and ");
    query.append("SI_PROGID=" + quoteQueryComparisonValue(progId) + " and SI_PARENT_CUID="
        + quoteQueryComparisonValue(parentCuid));

    // The extra restriction is appended as-is, with no quoting.
    if(null != extraWhereClauseRestriction)
      query.append(" and ").append(extraWhereClauseRestriction);

    // With includeRecurring false, only non-recurring instances are returned.
    if (!includeRecurring) {
      query.append(" and SI_RECURRING=0");
    }
    if (sortByCreationTimeAscending) {
      query.append(" ORDER BY SI_CREATION_TIME ASC");
    } else {
      query.append(" ORDER BY SI_CREATION_TIME DESC");
    }

    return query(query.toString());
  }

  public IInfoObjects getInstances(String progId, String parentCuid, boolean includeRecurring,
      boolean sortByCreationTimeAscending) throws SDKException
  {
    return getInstances(progId, parentCuid, null, includeRecurring, sortByCreationTimeAscending);
  }

  public int getAllInstancesCount(String progId, String parentCuId) throws SDKException
  {
    int count = 0;
    if ((parentCuId == null) || "".equals(parentCuId))
      return count;

    // Only SI_ID is selected, because only the row count is used. Recurring instances are counted
    // too.
    String query =
        "SELECT SI_ID FROM CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS WHERE SI_PARENT_CUID="
            + quoteQueryComparisonValue(parentCuId) + " AND "
            + "SI_PROGID=" + quoteQueryComparisonValue(progId) + " and SI_INSTANCE=1 ";

    IInfoObjects infoObjects = query(query);
    count = infoObjects.size();
    return count;
  }

  public IInfoObjects getPromotedInstances(String progId, String parentCuid, boolean includeRecurring,
      boolean sortByCreationTimeAscending) throws SDKException
  {
    // Instances whose job status is still 'Created' are left out.
    return getInstances(progId, parentCuid, "SI_JOB_STATUS!='Created'",
        includeRecurring,sortByCreationTimeAscending);
  }

  public IInfoObjects getRecurringAndPendingInstances(
      final String progId, final String parentCuid,
      final boolean sortByCreationTimeAscending
      )
        throws SDKException
  {
    final String extraWhereClause = "(SI_RECURRING=1 or SI_SCHEDULE_STATUS=9 or SI_SCHEDULE_STATUS=8)";
    // includeRecurring is true so that SI_RECURRING=0 is not added, which would otherwise exclude
    // the recurring rows this clause asks for.
    return getInstances(progId, parentCuid, extraWhereClause, true, sortByCreationTimeAscending);
  }

  public IFolder createFolder (String folderName, int parentSiID) throws SDKException
  {
    IInfoStore infoStore = getInfoStore();
    IPluginMgr pluginMgr = infoStore.getPluginMgr();
    IPluginInfo folderPlugin = pluginMgr.getPluginInfo("CrystalEnterprise.Folder");
    IInfoObjects folderObjects = infoStore.newInfoObjectCollection();
    // Adding the plugin info to a new collection creates a new folder object. The object is saved
    // and then committed through the info store.
    folderObjects.add(folderPlugin);
    IFolder folderObject = (IFolder) folderObjects.get(0);
    folderObject.setTitle(folderName);
    folderObject.setParentID(parentSiID);
    folderObject.save();
    infoStore.commit(folderObjects);
    return folderObject;
  }

  public void moveFolder(int currentSiID, int parentSiIDToBeMovedUnder) throws SDKException
  {
    String query = "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH "
      + "FROM CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS where SI_ID = "
      +  currentSiID + " and " + " SI_HIDDEN_OBJECT IN (0,1) ";
    IInfoObjects infoObjects = query(query);
    // The first row is taken and cast to a folder.
    IFolder folder = (IFolder) infoObjects.get(0);
    folder.setParentID(parentSiIDToBeMovedUnder);
    folder.save();

    commit(infoObjects);
  }

  public void deleteInfoObjectWithCUID(String cuIDToBeDeleted) throws SDKException
  {
    String query = "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH "
      + "FROM CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS where SI_CUID = "
      +  quoteQueryComparisonValue(cuIDToBeDeleted) + " and " + " SI_HIDDEN_OBJECT IN (0,1) ";
    IInfoObjects infoObjects = query(query);
    // Only the first match is deleted, and nothing happens when no object has that CUID.
    if (infoObjects != null && infoObjects.size() > 0)
    {
      IInfoObject infoObject = (IInfoObject) infoObjects.get(0);
      infoObject.deleteNow();
    }
  }
}
