package com.torvevia.lcm.core;
import com.torvevia.lcm.overrides.ILCMScan;
import com.torvevia.lcm.utilities.ErrorMessageSplitter;
import com.torvevia.lcm.utilities.LCMConstants;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LocMessages;
import com.torvevia.sdk.biar.BIARFactory;
import com.torvevia.sdk.lcm.IProgressMonitor;
import com.torvevia.sdk.plugin.desktop.enterprisenode.IEnterpriseNode;
import com.torvevia.vms.VmsAppRight;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.framework.ISessionMgr;
import com.crystaldecisions.sdk.occa.infostore.CePropertyID;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.infostore.internal.IInternalInfoStore;
import com.crystaldecisions.sdk.occa.infostore.internal.InternalInfoStoreFactory;
import com.crystaldecisions.sdk.occa.managedreports.IReportAppFactory;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;
import com.crystaldecisions.sdk.occa.security.IEnterpriseLogonInformation;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;
import com.crystaldecisions.sdk.occa.security.internal.SecurityFactory;
import com.crystaldecisions.sdk.plugin.desktop.licensekey.ILicenseKey;
import com.crystaldecisions.sdk.plugin.desktop.usergroup.IUserGroup;
import com.crystaldecisions.sdk.plugin.desktop.usergroup.IUserGroupAlias;
import com.crystaldecisions.sdk.plugin.desktop.usergroup.IUserGroupAliases;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import com.torvevia.lcm.dependencies.DefaultWalker;
import com.torvevia.lcm.utilities.BIResource;
import com.torvevia.lcm.utilities.IWalker;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.IExportOptions;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.celib.properties.Property;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.occa.infostore.IFile;
import com.crystaldecisions.sdk.occa.infostore.IFiles;
import com.crystaldecisions.sdk.occa.infostore.ILocalFile;
import com.crystaldecisions.sdk.occa.infostore.IProcessingInfo;
import com.crystaldecisions.sdk.occa.infostore.IRemoteFile;
import com.crystaldecisions.sdk.occa.infostore.ISchedulingInfo;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;
import com.crystaldecisions.sdk.properties.internal.SDKPropertyBag;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import com.torvevia.lcm.job.CompositeExportCallback;
import com.torvevia.lcm.job.CompositeImportCallback;
import com.torvevia.lcm.utilities.IOMBackedInfoObjects;
import com.torvevia.lcm.utilities.OMReference;
import com.torvevia.sdk.biar.Archive;
import com.torvevia.sdk.biar.IExportCallback;
import com.torvevia.sdk.biar.IImportCallback;
import com.torvevia.sdk.biar.IImportOptions;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.BiarEngine;
import com.torvevia.sdk.biar.internal.ImportOptions;
import com.torvevia.sdk.biar.internal.RelationshipMode;
import com.torvevia.sdk.biar.om.IManagedObjectIterator;
import com.crystaldecisions.sdk.occa.security.IUserInfo;
import com.crystaldecisions.sdk.plugin.desktop.user.IUser;
import java.io.File;
import java.util.ArrayList;
import com.torvevia.lcm.dependencies.Dependency;
import com.torvevia.lcm.job.IJob;
import com.torvevia.sdk.plugin.desktop.service.IService;
import com.torvevia.sdk.plugin.desktop.servicecategory.IServiceCategory;
import com.torvevia.sdk.plugin.desktop.servicecontainer.IServiceContainer;
import com.crystaldecisions.sdk.plugin.desktop.server.IServer;
import com.torvevia.lcm.dependencies.LCMPropertyIDs;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredContainer;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.torvevia.sdk.plugin.desktop.common.IExecProps;
import com.torvevia.sdk.plugin.desktop.common.IInstalledObject;
import com.torvevia.sdk.plugin.desktop.common.IInstalledObjects;
import com.torvevia.sdk.plugin.desktop.common.IStringProps;
import com.torvevia.sdk.plugin.desktop.common.internal.ConfigProperty;
import com.torvevia.sdk.plugin.desktop.install.IInstall;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperty;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredService;
import com.torvevia.vms.IVMS;
import com.crystaldecisions.sdk.occa.infostore.IEffectivePrincipal;
import com.crystaldecisions.sdk.occa.infostore.IEffectivePrincipals;
import com.crystaldecisions.sdk.occa.infostore.IEffectiveRight;
import com.crystaldecisions.sdk.occa.infostore.IEffectiveRights;
import com.crystaldecisions.sdk.occa.infostore.IEffectiveRole;
import com.crystaldecisions.sdk.occa.infostore.IEffectiveRoles;
import com.crystaldecisions.sdk.occa.infostore.IRightID;
import com.crystaldecisions.sdk.occa.infostore.ISecurityInfo2;
import com.crystaldecisions.sdk.occa.infostore.RightDescriptor;
import com.torvevia.lcm.utilities.IPropertyFindingWalker;
import com.torvevia.sdk.biar.om.OMException;
import com.crystaldecisions.celib.collections.Pair;
import com.crystaldecisions.sdk.occa.infostore.CommitMode;
import com.crystaldecisions.sdk.occa.infostore.ICMSQuery;
import com.crystaldecisions.sdk.occa.infostore.ICommitError;
import com.crystaldecisions.sdk.occa.infostore.ICommitResult;
import com.crystaldecisions.sdk.occa.infostore.ICommitWarning;
import com.crystaldecisions.sdk.occa.infostore.IPluginBasedRightIDs;
import com.crystaldecisions.sdk.occa.infostore.internal.ICommitCallback;
import com.crystaldecisions.sdk.occa.infostore.internal.ICommitStream;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import com.torvevia.lcm.service.common.ver2.IInternalLCMService;
import com.torvevia.lcm.service.common.ver2.ILCMService;
import com.crystaldecisions.sdk.occa.infostore.IExplicitPrincipal;
import com.crystaldecisions.sdk.occa.infostore.IExplicitPrincipals;
import java.util.HashSet;

public class CMSLocal extends CMS
{
   private IEnterpriseSession m_session = null;
   private IInfoStore         m_infoStore = null;

   private IInternalInfoStore m_internalInfoStore = null;

	// Needed only for rollback
	private boolean	m_bRollbackGranted = false;
   // This is needed only for delete
   private boolean m_bDeleteGranted = false;

   private String m_sessionId;

   private static final String SESSION_ID_DELIMITER = "SI_SESSIONID=";
   private static final int SESSION_ID_LENGTH = 16;
   private boolean mTraceQuery = false;
   
   private VmsAppRight vmsAppRight;
   private BIARFactory m_BiarFactory;
   private IInfoObjects allAppObjects;

   private IEnterpriseNode m_EnterpriseNode;
   
   private String userCuId;
   private int userId;
   private String clusterGuId;
   
   private HashMap<String, IInfoObject> topLevelFoldersMap;
   
   private final HashMap<String,String> allFoldersPathMap = new  HashMap<String, String>();
   private final HashMap<Integer,String> allFoldersPathIdMap = new  HashMap<Integer, String>();

   private boolean m_validLicenseFound;
   private IProgressMonitor progressMonitor;
    
   /**
      Builds a CMS adapter for the local CMS.
      
      @param userName user name of session to created
      @param password password of session to created
      @param authType authentication type of session to created
   */
   CMSLocal( String userName, String password, String authType )
   {
      super( "localhost", userName, password, authType );
   }

   /**
      Build a CMS adapter for use setting up a session if necessary.

      @param name name of the CMS to create adapter for
      @param userName user name of the CMS adapter to create
      @param password password of the CMS adapter to create
      @param authType authentication type of the CMS adapter to create.
      
   */
   public CMSLocal( String name, String userName, String password, String authType)
   {
      super( name, userName, password, authType );
   }

   /**
      Build a CMS adapter on an existing session.
      
      @param session to build a CMS adapter from
      @throws SDKException
      @throws LCMException  
   */
   public CMSLocal( IEnterpriseSession session )
   throws SDKException, LCMException
   {
      // Order matters here. The session and info store must be set before checkLicenseKey, which
      // queries the info store. The session ID is read only after the session is in place.
      super( session.getCMSName(), session.getUserInfo().getUserName() );
      setAuthType( session.getUserInfo().getAuthenMethod() );
      setSession( session );
      setInfoStore( (IInfoStore)session.getService( "InfoStore" ) );
      checkLicenseKey();
      setLoggedIn( true );
      setTimeZone( session.getUserInfo().getTimeZone() );
      retrieveSessionId();
      setBiarFactory( BIARFactory.getFactory() );
      
      // Localized messages use the session's time zone
      LocMessages.setTimeZone(session.getUserInfo().getTimeZone());
   }
   
     public IReportAppFactory getReportAppFactory() throws SDKException {
      IReportAppFactory reportFactory = (IReportAppFactory) getSession().getService("RASReportFactory");
      return reportFactory;
   }
   

   /**
      Build a CMS adapter on an existing session.
      
      @param cmsMgr to which this CMS belongs to
      @param session to build a CMS adapter from
      @throws SDKException
      @throws LCMException  
   */
   public CMSLocal( ICMSManager cmsMgr, IEnterpriseSession session )
   throws SDKException, LCMException
   {
      super( cmsMgr, session.getCMSName(), session.getUserInfo().getUserName() );

      setSession( session );
      setInfoStore( (IInfoStore)session.getService( "InfoStore" ) );

      checkLicenseKey();
      setLoggedIn( true );
      setTimeZone( session.getUserInfo().getTimeZone() );
      retrieveSessionId();
      setBiarFactory( BIARFactory.getFactory() );
   }

   public boolean isRollbackRightsGranted()
   {
      return m_bRollbackGranted;
   }

   public IEnterpriseSession getSession()
   {
      return m_session;
   }
    
   public void setSession( IEnterpriseSession session )
   {
      m_session = session;
   }

   private void setInfoStore( IInfoStore infoStore )
   {
      m_infoStore = infoStore;
   }

   public IInfoStore getInfoStore()
   {
      return( m_infoStore );
   }

   /**
    * Created on first use and cached afterwards. Each creation builds its security session from
    * the current serialized session.
    */
   public IInternalInfoStore getInternalInfoStore() throws SDKException {
      if (m_internalInfoStore==null) {
         m_internalInfoStore = (IInternalInfoStore) InternalInfoStoreFactory.getFactory().makeOCCA("", getSecuritySession());
      }
      return (m_internalInfoStore);        
   }

   /**
    * Every call builds a new security session from the serialized session.
    */
   public ISecuritySession getSecuritySession() throws SDKException {
      ISecuritySession secSession = SecurityFactory.getFactory().makeSecuritySession( getSession().getSerializedSession() );
      return (secSession);
   }

   public void login() throws LCMException 
   {
      try
      {
         ISessionMgr sessionMgr = getSessionMgr();
         IEnterpriseSession session = null;

         // Even though the logonInfo object may be null (in case the supported client types are not available in environment variables)
         // the executable must still try to log onto the CMS. In that case it will not specify a clientType (in the call to logonEx)
         IEnterpriseLogonInformation logonInfo = sessionMgr.createLogonInfo();
         if ( logonInfo != null )
         {
            logonInfo.setClientType( "Ad7w68IutB5BjpD7GO8DWC4" );
            session = sessionMgr.logonEx( getUserName(), getPassword(), getName(), getAuthType(), logonInfo );
         }
         else
         {
            session = sessionMgr.logon( getUserName(), getPassword(), getName(), getAuthType() );
         }

         setSession( session );
         setLoggedIn( true );
         // For secSAPR3 and secWinAD the user name as entered is kept. For all other types it is
         // replaced by the name the session reports.
         if ( ! getAuthType().equalsIgnoreCase("secSAPR3") &&  
              ! getAuthType().equalsIgnoreCase("secWinAD") )  
         {
           setUserName(session.getUserInfo().getUserName());
         }
         setInfoStore( (IInfoStore)session.getService( "InfoStore" ) );

         // Runs after the info store is set, because the license check queries it.
         checkLicenseKey();

         setTimeZone( session.getUserInfo().getTimeZone() );
         setBiarFactory( BIARFactory.getFactory() );
      }
      catch (SDKException e) {
         String msg = e.getLocalizedMessage();
         // Falls back to the error code string when the SDK gives no localized message.
         if (msg==null) {
            msg = e.getErrorCodeString();
         }
         throw new LCMException( ErrorMessageSplitter.errorSplitter(msg, "com.crystaldecisions.sdk.exception.SDKException$OCAFramework:" ,"cause:") );
      }
   }

   private void checkLicenseKey() throws SDKException, LCMException
   {
      // Look for a valid, non-expired license key
      String query = "SELECT * FROM CI_SYSTEMOBJECTS "+
                     "where SI_PROGID='CrystalEnterprise.LicenseKey'";

      IInfoObjects objs = (getInfoStore()==null)? null: getInfoStore().query( query );
      
      // If no license object return
      m_validLicenseFound = true;
      if ( objs==null )
         return;
      if( objs.size() == 0 )
         return;
      
      Iterator<IInfoObject> itr = objs.iterator();
      while ( itr.hasNext() )
      {
         IInfoObject obj = itr.next();
         if ( obj instanceof ILicenseKey )
         {
            ILicenseKey key = (ILicenseKey)obj;
            // Keys without a key string or with a count of zero or less are skipped, and the loop
            // goes on to the next object.
            if ( key.getLicenseKey()==null || key.getLicenseCount()<=0 )
            {
               LCMLogger.log( 2, "LCMFoundInvalidLicense" );
               continue;
            }

            // An expiry date in the year 1899 means that no expiry date is set,
            // so the license is treated as non-expiring.
            boolean isExpired = false;
            Date expiryDate = key.getExpiryDate();
            if (expiryDate!=null) {
               Calendar ckey = Calendar.getInstance();
               ckey.setTime(expiryDate);
               if (ckey.get(Calendar.YEAR) != 1899)
               {
                  Calendar c = Calendar.getInstance();
                  c.add( Calendar.HOUR, -12);      // Be generous with setting the time for expiry date
                  // The expiry counts only once it is more than 12 hours in the past. With an
                  // expiry of 08:00 and a current time of 19:00 the cutoff is 07:00, so the key is
                  // still valid; at 21:00 the cutoff is 09:00 and it has expired.
                  isExpired = expiryDate.before( c.getTime() );
               }
            }
            if ( isExpired )
            {
               LCMLogger.log( 2, "LCMFoundExpiredLicense" );
               continue;
            }
            
            // Found one good license
            return;
         }
         else
            LCMLogger.log( 2, "LCMCantGetLicenseInfo" );
      }
      m_validLicenseFound=false;
      LCMLogger.log( 2, "LCMNoValidLicenseFound" );

      return;
   }

   ISessionMgr getSessionMgr() throws SDKException
   {
      ISessionMgr sessionMgr = CrystalEnterprise.getSessionMgr();

      return sessionMgr;
   }

   /**
    * Does nothing but log unless there is a session and the adapter is marked logged in. After a
    * logoff, the session, info store, time zone and BIAR factory are all null.
    */
   public void logoff()
   {
      LCMLogger.log( 2, "CMS Logoff is initiated..." );
      IEnterpriseSession cmsSession = getSession();
      if ( cmsSession!=null && isLoggedIn() )
      {
         cmsSession.logoff();

         setSession( null );
         setInfoStore( null );
         setLoggedIn( false );
         setTimeZone( null );
         setBiarFactory( null );

         LCMLogger.log( 2, "CMS("+getName()+") Logoff is sucessfull." );
      }
      LCMLogger.log( 2, "CMS Logoff is completed." );
   }
   
   /**
    * Null or empty input yields a new empty collection instead of null.
    */
   public IInfoObjects getInfoObjectsByCUIDs( String[] inputCuids ) 
      throws SDKException
   {
      // Must handle 'null' for 'inputCuids'
      IInfoObjects results = newInfoObjectCollection();

      if ( inputCuids!=null && inputCuids.length>0 )
      {
         return( getInfoObjectsByCUIDs(Arrays.asList(inputCuids) ) );
      }
      return( results );
   }

   private void getInfoObjectsByCUIDs( Collection<String> cuids, IInfoObjects results ) throws SDKException
   {
      if ( cuids!=null && cuids.size()>0 )
      {
    	  
         // TOP is set to the number of CUIDs passed in, counting null and blank ones that are
         // skipped below, so at most one row per requested CUID comes back. Three CUIDs give
         // "SELECT TOP 3".
         String query = "SELECT TOP " + cuids.size() +                            
                           " static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH" +
                           " from CI_APPOBJECTS, CI_InfoObjectS, CI_SYSTEMOBJECTS" +
                           " where SI_CUID IN(";
         StringBuilder cuidsString = new StringBuilder();
         for ( String cuid:cuids )
         {
            // Null and blank CUIDs are left out of the IN list; the rest are quoted with embedded
            // single quotes doubled.
            if ( cuid!=null && !"".equals(cuid.trim()) )
            {
               cuidsString.append( "'" );
               cuidsString.append( escapeQueryLiteral( cuid ) );
               cuidsString.append( "'," );
            }
         }
         if ( cuidsString.length()>0 )
         {   // Strip the final comma...
            // Drops the trailing comma left by the loop, so "'a','b'," becomes "'a','b'".
            cuidsString.setLength( cuidsString.length()-1 );
         }

         // Hidden objects are included as well as visible ones.
         query+=cuidsString.toString()+") and " +
                                   " SI_HIDDEN_OBJECT IN (0,1) "; // query hidden objects as well
          
         IInfoObjects infoObjects = query( query.toString() );                                         
         
         results.addAll( infoObjects );
      }
   }
   
   
   /**
    * The map is keyed by plugin title, and only plugins whose title is a key are updated. A
    * failure on one plugin is logged and the remaining plugins are still processed.
    */
   public void commitThirdPartyAuthenticationPlugins(HashMap<String, Vector<IUserGroup>> authPluginsUserGroups) throws SDKException
   {
      if ((authPluginsUserGroups != null) && (authPluginsUserGroups.size() > 0))
      {
         Set<String> keys = authPluginsUserGroups.keySet();

         String query = "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from CI_APPOBJECTS, CI_InfoObjectS, CI_SYSTEMOBJECTS WHERE SI_PARENTID='26' AND SI_NAME!='secEnterprise'";

         IInfoObjects authPluginObjects = query( query );

         final Iterator<IInfoObject> itr = authPluginObjects.iterator();
         while (itr.hasNext())
         {
            IInfoObject authPlugin = itr.next();
            if ((authPlugin != null) && (keys.contains(authPlugin.getTitle())))
            {
               try
               {
                  addSecMappedGroups(authPlugin, authPluginsUserGroups.get(authPlugin.getTitle()));
                  authPlugin.save();
               }
               catch (Throwable t)
               {
                  LCMLogger.log(2, "Failed during authentication plug-in commit for " + authPlugin.getTitle() + " :", t);
               }
            }
         }
      }
   }
   
