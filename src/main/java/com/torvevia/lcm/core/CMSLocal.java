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
            int index = mappedGroups.indexOf(ugId);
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
   

}