   /**
    * Appends the alias IDs of the given groups to the plugin's semicolon-delimited
    * SI_MAPPED_GROUPS list. IDs already present are skipped. "12;34" plus 56 gives "12;34;56",
    * "12;" plus 56 gives "12;56", and "" plus 56 gives "56".
    */
   private static void addSecMappedGroups(IInfoObject auth, List<IUserGroup> addGroups)
   {
      /* Retrieve the SI_MAPPED_GROUPS extension of the plugin which contains
       * a list of groups mapped to the current plugin.  This is a semicolon
       * delimited list of each group's ID.
       */
      IProperty prop = auth.properties().getProperty(PropertyIDs.SI_MAPPED_GROUPS);
      String mappedGroups = ((String)prop.getValue()).trim();
       
      /* Each source object has an array of groups.  This list is iterated to get
       * the group IDs and only those that are not already mapped are added to the list.
       */
      for (IUserGroup group : addGroups)
      {
         IUserGroupAliases aliases = group.getAliases();

         final Iterator<IUserGroupAlias> aliasesIt = aliases.iterator();
         while (aliasesIt.hasNext())
         {
            IUserGroupAlias alias = aliasesIt.next();
            String ugId = alias.getID();
            int index = (";" + mappedGroups + ";").indexOf(";" + ugId + ";");
            if (index < 0)
            {
               if ((mappedGroups.length() == 0) ||
                   (mappedGroups.endsWith(";")))
               {
                  mappedGroups = mappedGroups + ugId;
               }
               else
               {
                  mappedGroups = mappedGroups + ";" + ugId;
               }
            }
         }
      }
      prop.setValue(mappedGroups);

      IProperties props = auth.properties();
      if(props != null)
      {
          // The commit action flag is set only when SI_AVAIL is 1. Otherwise only the mapped-group
          // list changes.
          int availVal = props.getInt(PropertyIDs.SI_AVAIL);
          if(availVal == 1)
          {
              // set a flag so that the plugin updates both the group memberships and the user aliases
              props.setProperty(CePropertyID.SI_SECPLUGIN_COMMIT_ACTION, LCMConstants.COMMIT_ACTION_UPDATE_GROUP_MEMBERSHIP_AND_USER_ALIASES);
          }
      }

   }


   
   /**
    * Returns every object whose parent ID is 46, hidden ones included.
    */
   public IInfoObjects getRelationshipObjects() throws SDKException 
   {
      String query = "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from CI_APPOBJECTS, CI_InfoObjectS, CI_SYSTEMOBJECTS where SI_PARENTID=46 and " +
                       " SI_HIDDEN_OBJECT IN (0,1) ";

      IInfoObjects objects = query( query );

      return objects;                      
   }

   /**
    * Returns every object whose parent ID is 27, hidden ones included.
    */
   public IInfoObjects getDesktopPluginObjects() throws SDKException 
   {
      String query = "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from CI_APPOBJECTS, CI_InfoObjectS, CI_SYSTEMOBJECTS where SI_PARENTID=27 and " +
                       " SI_HIDDEN_OBJECT IN (0,1) ";

      IInfoObjects objects = query( query );

      return objects;                      
   }

   public IInfoObject getInfoObjectByID( int id ) throws SDKException 
   {
      IInfoObject result = getInfoObjectByID( id, 
                                              " static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH" );

      return result;
   }

   /**
    * A null or blank select list falls back to the default column list. Only the first matching
    * row is returned, or null if none match.
    */
   public IInfoObject getInfoObjectByID( int id, String selectList ) throws SDKException 
   {
      IInfoObject result = null;

      if ( selectList==null || "".equals(selectList.trim()) )
      {
         selectList = " static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH";
      }
      String query = "SELECT "+selectList +  
                     " from CI_APPOBJECTS, CI_InfoObjectS, CI_SYSTEMOBJECTS where SI_ID="+id+" and " +
                      " SI_HIDDEN_OBJECT IN (0,1) ";

      IInfoObjects objects = query( query );
      if ( objects!=null && objects.size()>0 )
      {
         result = (IInfoObject)objects.get(0);
      }
      return result;
   }

   /**
    * IDs equal to 0 are left out, so {5, 0, 7} gives "SI_ID IN(5,7)". The return value holds only
    * the objects found by this call, while results gathers them across calls. For null or empty
    * ids, results is returned unchanged and may be null.
    */
   public IInfoObjects getInfoObjectsIdsByIds(Integer[] ids, IInfoObjects results ) 
   throws SDKException 
   {
      if ( ids!=null && ids.length>0 )
      {
         if ( results==null )
         {
            results = newInfoObjectCollection();
         }

         StringBuffer query = new StringBuffer();
         query.append("SELECT SI_ID from CI_APPOBJECTS, CI_InfoObjectS, CI_SYSTEMOBJECTS where SI_ID IN(");
         boolean first = true;
         for ( int i=0; i<ids.length; i++ )
         {
            if ( ids[i].intValue()!=0 )
            {
               if ( !first )
               {
                  query.append(",");
               }
               query.append( ids[i] );
               first = false;
            }
         }
         query.append( ") and " +
                       " SI_HIDDEN_OBJECT IN (0,1) ");

         IInfoObjects infoObjects = query( query.toString() );
         results.addAll( infoObjects );
         return infoObjects;
      }
      return results;
   }

   /**
    * Returns the first active, non-instance LCMScan object, or null if there is none.
    */
   public ILCMScan  getLcmScanObject() throws SDKException 
   {
      ILCMScan scanObject = null;

      // LCMScan object
      String query = "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH FROM CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS" +
                     " WHERE SI_PROGID='CrystalEnterprise.LCMScan' AND SI_CMS_ACTIVE=1 AND "+
                     " SI_HIDDEN_OBJECT IN (0,1) "+
                     " AND SI_INSTANCE_OBJECT = 0";

      IInfoObjects infoObjects = query( query );
      if( infoObjects.size() > 0 )
      {
         scanObject = (ILCMScan)infoObjects.get(0);
      }
      return scanObject;
   }

   /**
    * Matches by CMS name with no SI_CMS_ACTIVE filter and selects every property.
    */
   public ILCMScan  getLcmScanObject(String strCmsName) throws SDKException 
   {
      ILCMScan scanObject = null;

      // LCMScan object
      String query = "SELECT * FROM CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS" +
                     " WHERE SI_PROGID='CrystalEnterprise.LCMScan' AND SI_CMS_NAME='"+escapeQueryLiteral(strCmsName)+"' AND "+
                     " SI_HIDDEN_OBJECT IN (0,1) "+
                     " AND SI_INSTANCE_OBJECT = 0";

      IInfoObjects infoObjects = query( query );
      if( infoObjects.size() > 0 )
      {
         scanObject = (ILCMScan)infoObjects.get(0);
      }
      return scanObject;
   }

   /**
    * Requires both the CMS name match and SI_CMS_ACTIVE=1.
    */
   public ILCMScan getActiveLcmScanObject(String strCmsName) throws SDKException
   {
      ILCMScan scanObject = null;

      // LCMScan object
      String query = "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH FROM CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS" +
                     " WHERE SI_PROGID='CrystalEnterprise.LCMScan' AND SI_CMS_ACTIVE=1 AND SI_CMS_NAME='"+escapeQueryLiteral(strCmsName)+"' AND "+
                     " SI_HIDDEN_OBJECT IN (0,1) "+
                     " AND SI_INSTANCE_OBJECT = 0";

      IInfoObjects infoObjects = query( query );
      if( infoObjects.size() > 0 )
      {
         scanObject = (ILCMScan)infoObjects.get(0);
      }
      return scanObject;
   }

   /**
    * The new object is added to a fresh local collection. Nothing here commits it.
    */
   public IInfoObject createInfoObject( String siProgID ) throws SDKException 
   {
      IPluginMgr pluginMgr = getPluginMgr( );
      IPluginInfo  plugin = pluginMgr .getPluginInfo( siProgID );
      IInfoObjects objects = newInfoObjectCollection();
      IInfoObject infoObject = objects.add( plugin );
      return infoObject;
   }

   public void commit( IInfoObjects objects ) throws SDKException 
   {
      getInfoStore().commit( objects );
   }

   /**
    * Wraps the single object in a new collection and passes it to the collection overload.
    */
   public void schedule( IInfoObject obj ) throws SDKException 
   {
      IInfoObjects objs = newInfoObjectCollection();
      objs.add( obj );
      schedule( objs );
   }

   /**
    * An LCMJob object is created only to read its CUID, and this method never commits it.
    */
   public String createNewCUID() throws LCMException
   {
      try
      {
         IInfoObject newObject = createInfoObject( "CrystalEnterprise.LCMJob" );
         return( newObject.getCUID() );
      }
      catch (SDKException e)
      {
         throw new LCMException ("GeneralException", e);
      } 
   }

   public IPluginMgr  getPluginMgr() throws SDKException 
   {
      return( getInfoStore().getPluginMgr() );
   }


   /**
    * Null or blank CUIDs return null without running a query.
    */
   public IInfoObject getInfoObjectByCUID( String cuid ) throws SDKException 
   {
   IInfoObject infoObject = null;
      if ( cuid==null || "".equals(cuid.trim()) )
      {
         return infoObject;
      }
      
      return getInfoObjectByCUID( cuid, 
                                  " static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH" );
   }

   /**
    * A query SDKException is rethrown as IllegalStateException carrying only its message, so
    * callers catching SDKException will not see it.
    */
   public IInfoObject getInfoObjectByCUID( String cuid, String selectList ) 
   throws SDKException 
   {
      IInfoObject infoObject = null;
      if ( cuid==null || "".equals(cuid.trim()) )
      {
         return infoObject;
      }

      if ( selectList==null || "".equals(selectList.trim()) )
      {
         selectList = " static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH";
      }
      
      String query = "SELECT "+selectList+
                                " from CI_APPOBJECTS, CI_InfoObjectS, CI_SYSTEMOBJECTS where SI_CUID='" + escapeQueryLiteral(cuid) +
                     "' and " +
                      " SI_HIDDEN_OBJECT IN (0,1) ";
      try
      {

         IInfoObjects objects = query( query );
         
         if ( objects!=null && objects.size()>0 )
         {
            infoObject = (IInfoObject)objects.get(0);
         }
      }
      catch (SDKException e)
      {
         throw new IllegalStateException(e.getMessage() );
      }
      return infoObject;
   }

   /**
    * Null or blank names return null without a query. The name must match inside the given parent
    * folder.
    */
   public IInfoObject getInfoObjectByName( String name, String parentCuid )
   throws SDKException 
   {
      IInfoObject infoObject = null;
      if ( name==null || "".equals(name.trim()) )
      {
         return infoObject;
      }
      
      String query = "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from CI_APPOBJECTS, CI_InfoObjectS, CI_SYSTEMOBJECTS where SI_NAME='" + escapeQueryLiteral(name) + 
                     "' and SI_PARENT_FOLDER_CUID='" + escapeQueryLiteral(parentCuid) + 
                     "' and " +
                     " SI_HIDDEN_OBJECT IN (0,1) ";

      IInfoObjects objects = query( query );
      
      if ( objects!=null && objects.size()>0 )
      {
         infoObject = (IInfoObject)objects.get(0);
      }
      
      return infoObject;
   }
   
   /**
    * A CUID with no matching object is not an error. A found object is deleted at once with
    * deleteNow, not through a later commit.
    */
   public void deleteInfoObjectByCUID(String cuid) throws LCMException
   {
      LCMLogger.log( 0, "Entered the method to delete the Info Object by CUID" );

      IInfoObject infoObj = null;
      
      try
      {
         infoObj = getInfoObjectByCUID(cuid);
         if(infoObj != null)
            infoObj.deleteNow();
      }
      catch(SDKException sde)
      {
         // Lookup or deletion failures are wrapped with the CUID as the message argument.
         throw new LCMException ("RetrieveInfoObjectFailed", new Object[] {cuid}, sde);
      }
      LCMLogger.log( 0, "Deleted the info object" );
   }  

   /**
    * Single quotes are doubled for use inside a quoted query literal, so it's becomes it''s. Null
    * is returned as null.
    */
   private static String escapeQueryLiteral( String value )
   {
      return ( value == null ) ? null : value.replace( "'", "''" );
   }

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
        if (object != null && object.getKind().equalsIgnoreCase("Folder")) {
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
            final InputStream in = localFile.getInputStream();
            try {
                data.load(in);
            } finally {
                in.close();
            }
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
    /**
     * Deletes an info object given its SI ID.
     * 
     * 
     * @param siIDToBeDeleted
     *        ID of the object to be deleted.
     *        
     * @exception SDKException
     *        thrown from Desktop Intelligence SDK.
     */
    public void deleteInfoObjectWithSIID(int siIDToBeDeleted) throws SDKException {
        String query =
            "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH "
                + "FROM CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS where "
                + "SI_ID = " + siIDToBeDeleted + " and "
                + " SI_HIDDEN_OBJECT IN (0,1) ";
        IInfoObjects infoObjects = query(query);
        IInfoObject folder = (IInfoObject) infoObjects.get(0);
        folder.deleteNow();
    }

    /**
     * Reads an info object knowing it's name and its progId ID
     * 
     * @param parentID
     *            Mandatory
     *            the identifier of the info object which the given info object belongs to
     *            
     * @param name
     *            Mandatory
     *            the desired object name
     * 
     * @param progid
     *            Mandatory
     *            type ID of desired object
     * @return matching info object
     * 
     * @throws SDKException
     *             thrown from Desktop Intelligence SDK.
     */
    public IInfoObject getInfoObject(int parentID, String name, String progid)
        throws SDKException {
        String query =
            "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from ci_systemobjects,ci_appobjects,ci_infoobjects "
                + "where "
                + "(si_progid = '"
                + progid
                + "') "
                + "and (si_name = '"
                + name
                + "') "
                + "and si_parentid="
                + parentID
                + " and " + " SI_HIDDEN_OBJECT IN (0,1) ";
        IInfoObjects results = query(query);
        if (results.size() <= 0)
            return null;
        return (IInfoObject) results.get(0);
    }

    /**
     * Reads an info object knowing it's cuid and its progId ID
     * 
     * @param parentID
     *            Mandatory
     *            the identifier of the info object which the given info object belongs to
     *            
     * @param cuid
     *            Mandatory
     *            the desired object cuid
     * 
     * @param progid
     *            Mandatory
     *            type ID of desired object
     * @return matching info object
     * 
     * @throws SDKException
     *             thrown from Desktop Intelligence SDK.
     */
    public IInfoObject getInfoObjectByCuid(int parentID, String cuid, String progid)
        throws SDKException {
        String query =
            "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from ci_systemobjects,ci_appobjects,ci_infoobjects "
                + "where "
                + "(si_progid = '"
                + progid
                + "') "
                + "and (si_cuid = '"
                + cuid
                + "') "
                + "and si_parentid="
                + parentID
                + " and " + " SI_HIDDEN_OBJECT IN (0,1) ";
        IInfoObjects results = query(query);
        if (results.size() <= 0)
            return null;
        return (IInfoObject) results.get(0);
    }
    /**
     * Reads an info object knowing it's name and its parent ID
     * 
     * @param parentID
     *            Mandatory 
     *            the identifier of the info object which the given info object belongs to
     *            
     * @param name
     *            Mandatory
     *            the desired object name
     * 
     * @return matching info object
     * 
     * @throws SDKException
     *             thrown from Desktop Intelligence SDK.
     */
    public IInfoObject getInfoObject(int parentID, String name)
        throws SDKException {
        String query =
            "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from ci_systemobjects,ci_appobjects,ci_infoobjects "
                + "where "
                + "(si_name = '"
                + escapeQueryLiteral(name)
                + "') "
                + "and si_parentid="
                + parentID
                + " and " + " SI_HIDDEN_OBJECT IN (0,1) ";
        IInfoObjects results = query(query);
        if (results.size() <= 0)
            return null;
        return (IInfoObject) results.get(0);
    }

    /**
     * Reads an info object knowing it's name and its progId ID
     * 
     * @param name
     *            Mandatory
     *            the desired object name
     * 
     * @param progid
     *            Mandatory
     *            type ID of desired object
     * @return matching info object, or null if none is found or the query fails
     * 
     */
    public IInfoObject getInfoObject(String name, String progid) {
        String query =
            "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from ci_systemobjects,ci_appobjects,ci_infoobjects "
                + "where "
                + "(si_progid = '"
                + progid
                + "') "
                + "and (si_name = '"
                + name
                + "') and "
                + " SI_HIDDEN_OBJECT IN (0,1) ";
        IInfoObject obj = null;
        try {
            IInfoObjects results = query(query);
            if (results != null && results.size() > 0)
                obj = (IInfoObject) results.get(0);
        } catch (SDKException se) {
        }
        return obj;
    }
    /**
     * Reads an info object knowing it's name and its type and table name
     * 
     * @param name
     *            Mandatory
     *            the desired object name
     * @param kind
     *            Mandatory
     *            kind of the desired object
     * 
     * @param tableName
     *           Mandatory
     *            A String containing table name what the object belongs to. "ci_systemobjects" should be used by default.
     *           
     * @return matching info object, or null if none is found or the query fails
     */
    public IInfoObject getInstalledObject(String name, String kind, String tableName) {
        String query =
            "select  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from " + tableName
                + " where " + "(si_name = '" + name + "') and " + " (SI_KIND = '"
                + kind + "') " + " and " + " SI_HIDDEN_OBJECT IN (0,1) ";

        IInfoObject obj = null;
        try {
            IInfoObjects results = query(query);
            if (results != null && results.size() > 0)
                obj = (IInfoObject) results.get(0);
        } catch (SDKException se) {
        }
        return obj;
    }
    /**
     * Reads an info object knowing it's cuid and its type and table name
     * 
     * @param tableName
     *            mandatory String containing the table name which
     *            the info object belongs to (eg. ci_systemobjects)
     *            
     * @param cuid
     *            mandatory String containing the desired cuid
     * 
     * @param kind
     *            mandatory String containing the desired type of the given cuid
     *            
     * @return matching info object, or null if none is found or the query fails
     *            
     */
    public IInfoObject getInstalledObjectByCuid(String cuid, String kind, String tableName) {
        String query =
            "select  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from " + tableName
                + " where " + "(si_cuid = '" + cuid + "') and " + "(si_kind = '"
                + kind + "') " + "  and " + " SI_HIDDEN_OBJECT IN (0,1) ";

        IInfoObject obj = null;
        try {
            IInfoObjects results = query(query);
            if (results != null && results.size() > 0)
                obj = (IInfoObject) results.get(0);
        } catch (SDKException se) {
        }
        return obj;
    }
    /**
     * Returns LCM root folder.
     * 
     * @return LCM root folder.
     * 
     * @throws SDKException
     *             thrown from Desktop Intelligence SDK.
     * 
     * @deprecated replaced by {@link #getLCMRootFolder(String)} 
     */
    @Deprecated
    public IFolder getLCMRootFolder() throws SDKException{
        return (IFolder)getInfoObject(23, "LCM", "CrystalEnterprise.Folder");
    }

    /**
     * Returns LCM root folder.
     * 
     * @return LCM root folder.
     * @param cuid - cuid of the LCM root folder
     * 
     * @throws SDKException
     *             thrown from Desktop Intelligence SDK.
     */
    public IFolder getLCMRootFolder(String cuid) throws SDKException{
        return (IFolder)getInfoObjectByCUID(cuid);
    }
    
    /**
     * Returns promotion jobs folder.
     * 
     * @return promotion jobs folder.
     * 
     * @throws SDKException
     *             thrown from Desktop Intelligence SDK.
     */
    
    public IFolder getPromotionJobsFolder(String lcmRootFolderCuid) throws SDKException{
        IFolder lcmFolder =getLCMRootFolder(lcmRootFolderCuid);
        if(lcmFolder == null){
            return null;
        }
        IFolder promotionJobsFolder =(IFolder)getInfoObjectByCuid(lcmFolder.getID(), "AZfc1jCdhktKjrQ34x05nNY", "CrystalEnterprise.Folder");
        return promotionJobsFolder;
    }
    
    /**
     * Returns old jobs folder.
     * 
     * @return old jobs folder.
     * 
     * @throws SDKException
     *             thrown from Desktop Intelligence SDK.
     */
    
    public IFolder getOldJobsFolder() throws SDKException{
    	
    	//get LCM Root Folder
    	IFolder lcmFolder = getLCMRootFolder("Ac1aKZlzj5VJmMQi5LDa53s");
    	if(lcmFolder == null){
    		return null;
    	}
    	// get Old jobs folder
    	IFolder oldJobsFolder = (IFolder)getInfoObject(lcmFolder.getID(), "Old Jobs", "CrystalEnterprise.Folder" );
    	return oldJobsFolder;
    }

    /**
     * Reads all info objects of a given program ID
     * 
     * @param progid
     *            type ID of desired objects
     * @return collection of matching info objects
     * @throws SDKException
     */
    public IInfoObjects getInfoObjects(String progid) throws SDKException
    {
        String query =
            "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from ci_systemobjects, ci_appobjects, ci_infoobjects where "
                + "(si_progid = '"
                + progid
                + "') and " + " SI_HIDDEN_OBJECT IN (0,1) ";
        IInfoObjects results = query(query);
        return results;
    }

    /**
     * Reads a collection of info objects for the given resources
     * 
     * @param resources
     *            Mandatory
     *            IInfoObject, String (cuid) or BIResource 
     * 
     * @return collection of info objects retrieved from the CMS repository
     * 
     * @throws SDKException
     * @throws LCMException 
     */
    public IInfoObjects getResources(Vector<?> resources) throws SDKException, LCMException
    {
        IInfoObjects coll = newInfoObjectCollection();
        for (Iterator<?> i = resources.iterator(); i.hasNext();)
        {
            Object resource = i.next();
            IInfoObject resourceObj = null;
            if (resource instanceof String)
                resourceObj = getInfoObjectByCUID((String) resource);
            else if (resource instanceof IInfoObject)
                resourceObj = (IInfoObject) resource;
            else if (resource instanceof BIResource)
                resourceObj =
                    getInfoObjectByCUID(((BIResource) resource).getCuId());
            if (resourceObj != null)
                coll.add(resourceObj);
        }
        return coll;
    }


    /**
     * Prints summary of an object identified by a cuid
     * 
     * @param cuid
     *            Mandatory
     *            the cuid of the desired object
     * 
     */
    public void printSummary(String cuid) throws SDKException {
        IInfoObject object = null;
        object = getInfoObjectByCUID(cuid, "SI_KIND, SI_NAME, SI_CUID, SI_ID, SI_INSTANCE");
        LCMUtilities.printSummary(object);
    }

    
    /**
     * Retrieves the job info object and its job instances by its cuid.
     * 
     * @param progId
     *            the progId of object to retrieve. example : "Crystal.Job".
     * @param jobCuid
     *            the cuid of object to retrieve
     * 
     * @return job retrieved from cms Repository.
     * @exception SDKException
     * 
     */
    public IJob getJobByCuId(String progId, String jobCuid) throws SDKException
    {
        IInfoObjects infoObjects = null;
        IJob job = null;
        if (jobCuid == null || "".equals(jobCuid))
            return job;
        String query = "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH " + "FROM CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS "
                + "WHERE SI_PROGID='" + progId + "' AND SI_CUID='" + jobCuid + "' and " + " SI_HIDDEN_OBJECT IN (0,1) ";
        // retrieve job infoObjects from cms
        infoObjects = query(query);
        if (infoObjects.size() > 0)
        {
            job = (IJob) infoObjects.get(0);
        }
        return job;

    }

    /**
     * Retrieves the job info object and its job instances by its ID.
     * 
     * @param progId
     *            the progId of object to retrieve. example : "Crystal.Job".
     * @param jobId
     *            the ID of object to retrieve
     * 
     * @return job retrieved from cms Repository.
     * @exception SDKException
     * 
     */
    public IJob getJobById(String progId, int jobId) throws SDKException
    {
        IInfoObjects infoObjects = null;
        IJob job = null;
        if (jobId <= 0)
            return job;
        String query = "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH " + "FROM CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS "
                + "WHERE SI_PROGID='" + progId + "' AND SI_ID=" + jobId + " and " + " SI_HIDDEN_OBJECT IN (0,1) ";
        // retrieve job infoObjects from cms
        infoObjects = query(query);
        if (infoObjects.size() > 0)
        {
            job = (IJob) infoObjects.get(0);
        }
        return job;
    }
    private ILCM lcm = null;
    /**
     * @return Promotion Management Application Object
     */
    public ILCM getLCMAppObject() throws LCMException
    {
        if (lcm != null)
            return lcm;

        LCMLogger.log(0,"get Promotion Management app object initiated...");
        String query =
            "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH "
                + "from CI_APPOBJECTS WHERE "
                + "SI_CUID='"
                + "Ad7w68IutB5BjpD7GO8DWC4" + "'"
                + " and " + "SI_PLUGIN_OBJECT IN (0) and  SI_HIDDEN_OBJECT IN (0,1)" + " ";
        try
        {
            IInfoObjects objects = query(query);
            if (objects.size() > 1)
                throw new IllegalStateException("There is more than one Promotion Management app object present in the CMS");
            if (objects.size() == 0)
                throw new SDKException.InvalidObjectID("Ad7w68IutB5BjpD7GO8DWC4");
            LCMLogger.log(0,"get Promotion Management app object completed.");
            lcm = (ILCM) objects.get(0);
            lcm.initialize();
            return lcm;
        }
        catch (LCMException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new LCMException(ex);
        }
    }
    
    /**
     * Prints the given dependencies.
     * 
     * @param dependencies
     *            Mandatory
     *            the dependencies to print
     *           
     * @throws LCMException and SDKException
     */
    public void printDependencies(Collection<? extends Dependency> dependencies) throws LCMException, SDKException {
        for (Iterator<? extends Dependency> i = dependencies.iterator(); i.hasNext();) {
            Dependency dep = (Dependency) i.next();
            printDependency(dep);
        }
    }

    /**
     * Prints the dependent and dependee objects of a dependency.
     * 
     * @param dep
     *            Mandatory
     *            the dependency to print
     *            
     * @throws LCMException and SDKException
     */
    public void printDependency(Dependency dep) throws LCMException, SDKException {
        if (dep.getDependentObj() != null)
            LCMUtilities.printSummary(dep.getDependentObj());
        else
            printSummary(dep.getDependentCUID());

        if (dep.getDependeeObj() != null)
            LCMUtilities.printSummary(dep.getDependeeObj());
        else
            printSummary(dep.getDependeeCUID());

    }

    /**
     * Retrieves a plugin info object using a given plugin name
     * 
     * @param pluginName
     *            Mandatory
     *            the CMS Plugin Name
     *
     * @return a CMS infoObject with parent ID 27 that corresponds to the input String 
     *         
     * @see IInfoObject
     *            
     * @throws SDKException
     */
    public IInfoObject getPlugin(String pluginName) throws SDKException {
        LCMLogger.log(0,"Getting plugin " + pluginName + " initiated...");
        String query = "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from ci_systemobjects,ci_appobjects,ci_infoobjects " + "where "
                + "(si_parentid=27) " + "and (si_name = '" + pluginName + "') and " + " SI_HIDDEN_OBJECT IN (0,1) ";
        IInfoObjects results = query(query);
        LCMLogger.log(0,"Getting plugin " + pluginName + " completed.");
        return (IInfoObject) results.get(0);
    }
    

    /**
     * Return a service. 
     * If a service with given name already exists, this method will clean the service (delete and re-create) if "clean" param is set to 'true' 
     * Throw error if there is more than 1 instance of serviceName in CMS Repository
     * 
     * @param clean specifies if the service is to be force created (delete old one and create new one)
     * @param serviceName service name (eg. Promotion Management Scheduling Server)
     * @return the modified service object
     */
    public IService fixService(boolean clean, String serviceName, String description, int[] supportedAuditEvents) throws SDKException, LCMException {
        IService service = null;
        LCMLogger.log(0,"fix service " + serviceName + " initiated...");

        // --- Re-create a clean service
        try {
            service = findService(serviceName);
            if (clean) {
                service.deleteNow();
                service = null;
            }
        } catch (IllegalArgumentException e) {
            // service doesn't exist, ok to proceed
        }

        // --- Create a new service
        if (service == null) {
            service = (IService) createInfoObject("CrystalEnterprise.Service");
        }

        // --- Fill out the required properties
        service.setTitle(serviceName);
        service.setParentID(52);
        service.setDescription(description);

        IProperties auditEventProp = new SDKPropertyBag();
        int i=0;
        for(i=0; i<supportedAuditEvents.length; i++) {
            auditEventProp.add(String.valueOf(i+1), new Integer(supportedAuditEvents[i]), 0);
        }
        auditEventProp.add(PropertyIDs.SI_TOTAL, new Integer(i), 0); // SI_TOTAL holds the number of audit events
        service.properties().setProperty(PropertyIDs.SI_SUPPORTED_AUDIT_EVENTS, auditEventProp);

        IProperties descBag = new SDKPropertyBag();
        descBag.add(PropertyIDs.EN, "LCM Job Service", 0);
        service.properties().setProperty(PropertyIDs.SI_ML_DESCRIPTION, descBag);

 
        // finally save the changes
        service.save();
        LCMLogger.log(0,"fix service " + serviceName + " completed.");
        return service;
    }

    /**
     *  Return a service given a service name
     *     
     * Throw exception if there is more than 1 instance of serviceName in CMS Repository
     * 
     * @param serviceName service name (eg. Promotion Management Scheduling Service)
     * @return service object
     */
    public IService findService(String serviceName) throws SDKException {
        IInfoObjects results =
            query("SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from ci_systemobjects,ci_appobjects,ci_infoobjects "
                + "where "
                + "(si_kind = 'Service') "
                + "and (si_name = '"
                + serviceName
                + "')");
        int nresults = results.size();
        if (nresults == 0)
            throw new IllegalArgumentException("serviceName = " + serviceName + " doesn't exist!");
        if (nresults > 1)
            throw new IllegalArgumentException("serviceName = " + serviceName + " has " + nresults + " instances of it! there should be only ONE instance");
        IInfoObject obj = (IInfoObject) results.get(0);
        return (IService) obj;
    }
    

    /**
     *  Return a service given a service CUID
     *     
     * Throw exception if there is more than 1 instance of CUID in CMS Repository
     * 
     * @param cuid CUID of the service
     * @return service object
     */
    public IService findServiceByCUID(String cuid) throws SDKException {
        IInfoObjects results =
            query("SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from ci_systemobjects,ci_appobjects,ci_infoobjects "
                + "where "
                + "(si_kind = 'Service') "
                + "and (si_cuid = '"
                + cuid
                + "')");
        int nresults = results.size();
        if (nresults == 0)
            throw new IllegalArgumentException("service CUID = " + cuid + " doesn't exist!");
        if (nresults > 1)
            throw new IllegalArgumentException("service CUID = " + cuid + " has " + nresults + " instances of it! there should be only ONE instance");
        IInfoObject obj = (IInfoObject) results.get(0);
        return (IService) obj;
    }
    
    /**
     * Return a Service category given a name
     * Throw exception if there is more than 1 instance of serviceCategoryName in CMS Repository
     * 
     * @param serviceCategoryName category name (eg. Promotion Management Services)
     * @return service category object
     */
    public IServiceCategory findServiceCategory(String serviceCategoryName) throws SDKException {
        LCMLogger.log(0,"find service category " + serviceCategoryName + " initiated...");
        IInfoObjects results =
            query("SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from ci_systemobjects,ci_appobjects,ci_infoobjects "
                + "where "
                + "(si_kind = 'ServiceCategory') "
                + "and (si_name = '"
                + serviceCategoryName
                + "')");
        int nresults = results.size();
        if (nresults == 0)
            throw new IllegalArgumentException("serviceCategoryName = " + serviceCategoryName + " doesn't exist!");
        if (nresults > 1)
            throw new IllegalArgumentException("serviceCategoryName = " + serviceCategoryName + " has " + nresults + 
                                             " instances of it! there should be only ONE instance");
        IInfoObject obj = (IInfoObject) results.get(0);
        
        LCMLogger.log(0,"find service category "+ serviceCategoryName+" completed.");
        return (IServiceCategory) obj;
    }
    
    /**
     * Return a Service category . If a service category with given name already exists, this method will clean it (delete and re-create) if "clean" param is set to 'true'
     * 
     * @param name name of the service category (eg. Promotion Management Services)
     * @param clean 	 if set to 'true', service category would be cleaned 
     * 
     * @return service category object
     */
    public IServiceCategory fixServiceCategory(boolean clean, String name, String description) throws SDKException {
        IServiceCategory serviceCategory = null;
        LCMLogger.log(0,"fix service category " + name + " initiated...");

        try {
            serviceCategory = findServiceCategory(name);
            if (clean) {
                serviceCategory.deleteNow();
                serviceCategory = null;
            }
        } catch (Throwable t) {
            // service category doesn't exist, ok to proceed
        }

        if (serviceCategory == null) {
            serviceCategory = (IServiceCategory) createInfoObject("CrystalEnterprise.ServiceCategory");
        }

        serviceCategory.setParentID(61);
        serviceCategory.setTitle(name);
        serviceCategory.setDescription(description);
        
        IProperties descBag = new SDKPropertyBag();
        descBag.add(PropertyIDs.EN, "LCM Services", 0);
        serviceCategory.properties().add(PropertyIDs.SI_ML_DESCRIPTION, descBag, 0);
        serviceCategory.properties().setProperty(PropertyIDs.SI_ML_DISPLAY_NAME, descBag);

        // finally save the changes
        serviceCategory.save();
        LCMLogger.log(0,"fix service category " + name + " completed.");
        return serviceCategory;
    }
    
    /**
     * Return a Service container. 
     * If a Service container with given name already exists, this method will clean the service container (delete and re-create) if "clean" param is set to 'true'
     * 
     * Throw error if there is more than 1 instance of serviceContainerName in CMS Repository
     * 
     * @param clean specifies if the service container is to be force created (delete old one and create new one)
     * @param serviceContainerName service container name (eg. Promotion Management System Data Loading Server)
     * @param serverKind server container server kind (eg. CMS)
     * @param minServicesCount minimum number of server is this container
     * @param maxServicesCount maximum number of server is this container
     * @return the modified service container object
     */
    public IServiceContainer fixServiceContainer(boolean clean, String serviceContainerName, 
            String serverKind, int minServicesCount, int maxServicesCount, String description) throws SDKException, LCMException {
        IServiceContainer serviceContainer = null;
        LCMLogger.log(0,"fix service container " + serviceContainerName + " initiated...");

        // --- Re-create a clean service container
        try {
            serviceContainer = findServiceContainer(serviceContainerName);
            if (clean) {
                serviceContainer.deleteNow();
                serviceContainer = null;
            }
        } catch (IllegalArgumentException e) {
            // service container doesn't exist, ok to proceed
        }

        // --- Create a new service container
        if (serviceContainer == null) {
            serviceContainer = (IServiceContainer) createInfoObject("CrystalEnterprise.ServiceContainer");
        }

        // --- Fill out the required properties
        serviceContainer.setTitle(serviceContainerName);
        serviceContainer.setParentID(55);
        serviceContainer.setServerKind(serverKind);
        serviceContainer.setDescription(description);
        
        // --- add LCM as description
        IProperties descBag = new SDKPropertyBag();
        descBag.add(PropertyIDs.EN, "LCM Scheduling Service Container", 0);
        serviceContainer.properties().add(PropertyIDs.SI_ML_DESCRIPTION, descBag, 0);
        
        // finally save the changes
        serviceContainer.save();
        LCMLogger.log(0,"fix service container " + serviceContainerName + " completed.");
        return serviceContainer;
    }
    
    /**
     *  Return a service container given a service container name
     * 
     * Throw exception if there is more than 1 instance of serviceContainerName in CMS Repository
     * 
     * @param serviceContainerName service name (eg. Promotion Management Data Loading Server)
     * @return service object
     */
    public IServiceContainer findServiceContainer(String serviceContainerName) throws SDKException {
        LCMLogger.log(0,"find service container " + serviceContainerName + " initiated...");
        String query = "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from ci_systemobjects,ci_appobjects,ci_infoobjects " + "where "
                + "(si_kind = 'ServiceContainer') " + "and (si_name = '" + serviceContainerName + "')";
        IInfoObjects results = query(query);
        int nresults = results.size();
        if (nresults == 0)
            throw new IllegalArgumentException("serviceContainerName = " + serviceContainerName + " doesn't exist!");
        if (nresults > 1)
            throw new IllegalArgumentException("serviceContainerName = " + serviceContainerName + " has " + nresults + " instances of it! there should be only ONE instance");
        IInfoObject obj = (IInfoObject) results.get(0);
        LCMLogger.log(0,"find service container " + serviceContainerName + " completed.");
        return (IServiceContainer) obj;
    }
    
    
    /**
     * Return a Server . If a server with given name already exists, this method will clean the server (delete and re-create) if "clean" param is set to 'true'
     * 
     * @param clean 	if set to 'true', server would be cleaned 
     * @param node		enterpriseNodes Object
     * @param serverName  	designated name of the server
     * @param serviceContainer_ name of the Service Container		
     * @return server object
     */
    public IServer fixServer(boolean clean, IEnterpriseNode node, String serverName,  String serviceContainer_) throws SDKException, LCMException {
        IServer server = null;
        boolean isNew = false;
        LCMLogger.log(0,"fix server " + serverName + " initiated...");
        // --- Re-create a clean server
        try {
            server = findServer(serverName);
            if (clean) {
                server.deleteNow();
                server = null;
            }
        } catch (IllegalArgumentException e) {
            // server doesn't exist, ok to proceed
        }
        IServiceContainer serviceContainer = findServiceContainer(serviceContainer_);
        
        if (server == null) {
            server = (IServer) createInfoObject("CrystalEnterprise.Server");
            isNew = true;
        }

        server.setFriendlyName(serverName);
	    		   		    
	    String serverKind = serviceContainer.getServerKind();
	    server.setServerKind(serverKind);
	    
	   	String description = serviceContainer.getDescription();
	   	server.setDescription(description);
	   	
	   	server.setTitle(serverName);
	   	server.setDisabled(false);
	   	server.setAutoBoot(true);
	   	if(isNew)
	   	    server.setEnterpriseNode(node.getID());
   	    
	   	server.save();
    	LCMLogger.log(0,"fix server " + serverName + " completed.");	    
        return server;
    }

    public IServer findServer(String serverName) throws SDKException {
    	// query is based on LIKE; the first match is returned
        String query = "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from ci_systemobjects,ci_appobjects,ci_infoobjects " + 
		               "where  si_kind = 'Server' and (si_name like '%" + serverName +"')";
        IInfoObjects results = query(query);
        int nresults = results.size();
        if (nresults == 0)
            throw new IllegalArgumentException("serverName = " + serverName + " doesn't exist!");
 
        IServer server = null;
        int i=0;
        
        if (i<nresults) {
            IInfoObject obj = (IInfoObject) results.get(i);
			server = (IServer) obj;
		}
        
        return server;
    }

    
    private IServer findServerByServerKind(String serverKind) throws SDKException {
        //only return one.
        String query = "SELECT TOP 1  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from ci_systemobjects " + 
		                "where  si_parent_cuid = '"+"AS5D8pcHVf9Fl8UCS3ATpIc"+"' and si_server_kind='" + serverKind +"'"; 
		IInfoObjects results = query(query);
		int nresults = results.size();
		
		if (nresults == 0)
		    throw new IllegalArgumentException("Server of kind " + serverKind + " doesn't exist!");
		
		IServer server = (IServer)results.get(0);
		return server;
    }

	/**
	 * find potentially matching servers by serverName
	 * 
	 * @param serverName
	 */
	public IInfoObjects findMatchingServers(String serverName)
			throws SDKException {

		LCMLogger.log(0, "Find matching servers for " + serverName
				+ " initiated...");

		// only need attributes that uniquely identify this server
		String query = "SELECT "
				+ " static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH"
				+ " from ci_systemobjects,ci_appobjects,ci_infoobjects where "
				+

				" si_kind = 'Server' and " + "(si_name like '%" + serverName
				+ "')";

		IInfoObjects results = query(query);

		LCMLogger.log(0, "Find matching servers for " + serverName
				+ " completed.");

		return results;
	}

	/**
	 * find potentially matching servers by server kind
	 * 
	 * @param serverKind
	 */
	IInfoObjects findMatchingServersByServerKind(String serverKind)
			throws SDKException {

		LCMLogger.log(0,
				"Find matching servers for server kind " + serverKind
						+ " initiated...");

		// only need attributes that uniquely identify this server
		String query = "SELECT "
				+ " static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH"
				+ " from ci_systemobjects where "
				+

				" si_parent_cuid = 'AS5D8pcHVf9Fl8UCS3ATpIc' and "
				+ "si_server_kind='" + serverKind + "'";

		IInfoObjects results = query(query);

		LCMLogger.log(0,
				"Find matching servers for server kind " + serverKind
						+ " completed.");

		return results;
	}

	/**
	 * Connect the specified services to a service container.
	 * 
	 * @param containerName
	 *            Name of the service container to which to connect services
	 * @param services
	 *            Array of services to connect
	 */
	public void connectServicesToContainer(String containerName,
			String[] services) throws SDKException {
		LCMLogger.log(0, "connect services to container "
				+ containerName + " initiated...");

		// Specify the service container that will contain the services.
		IServiceContainer container = findServiceContainer(containerName);

		// For each service in services, connect it to the container.
		for (int i = 0; i < services.length; i++) {
			IService service = findService(services[i]);
			container.getServices().add(new Integer(service.getID()));
		}

		LCMLogger.log(0, "connect services to container "
				+ containerName + " completed.");

		container.save();
	}

	/**
	 * Connect a service container to an install. This serves to configure the
	 * service container.
	 * 
	 * @param containerName
	 *            Name of the container to connect to the install
	 * @param installName
	 *            Name of the install to connect the container to
	 * @param str_execflags
	 *            Flags that configure how the container will run. This is a
	 *            string so that it can be a decimal or hex number.
	 * @param filepath
	 *            The path to the exe that is the service container
	 * @param workingdir
	 *            The directory in which the service container will run
	 * @param str_args
	 *            Arguments passed to the service container
	 */
	public void connectContainerToInstall(String containerName,
			String installName, String str_execflags, String filepath,
			String workingdir, String str_args) throws SDKException {
		int execflags = 0;

		LCMLogger.log(0, "connect container " + containerName
				+ " to install " + installName + " initiated...");

		// execflags can be a decimal number or a hexadecimal number.
		// Numbers beginning with 0x are assumed to be in hex.
		try {
			execflags = Integer.parseInt(str_execflags);
		} catch (NumberFormatException e) {
			if (str_execflags.length() > 2
					&& str_execflags.startsWith("0x")) {
				execflags = Integer.parseInt(str_execflags.substring(2), 16);
			} else {
				throw e;
			}
		}

		IInfoObject container = null;
		IInfoObject install = null;

		// Find the install and container objects on the CMS
		container = findServiceContainer(containerName);
		install = findInstall(installName);

		// Get the collection of all the containers installed on this host, and
		// remove the container being connected in case it was previously
		// connected to this install.
		IInstalledObjects installedContainers = ((IInstall) install)
				.getInstalledContainers();
		installedContainers.remove(container.getID());

		// Add the container to the collection of installed containers and
		// configure it based on the data passed in.
		IInstalledObject installedContainer = installedContainers.add(container
				.getID());
		IExecProps execProps = installedContainer.getExecProps();
		execProps.setExecFlags(new Integer(execflags));
		execProps.setFilePath(filepath);
		execProps.setWorkDir(workingdir);
		execProps.setArgs(str_args);

		LCMLogger.log(0, "connect container " + containerName
				+ " to install " + installName + " completed.");

		((IInstall) install).save();
	}

	/**
	 * Find and return the install object whose name matches the specified name.
	 * 
	 * @param name
	 *            Name of the install to find
	 */
	private IInfoObject findInstall(String name) throws SDKException {
		String query = "SELECT "
				+ " static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH"
				+ " from ci_systemobjects,ci_appobjects,ci_infoobjects where "
				+ "(si_kind = 'Install') and (si_name = '" + name + "')";

		IInfoObjects results = query(query);

		int nresults = results.size();
		if (nresults == 0) {
			throw new IllegalArgumentException("install with name = " + name
					+ " doesn't exist!");
		}

		if (nresults > 1) {
			throw new IllegalArgumentException("install with name = " + name
					+ " has " + nresults
					+ " instances of it! there should be only ONE instance");
		}

		IInfoObject obj = (IInfoObject) results.get(0);
		return obj;
	}

	/**
	 * get install instance
	 * 
	 * @param enterpriseNode
	 *            Enterprise node which the install must match. If this is an
	 *            old install without that node ID, set to null. Passing a null
	 *            node parameter will result in IllegalArgumentException being
	 *            thrown or the first instance of install being returned.
	 */
	public IInstall findInstall(IEnterpriseNode enterpriseNode)
			throws SDKException {
		String query = "SELECT "
				+ " static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH"
				+ " from ci_systemobjects,ci_appobjects,ci_infoobjects where "
				+ "(si_kind = 'Install')";

		IInfoObjects results = query(query);

		IInfoObject obj;
		int nresults = results.size();
		if (nresults == 0) {
			throw new IllegalArgumentException("No install object found on CMS.");
		}

		// if an enterprise node is passed and there are several install
		// objects, return the one whose ID matches the node's install ID,
		// or null if none matches.
		if (enterpriseNode != null && nresults != 1) {
			for (int i = 0; i < results.size(); i++) {
				IInstall installObj = (IInstall) results.get(i);
				if (installObj != null
						&& installObj.getID() == enterpriseNode
								.getInstallID()) {
					return installObj;
				}
			}

			return null;
		}

		obj = (IInfoObject) results.get(0);

		return (IInstall) obj;
	}

	public IInfoObjects getAllInstallObjects(IEnterpriseNode enterpriseNode)
			throws SDKException {
		String query = "SELECT "
				+ " static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH"
				+ " from ci_systemobjects,ci_appobjects,ci_infoobjects where "
				+ "(si_kind = 'Install')";

		IInfoObjects results = query(query);
		return results;
	}

	/**
	 * connect the specified service to install
	 * 
	 * @param serviceName
	 *            , installName, file path, working directory
	 */
	public void connectServiceToInstall(String serviceName, String installName,
			String filePath, String workingdir) throws SDKException {

		LCMLogger.log(0, "connect service " + serviceName
				+ " to install " + installName + " initiated...");

		IService service = null;
		IInfoObject install = null;

		// Find the service and the install.
		{
			service = findService(serviceName);
			install = findInstall(installName);

		}

		IInstalledObjects installedServices = service.getServiceInstalls();

		installedServices.remove(((IInstall) install).getID());
		IInstalledObject installedService = installedServices
				.add(((IInstall) install).getID());
		IExecProps execProps = installedService.getExecProps();
		execProps.setArgs("");
		execProps.setFilePath(filePath);
		execProps.setWorkDir(workingdir);

		LCMLogger.log(0, "connect service " + serviceName
				+ " to install " + installName + " completed.");

		service.save();
	}

	/**
	 * connect the specified service to service category
	 * 
	 * @param serviceName
	 *            , serviceCategoryName
	 */
	public void connectServiceToServiceCategory(String serviceName,
			String serviceCategoryName) throws SDKException, LCMException {

		LCMLogger.log(0, "connect service " + serviceName
				+ " to service category " + serviceCategoryName
				+ " initiated...");

		IService service = findService(serviceName);
		IServiceCategory serviceCategory = findServiceCategory(serviceCategoryName);

		setProperty(serviceCategory,
				LCMPropertyIDs.SI_ADM_ADD_SI_MEMBER_SERVICES,
				new Integer(service.getID()));

		serviceCategory.save();

		LCMLogger.log(0, "connect service " + serviceName
				+ " to service category " + serviceCategoryName
				+ " completed.");
	}

	/**
	 * set the local files of the specified service on the install
	 * 
	 * @param serviceName
	 *            , installName, local file(s)
	 */
	public void serviceLocalFiles(String serviceName, String installName,
			String[] localFiles_) throws SDKException {

		LCMLogger.log(0, "service " + serviceName
				+ " local files initiated...");

		// Specify service.
		IService service = findService(serviceName);

		// Specify the install which will host the service.
		IInfoObject installObj = findInstall(installName);
		IInstall install = (IInstall) installObj;

		IInstalledObjects installs = install.getInstalledServices();
		installs.remove(service.getID());
		IInstalledObject installedObj = install.getInstalledServices().add(
				service.getID());

		IStringProps localfiles = installedObj.getLocalFiles();

		localfiles.clear();
		// this is for local file copying
		for (int i = 0; i < localFiles_.length; i++) {
			localfiles.add(localFiles_[i]);
		}

		LCMLogger.log(0, "service " + serviceName
				+ " local files completed.");

		install.save();
	}

	/**
	 * Connect the specified server object to the local enterprise node.
	 * 
	 * @param serverName
	 *            Name of the server without the node prefix; the server looked
	 *            up is named <nodetitle>.<servername>
	 */
	public void connectServerToNode(String serverName) throws SDKException {
		IEnterpriseNode enterpriseNode = findEnterpriseNode();

		LCMLogger.log(0, "connect server " + serverName
				+ " to node " + enterpriseNode.getTitle() + " initiated...");

		IInfoObject server = null;

		server = findServer(enterpriseNode.getTitle() + "." + serverName);

		// connect server to node
		enterpriseNode.getServers().remove(new Integer(server.getID()));
		enterpriseNode.getServers().add(new Integer(server.getID()));

		enterpriseNode.save();

		LCMLogger.log(0, "connect server " + serverName
				+ " to node " + enterpriseNode.getTitle() + " completed.");
	}

	/**
	 * Connect the specified server object to the specified enterprise node.
	 * 
	 * @param serverName
	 *            Name of the server to instantiate.
	 * @param newNode
	 *            The enterprise that is to contain the specified server.
	 */
	public void connectServerToNode(String serverName, IEnterpriseNode newNode)
			throws SDKException {
		LCMLogger.log(0, "connect server " + serverName
				+ " to node " + newNode.getTitle() + " initiated...");

		IInfoObject server = null;

		server = findServer(serverName);

		// connect server to node
		newNode.getServers().remove(new Integer(server.getID()));
		newNode.getServers().add(new Integer(server.getID()));

		newNode.save();

		LCMLogger.log(0, "connect server " + serverName
				+ " to node " + newNode.getTitle() + " completed.");
	}

	/**
	 * Connects the specified server object to the specified container name.
	 * 
	 * @param serverName
	 *            Name of the server that will be connected to the container.
	 * @param containerName
	 *            Name of the service container to which the server will be
	 *            connected.
	 * @param maxJobs
	 *            Number of jobs that this server instance will be able to
	 *            handle.
	 * @param tempDir
	 *            The directory for temporary files.
	 */
	public void connectServerToContainer(String serverName,
			String containerName, int maxJobs, String tempDir)
			throws SDKException {
		LCMLogger.log(0, "connect server " + serverName
				+ " to container " + containerName + " initiated...");

		IServer server = findServer(serverName);
		IServiceContainer servContainer = findServiceContainer(containerName);

		connectServerToContainer(server, servContainer, maxJobs, tempDir);

		LCMLogger.log(0, "connect server " + serverName
				+ " to container " + containerName + " completed.");
	}

	/**
	 * Connect the specified server object to the specified service container.
	 * 
	 * @param server
	 *            The server to instantiate.
	 * @param servContainer
	 *            The service container to which to connect the server.
	 * @param maxJobs
	 *            Maximum number of jobs that may run on the server instance
	 *            (job server instance).
	 * @param tempDir
	 *            The directory for temporary files.
	 */
	private void connectServerToContainer(IServer server,
			IServiceContainer servContainer, int maxJobs, String tempDir)
			throws SDKException {
		// Connect the server to the container.
		IConfiguredContainer configContainer = servContainer
				.getContainerInstances().add(server.getID());
		IConfigProperties confContProps = configContainer.getConfigProps();
		IConfigProperties servConfProps = servContainer.getConfigProps();

		// Configure the max job number on the server.
		ConfigProperty maxJobsProp = new ConfigProperty(createMaxJobsBag(maxJobs));
		confContProps.add(maxJobsProp);
		servConfProps.add(maxJobsProp);

		// Configure the temporary directory for the server.
		ConfigProperty tempDirProp = new ConfigProperty(
				createTempDirBag(tempDir));
		confContProps.add(tempDirProp);
		servConfProps.add(tempDirProp);

		servContainer.save();
	}

	/**
	 * Create a property bag containing the input number of maximum jobs
	 * property. Helper method.
	 * 
	 * @param maxJobs
	 *            The number of maximum jobs to run concurrently.
	 */
	private PropertyBag createMaxJobsBag(int maxJobs) {
		PropertyBag maxJobsConfigBag = new SDKPropertyBag();
		IProperties maxJobsConfigProps = (IProperties) maxJobsConfigBag;
		maxJobsConfigProps.add(PropertyIDs.SI_NAME, "maxJobs", 0);
		maxJobsConfigProps.add(PropertyIDs.SI_DEFAULTABLE, new Boolean(true),
				0);
		maxJobsConfigProps.add(PropertyIDs.SI_FINAL, new Boolean(false), 0);
		maxJobsConfigProps.add(PropertyIDs.SI_OVERRIDDEN, new Boolean(true), 0);
		maxJobsConfigProps.add(PropertyIDs.SI_VALUE, new Integer(maxJobs), 0);
		// display name
		IProperties displayNameBag = new SDKPropertyBag();
		displayNameBag.add(PropertyIDs.EN, "Maximum Concurrent Jobs", 0);
		maxJobsConfigProps.add(PropertyIDs.SI_ML_DISPLAY_NAME, displayNameBag,
				0);
		// description
		IProperties descBag = new SDKPropertyBag();
		descBag.add(PropertyIDs.EN,
				"The maximum number of concurrent jobs.", 0);
		maxJobsConfigProps.add(PropertyIDs.SI_ML_DESCRIPTION, descBag, 0);

		return maxJobsConfigBag;
	}

	/**
	 * Create a property bag containing the input temporary directory property.
	 * Helper method.
	 * 
	 * @param tempDir
	 *            The directory for temporary files.
	 */
	private PropertyBag createTempDirBag(String tempDir) {
		PropertyBag tempDirBag = new SDKPropertyBag();
		IProperties tempDirProp = (IProperties) tempDirBag;
		tempDirProp.add(PropertyIDs.SI_NAME, "dir", 0);
		tempDirProp.add(PropertyIDs.SI_DEFAULTABLE, new Boolean(true), 0);
		tempDirProp.add(PropertyIDs.SI_FINAL, new Boolean(false), 0);
		tempDirProp.add(PropertyIDs.SI_OVERRIDDEN, new Boolean(true), 0);
		tempDirProp.add(PropertyIDs.SI_VALUE, tempDir, 0);

		// display name
		IProperties displayNameBag = new SDKPropertyBag();
		displayNameBag.add(PropertyIDs.EN, "Temporary Directory", 0);
		tempDirProp.add(PropertyIDs.SI_ML_DISPLAY_NAME, displayNameBag, 0);
		// description
		IProperties descBag = new SDKPropertyBag();
		descBag.add(PropertyIDs.EN,
				"The temporary directory used by the Job Server.", 0);
		tempDirProp.add(PropertyIDs.SI_ML_DESCRIPTION, descBag, 0);

		return tempDirBag;
	}

	/**
	 * Connect the specified server object to services.
	 * 
	 * @param serverName
	 *            Name of the server to instantiate.
	 * @param services
	 *            Array of services to which the server will be connected. The
	 *            server and each service must already exist in the CMS.
	 */
	public void connectServerToServices(String serverName, String[] services)
			throws SDKException {
		LCMLogger.log(0, "connect server " + serverName
				+ " to services initiated...");

		IServer server = findServer(serverName);

		connectServerToServices(server, services);

		LCMLogger.log(0, "connect server " + serverName
				+ " to services completed.");
	}

	private void connectServerToServices(IServer server, String[] services)
			throws SDKException {
		String description_suffix = "";
		// connect services
		for (int i = 0; i < services.length; i++) {
			String serviceName = services[i];

			IService service = findService(serviceName);
			String s = service.getDescription();
			if ((s != null) && (s.length() > 0))
				description_suffix += " " + s;

			IConfiguredServices configuredService = service.getServiceHosts();

			configuredService.add(server.getID());
			service.save();
		}
		if (description_suffix.length() > 0) {
			String description = server.getDescription();
			if (description.length() > 0)
				description += " ";
			description += description_suffix;
			server.setDescription(description);
			server.save();
		}
	}

	public void disconnectServerFromServices(IServer server, String[] services)
			throws SDKException {
		String serverdescription = server.getDescription();

		for (int i = 0; i < services.length; i++) {
			String serviceName = services[i];
			IService service = findService(serviceName);

			/* update server description */
			String serviceDescription = service.getDescription();

			IConfiguredServices configuredService = service.getServiceHosts();
			configuredService.remove(server.getID());
			service.save();

			if ((serviceDescription != null) && serviceDescription.length() > 0
					&& serverdescription.contains(serviceDescription)) {
				serverdescription = serverdescription.replace(serviceDescription, "");
				server.setDescription(serverdescription);
				server.save();
			}
		}
	}

	/***************************************************************************
	 * Fix the root LCM folder. If clean is true, the folders are deleted with
	 * everything under them and recreated. Highly dangerous!!
	 * 
	 **************************************************************************/
	public void fixLCMRootFolder(boolean clean) throws SDKException {

		LCMLogger.log(0,
				"fix Promotion Management root folder initiated...");

		IFolder promotionJobsFolder = getPromotionJobsFolder("Ac1aKZlzj5VJmMQi5LDa53s");
		if (promotionJobsFolder != null && clean == true) {
			promotionJobsFolder.deleteNow();
		}

		IFolder oldJobsFolder = getOldJobsFolder();
		if (oldJobsFolder != null && clean == true) {
			oldJobsFolder.deleteNow();
		}

		IFolder lcmRoot = getLCMRootFolder("Ac1aKZlzj5VJmMQi5LDa53s");
		if (lcmRoot != null && clean == true) {
			lcmRoot.deleteNow();
		}

		// If the clean flag is true, we will delete everything and create all
		// folders.
		// Else if some of these folders are missing, we will recreate those
		// missing ones.
		if (clean == true) {
			// create required folders
			createLCMRootFolders();
		} else {
			if (lcmRoot == null) {
				createLCMRootFolder();
			}
			if (promotionJobsFolder == null) {
				createPromotionJobsFolder();
			}
			if (oldJobsFolder == null) {
				createOldJobsFolder();
			}
		}
		LCMLogger.log(0,
				"fix Promotion Management root folder completed.");
	}

	/**
	 * Fix the root LCM folder. If this folder and its underlying folders
	 * contain objects, this action will be rejected; The objects will need to
	 * be removed manually first.
	 */
	public void fixLCMRootFolder() throws SDKException {

		LCMLogger.log(0,
				"fix Promotion Management root folder initiated...");

		IFolder promotionJobsFolder = getPromotionJobsFolder("Ac1aKZlzj5VJmMQi5LDa53s");
		IFolder oldjobsFolder = getOldJobsFolder();
		IFolder lcmRoot = getLCMRootFolder("Ac1aKZlzj5VJmMQi5LDa53s");

		if (promotionJobsFolder == null && oldjobsFolder == null) { // Nothing
																	// to
																	// remove
																	// here
			return;
		} else {
			if (promotionJobsFolder != null) {
				IInfoObjects jobs = getChildrens(promotionJobsFolder.getCUID());
				if (jobs != null && jobs.size() > 0) {
					LCMLogger
							.log(1,
									jobs.size()
											+ " Jobs exists in 'LCM/AllJobs' folder; The folder has to be removed manually.");
				} else {
					promotionJobsFolder.deleteNow();
				}
			}

			if (oldjobsFolder != null) {
				IInfoObjects jobs = getChildrens(oldjobsFolder.getCUID());
				if (jobs != null && jobs.size() > 0) {
					LCMLogger
							.log(1,
									jobs.size()
											+ " Jobs exists in 'LCM/OldJobs' folder; The folder has to be removed manually.");
				} else {
					oldjobsFolder.deleteNow();
				}
			}

			if (lcmRoot != null) {
				IInfoObjects folders = getChildrens(lcmRoot.getCUID());
				if (folders != null && folders.size() > 0) {
					LCMLogger
							.log(1,
									folders.size()
											+ " Folders exists in 'LCM' folder; The folder has to be removed manually.");
				} else {
					lcmRoot.deleteNow();
				}
			}
			LCMLogger.log(0,
					"fix Promotion Management root folder completed.");
		}
	}

	/**
	 * Create the LCM root folder and the required folders under it.
	 */
	private void createLCMRootFolders() throws SDKException {

		LCMLogger.log(0,
				"create Promotion Management root folder initiated...");

		createLCMRootFolder();

		createPromotionJobsFolder();

		createOldJobsFolder();

		LCMLogger.log(0,
				"create Promotion Management root folder completed.");
	}

	/**
	 * Create LCM root: "LCM" folder under the folder with ID 23.
	 */
	private void createLCMRootFolder() throws SDKException {

		IFolder lcmRoot = getLCMRootFolder("Ac1aKZlzj5VJmMQi5LDa53s");
		if (lcmRoot == null)
			createFolder("LCM", 23);
	}

	/**
	 * Create the "Promotion Jobs" folder under the root folder. The root must
	 * already have been created.
	 */
	private void createPromotionJobsFolder() throws SDKException {

		IFolder promotionJobsFolder = getPromotionJobsFolder("Ac1aKZlzj5VJmMQi5LDa53s");
		if (promotionJobsFolder == null) {
			IFolder lcmRoot = getLCMRootFolder("Ac1aKZlzj5VJmMQi5LDa53s");
			createFolder("Promotion Jobs", lcmRoot.getID());
		}
	}

	/**
	 * Create the "Old Jobs" folder under the root folder. The root must already
	 * have been created.
	 */
	private void createOldJobsFolder() throws SDKException {

		IFolder oldJobsFolder = getOldJobsFolder();
		if (oldJobsFolder == null) {
			IFolder lcmRoot = getLCMRootFolder("Ac1aKZlzj5VJmMQi5LDa53s");
			createFolder("Old Jobs", lcmRoot.getID());
		}
	}

	/**
	 * update java plugin. With this you can change Default Promotion Service.
	 * 
	 * @param plugin
	 * @param service
	 */
	public void fixPSSService(IInfoObject plugin, IService service)
			throws SDKException {
		LCMLogger.log(0, "fix PSS service initiated...");

		setProperty(plugin, PropertyIDs.SI_PLUGIN_OBJECTS_DEFAULT_PSS_SERVICE,
				service.getCUID());
		plugin.save();
		LCMLogger.log(0, "fix PSS service completed.");
	}

	/**
	 * get immediate children of "cuid"
	 * 
	 * @param cuid
	 *            parent cuid
	 * @return store objects
	 */
	public IInfoObjects getChildrens(String cuid) throws SDKException {

		// need attributes for IFolder and IFileStoreObject
		String propertiesForPath = " static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH";
		return getChildrens(cuid, propertiesForPath);
	}

	public IInfoObjects getChildrens(String cuid, String propertiesForPath)
			throws SDKException {

		if ((propertiesForPath == null)
				|| ("".equals(propertiesForPath.trim()))) {
			propertiesForPath = " static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH";
		}

		IInfoObjects results = null;

		String query = "select top 500 " + propertiesForPath
				+ " from ci_systemobjects,ci_appobjects,ci_infoobjects where "
				+ "si_parent_CuId='" + cuid + "' and " + " "
				+ "SI_HIDDEN_OBJECT IN (0,1) " + " Order by si_id";

		results = query(query);
		// if returning the max number of rows, some objects may not be returned
		// iterative
		if (500 == results.size()) {
			computeChildrens(cuid, propertiesForPath, results, results);
		}
		return results;
	}

	/**
	 * recursive get more children objects NOTE:If SI_ID is not displayed when
	 * query, we may obtain an duplicate object.
	 * 
	 * @param cuid
	 * @param propertiesForPath
	 * @param inputObjects
	 * @param results
	 * @throws SDKException
	 */
	private void computeChildrens(String cuid, String propertiesForPath,
			IInfoObjects inputObjects, IInfoObjects results)
			throws SDKException {

		if (cuid == null || "".equals(cuid.trim()) || inputObjects == null
				|| inputObjects.size() <= 0)
			return;

		// get max siId
		int siId = -1;
		for (int i = 0; i < inputObjects.size(); i++) {
			IInfoObject object = (IInfoObject) inputObjects.get(i);
			if (object.getID() > siId) {
				siId = object.getID();
			}
		}

		String query = "select top 500 "
				+ propertiesForPath
				+ " from ci_systemobjects,ci_appobjects,ci_infoobjects where "
				+ "si_parent_CuId='" + cuid + "' and " + "si_id >" + siId
				+ " and " + " SI_HIDDEN_OBJECT IN (0,1) " + " Order by si_id";

		IInfoObjects outputObjects = query(query);
		results.addAll(outputObjects);
		if (500 == outputObjects.size()) {
			computeChildrens(cuid, propertiesForPath, outputObjects, results);
		}
		return;
	}

	/**
	 * recursive get all subfolders of a folder
	 * 
	 * @param cuid
	 *            , properties
	 * @return all subfolders
	 */
	public IInfoObjects getAllChildrenFolders(String cuid, String properties)
			throws SDKException {

		IInfoObjects allChildFolders = newInfoObjectCollection();
		Vector<String> alreadyComputed = new Vector<String>();

		computeAllChildrenFolder(cuid, properties, allChildFolders,
				alreadyComputed);
		return allChildFolders;
	}

    /**
     * compute all the children folders of the given parent.
     * 
     * @param cuid
     * @param selectList
     * @param allChildFolders
     * @param alreadyComputed
     * @throws SDKException
     */
    @SuppressWarnings("unchecked")
    private void computeAllChildrenFolder(String cuid, String selectList, IInfoObjects allChildFolders,
            Vector<String> alreadyComputed) throws SDKException {
        IInfoObjects allChildrens = getChildrens(cuid, selectList);
        for (int i = 0; i < allChildrens.size(); i++) {
            IInfoObject eachChild = (IInfoObject) allChildrens.get(i);
            String kind = eachChild.getKind();
            if (eachChild != null && (kind.equals("Folder") || kind.equals("FavoritesFolder"))) {
                LCMUtilities.mergeCollectionWithObject(allChildFolders, eachChild);
                if (!alreadyComputed.contains(eachChild.getCUID())) {
                    computeAllChildrenFolder(eachChild.getCUID(), selectList, allChildFolders, alreadyComputed);
                    LCMUtilities.mergeCollectionWithObject(alreadyComputed, eachChild.getCUID());
                }
            }
        }
    }

    /**
     * returns all the children of the object identified by the CUID
     * from the CMS.
     * 
     * @param cuid
     * @throws SDKException
     */
    @SuppressWarnings("unchecked")
    public IInfoObjects getAllChildrens(String cuid) throws SDKException {
        String query = "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from "
                + "ci_systemobjects,ci_appobjects,ci_infoobjects where si_parent_CuId='" + cuid + "' and "
                + " SI_HIDDEN_OBJECT IN (0,1) ";
        IInfoObjects results = query(query);
        return results;
    }
    
    /**
     * returns all the parents of the object identified by the CUID. Parent
     * folders are fetched recursively.
     * 
     * @param cuid
     * @return parent folders
     * @throws SDKException
     * @throws LCMException
     */
    @SuppressWarnings("unchecked")
    public Vector<IInfoObject> getParentFolders(String cuid) throws SDKException, LCMException {
        Vector<IInfoObject> resources = new Vector<IInfoObject>();
        IInfoObject resource = getInfoObjectByCUID(cuid);
        getParentFolders(resource, resources);
        return resources;
    }

    /**
     * returns parent folders of the 'resource'. Fetches parent folders
     * recursively.
     * 
     * @param resource
     * @param resources
     * @throws SDKException
     */
    @SuppressWarnings("unchecked")
    private void getParentFolders(IInfoObject resource, List<? super IInfoObject> resources) throws SDKException {
        String query = "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from "
                + "ci_systemobjects,ci_appobjects,ci_infoobjects where SI_CUID='" + resource.getParentCUID()
                + "' and " + " SI_HIDDEN_OBJECT IN (0,1) ";
        IInfoObjects results = query(query);
        if (results != null) {
            for (int i = 0; i < results.size(); i++) {
                IInfoObject resourceObj = (IInfoObject) results.get(i);
                if (!resourceObj.getCUID().equals("AXNWWTizCNNBrOt2AVUPfyE")) {
                    if (resourceObj.getKind().equals("Folder")) {
                        resources.add(resourceObj);
                        getParentFolders(resourceObj, resources);
                    }
                }
            }
        }
    }
    
    /**
     * returns a VMS AppObject from CMS
     * 
     * @param vmsPluginTitle
     * @throws SDKException
     */
    public IVMS getVMSAppObject(String vmsPluginTitle) throws SDKException {
        LCMLogger.log(0, "Get VMS " + vmsPluginTitle + " object initiated...");
        String query = "Select  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from CI_APPOBJECTS, CI_InfoObjectS, CI_SYSTEMOBJECTS "
                        + "WHERE SI_PROGID='" + "CrystalEnterprise.VMS" + "' AND SI_NAME='" + vmsPluginTitle
                        + "'";
        IInfoObjects objects = query(query);
        if (objects != null && objects.size() != 0) {
            IVMS vms = (IVMS) objects.get(0);
            LCMLogger.log(0, "Get VMS " + vmsPluginTitle + " completed.");
            return vms;
        } else {
            throw new IllegalStateException("There is no VMS app object present in CMS");
        }

    }
    
    /**
     * returns a VMS AppObject from CMS
     * 
     * @throws SDKException
     */
    public IVMS getVMSAppObject() throws SDKException {
        LCMLogger.log(0, "Get VMS Application Object initiated...");
        String query = "Select  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from " +
                "CI_APPOBJECTS WHERE SI_CUID='" + "AZkVFbxYeHtOjdt3EcNvlF0" + "'";
        IInfoObjects objects = query(query);
        if (objects != null && objects.size() != 0) {
            IVMS vms = (IVMS) objects.get(0);
            LCMLogger.log(0, "Get VMS Application Object initiated...");
            return vms;
        }
        else
            throw new SDKException.InvalidObjectID("AZkVFbxYeHtOjdt3EcNvlF0");

    }

    /**
     * returns all the job instances older than mentioned number of days.
     * 
     * @param noOfDays
     * @param parentJobCUID
     * @throws SDKException
     */
    @SuppressWarnings("unchecked")
    public IInfoObjects getJobInstancesByNoOfDaysOld(int noOfDays, String parentJobCUID) throws SDKException {
        LCMLogger.log(0, "Entered get jobs by " + noOfDays + " days old...");
        IInfoObjects results = null;
        int i = 0;
        if (noOfDays <= 0)
            return null;

        results = getInstances("CrystalEnterprise.LCMJob", parentJobCUID, false, true);
        if (results != null && results.size() > 0) {
            IInfoObjects resultsColn = newInfoObjectCollection();
            Date currentDate = Calendar.getInstance().getTime();
            for (i = 0; i < results.size(); i++) {
                IJob job = (IJob) results.get(i);
                Date jobCreationDate = (Date) getPropertyValue(job, job.properties(), LCMPropertyIDs.SI_CREATION_TIME);
                if (jobCreationDate != null && currentDate != null) {
                    long diffDays = LCMUtilities.getDifferentialDays(jobCreationDate, currentDate);
                    if (diffDays > noOfDays)
                        resultsColn.add(job);
                }
            }
            LCMLogger.log(0, "Exited get jobs by " + noOfDays + " days old.");
            return resultsColn;
        } else
            return results;
    }

    /**
     * returns all the job older instances.
     * 
     * @param noOfJobs
     * @param parentJobCUID
     * @throws SDKException
     */
    @SuppressWarnings("unchecked")
    public IInfoObjects getJobInstancesByNoOfInstancesOld(int noOfJobs, String parentJobCUID) throws SDKException {
        LCMLogger.log(0, "Entered get jobs by " + noOfJobs + " number of jobs old...");
        IInfoObjects resultsColn = newInfoObjectCollection();
        IInfoObjects results = null;
        int i = 0;
        if (noOfJobs <= 0)
            return resultsColn;

        results = getInstances("CrystalEnterprise.LCMJob", parentJobCUID, false, true);
        if (results != null && results.size() > 0) {
            if (results.size() > noOfJobs) {
                for (i = 0; i < (results.size() - noOfJobs); i++) {
                    IJob job = (IJob) results.get(i);
                    resultsColn.add(job);
                }
                LCMLogger.log(0, "Exited get jobs by " + noOfJobs + " number of jobs old.");
                return resultsColn;
            } else {
                return resultsColn;
            }
        } else
            return resultsColn;
    }

    /**
     * returns true if client services are running on the given server.
     * otherwise, returns false.
     * 
     * @param server
     * @return boolean
     */
    public boolean isClientServicesRunning(IServer server) {
        Object serviceObj;
        boolean isClientServicesRUp = false;
        LCMLogger.log(0, "Initiated to check client services running...");
        IEnterpriseSession session = null;
        session = getSession();
        if (session != null && server != null) {
            try {
                isClientServicesRUp = true;
                String[] services = session.getServiceNames(server.getTitle(), 0);
                for (int i = 0; i < services.length; i++) {
                    LCMLogger.log(0, "Service:" + services[i]);
                    if ("FileStoreV2".equalsIgnoreCase(services[i])) {
                        serviceObj = session.getService(server.getTitle(), services[i]);
                        if (serviceObj != null) {
                            continue;
                        } else {
                            isClientServicesRUp = false;
                            break;
                        }
                    }
                }
            } catch (Exception se) {
                isClientServicesRUp = false;
            }
            LCMLogger.log(0, "Completed to check client services running.");
            return isClientServicesRUp;
        } else {
            LCMLogger.log(0, "Invalid parameters passed and request ignored.");
            return isClientServicesRUp;
        }
    }

    /**
     * returns the maximum idle time configured for the mentioned server.
     * 
     * @param server
     * @return int
     */
    @SuppressWarnings("unchecked")
    public int getServerMaxIdleTime(IServer server) {
        int serverMaxIdleTime = 4;
        if (server == null)
            return serverMaxIdleTime;

        try {
            IConfiguredServices configuredServices = server.getHostedServices();
            if (configuredServices == null) {
                return serverMaxIdleTime;
            }
            Iterator configuredServicesItr = configuredServices.iterator();
            while (configuredServicesItr.hasNext()) {
                IConfiguredService configuredService = (IConfiguredService) configuredServicesItr.next();
                IService service = findServiceByCUID(configuredService.getCUID());
                IConfigProperties configProperties = service.getConfigProps();
                String[] configPropertiesNames = configProperties.getPropNames();
                for (int i = 0; i < configPropertiesNames.length; i++) {
                    if ("ServerMaxIdleTime".equalsIgnoreCase(configPropertiesNames[i])) {
                        IConfigProperty configProperty = configProperties.getProp(configPropertiesNames[i]);
                        serverMaxIdleTime = ((Integer) configProperty.getValue()).intValue();
                        break;
                    }
                }
            }
        } catch (SDKException se) {
        }
        return serverMaxIdleTime;
    }

    /**
     * receives a scheduled instance and returns true if it is a recurring
     * pending instance.
     * 
     * @param resource
     * @return boolean
     * @throws SDKException
     */
    public static boolean isRecurringRPendingInstance(IInfoObject resource) throws SDKException {
        boolean bRecurringInstance = false;
        if (resource == null) {
            return bRecurringInstance;
        }
        if (CMSLocal.isScheduledInstance(resource)) {
            Boolean bRecurringValue = (Boolean) getPropertyValue(resource, resource.properties(),
                    LCMPropertyIDs.SI_RECURRING);
            Integer scheduleStatusValue = (Integer) getPropertyValue(resource, resource.properties(),
                    LCMPropertyIDs.SI_SCHEDULE_STATUS);
            boolean isRecurring = false;
            if (bRecurringValue != null) {
                isRecurring = bRecurringValue.booleanValue();
            }
            int scheduleStatus = 0;
            if (scheduleStatusValue != null) {
                scheduleStatus = scheduleStatusValue.intValue();
            }
            if (isRecurring || scheduleStatus == 9) {
                bRecurringInstance = true;
            }
        }
        return bRecurringInstance;
    }

    /**
     * Checks whether the logged-in user has Rollback right on the LCM root
     * folder or not. This function sets the value in m_bRollbackGranted that
     * tells the calling methods about the Rollback right, and the value in
     * m_bDeleteGranted.
     * 
     * @throws SDKException
     * @throws LCMException
     */
    public void checkUserHasRollbackRights() throws SDKException, LCMException {
        IInfoObject lcm = getLCMAppObject();
        if (lcm == null)
            return;

        IInfoObject lcmRoot = getLCMRootFolder("Ac1aKZlzj5VJmMQi5LDa53s");
        if (lcmRoot == null)
            return;

        // GetRights
        boolean lcmAppGranted = false;
        int userId = getSession().getUserInfo().getUserID();
        int[] rightIds = new int[] { 6 };
        lcmAppGranted = isUserHasRightsGranted(lcm, userId, rightIds);

        // Check Rights
        rightIds = new int[] { 6, 38 };
        m_bRollbackGranted = lcmAppGranted & isUserHasRightsGranted(lcmRoot, userId, rightIds);
        rightIds = new int[] { 22 };
        m_bDeleteGranted = isUserHasRightsGranted(lcmRoot, userId, rightIds);
    }

    /**
     * checks whether the passed user id has the passed rights on the passed
     * resource.
     * 
     * @param resource
     *            resource on which rights granted has to be checked.
     * @param userId
     *            user id who is expected to gain the passed rights
     * @param rightIds
     *            all the right ids which can be checked for their effectivity
     * @return boolean value
     * 
     * @throws SDKException
     */
    @SuppressWarnings("unchecked")
    private boolean isUserHasRightsGranted(IInfoObject resource, int userId, int[] rightIds) throws SDKException {
        boolean bUserHasRights = false;

        if (resource == null || userId <= 0)
            return bUserHasRights;

        HashMap<Integer, IInfoObject> idResourceMap = getAllEffectivePrincipals(resource);

        Map<IUserGroup, IEffectivePrincipal> userGroupsMap = new HashMap<IUserGroup, IEffectivePrincipal>();
        ISecurityInfo2 secInfo = resource.getSecurityInfo2();
        IEffectivePrincipals effectivePrincipals = secInfo.getEffectivePrincipals();
        Iterator effectivePrincipalsItr = effectivePrincipals.iterator();
        while (effectivePrincipalsItr.hasNext()) {
            IEffectivePrincipal effectivePrincipal = (IEffectivePrincipal) effectivePrincipalsItr.next();
            if (effectivePrincipal == null)
                continue;

            if (userId == effectivePrincipal.getID()) {
                bUserHasRights = isUserHasRightsGranted(effectivePrincipal, rightIds);
                return bUserHasRights;
            } else {
                IInfoObject userGroup = idResourceMap.get(new Integer(effectivePrincipal.getID()));
                if (userGroup != null && "UserGroup".equals(userGroup.getKind())) {
                    userGroupsMap.put((IUserGroup) userGroup, effectivePrincipal);
                }
            }
        }
        int count = 0;
        boolean isAllUsersGroupsRights = false;
        Set<IUserGroup> keys = userGroupsMap.keySet();
        Iterator<IUserGroup> keysItr = keys.iterator();
        while (keysItr.hasNext()) {
            IUserGroup userGroup = keysItr.next();
            Set<Integer> users = userGroup.getUsers();
            Iterator<Integer> usersItr = users.iterator();
            while (usersItr.hasNext()) {
                Integer user = usersItr.next();
                if (user != null && user.intValue() == userId) {
                    IEffectivePrincipal effectivePrincipal = userGroupsMap.get(userGroup);
                    if (count == 0) {
                        isAllUsersGroupsRights = isUserHasRightsGranted(effectivePrincipal, rightIds);
                    } else {
                        isAllUsersGroupsRights |= isUserHasRightsGranted(effectivePrincipal, rightIds);
                    }
                    count++;
                }
            }
        }
        bUserHasRights = isAllUsersGroupsRights;
        return bUserHasRights;
    }

    /**
     * checks whether the passed effectivePrincipal has all the passed rights.
     * 
     * @param effectivePrincipal
     *            principal whose granted rights have to be checked.
     * @param rightIds
     *            all the right ids which can be checked for their effectivity
     */
    private boolean isUserHasRightsGranted(IEffectivePrincipal effectivePrincipal, int[] rightIds) {
        boolean bUserHasRights = false;
        if (effectivePrincipal == null)
            return bUserHasRights;

        IEffectiveRoles effectiveRoles = effectivePrincipal.getRoles();
        Iterator<IEffectiveRole> effectiveItr = effectiveRoles.iterator();
        while (effectiveItr.hasNext()) {
            IEffectiveRole effectiveRole = effectiveItr.next();
            if (effectiveRole == null)
                continue;

            if (effectiveRole.getID() == LCMConstants.FULLCONTROL_ROLE) {
                bUserHasRights = true;
                IEffectiveRights rights = effectivePrincipal.getRights();
                if (rights == null || rights.size() <= 0) {
                    return bUserHasRights;
                } else if (rightIds != null && rightIds.length > 0) {
                    for (int i = 0; i < rightIds.length; i++) {
                        bUserHasRights &= isUserHasRightsGranted(effectivePrincipal, rightIds[i]);
                    }
                    return bUserHasRights;
                }
            }
        }
        if (rightIds != null && rightIds.length > 0) {
            for (int i = 0; i < rightIds.length; i++) {
                if (i == 0) {
                    bUserHasRights = isUserHasRightsGranted(effectivePrincipal, rightIds[i]);
                } else {
                    bUserHasRights &= isUserHasRightsGranted(effectivePrincipal, rightIds[i]);
                }
            }
            return bUserHasRights;
        }
        return bUserHasRights;
    }

    /**
     * checks whether the passed effectivePrincipal has the passed right granted.
     * 
     * @param effectivePrincipal
     *            principal whose granted rights have to be checked.
     * @param rightId
     *            the right id which is checked for its effectivity
     */
    private boolean isUserHasRightsGranted(IEffectivePrincipal effectivePrincipal, int rightId) {
        boolean bUserHasRights = false;
        if (effectivePrincipal == null)
            return bUserHasRights;

        IEffectiveRights effectiveRights = effectivePrincipal.getRights();
        Iterator<IEffectiveRight> effectiveRightsItr = effectiveRights.iterator();
        while (effectiveRightsItr.hasNext()) {
            IEffectiveRight effectiveRight = effectiveRightsItr.next();
            if (effectiveRight == null)
                continue;

            if (effectiveRight.getBaseID() == rightId) {
                if (effectiveRight.isGranted()) {
                    bUserHasRights = true;
                }
                break;
            }
        }
        return bUserHasRights;
    }

    /**
     * This method returns the session id of the current session.
     */
    public String getSessionId() {
        return m_sessionId;
    }

    /**
     * This method retrieves the session id of the current session.
     * 
     * @throws SDKException
     */
    private void retrieveSessionId() throws SDKException {
        final String SESSIONID = "SI_SESSIONID=";
        ISecuritySession secSession = getSecuritySession();
        String userURI = secSession.getUserURI();
        String sessionIdURI = null;
        if (userURI == null || "".equals(userURI.trim())) {
            return;
        }

        String[] tokens = LCMUtilities.extractTokens(userURI, ",");
        for (int i = 0; i < tokens.length; i++) {
            if (tokens[i].indexOf(SESSIONID) > 0) {
                int startPos = tokens[i].toUpperCase().indexOf(SESSIONID) + SESSIONID.length();
                sessionIdURI = tokens[i].substring(startPos);
                // the last 16 characters of the token are not part of the session id
                m_sessionId = sessionIdURI.substring(0, sessionIdURI.length() - 16);
                break;
            }
        }
    }

    public boolean isDeleteGranted() {
        return m_bDeleteGranted;
    }

    public boolean isDeleteRightEnabledOnPromotionJobsFolder(IInfoObject object) throws SDKException {

        boolean isDeleteChildrenRightEnabled = false;

        String parentFolderCuId = (String) getPropertyValue(object, object.properties(), LCMPropertyIDs.SI_PARENT_FOLDER_CUID);
        IInfoObject infoObject = getInfoObjectByCUID(parentFolderCuId);
        List<IRightID> availableRights = getAvailableRights(infoObject);

        int[] availableRightsIds = new int[availableRights.size()];
        String[] availableRightKind = new String[availableRights.size()];
        RightDescriptor[] rightDescriptors = new RightDescriptor[availableRights.size()];

        for (int i = 0; i < availableRights.size(); i++) {
            IRightID rightID = availableRights.get(i);
            rightDescriptors[i] = new RightDescriptor(rightID.getBaseID(), rightID.getRightPluginKind(),
                    rightID.isOwner(), "this", "LCM");
            availableRightsIds[i] = rightID.getBaseID();
            availableRightKind[i] = rightID.getRightPluginKind();
        }

        ISecurityInfo2 securityInfo2 = infoObject.getSecurityInfo2();
        boolean[] result = securityInfo2.checkRights(rightDescriptors, false);

        for (int i = 0; i < availableRightsIds.length; i++) {
            if (result[i]) {
                switch (availableRightsIds[i]) {

                case 38:
                    isDeleteChildrenRightEnabled = true;
                    break;
                }
            }
        }
        return isDeleteChildrenRightEnabled;

    }

    public LcmAppRight getGrantedRights(IInfoObject infoObject) throws SDKException {
        List<IRightID> availableRights = getAvailableRights(infoObject);

        int[] availableRightsIds = new int[availableRights.size()];
        String[] availableRightKind = new String[availableRights.size()];
        RightDescriptor[] rightDescriptors = new RightDescriptor[availableRights.size()];

        for (int i = 0; i < availableRights.size(); i++) {
            IRightID rightID = availableRights.get(i);
            rightDescriptors[i] = new RightDescriptor(rightID.getBaseID(), rightID.getRightPluginKind(),
                    rightID.isOwner(), "this", "LCM");
            availableRightsIds[i] = rightID.getBaseID();
            availableRightKind[i] = rightID.getRightPluginKind();
        }

        ISecurityInfo2 securityInfo2 = infoObject.getSecurityInfo2();
        boolean[] result = securityInfo2.checkRights(rightDescriptors, false);
        LcmAppRight lcmAppRight = new LcmAppRight();
        for (int i = 0; i < availableRightsIds.length; i++) {
            if (result[i]) {
                switch (availableRightsIds[i]) {

                case 301:
                    lcmAppRight.setCreateJobGranted(true);
                    break;

                case 302:
                    lcmAppRight.setEditJobGranted(true);
                    break;

                case 303:
                    lcmAppRight.setDeleteJobGranted(true);
                    break;

                case 304:
                    lcmAppRight.setPromoteJobGranted(true);
                    break;

                case 305:
                    lcmAppRight.setRollbackJobGranted(true);
                    break;
                case 306:
                    lcmAppRight.setAccessEditOverridesGranted(true);
                    break;

                case 307:
                    lcmAppRight.setAccessAdminGranted(true);
                    break;

                case 308:
                    lcmAppRight.setEditLcmBiarGranted(true);
                    break;

                case 309:
                    lcmAppRight.setExportJobAsLcmBiarGranted(true);
                    break;

                case 310:
                    lcmAppRight.setImportJobFromLcmBiarGranted(true);
                    break;

                case 311:
                    lcmAppRight.setAccessIncludeSecurity(true);
                    break;

                case 312:
                    lcmAppRight.setAccessManageDependencies(true);
                    break;

                case 313:
                    lcmAppRight.setViewAndSelectReportObjects(true);
                    break;

                case 314:
                    lcmAppRight.setViewAndSelectUniverses(true);
                    break;

                case 315:
                    lcmAppRight.setViewAndSelectConnections(true);
                    break;

                case 316:
                    lcmAppRight.setViewAndSelectQaaWS(true);
                    break;

                case 317:
                    lcmAppRight.setViewAndSelectBusinessView(true);
                    break;

                case 318:
                    lcmAppRight.setViewAndSelectBOMMobjects(true);
                    break;

                case 319:
                    lcmAppRight.setViewAndSelectCalendars(true);
                    break;

                case 320:
                    lcmAppRight.setViewAndSelectProfiles(true);
                    break;
                case 321:
                    lcmAppRight.setViewAndSelectSecuritySettings(true);
                    break;
                }
            }
        }

        return lcmAppRight;
    }
	
	/**
	 * Walker that remembers only the first property whose name matches. Later matches are ignored,
	 * and getFoundProperty returns null when nothing matched.
	 */
	private static class PropertyFinder extends DefaultWalker implements IWalker {

		private final String propertyNameToMatch;
		
		private IProperties foundParentBag = null;
		private IProperty foundProperty = null;
		
		public PropertyFinder(String propertyName) {
			this.propertyNameToMatch = propertyName;
		}
		
		public Pair<IProperties, IProperty> getFoundProperty() {
			if (null == foundProperty) {
				return null;
			}
			
			return new Pair<IProperties, IProperty>(foundParentBag, foundProperty);
		}
		
		@Override
		public void process(IProperties parentBag, IProperty prop) throws SDKException {

			// Once a match is held, later properties are skipped so the first match is never
			// overwritten.
			if (null != foundProperty) {
				return;
			}
			
			Integer propertyID = prop.getID();
			String propertyName = IDHelper.idToName(propertyID);
			
			if (propertyNameToMatch.equals(propertyName)) {

				this.foundParentBag = parentBag;
				this.foundProperty = prop;
			}
		}
	}
	
	/**
	 * Each granted right turns on one flag of the returned VmsAppRight. This method only ever sets
	 * flags to true and never clears one. Base IDs outside the listed cases are ignored.
	 */
	public VmsAppRight getVMSGrantedRights(IInfoObject infoObject)  throws SDKException {
		
		List<IRightID> availableRights = getAvailableRights(infoObject);
		
		int[] availableRightsIds = new int[availableRights.size()];
		String[] availableRightKind = new String[availableRights.size()];
		
		RightDescriptor[] rightDescriptors = new RightDescriptor[availableRights.size()];
		
		for(int i=0; i<availableRights.size(); i++){
			IRightID rightID = availableRights.get(i);
			
			rightDescriptors[i] = new RightDescriptor(rightID.getBaseID(),rightID.getRightPluginKind(),rightID.isOwner(),"this", "VMS" );
			
			availableRightsIds[i]=rightID.getBaseID();
			availableRightKind[i]=rightID.getRightPluginKind();
		}
        
		ISecurityInfo2 securityInfo2 = infoObject.getSecurityInfo2();
		// checkRights answers by position, so result[i] belongs to rightDescriptors[i] and
		// availableRightsIds[i]. All three arrays must be filled from the same list in the same
		// order.
		boolean[] result = securityInfo2.checkRights(rightDescriptors, false);

		vmsAppRight = VmsAppRight.getInstance();
		
		for(int i=0; i<availableRightsIds.length; i++){
			if(result[i]==true){
				switch(availableRightsIds[i]){
					case 401:
						vmsAppRight.setViewReportObjects(true);
						break;
					case 402:
						vmsAppRight.setViewUniverses(true);
						break;
					case 403:
						vmsAppRight.setViewConnections(true);
						break;
					case 404:
						vmsAppRight.setViewQaaWS(true);
						break;
					case 405:
						vmsAppRight.setViewBusinessViews(true);
						break;
					case 406:
						vmsAppRight.setViewBOMMObjects(true);
						break;
					case 407:
						vmsAppRight.setViewCalendars(true);
						break;
					case 408:
						vmsAppRight.setViewProfiles(true);
						break;
					case 409:
						vmsAppRight.setViewSecurityObjects(true);
						break;
					case 410:
						vmsAppRight.setViewDeletedResources(true);
						break;
					case 411:
						vmsAppRight.setAllowCheckIn(true);
						break;
					case 412:
						vmsAppRight.setAllowGetVersion(true);
						break;
					case 413:
						vmsAppRight.setAllowLocknUnLock(true);
						break;
					case 414:
						vmsAppRight.setAllowCreateCopy(true);
						break;
					case 415:
						vmsAppRight.setAllowDeleteVersion(true);
						break;
				}
			}
		}
		return vmsAppRight;
		
	}
	/**
	 * Get available rights for the infoobject
	 * @param infoObject
	 * @return List of the rights known for the object, across all plugins
	 */
	private List<IRightID> getAvailableRights(IInfoObject infoObject)  throws SDKException {
		// Rights from every plugin are concatenated without removing duplicates. A right listed by
		// two plugins appears twice, and the order follows the map's iteration order.
		List<IRightID> result = new ArrayList<IRightID>();

		ISecurityInfo2 securityInfo2 = infoObject.getSecurityInfo2();
		
		IPluginBasedRightIDs pluginBasedRightIDs = securityInfo2.getKnownRightsByPlugin(); 
		
		Map<String, Set<IRightID>> rightsMap = pluginBasedRightIDs.getPluginRights();
		
		//Collect the rights of every plugin
		Set<String> keys = rightsMap.keySet();
		Iterator<String> keysItr = keys.iterator();
		
		while(keysItr.hasNext()){
			Set<IRightID> rightIds = rightsMap.get(keysItr.next());
			Iterator<IRightID> rightsItr = rightIds.iterator();
			while(rightsItr.hasNext()){
				result.add(rightsItr.next());
			}
		}
		
		return result;
	}
	
	/**
	 * Finds all placeholders for the server specified by its title.
	 * 
	 * @param serverName name of the server to find.
	 * @return a map of placeholders.
	 */
	public Map<String, String> getAllPlaceholders(String serverName)
			throws SDKException {
		IServer server = findServer(serverName);
		return getAllPlaceholders(server);
	}
	
		
	/**
	 * Finds all placeholders for the server and its corresponding enterprise node and install.
	 * 
	 * @param server to get the placeholders for.
	 * @return a map of placeholders.
	 */
	public Map<String, String> getAllPlaceholders(IServer server)
			throws SDKException {
		Map<String, String> placeholderMap = new TreeMap<String, String>();
		
		if(server == null)
			return placeholderMap;
		
		// A node ID of zero or less means no node lookup, so the map stays empty.
		int enterpriseNodeId = server.getEnterpriseNodeID();
		
		if (enterpriseNodeId > 0) {
			IEnterpriseNode enterpriseNode = findEnterpriseNode(enterpriseNodeId);
			// Install placeholders are added after the node's, so on a shared key the install
			// value wins. The TreeMap returns keys in sorted order.
			placeholderMap.putAll(enterpriseNode.getPlaceholders().getMap());
			
			IInstall install = findInstall(enterpriseNode);
			placeholderMap.putAll(install.getPlaceholders().getMap());
		}
		return placeholderMap;
	}
	
	/**
	 * Get placeholder value.
	 * 
	 * @param strPlaceHolder to find the placeholder value.
	 * @return the value of the placeholder.
	 */
	public String getPlaceholderValue(String strPlaceHolder) throws SDKException { 	
		// A null or blank name gives an empty string, but a name missing from the map gives null.
		String placeHolder = "";
		if(strPlaceHolder == null  || "".equals(strPlaceHolder.trim()))
			return placeHolder;
		
		IServer server = findServerByServerKind("aps");
		
		Map<String, String> placeholderMap = getAllPlaceholders(server);
		placeHolder = placeholderMap.get(strPlaceHolder);
		return placeHolder;
	}
	
	/**
	 * Get placeholder value for APS server based on the server name.
	 * 
	 * @param strPlaceHolder to find the placeholder value.
	 * @param serverName name of APS server from where the placeholder need to get.
	 * @return the value of the placeholder.
	 */
	public String getAPSPlaceholderValue(String strPlaceHolder, String serverName) throws SDKException { 	
		String placeHolder = "";
		if(strPlaceHolder == null  || "".equals(strPlaceHolder.trim()))
			return placeHolder;
		
		Map<String, String> placeholderMap = getAllPlaceholders(serverName);
		placeHolder = placeholderMap.get(strPlaceHolder);
		return placeHolder;
	}
	
	/**
	 * Utility method for getting a service domain server.
	 * 
	 * @param serviceName the service name to look up.
	 * @return domain server name, 'null' if not found.
	 */
	public String getDomainServer(String serviceName) throws SDKException {
		String domainServerName = null;
		IService service = findService(serviceName);
		IConfiguredServices services = service.getServiceHosts();
		Set<Integer> configIds = services.getConfiguredServiceIDs();
		Iterator<Integer> configItr = configIds.iterator(); 
		
		while(configItr.hasNext()){
			Integer serverId = configItr.next();
			IServer server = (IServer)getInfoObjectByID(serverId.intValue());
			if(server == null || !server.isAlive())
				continue;
			
			// This compares the number of configured hosts, not live ones. With a single host, its
			// title is returned without the node user check.
			if(configIds.size() == 1)
				return server.getTitle();
			
			int id = server.getEnterpriseNodeID();
			IEnterpriseNode node = findEnterpriseNode(id);
			// With several hosts, the first live server whose node user is not "system" (ignoring
			// case) is chosen. If none qualifies, the result is null.
			if(node != null && !node.getUserName().toLowerCase(Locale.ENGLISH).equals("system")){
				domainServerName = server.getTitle();
				break;
			}
		}
		
		return domainServerName;
	}
	
	/**
	 * Utility method for getting a AJS Server.
	 * 
	 * @param serviceName 'Analysis Job Server' service name.
	 * @return 'Analysis Job Server' server.
	 * */
	
	public IServer getAJSServer(String serviceName) throws SDKException {
		
		IServer server = null;
		IService service = findService(serviceName);
		IConfiguredServices services = service.getServiceHosts();
		Set<Integer> configIds = services.getConfiguredServiceIDs();
		Iterator<Integer> configItr = configIds.iterator();
		
		while(configItr.hasNext()){
			Integer serverId = configItr.next();
				// Stops at the first ID that resolves to a server. IDs that resolve to nothing are
				// logged, and if none resolves the result is null.
				server = (IServer) getInfoObjectByID(serverId.intValue());
				if (server != null) {
					break;
				}
			LCMLogger.log(4, "Invalid Server SI_ID >> " + serverId);
		}
		return server;
	}
    
	/**
	 * Get the logging directory property of the given object
	 * 
	 * @param object IInfoObject
	 * @return client logging directory
	 */
	public String getLoggingDir(IInfoObject object)  throws SDKException {
		// A null object gives an empty string, but a missing property gives null.
		String logginDir = "";
		if(object == null)
	        return logginDir;
	        
		logginDir = (String) getPropertyValue(object, object.properties(), LCMPropertyIDs.SI_LCM_LOGGING_DIR);
	    
	    return logginDir;
	    
	}
    
    /**
     * Gets the specified property from the given bag.
     * 
     * @param properties the properties to search.
     * @param propertyId the id of the property.
     * @return property value.
     */
    public static Object getPropertyValue(IProperties properties, Integer propertyId) {

        Object propertyValue = null;
        if (properties == null
                || propertyId == null || propertyId.intValue() <= 0) {
            return propertyValue;
        }

        IProperty property = properties.getProperty(propertyId);
        if (property != null) {
            propertyValue = property.getValue();
        }
        
        return propertyValue;
    }
    
    /**
     * Gets the specified property from the given bag.
     * 
     * @param properties the properties to search.
     * @param propertyName the name of the property.
     * @return property value.
     */
    public static Object getPropertyValue(IProperties properties, String propertyName) {

        Object propertyValue = null;
        if (properties == null
                || propertyName == null || "".equals(propertyName.trim())) {
            return propertyValue;
        }

        propertyValue = getPropertyValue(properties, IDHelper.nameToID(propertyName));
        
        return propertyValue;
    }
    
    
	/**
	 * Gets the specified property from the given bag.
	 * 
	 * @param properties
	 *            the properties to search.
	 * @param propertyName
	 *            the name of the property.
	 * @return property value.
	 */
	public static Object getPropertyValue(IInfoObject object,
                IProperties properties, 
                String propertyName) 
            throws SDKException {

		if (object == null || propertyName == null
				|| "".equals(propertyName.trim())) {
			return null;
		}

		return getPropertyValue(object, properties, IDHelper .nameToID(propertyName));
	}

	/**
	 * Gets the specified property from the given bag.
	 * 
	 * @param properties the properties to search.
	 * @param propertyID the id of the property.
	 * @return property value.
	 */
	public static Object getPropertyValue(IInfoObject object,
                IProperties properties, 
                Integer propertyID) 
            throws SDKException {

		if (object == null || propertyID == null || propertyID.intValue() <= 0) {
			return null;
		}

        // Every match found by the walk is collected, but only the first one collected is
        // returned.
        final Vector<Object> values = new Vector<Object>();
		
        // Look for the property in the given bag.
		walk(object, properties, new DefaultWalker() {
            public void process(IProperties parentBag, IProperty prop) throws SDKException {
                if (prop.getID().equals(propertyID)) {
                    values.add(prop.getValue());
                }
            }
        });

		if (values.size() == 0) {
            return null;
        }
        return values.get(0);
	}

    private static void walk(IInfoObject object, IProperties properties, IWalker walker) 
            throws SDKException {
        // begin and end bracket a single walk of the bag, so the walker's state covers exactly
        // this bag.
        walker.begin();
        walk(properties, walker);
        walker.end();
    }

	/**
	 * Gets the specified property from the given object.
	 * 
	 * @param object the object to search.
	 * @param propertyName the name of the property.
	 * @param isReturnFirstFind indicates whether to collect all the possible 
	 * of the same property, or just return the value on first find.
	 * @return property value.
	 */
	public static Object getPropertyValue(IInfoObject object, String propertyName_, boolean isReturnFirstFind) 
			throws SDKException {

		Object value = null;

		// Verifies the incoming parameter.
		if (object == null 
                || propertyName_ == null || "".equals(propertyName_)) {
			return value;
		}

        // Without first-find, defer to the lookup over the whole object.
		if (!isReturnFirstFind) {
			value = getPropertyValue(object, propertyName_);
		} else {
            // Looks for in main properties. If found, just return it.
            IProperties mainProperties = object.properties();
            // Bags are tried in the order main, processing info, scheduling info, and the first
            // non-null value wins. A property that exists but holds null is treated as not found,
            // so the search goes on.
            value = getPropertyValue(object, mainProperties, propertyName_);

            // Looks for in processing info properties. If found, just return it.
            if (value == null) {
                IProcessingInfo procInfo = object.getProcessingInfo();
                if (procInfo != null) {
                    IProperties processingProperties = procInfo.properties();
                    value = getPropertyValue(object, processingProperties, propertyName_);
                }
            }
            
            // Looks for in scheduling info properties. If found, just return it.
            if (value == null) {
			ISchedulingInfo schedulingInfo = object.getSchedulingInfo();
                if (schedulingInfo != null) {
			IProperties schedulingInfoProperties = schedulingInfo.properties();
			value = getPropertyValue(object, schedulingInfoProperties, propertyName_);
		}
            }
        }

        // Return whatever the value is, might be null as well.
		return value;
	}
	
	/**
     * Walks on the properties of this object by top down and
     * executes the given walker, includes the main properties,
     * processing info properties and scheduling info properties.
     * 
     * @param object the info object tree to be walked on.
     * @param walker used to process the properties of this object.
	 */
	public void walk(IInfoObject object, IPropertyFindingWalker walker, boolean isReturnFirstFind) 
            throws SDKException {

        // In first-find mode, begin and end wrap all three bags once. A bag is skipped once the
        // walker reports the property found.
        if (!isReturnFirstFind) {
            walk(object, walker);
        } else {
            walker.begin();
            IProperties mainProps = object.properties();
            walk(mainProps, walker);
            
            IProcessingInfo procInfo = object.getProcessingInfo();
            if (!walker.isPropertyFound() && procInfo != null) {
                IProperties procProps = procInfo.properties();
                walk(procProps, walker);
            }
            
            ISchedulingInfo schedInfo = object.getSchedulingInfo();
            if (!walker.isPropertyFound() && schedInfo != null) {
                IProperties schedProps = object.getSchedulingInfo().properties();
                walk(schedProps, walker);
            }
            walker.end();
        }
	}
    
    /**
     * Looks for the property within the given info object and try to return
     * the value in it. The first property found being returned, if there're properties with the same name.
     * 
     * @param object
     * @param propertyName
     * @return
     * @throws SDKException
     */
    public static IProperty findProperty(IInfoObject object, String propertyName)
            throws SDKException {
        
        Pair<IProperties, IProperty> foundProperty = findPropertyAndParent(object, propertyName);
        if (null == foundProperty) {
            return null;
        }
        return foundProperty.second;
    }
    
    public static Pair<IProperties, IProperty> 
    		findPropertyAndParent(IInfoObject object, String propertyName)
    			throws SDKException {
        
    	// Must have been set.
        if (object == null || propertyName == null || "".equals(propertyName)) {
            return null;
        }

        PropertyFinder propertyFinder = new PropertyFinder(propertyName);
        walk(object, propertyFinder);
        return propertyFinder.getFoundProperty();
    }
    
    public static Pair<IProperties, IProperty> 
    		findPropertyAndParent(IProperties props, String propertyName)
    			throws SDKException {
    	// Must have been set.
        if (props == null || propertyName == null || "".equals(propertyName)) {
            return null;
        }

        PropertyFinder propertyFinder = new PropertyFinder(propertyName);
        walk(props, propertyFinder);
        return propertyFinder.getFoundProperty();
    }
    
    
	/**
	 * Gets BOE server version.
	 * @return 
	 * @throws SDKException
	 */
	public int getVersion() throws SDKException {
		return getSession().getEnterpriseVersion();
	}
	
	/**
	 * Gets BOE server major version.   
	 * @return 
	 * @throws SDKException
	 */
	public int getMajorVersion() throws SDKException{
		Integer versionObj = new Integer(getVersion());
		// The major version is the first two decimal digits of the version number. For example,
		// 1410 gives 14. The version must have at least two digits.
		Integer majorVersionObj = new Integer( versionObj.toString().substring(0, 2) ); 
		return majorVersionObj;
	}
	
	/**
	 * Gets BOE server minor version.   
	 * @return 
	 * @throws SDKException
	 */
	public int getMinorVersion() throws SDKException{
		Integer versionObj = new Integer(getVersion());
		// The minor version is every digit after the first two. For example, 1410 gives 10. The
		// version needs at least three digits, or parsing the empty rest fails.
		Integer minorVersionObj = new Integer( versionObj.toString().substring(2) ); 
		return minorVersionObj;
	}
    
    /**
     * Is it an application object
     * @param object IInfoObject
     * @return is it an application object
     * @throws SDKException
     */
    public boolean isApplicationObject(IInfoObject object) throws SDKException {
        // The property must exist and hold a Boolean. Otherwise the cast or the unboxing throws.
        return ((Boolean) getPropertyValue(object.properties(), "SI_APPLICATION_OBJECT")).booleanValue();
    }
    
    /**
     * Is it a system object
     * @param object IInfoObject
     * @return is it a system object
     * @throws SDKException
     */
    public boolean isSystemObject(IInfoObject object) throws SDKException {
        // The property must exist and hold a Boolean. Otherwise the cast or the unboxing throws.
        return ((Boolean) getPropertyValue(object.properties(), "SI_SYSTEM_OBJECT")).booleanValue();
    }
	
	/**
	 * Getter of the property <tt>BiarFactory</tt>
	 * @return Returns the BiarFactory.
	 * @uml.property  name="BiarFactory"
	 */
	public BIARFactory getBiarFactory() {
		return m_BiarFactory;
	}

	/**
	 * Setter of the property <tt>BiarFactory</tt>
	 * @param aBiarFactory  The BiarFactory to set.
	 * @uml.property  name="BiarFactory"
	 */
	public void setBiarFactory(BIARFactory aBiarFactory) {
		this.m_BiarFactory = aBiarFactory;
	}
	
	/**
	 * Create an Object Manager for this session.
	 * @return a new object manager
	 */
	public IObjectManager createObjectManager() throws OMException {
	    // The two factory methods differ only in the second flag passed to createOM.
	    return getBiarFactory().createOM(getSession(), false, true);
	}
	
	/**
	 * Create an Encrypted Object Manager for this session.
	 * @return a new object manager
	 */
	public IObjectManager createEncryptedObjectManager() throws OMException {
	    return getBiarFactory().createOM(getSession(), true, true);
	}
	
	/**
	 * Queries all the rules existing on server.
	 *  
	 * @return information objects collection recording fetched rules.
	 * @throws SDKException
	 */
	public IInfoObjects getAllRules() throws SDKException {
		
		IInfoObjects ruleObjs = query("select si_name, si_id from ci_systemobjs " +
			"where si_kind='DependencyRule'"); 
		
		return ruleObjs;
	}
	
	/**
	 * Create an empty InfoObjects list.
	 *  
	 * @return empty information objects collection.
	 * @throws SDKException
	 */
	public IInfoObjects newInfoObjectCollection() throws SDKException {
		return getInfoStore().newInfoObjectCollection();
	}

	/**
	 * Execute given query on info store and return back the results
	 *  
	 * @param query SQL to be executed
	 * @return information objects collection recording fetched objects.
	 * @throws SDKException
	 */
	public IInfoObjects query(String query) throws SDKException {
		traceQuery(query);
		IInfoStore infoStore = getInfoStore();
		IInfoObjects resources = infoStore.query(query);
		return resources;
	}

	/**
	 * Creates an instance of a cms query
	 * @param query
	 * @return
	 * @throws SDKException
	 */
	public ICMSQuery createCMSQuery(String query) throws SDKException {
		IInfoStore infoStore = getInfoStore();
		return infoStore.createCMSQuery(query);
	}

	/**
	 * Executes the cms query and returns the results. This will execute until 
	 * all the pages of the query have been collected.  
	 * @param query
	 * @return
	 * @throws SDKException
	 */
	public IInfoObjects queryAll(String query) throws SDKException {
		IInfoObjects result = null;
		ICMSQuery cmsQuery = createCMSQuery(query);
		// The first page's collection becomes the result and later pages are appended to it.
		// nextPage is called before each further query, so no page is fetched twice.
		while (true) {
			IInfoObjects curPageInfoObjects = query(cmsQuery);
			if(null == result) {
				result = curPageInfoObjects;
			} else {
				result.addAll(curPageInfoObjects);
			}
			
			if(cmsQuery.hasNextPage()) {
				cmsQuery.nextPage();
			} else {
				break;
			}
		}
		return result;
	}

	/**
	 * Executes the cms query and returns the results. Results may contain multiple pages.
	 * @param query
	 * @return
	 * @throws SDKException
	 */
	public IInfoObjects query(ICMSQuery cmsQuery) throws SDKException {
		// The string form of the query is built only when tracing is on.
		if(mTraceQuery) {
			traceQuery(cmsQuery.toString());
		}
		IInfoStore infoStore = getInfoStore();
		return infoStore.query(cmsQuery);
	}
	

	public void traceQuery(boolean trace) {
		mTraceQuery = trace;
	}

	/**
	 * Traced queries go to standard output, not to LCMLogger.
	 */
	final private void traceQuery(String query) {
		if(mTraceQuery) {
			System.out.println(query);
		}
	}

	/**
	 * Schedules the given objects on the infostore.
	 * @param objects IInfoObjects list objects to be scheduled.
	 * @throws SDKException
	 */
	public void schedule(IInfoObjects objects) throws SDKException {
		getInfoStore().schedule(objects);
	}

	/**
	 * COMMIT operation of current list of objects on CMS.
	 * In other words, uploads objects metadata and files and shortcuts files if available to 
	 * a destination CMS.
	 * 
	 * @param objects IInfoObjects list that need to be uploaded on repository.
	 * @param atomic boolean 
	 * @param commitMode CommitMode commit action as in {@link CommitMode}.
	 * @throws SDKException
	 */
	public ICommitResult commit(IInfoObjects objects, boolean atomic, CommitMode commitMode) 
			throws SDKException 
	{
		return commit(objects, atomic, commitMode, null);
	}

	/**
	 * COMMIT operation of current list of objects on CMS.
	 * In other words, uploads objects metadata and files and shortcuts files if available to 
	 * a destination CMS.
	 * 
	 * @param objects IInfoObjects list that need to be uploaded on repository.
	 * @param atomic boolean 
	 * @param commitMode CommitMode commit action as in {@link CommitMode}.
	 * @throws SDKException
	 */
	public ICommitResult commit(IInfoObjects objects, boolean atomic, 
			CommitMode commitMode, String renamePattern) throws SDKException 
	{
		return commitImport(objects, atomic, commitMode, renamePattern);
	}
	
	/**
	 * Commit stream over a fixed collection. getSize is the collection size, and reset restarts
	 * iteration from the start.
	 */
	private static class LCMCommitStream implements ICommitStream
	{
		IInfoObjects objects;
		Iterator iterator;
		
		LCMCommitStream(IInfoObjects objects) {
			this.objects=objects;
			this.iterator=objects.iterator();
		}		
		
		public void reset() throws SDKException {
			iterator=objects.iterator();
		}

		public void onUpdate(IInfoObject obj) throws SDKException { //no op
		}
		
		public List<IInfoObject> nextWithAvailable(long timeout, TimeUnit timeUnit)
				throws SDKException {
			List<IInfoObject> ret = new ArrayList<IInfoObject>();
			// Returns whatever can be taken before the deadline without blocking. With a zero or
			// already-elapsed timeout, it returns an empty list even if objects remain.
			long time = System.currentTimeMillis()+timeUnit.toMillis(timeout);

			while (System.currentTimeMillis()<time && hasNext()) {
				ret.add(next());
			}

			return ret;
		}
		
		public IInfoObject next() throws SDKException {
			return (IInfoObject)iterator.next();
		}

		public boolean hasNext() throws SDKException {
			return iterator.hasNext();
		}

		public int getSize() {
			return objects.size();
		}
	}
	
	/**
	 * Non-static so it can reach the enclosing progressMonitor. It reports progress as percentage
	 * steps toward the 100 units given to beginTask.
	 */
	private class LCMCommitCallback implements ICommitCallback
	{
		private int lastPosition;
		
		public void onWarning(ICommitWarning warning) {
		}
		
		public void onProgressUpdate(float fractionComplete) {
			// Only the change since the last update is reported. For example, fractions 0.25 then
			// 0.6 give worked(25) then worked(35). lastPosition is updated even without a monitor,
			// so deltas stay correct.
			int nextPosition=(int)(fractionComplete*100);
			if (progressMonitor!=null) progressMonitor.worked(nextPosition-lastPosition);
			lastPosition=nextPosition;
		}

		/**
		 * Always answers false to the halt decision.
		 */
		public boolean onHaltDecision() {
			return false;
		}

		public void onError(ICommitError error) {
		}

		public void onCommitted(int objectID) {
		}
	}
	
	private static Boolean isLegacyCommitMode=null;
	
	public static boolean isLegacyCommitMode() {
		// The system property is read once and cached until resetCommitMode. If it is unset or
		// "LEGACY" (ignoring case), the legacy infostore commit is used. Any other value selects
		// the stream commit.
		if (isLegacyCommitMode==null) {
			String property=System.getProperty("com.torvevia.lcm.commit");
			isLegacyCommitMode=(property==null || "LEGACY".equalsIgnoreCase(property));
		}
		return isLegacyCommitMode;
	}
	
	/**
	 * Clears the cached mode so the next call reads the system property again.
	 */
	public static void resetCommitMode() {
		isLegacyCommitMode=null;
	}
	
	public ICommitResult commitImport(IInfoObjects objects, boolean atomic, 
			CommitMode commitMode, String renamePattern) throws SDKException 
	{
		ICommitResult commitResult;
	
		if (isLegacyCommitMode()) {
			commitResult=getInfoStore().commit(objects, atomic, commitMode, renamePattern);
		} else {
			if (progressMonitor!=null) progressMonitor.beginTask(LocMessages.label("progress.committing.filestore"),100);
			try {
				LCMLogger.log(1,"Commiting filestore ...");
				
				commitResult=getInternalInfoStore().commit(
						new LCMCommitStream(objects), 3,atomic,
						commitMode, renamePattern, new LCMCommitCallback());

			} finally {
				// done runs in finally, so the task is closed even when the commit throws.
				if (progressMonitor!=null) progressMonitor.done();
			}
		}
		
		return commitResult;
	}

	/**
	 * Default number of CUIDs fetched per query.
	 */
	private static final int DEFAULT_CUIDS_WINDOW_SIZE = 500;
	
	/**
	 * Gets IInfoObjects objects matched to specified inputCuids.
	 *
	 * @param inputCuids cuids to be used for objects fetching.
	 * @return list of IInfoObject objects matched to inputCuids.
	 */	
	public IInfoObjects getInfoObjectsByCUIDs(Collection<String> inputCuids) 
		throws SDKException 
	{	
		return getInfoObjectsByCUIDs(inputCuids, DEFAULT_CUIDS_WINDOW_SIZE);
	} 

	/**
	 * Gets InfoObjects objects matched to specified inputCuids. Retrieve IInfoObjects
	 * by chunks of <code>limit</code>.
	 * 
	 * @param inputCuids cuids to be used for objects fetching.
	 * @param limit the maximum number of InfoObjects query by InfoStore.
	 * @return list of IInfoObject objects matched to inputCuids.
	 */	
	public IInfoObjects getInfoObjectsByCUIDs(Collection<String> inputCuids, 
			int limit) 
		throws SDKException 
	{	
		IInfoObjects results = newInfoObjectCollection();

		// A null or empty input gives a new empty collection.
		if(inputCuids == null || inputCuids.size() <= 0) {
			return newInfoObjectCollection();
		}
		
		// When inputCuids size is less than the windows size, just fine.
		if(inputCuids.size() <= limit) {
			// Add the retrieved InfoObjects to the result collection.
			getInfoObjectsByCUIDs(inputCuids, results);
		} else { // Fetch in chunks of limit cuids.
			
			// The temporary list is reused for every chunk and cleared after each fetch. All
			// chunks add their objects into the same results collection.
			List<String>	cuidList = new ArrayList<String>(limit);
			Iterator<String>	itr = inputCuids.iterator();
		
			while(itr.hasNext()){
				// Only add up to limit-size cuids into the list.
				while(itr.hasNext() && cuidList.size() < limit) {
					cuidList.add((String) itr.next());
				}
				if(limit == 1)
					LCMLogger.log(4, "Test single value: " + cuidList.get(0));
				// The temporary list is full, go to fetch BI Platform objects.
				getInfoObjectsByCUIDs(cuidList, results); 
		
				// Emptying the temporary list.
				cuidList.clear();
			}
		}
		
		return results;
		
	}
    private static final int BATCH_CUID_AT_A_TIME = 500;
    private static final int BATCH_ID_AT_A_TIME = 1000;

    /**
     * The full list of objects under parent 99 is read once and cached. It is queried again only
     * while the cache is null or empty. Objects whose kind is listed in filterKindApps are left
     * out of the result, not kept. The cached collection itself is never returned, since its
     * entries are added to a new collection.
     */
    public IInfoObjects getApplicationObjects( Collection<String> filterKindApps ) throws SDKException{
    	IInfoObjects appObjects = this.newInfoObjectCollection();
    	
    	if(allAppObjects == null || allAppObjects.size() <= 0){
    		// Add static, relationships
	        String query = "Select  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from CI_APPOBJECTS, CI_InfoObjectS, CI_SYSTEMOBJECTS WHERE SI_PARENTID=99";
	    	
	    	allAppObjects = query(query);
    	}

    	if(filterKindApps != null && filterKindApps.size() > 0){
	    	for(int i=0; i< allAppObjects.size(); i++){
	    		IInfoObject appObject = (IInfoObject)allAppObjects.get(i);
	    		if(appObject != null && !filterKindApps.contains(appObject.getKind())){
	    			appObjects.add(appObject);
	    		}
	    	}
    	}else{
    		appObjects.addAll(allAppObjects);
    	}
    	
    	return appObjects;
    }
    
    /**
     * Gets the client action objects defined in the system.
     * 
     * @return the client action objects
     * @throws SDKException
     */
    public IInfoObjects getClientActionObjects() throws SDKException{
    	IInfoObjects clientActObjects = this.newInfoObjectCollection();
    	if(clientActObjects == null || clientActObjects.size() <= 0){
    		String query = "Select  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH FROM CI_APPOBJECTS WHERE CHILDREN( 'SI_NAME=''ActionUsage-Action''', 'SI_NAME IN (''GEN.CMC_ORGANIZE'',''GEN.CMC_DEFINE'',''GEN.CMC_MANAGE'',''GEN.CMC_BUILTIN'')')";
    		clientActObjects = query(query);
    	}
    	return clientActObjects;
    }

	public int getSessionFolderID() throws SDKException {
		return getInfoStore().getSessionFolderID();
	}
	
	/**
	 * Never lets the first failure escape: it is logged and the same CUIDs are queried again in
	 * batches of 50, then one at a time. Only a failure at batch size 1 is rethrown, so a single
	 * bad CUID can still fail the whole call.
	 */
	public HashMap<String, IInfoObject> getResourcesMapSafe(HashSet<String> cuids) throws SDKException{
		try {
			return getResourcesMap(cuids);
		} catch (SDKException e) {
			
			LCMLogger.log(e);
			
			// Retry with smaller batch sizes, down to one CUID per query
			int[] tests = {50, 1};
			IInfoObjects resources = null;
			for(int i = 0; i < tests.length; i++){

				LCMLogger.log(4, "Retry with batch size of " + tests[i]);

				try {
					resources = getInfoObjectsByCUIDs(cuids, tests[i]);
				} catch (SDKException ex) {
					LCMLogger.log(ex);
					if( tests[i] == 1 ){
						throw ex;
					}
					continue;
				}
				
				// If no exception was thrown, we can break out
				break;
				
			}
	    	
	    	// Keyed by CUID like getResourcesMap, so a CUID that comes back twice keeps the last
	    	// object read.
	    	HashMap<String, IInfoObject> resourcesMap = new HashMap<String, IInfoObject>();
	    	for(int j=0; j<resources.size(); j++){
	    		IInfoObject eachResource = (IInfoObject)resources.get(j);
	    		resourcesMap.put(eachResource.getCUID(), eachResource);
	    	}
	    	
	    	return resourcesMap;
		}
	}
	
    public HashMap<String, IInfoObject> getResourcesMap(HashSet<String> cuids) throws SDKException{    	
    	HashMap<String, IInfoObject> resourcesMap = new HashMap<String, IInfoObject>();
    	
    	IInfoObjects resources = this.getInfoObjectsByCUIDs(cuids);
    	
    	for(int i=0; i<resources.size(); i++){
    		IInfoObject eachResource = (IInfoObject)resources.get(i);
    		resourcesMap.put(eachResource.getCUID(), eachResource);
    	}
    	
    	return resourcesMap;
    }

    /**
     * Returns the instances whose parents have the given CUIDs, queried in
     * batches.
     * 
     * @param inputCuids
     */
     public IInfoObjects getInstances(Collection<String> inputCuids, boolean includeRecurring, boolean sortByCreationTimeAscending) throws SDKException{
    	IInfoObjects results = this.newInfoObjectCollection();
    	
     	if( inputCuids != null && inputCuids.size() > 0 ){
    		int itrCount = 0;
    		String[] cuids = new String[inputCuids.size()];
    		Iterator<String> cuidItr = inputCuids.iterator();
    		while(cuidItr.hasNext()){
    			cuids[itrCount++] = cuidItr.next();
    		}

     		if(cuids.length <= BATCH_CUID_AT_A_TIME){
     			getInstances( cuids, results, includeRecurring, sortByCreationTimeAscending );
     		}else{
     			int cuidReadSize = BATCH_CUID_AT_A_TIME;
     			int numCuids = cuids.length;
     	    	for( int cuidCount = 0; cuidCount < numCuids; cuidCount += cuidReadSize ){
     	    		// The last chunk shrinks to the remainder, so the copy below never reads past
     	    		// the end of cuids.
     	    		if( (numCuids - cuidCount) < cuidReadSize ){
     	    			cuidReadSize = (numCuids - cuidCount);
     	    		}

     	    		String[] cuidList = new String[ cuidReadSize ];
     	    		for( int i = cuidCount, count = 0; (i < cuids.length) && (count != cuidReadSize); i++, count++ ){
     	    			cuidList[ count] = cuids[ i ];
     	    		}

     	    		getInstances( cuidList, results, includeRecurring, sortByCreationTimeAscending );
     	    	}

     		}
     	}else{
     		return this.newInfoObjectCollection();
     	}

     	return results;
    }

    private void getInstances( String[] cuids, IInfoObjects results, boolean includeRecurring, boolean sortByCreationTimeAscending  ) throws SDKException{
        if( cuids != null && cuids.length > 0 ){
        	
        	if( results == null ){
        		results = this.newInfoObjectCollection();
        	}
 
 	    	StringBuilder query = new StringBuilder();
 	    	query.append("SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS where SI_PARENT_CUID IN(");
 	    	
 	    	for( int i = 0; i < cuids.length; i++ ){
 	    		// Null or blank CUIDs are not written into the IN list.
 	    		if(cuids[i] != null && !"".equals(cuids[i].trim())){
 	    			query.append("'");
 	    			query.append(cuids[i]);
 	    			query.append("'");
 	    			if( i < cuids.length-1 ){
 	    				query.append(",");
 	    			}
 	    		}
 	    	}
 	    	
 	    	// Only instances are returned. Recurring ones are dropped unless includeRecurring is
 	    	// true.
 	    	query.append(") AND SI_INSTANCE=1 ");
 	    	
 	    	if(!includeRecurring){
 	    		query.append(" AND SI_RECURRING=0");
 	    	}
 	    	
 	    	if(sortByCreationTimeAscending){
 	    		query.append(" ORDER BY SI_CREATION_TIME ASC");
 	    	}else{
 	    		query.append(" ORDER BY SI_CREATION_TIME DESC");
 	    	}

			IInfoObjects resultIObjs = query(query.toString());
 	    	results.addAll(resultIObjs);
        }
    }
     
    /**
     * Get the clusterGUID of the target CMS environment
     * @throws SDKException
     */
    public String getClusterGuId() throws SDKException{
    	
    	if (clusterGuId == null){
		    IInfoObject clusterObj = getInfoObjectByCUID("AXNWWTizCNNBrOt2AVUPfyE");
		    
		    if (clusterObj != null){
		    	clusterGuId = clusterObj.getGUID();
		    }
    	}
    	
    	return clusterGuId;
    }
    
    /**
     * The cache is reused only when non-empty, so an empty result is queried again next time. Each
     * folder is stored twice, under its CUID and under its title. The map size is about double the
     * folder count, and a title equal to another folder's title or to a CUID overwrites that
     * entry.
     */
    public HashMap<String, IInfoObject> getTopLevelFolders() throws SDKException{
    	if(topLevelFoldersMap != null && topLevelFoldersMap.size() > 0){
    		return topLevelFoldersMap;
    	}
    	
    	topLevelFoldersMap = new HashMap<String, IInfoObject>();
    	Vector<String> folderCuIds = getTopLevelFolderCuIds();
    	
    	StringBuilder query = new StringBuilder();
    	

        query.append("SELECT STATIC, RELATIONSHIPS, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH ");
        query.append("FROM CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS WHERE ");
    	query.append("(SI_CUID IN ('ATC8G6V5j2hPo6JT4QqwNWU', ");
	    	
	    for (int i = 0; i < folderCuIds.size(); i++) {
	        if (!"".equals(folderCuIds.get(i).trim())) {
		        query.append("'");
		        query.append(folderCuIds.get(i));
		        query.append("'");
		        if (i < folderCuIds.size() - 1) {
	                query.append(",");
                }
            }
        }
        query.append(" )) AND (SI_KIND = 'Folder') AND ");
        // Both values of SI_HIDDEN_OBJECT are accepted, so hidden folders are returned too.
        query.append(" SI_HIDDEN_OBJECT IN (0,1) ");
 	    

    	IInfoObjects resources = this.query(query.toString());

        for (int i = 0; i < resources.size(); i++) {
            IInfoObject resource = (IInfoObject)resources.get(i);
            if (resource != null) {
	            topLevelFoldersMap.put(resource.getCUID(), resource);
	            topLevelFoldersMap.put(resource.getTitle(), resource);
            }
        }
        
    	return topLevelFoldersMap;
    }
    
    private Vector<String> getTopLevelFolderCuIds() {

        Vector<String> folderCuIds = new Vector<String>();
        
        folderCuIds.add("ASHnC0S_Pw5LhKFbZ.iA_j4");
        folderCuIds.add("AWcPjwbDdBxPoXPBOUCsKkk");
        folderCuIds.add("AQWf5xHleYhMtArmmG_7YUE");
        folderCuIds.add("AZVXOgKIBEdOkiXzUuybja4");
        folderCuIds.add("AeREkNubrwVLhCTVNuIcrk8");
        folderCuIds.add("AccQcXgPa09ItUYKNpuwo6A");
        folderCuIds.add("AR7QX6oTAqpLn1M6b8hsYjM");
        folderCuIds.add("AXhmigik4CBKra9ZYzR2ezE");
        folderCuIds.add("AW7cVzZFpgFGjOVUdCiOpfE");
        folderCuIds.add("AYyTUnArtrRBvNtMLksi_0o");
        folderCuIds.add("AaIf8uqN5AZAn7jke7q8ffw");
        folderCuIds.add("AVwSekNrtFxGqJ6Jp2rLwrI");
        folderCuIds.add("ASOr8wap3MJOgdWV5HLcZ1M");
        folderCuIds.add("AWV0f4madGVPhby4xxsHxp4");
        folderCuIds.add("Af70yrP9E5NPjrwxzuyZoaU");
        folderCuIds.add("AWItAeqx.FpBgqTpFH8LqwE");
        folderCuIds.add("AcTDjF_lm8dElXVCUgHI2Ps");
        folderCuIds.add("AQxIJpjkbaRBrhcMvtnHAT4");
        folderCuIds.add("Admn54NW6iJOjdI67VDKeZk");
        folderCuIds.add("AQO6STrJC1BErbrCE3K5wYk");
        folderCuIds.add("ATC8G6V5j2hPo6JT4QqwNWU");
        folderCuIds.add("AaWRoQWV34tAthbE9SMz07g");
        folderCuIds.add("AVmJiqdOvoRBoU1vQCZydFE");
        folderCuIds.add("ATI2BcB9RGBFuBi5s1TwL7k");
        folderCuIds.add("AWigQI18AAZJoXfRHLzWJ2c");
        folderCuIds.add("AUJHzE94LcFHjtruM7uD8Gk");
        folderCuIds.add("AZjCBd0DJkROorcQj33sHfA");
        folderCuIds.add("AZ02y5dAVMdOh1kfhKurdzs");
        folderCuIds.add("AcyEtdI_1RxKp5AHSjavFCU");
        folderCuIds.add("AQNgkVmc4i1NoErqalbIVVw");
        folderCuIds.add("AXixtdKpAlJOhiL1A.BviEA");
        
        return folderCuIds;
    }
    
    /**
     * Same as getResourcesMap, keyed by id instead of cuid
     * @param ids
     * @throws SDKException
     */
    public HashMap<Integer, IInfoObject> getIdResourcesMap(Set<Integer> ids) throws SDKException {
    	HashMap<Integer, IInfoObject> resourcesMap = new HashMap<Integer, IInfoObject>();
    	IInfoObjects destResources = this.getInfoObjectsByIds(ids);
    	
    	for(int i=0; i<destResources.size(); i++){
    		IInfoObject destResource = (IInfoObject)destResources.get(i);
    		resourcesMap.put(new Integer(destResource.getID()), destResource);
    	}
    	
    	return resourcesMap;
    }

    /**
     * Same as getInfoObjectsByIds(Set), for an array of ids.
     * @param inputIds
     * @throws SDKException
     */
    public IInfoObjects getInfoObjectsByIds(int[] inputIds) throws SDKException{
    	IInfoObjects results = this.newInfoObjectCollection();
    	if(inputIds != null && inputIds.length > 0){
    		Set<Integer> ids = new HashSet<Integer>();
    		for(int i=0; i<inputIds.length; i++){
    			ids.add(inputIds[i]);
    		}
    		return this.getInfoObjectsByIds(ids);
    	}
    	return results;
    }
    
    /**
     * Gets the objects with the given ids, queried in batches.
     * @param inputIds
     * @throws SDKException
     */
    public IInfoObjects getInfoObjectsByIds(Set<Integer> inputIds) throws SDKException{
    	IInfoObjects results = this.newInfoObjectCollection();
    	
     	if(inputIds != null && inputIds.size() > 0){
     		int itrCount = 0;
     		int[] ids = new int[inputIds.size()];
     		Iterator<Integer> idItr = inputIds.iterator();
     		while(idItr.hasNext()){
     			ids[itrCount++] = idItr.next().intValue();
     		}

     		if(ids.length <= BATCH_ID_AT_A_TIME){
     			getInfoObjectsByIds(ids, results);
     		}else{
     			int idReadSize = BATCH_ID_AT_A_TIME;
     			int numCuids = ids.length;
     	    	for(int idCount=0; idCount<numCuids; idCount+=idReadSize){
     	    		if((numCuids - idCount) < idReadSize){
     	    			idReadSize = (numCuids - idCount);
     	    		}
     	    		int[] idList = new int[idReadSize];
     	    		for(int i = idCount, count=0; (i<ids.length) && (count != idReadSize); i++, count++){
     	    			idList[count] = ids[i];
     	    		}

     	    		getInfoObjectsByIds(idList, results);
     	    	}
     		}
     	}else{
     		return this.newInfoObjectCollection();
     	}

     	return results;
    }
    
    /**
     * Queries the objects with the given ids and adds them to results.
     * @param ids
     * @param results
     * @throws SDKException
     */
    private void getInfoObjectsByIds(int[] ids, IInfoObjects results) throws SDKException{
    	if(ids != null && ids.length > 0){
        	if(results == null){
        		results = this.newInfoObjectCollection();
        	}
 
 	    	StringBuilder query = new StringBuilder();
 	    	query.append("SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from CI_APPOBJECTS, CI_InfoObjectS, CI_SYSTEMOBJECTS where SI_ID IN(");
 	    	
 	    	for(int i=0; i<ids.length; i++){
 	    		// An id of 0 is not written into the IN list.
 	    		if(ids[i] != 0){
 	    			query.append(ids[i]);
 	    			if(i < ids.length - 1){
 	    				query.append(",");
 	    			}
 	    		}
 	    	}
 	    	
 	    	query.append(") and  SI_HIDDEN_OBJECT IN (0,1) ");

 	    	IInfoObjects infoObjects = this.query(query.toString());
 	    	results.addAll(infoObjects);
        }
    }
  
    
    /**
     * Gets the effective principals of the resource, mapped by id.
     * @param resource
     * @throws SDKException
     */
    public HashMap<Integer, IInfoObject> getAllEffectivePrincipals(IInfoObject resource) throws SDKException{
    	ISecurityInfo2 secInfo = resource.getSecurityInfo2();
    	IEffectivePrincipals effectivePrincipals = secInfo.getEffectivePrincipals();
    	return getAllEffectivePrincipals(effectivePrincipals);
    }
    
    /**
     * Gets the objects of the given effective principals, mapped by id.
     * @param effectivePrincipals
     * @throws SDKException
     */
    public HashMap<Integer, IInfoObject> getAllEffectivePrincipals(IEffectivePrincipals effectivePrincipals) throws SDKException{
        HashSet<Integer> principalIds = new HashSet<Integer>();
        Iterator<IEffectivePrincipal> effectivePrincipalsItr = effectivePrincipals.iterator();
        while (effectivePrincipalsItr.hasNext()) {
            IEffectivePrincipal effectivePrincipal = effectivePrincipalsItr.next();
            principalIds.add(new Integer(effectivePrincipal.getID()));
        }
        
        return getIdResourcesMap(principalIds);
    }

    /**
     * Gets the explicit principals of the resource, mapped by id.
     * @param resource
     * @throws SDKException
     */
    public HashMap<Integer, IInfoObject> getAllExplicitPrincipals(IInfoObject resource) throws SDKException{
    	ISecurityInfo2 secInfo = resource.getSecurityInfo2();
    	IExplicitPrincipals explicitPrincipals = secInfo.getExplicitPrincipals();
    	return getAllExplicitPrincipals(explicitPrincipals);
    }
    
    /**
     * Gets the objects of the given explicit principals, mapped by id.
     * @param explicitPrincipals
     * @throws SDKException
     */
    public HashMap<Integer, IInfoObject> getAllExplicitPrincipals(IExplicitPrincipals explicitPrincipals) throws SDKException{
        HashSet<Integer> principalIds = new HashSet<Integer>(); 
        Iterator<IExplicitPrincipal> explicitPrincipalsItr = explicitPrincipals.iterator();
        while (explicitPrincipalsItr.hasNext()) {
            IExplicitPrincipal explicitPrincipal = explicitPrincipalsItr.next();
            principalIds.add(new Integer(explicitPrincipal.getID()));
        }
        
        return getIdResourcesMap(principalIds);
    }


    /**
     * Returns one entry per configured host of the named service, reading each host object by id.
     * Ids with no object are skipped.
     */
    public Vector<IServer> getAPSServer(String serviceName) throws SDKException{
    	Vector<IServer> apsserver = new Vector<IServer>();
    	
    	IService service = findService(serviceName);
    	IConfiguredServices services = service.getServiceHosts();
        Set<Integer> configIds = services.getConfiguredServiceIDs();
        Iterator<Integer> configItr = configIds.iterator();
        
        while(configItr.hasNext()){
        	Integer serverId = configItr.next();
        	IServer server = (IServer)this.getInfoObjectByID(serverId.intValue());
        	if(server != null && !apsserver.contains(server.getTitle())){
        		apsserver.add(server);
        	}
        }
        
		return apsserver;        
    }
            
    public ILCMService getService() throws SDKException{
		IInternalLCMService result = (IInternalLCMService)getSession().getService("LCMServiceOCA");
		
		// hand the current session to the service
		result.setSerializedSession( getSession().getSerializedSession() );

        return result;
    }

    /**
     * Uses the unfiltered, cached application objects and matches kind without regard to case. An
     * SDKException is logged and reported as false, so false can also mean the lookup failed.
     */
    public boolean isApplicationObjectUnderFolder99(String kind) {
        try {
            IInfoObjects appObjects = getApplicationObjects(null);
            for(int i = 0; i < appObjects.size(); i++){
              IInfoObject appObject = (IInfoObject) appObjects.get(i);
              if (appObject.getKind().equalsIgnoreCase(kind)) {
                return true;
              }
            }
            return false;
        }catch(SDKException e) {
            LCMLogger.log(e);
            return false;
        }
    }
    /**
     * Dispose an object manager safely
     * @param om
     */
    public static void disposeOMSafely(IObjectManager om) {
        try {
            om.dispose();
        } catch (OMException e) {
            LCMLogger.traceDisposal(e);
        }
    }
    /**
     * Builds an IN list body from the ids. For example, 3 and 7 give "(3,7)". With no ids only "("
     * is left, which is rejected with IllegalArgumentException rather than producing "()".
     */
    public static String buildWhereParenthesisForIds(Iterable<Integer> objectIds) {
        final StringBuilder parenthesisBuilder = new StringBuilder("(");
        for (Integer curId : objectIds) {
            parenthesisBuilder.append(curId).append(',');
        }
        if (1 == parenthesisBuilder.length()) {
            // only the parenthesis character
            throw new IllegalArgumentException();
        }

        // Replaces the trailing comma with the closing parenthesis.
        parenthesisBuilder.setCharAt(parenthesisBuilder.length() - 1, ')');

        return parenthesisBuilder.toString();
    }


    public boolean isValidLicenseFound() { return m_validLicenseFound; }
	
	public void setProgressMonitor(IProgressMonitor progress) {
		this.progressMonitor = progress;
	}
	
	public IProgressMonitor getProgressMonitor() {
		return progressMonitor;
	}
}
