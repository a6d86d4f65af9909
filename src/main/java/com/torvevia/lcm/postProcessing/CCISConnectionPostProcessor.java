/*
 * Applies the active override (CRD) of a data connection to its CCIS connection entry in the
 * destination CMS, then repairs derived connection properties where needed. init builds a
 * ConnectionServerResources bundle in csResources. doPostProcessing first hands SAP BAPI/JCO
 * connections to checkAndHandleSAPDataSource, which does the whole job for them. Otherwise it
 * copies the stored connection into a mutable connection, overlays each non-null override value
 * and writes it back through updateConnection. JDBC connections then go through up to three
 * regeneration strategies in turn. The intended call order is init, then doPostProcessing per
 * resource, then deinit; if init failed, csResources stays null and the resave strategy reports
 * failure.
 */
package com.torvevia.lcm.postProcessing;

import com.torvevia.connectionserver.CORBAEnvironment;
import com.torvevia.connectionserver.ConnectionServer;
import com.torvevia.connectionserver.Environment;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.db.CCISConnectionDBIS;
import com.torvevia.lcm.db.OverrideData;
import com.torvevia.lcm.nonpi.CCISHelper;
import com.torvevia.lcm.nonpi.connectivity.ConnectivityParsers;
import com.torvevia.lcm.overrides.DataConnectionCRD;
import com.torvevia.lcm.overrides.ILCMOverrideAdapter;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.mds.repository.Repository;
import com.torvevia.mds.repository.RepositoryFile;
import com.torvevia.mds.repository.ResourceID;
import com.torvevia.mds.repository.cmsbrowser.CMSRepositoryFactory;
import com.crystaldecisions.celib.collections.Pair;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.sap.connectivity.cis.api.CISException;
import com.sap.connectivity.cis.api.ConnectionManager;
import com.sap.connectivity.foundation.api.AuthenticationMode;
import com.sap.connectivity.foundation.api.CSException;
import com.sap.connectivity.foundation.api.Connection;
import com.sap.connectivity.foundation.api.ConnectionFactory;
import com.sap.connectivity.foundation.api.MetaFactory;
import com.sap.connectivity.foundation.api.MutableConnection;
import com.sap.sl.sdk.authoring.cms.CmsResourceService;
import com.sap.sl.sdk.authoring.connection.DatabaseConnection;
import com.sap.sl.sdk.framework.SlContext;
import com.sap.sl.sdk.framework.cms.CmsSessionService;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Post processor that applies the active override (CRD) properties of a data
 * connection to the corresponding CCIS connection in the destination CMS.
 */
class CCISConnectionPostProcessor extends AbstractPostProcessor implements IPostProcessor
{

    /**
     * Property name under which manuallyRegenerateHANAInternalProperties stores the rebuilt HANA
     * JDBC URL in the CREDENTIALS category.
     */
    private static final String JDBC_URL = "URL";
    /**
     * Compared with the connection's CLASS detail to decide whether the HANA-specific URL rebuild
     * is attempted as the last fallback.
     */
    private static final String SAP_HANA_JDBC_DRIVER_CLASSNAME = "com.sap.db.jdbc.Driver";
    /**
     * DS_FORMAT value that makes the HANA fallback build a host-and-instance URL instead of using
     * DATASOURCE.
     */
    private static final String SAP_HANA_DS_FORMAT_SINGLE = "SingleSrv";
    
    /**
     * Holds the SL context, optional CORBA environment, connection repository and CMS resource
     * service used by regenerateInternalPropertiesByResaving; the instance owns the context and
     * environment until dispose is called.
     */
    private static class ConnectionServerResources
    {
        /**
         * All-or-nothing construction: if anything after SlContext.create throws, the finally
         * blocks close whatever was opened before the exception propagates. A failure to set up
         * the CORBA environment is the one exception that is tolerated; it is logged and the
         * environment is left null.
         */
        public ConnectionServerResources(IEnterpriseSession es) throws SDKException
        {
            // Set true only after every field is assigned, so any exception before that point
            // leaves it false and triggers the cleanup in both finally blocks.
            boolean isSuccessful = false;
            
            SlContext contextToCleanUp = null;
            CORBAEnvironment csEnvironmentToCleanUp = null;
            
            contextToCleanUp = SlContext.create();
            try
            {
                // Binds the caller's enterprise session to the SL context, so the resource service
                // later taken from this context acts as that session.
                CmsSessionService cmsSessionService = contextToCleanUp.getService(CmsSessionService.class);
                cmsSessionService.setSession(es);

                try
                {
                    try
                    {
                        // The environment is cast to CORBAEnvironment so the serialized enterprise
                        // session can be attached to it on the next line.
                        csEnvironmentToCleanUp = (CORBAEnvironment)ConnectionServer
                                                                  .getInstance(ConnectionServer.ImplementationID.csEX);
                        csEnvironmentToCleanUp.sessionID(es.getSerializedSession());
                    }
                    catch (CSException e)
                    {
                        // Covers a failure in sessionID after getInstance succeeded: the
                        // half-initialized environment is closed, and the finally nulls the local
                        // even if close throws, so the outer cleanup will not close it a second
                        // time.
                        if (null != csEnvironmentToCleanUp)
                        {
                            try
                            {
                                ((Environment) csEnvironmentToCleanUp).close();
                            }
                            finally
                            {
                                csEnvironmentToCleanUp = null;
                            }
                        }
                        // Level 4 is logged and construction continues without an environment;
                        // dispose skips closing when the field is null.
                        LCMLogger.logException(4,
                                               "Unable to initialize the CORBA environment for the connection server.  This may impact the "
                                                   + "regeneration of connection properties.",
                                               e);
                    }

                    // Fields are assigned only here, after the optional environment step, so a
                    // partly built object is never exposed.
                    this.context = contextToCleanUp;
                    this.csEnvironment = csEnvironmentToCleanUp;
                    this.connectionRepository = CMSRepositoryFactory.createConnectionRepository(es);
                    // Taken from the same context whose session was set above, so it shares that
                    // session.
                    this.cmsResourceService = context.getService(CmsResourceService.class);

                    isSuccessful = true;
                }
                finally
                {
                    // Closes the environment if repository or service lookup threw after it was
                    // created; the context is closed separately by the outer finally.
                    if (!isSuccessful)
                    {
                        if (null != csEnvironmentToCleanUp)
                        {
                            ((Environment) csEnvironmentToCleanUp).close();
                        }
                    }
                }
            }
            finally
            {
                // Closes the context whenever construction did not complete, so a failed
                // constructor leaks neither resource.
                if (!isSuccessful)
                {
                    if (null != contextToCleanUp)
                    {
                        contextToCleanUp.close();
                    }
                }
            }
        }

        public Repository getConnectionRepository()
        {
            return this.connectionRepository;
        }

        public CmsResourceService getCmsResourceService()
        {
            return this.cmsResourceService;
        }
        
        /**
         * Closes the environment when one exists; the finally makes sure the context is closed
         * even if closing the environment throws.
         */
        public void dispose()
        {
            try
            {
                if (null != this.csEnvironment)
                {
                    ((Environment) this.csEnvironment).close();
                }
            }
            finally
            {
                this.context.close();
            }
        }

        private final SlContext context;
        private final CORBAEnvironment csEnvironment;
        private final Repository connectionRepository;
        private final CmsResourceService cmsResourceService;
    }
    
    /**
     * Null until init succeeds, and stays null if init fails;
     * regenerateInternalPropertiesByResaving checks this and reports failure instead of throwing.
     */
    private ConnectionServerResources csResources = null;
    
    /**
     * Any Throwable from building the resources is logged and swallowed, so a failed setup never
     * blocks post-processing; only the resave strategy depends on it.
     */
    @Override
    public void init(CMSLocal destCMS)
    {
        try
        {
            this.csResources = new ConnectionServerResources(destCMS.getSession());
        }
        catch (Throwable t)
        {
            this.csResources = null;
            LCMLogger.log(t);
        }
    }
    
    /**
     * Uses destInfoObject's ID to find the CCIS entry and applies the active override. Without an
     * override, it rewrites the entry unchanged. A missing entry only logs. CISException and
     * CSException are rethrown as LCMException, and the connection manager is closed on every
     * path.
     */
    @Override
    public void doPostProcessing(CMSLocal destCMS, IInfoObject resource,
            IInfoObject destInfoObject, Collection<IInfoObject> dependencies,
            HashMap<String, IInfoObject> destResourcesMap) throws SDKException,
            LCMException
    {
        CMSLocal destCMSLocal = destCMS;
        String resourceCuid = resource.getCUID();
        if (destInfoObject == null)
        {
            // When no destination object is given, it is looked up by the source resource's CUID,
            // which is expected to match in the destination CMS.
            destInfoObject = destCMSLocal.getInfoObjectByCUID(resourceCuid);    
        }
        
        // A true result means the SAP handler either finished the update, found no override, or
        // found no entry at all. In each of these cases nothing more is done here.
        if (checkAndHandleSAPDataSource(destCMSLocal, destInfoObject))
        {
            return; // handling complete
        }
        
        String title = resource.getTitle();
        ConnectionManager connManager;
        try
        {
            // A fresh connection manager is created for each call. It is closed in the finally at
            // the end of this method, including after the early returns.
            connManager = CCISHelper.createConnectionManager(destCMSLocal);    
        }
        catch (CISException e1)
        {
            throw new LCMException("Error updating CCIS connection properties", e1);
        }
        
        try
        {
            ConnectionManager.Entry entry = connManager.find(destInfoObject.getID());
            if ( null == entry )
            {
                LCMLogger.log(4, "Unable to override CCIS connection properties because connection not found");
                return;
            }
            
            // An LCMException while reading the override is logged and treated the same as having
            // no override.
            DataConnectionCRD dcrd = null;
            try
            {
                dcrd = getActiveCRD(destCMSLocal, destInfoObject);    
            }
            catch (LCMException e)
            {
                LCMLogger.log(4, "Error in getting override through service for CCIS", e);
                dcrd = null;
            }
            
            if (dcrd == null)
            {
                // With no active override, the entry is rewritten with its own name and connection
                // unchanged; the override path instead names it from the info object's title.
                connManager.update(destInfoObject.getID(), entry.getName(),
                        entry.getConnection());
                LCMLogger.log(1,
                        "No CCIS connection override information, or it is inactive for object: "
                                + title);
                return;
            }
            
            // The details map supplies NETWORKLAYER and DBMS to rebuild the connection and CLASS
            // to detect JDBC.
            Map<String, String> connectionDetails = CCISHelper
                    .getConnectionDetails(entry);
            ConnectionFactory connectFactory;
            try
            {
                connectFactory = MetaFactory.getConnectionFactory();
                // The mutable copy is seeded from the stored connect and parameter strings, so any
                // property not overridden below keeps its current value.
                MutableConnection conn = connectFactory
                        .createMutableConnection(connectionDetails
                                .get("NETWORKLAYER"),
                                connectionDetails.get("DBMS"),
                                entry.getConnection().ConnectString(), entry
                                        .getConnection().ParamString());
                
                IEnterpriseSession es = destCMSLocal.getSession();
                String jdbcClass = connectionDetails.get("CLASS");
                // A CLASS detail marks a JDBC connection; its value is also matched against the
                // HANA driver name later.
                boolean isJDBC = null != jdbcClass;
                if (isJDBC)
                {
                    // Default JDBC properties are filled in before the overrides are applied, so
                    // an override value wins over a default. Failures here are only logged.
                    try
                    {
                        ConnectivityParsers
                            .populateDefaultProperties(es, conn);
                    }
                    catch (Throwable t)
                    {
                        LCMLogger.log(t);
                    }
                }
                
                // For every field except the password, a null override value means the stored
                // property is left as it is.
                String overrideRdbmsName = dcrd.getRdbmsName();
                String overrideNetworkLayer = dcrd.getNetworkLayer();
                String overrideUserName = dcrd.getUsername();
                String overridePassword = dcrd.getPassword();
                String overrideDataSourceFormat = dcrd.getDataSourceFormat();
                String overrideDataSource = dcrd.getDataSource();
                String overrideDataBase = dcrd.getDatabase();
                String overrideAuthType = dcrd.getAuthType();
                String overrideServer = dcrd.getServer();
                String overrideHostname = dcrd.getHostname();
                String overrideInstanceNumber = dcrd.getInstanceNumber();

                
                if (overrideRdbmsName != null)
                {
                    conn.putProperty("DBMS",
                            "IDENTIFICATION", "String",
                            overrideRdbmsName);
                }
                
                if (overrideNetworkLayer != null)
                {
                    conn.putProperty("NETWORKLAYER",
                            "IDENTIFICATION", "String",
                            overrideNetworkLayer);
                }
                
                if (overrideUserName != null)
                {
                    conn.putProperty("USER", "CREDENTIALS",
                            "String", overrideUserName);
                }
                
                //specifically allowing override of password to blank
                overridePassword = ( overridePassword == null ) ? "" : overridePassword ;
                // The password is written on every override run, so an override with no password
                // clears the one already stored.
                conn.putProperty("PASSWORD", "CREDENTIALS", 
                		"String", overridePassword); 
                
                // Unlike the other fields, DS_FORMAT is also skipped when the override is an empty
                // string, so an empty value never clears the stored format.
                if (overrideDataSourceFormat != null && overrideDataSourceFormat.length() > 0)
                {
                    conn.putProperty("DS_FORMAT",
                            "IDENTIFICATION", "String",
                            overrideDataSourceFormat);
                }                                               

                if (overrideDataSource != null)
                {
                    conn.putProperty("DATASOURCE",
                            "CREDENTIALS", "String",
                            overrideDataSource);
                }

                if (overrideDataBase != null)
                {
                    conn.putProperty("DATABASE",
                            "CREDENTIALS", "String",
                            overrideDataBase);
                }

                if (overrideAuthType != null)
                {
                    // The override string is converted through AuthenticationMode.valueOf, so it
                    // must be a name that method accepts; an invalid name throws here.
                    conn.putProperty("AUTHENTICATION_MODE",
                            "CREDENTIALS", AuthenticationMode
                                    .valueOf(overrideAuthType));
                }

                if (overrideServer != null)
                {
                    conn.putProperty("SERVER",
                            "IDENTIFICATION", "String",
                            overrideServer);
                }

                if (overrideHostname != null)
                {
                    conn.putProperty("HOSTNAME",
                            "IDENTIFICATION", "String",
                            overrideHostname);
                }
                
                // HOSTNAME and INSTANCE_NUM set above are what the HANA fallback reads when
                // DS_FORMAT is SingleSrv.
                if (overrideInstanceNumber != null)
                {
                    conn.putProperty("INSTANCE_NUM",
                            "IDENTIFICATION", "String",
                            overrideInstanceNumber);
                }
                
                // update the properties
                updateConnection(connManager, destInfoObject, conn,
                        conn.ConnectString(), conn.ParamString());
                
                // Three strategies are tried in order, each only if the previous one did not
                // succeed: resave through the SL SDK, refresh from ConnectivityParsers, then a
                // HANA-only URL rebuild. Every Throwable is caught, so a failure here never stops
                // post-processing; it only produces the final warning.
                if (isJDBC)
                {
                    boolean isSuccessful;
                    
                    try
                    {
                        // Returns false rather than throwing when csResources is null, which sends
                        // control to the alternative method.
                        isSuccessful = regenerateInternalPropertiesByResaving(es, resourceCuid);
                    }
                    catch (Throwable t)
                    {
                        isSuccessful = false;
                        LCMLogger.log(4,
                                "An error occurred while regenerating internal JDBC properties of a connection (CUID: " + resourceCuid + ").  " +
                                "Attempting the alternative method...",
                                t);
                    }

                    if (!isSuccessful)
                    {
                        try
                        {
                            regenerateInternalPropertiesByRefreshingDefinitions(destCMSLocal, destInfoObject, connManager, conn);
                            isSuccessful = true;
                            LCMLogger.log(4,
                                    "The connection (CUID: " + resourceCuid + ") is successfully updated using the alternative method.");
                        }
                        catch (Throwable t)
                        {
                            isSuccessful = false;
                            LCMLogger.log(4,
                                    "An error occurred while regenerating internal JDBC properties of a connection (CUID: " + resourceCuid + ") " +
                                    "using the alternative method.",
                                    t);                        
                        }
                    }
                    
                    if (!isSuccessful)
                    {
                        // The explicit rebuild is attempted only when the driver class is exactly
                        // the HANA driver name; for other JDBC drivers, failure of both earlier
                        // methods goes straight to the warning.
                        if (SAP_HANA_JDBC_DRIVER_CLASSNAME.equals(jdbcClass))
                        {
                            try
                            {
                                manuallyRegenerateHANAInternalProperties(connManager, destInfoObject, conn);
                                
                                isSuccessful = true;
                                LCMLogger.log(4,
                                        "The SAP HANA connection (CUID: " + resourceCuid + ") is successfully updated upon trying the explicit method.");
                            }
                            catch (Throwable t)
                            {
                                isSuccessful = false;
                                LCMLogger.log(4,
                                        "Unable to explicitly update the internal JDBC properties of the SAP HANA connection (CUID: " + resourceCuid + ").",
                                        t);                        
                                
                            }
                        }
                    }
                    
                    if (!isSuccessful)
                    {
	                    // The connection update above has already been written, so this only
	                    // warns; the method still completes normally.
	                    LCMLogger.log(4,
                              "There were issues regenerating JDBC internal properties of a connection (CUID: " + resourceCuid +").  " +
                              "The connection may be corrupted.  It may still be salvaged using the client tools.");
                    }
                }
            }
            catch (CSException e1)
            {
                // CSException from building or updating the mutable connection is logged with the
                // object title and rethrown as LCMException.
                LCMLogger.log(4, "Error updating CCIS connection properties on object: " + title,
                        e1);
                throw new LCMException(
                        "Error in retrieving CCIS Connection properties", e1);
            }
        }
        catch (CISException e)
        {
            // CISException from find or update is rethrown as LCMException; the finally below
            // still closes the manager.
            throw new LCMException("Error updating CCIS connection properties", e);
        }
        finally
        {
            try
            {
                // A close failure is only logged, so it never replaces an exception already being
                // thrown.
                connManager.close();
            }
            catch (CISException e)
            {
                LCMLogger.log(4, "Error closing the CCIS connection manager", e);
            }
        }
    }
    
    @Override
    public void deinit(CMSLocal destCMS) throws SDKException, LCMException
    {
        // Skipped when init failed; any error from dispose is logged so deinit itself does not
        // fail on it.
        if (null != this.csResources)
        {
            try
            {
                this.csResources.dispose();            
            }
            catch (Throwable t)
            {
                LCMLogger.log(t);
            }
        }
    }
    
    
    /**
     * Returns false only for a found connection whose network layer is neither SAP BAPI nor JCO,
     * telling the caller to continue with the generic path. It returns true after handling an SAP
     * connection, and also when no entry exists for the object. It opens and closes its own
     * connection manager, separate from the caller's.
     */
    private boolean checkAndHandleSAPDataSource(CMSLocal destCMS, IInfoObject destInfoObject)
            throws SDKException, LCMException
    {
        String title = destInfoObject.getTitle();
        ConnectionManager connManager;
        try
        {
            connManager = CCISHelper.createConnectionManager(destCMS);    
        }
        catch (CISException e1)
        {
            throw new LCMException(e1);
        }
        
        try
        {
            ConnectionManager.Entry entry = connManager.find(destInfoObject.getID());
            if ( null == entry )
            {
                // A missing entry counts as handled, so the caller returns without logging its own
                // "connection not found" message.
                return true;
            }
            
            Map<String, String> connectionDetails = CCISHelper
                    .getConnectionDetails(entry);
            // The comparison ignores case, so for example "jco" and "SAP BAPI" both select the SAP
            // path.
            if (!connectionDetails.get("NETWORKLAYER").equalsIgnoreCase("SAP BAPI") &&
               !connectionDetails.get("NETWORKLAYER").equalsIgnoreCase("JCO"))
            {
                return false;
            }
            
            DataConnectionCRD dcrd = null;
            try
            {
                dcrd = getActiveCRD(destCMS, destInfoObject);    
            }
            catch (LCMException e)
            {
                LCMLogger.log(4, "Error in getting override through service for CCIS", e);
                dcrd = null;
            }
            
            // Same no-override behavior as the generic path: the entry is rewritten unchanged and
            // the method reports the object as handled.
            if (dcrd == null)
            {
                connManager.update(destInfoObject.getID(), entry.getName(),
                        entry.getConnection());
                LCMLogger.log(1,
                        "No CCIS connection override information, or it is inactive for object: "
                                + title);
                return true;
            }
            
            // read the override values
            String overrideRdbmsName = dcrd.getRdbmsName();
            String overrideNetworkLayer = dcrd.getNetworkLayer();
            String overrideUserName = dcrd.getUsername();
            String overridePassword = dcrd.getPassword();
            String overrideDataSource = dcrd.getDataSource();
            String overrideDataBase = dcrd.getDatabase();
            String overrideAuthType = dcrd.getAuthType();
            String overrideServer = dcrd.getServer();
            String overrideR3Name  = dcrd.getR3NAME();
            String overrideClient  = dcrd.getclient();
            String overrideSysnr  = dcrd.getSysnr();
            String overrideLang  = dcrd.getLang();
            String overrideMSHost  = dcrd.getMSHOST();
            String overrideGroup  = dcrd.getGROUP();
            String overrideLoginMode  = dcrd.getLOGIN_MODE();
            String overrideSystemNumber = dcrd.getSystemNumber();
            String overrideSystemID = dcrd.getSystemID();
            String overrideMessageServer = dcrd.getMessageServer();
            String overrideLanguage = dcrd.getLanguage();
            
            ConnectionFactory connectFactory;
            try
            {
                connectFactory = MetaFactory.getConnectionFactory();
                // Seeded from the stored connect and parameter strings so that unset overrides
                // keep the current values.
                MutableConnection conn = connectFactory
                        .createMutableConnection(connectionDetails
                                .get("NETWORKLAYER"),
                                connectionDetails.get("DBMS"),
                                entry.getConnection().ConnectString(), entry
                                        .getConnection().ParamString());
                
                if (overrideRdbmsName != null)
                {
                    conn.putProperty("DBMS",
                            "IDENTIFICATION", "String",
                            overrideRdbmsName);
                }
                
                if (overrideNetworkLayer != null)
                {
                    conn.putProperty("NETWORKLAYER",
                            "IDENTIFICATION", "String",
                            overrideNetworkLayer);
                }
                
                if (overrideUserName != null)
                {
                    conn.putProperty("USER", "CREDENTIALS",
                            "String", overrideUserName);
                }
                
                // specifically allowing override of password to blank
                overridePassword = ( overridePassword == null ) ? "" : overridePassword ;
                // As on the generic path, the password is always written, so an override with no
                // password clears it.
                conn.putProperty("PASSWORD", "CREDENTIALS", 
                		"String", overridePassword); 
                
                if (overrideDataSource != null)
                {
                    conn.putProperty("DATASOURCE",
                            "CREDENTIALS", "String",
                            overrideDataSource);
                }

                if (overrideDataBase != null)
                {
                    conn.putProperty("DATABASE",
                            "CREDENTIALS", "String",
                            overrideDataBase);
                }

                if (overrideAuthType != null)
                {
                    conn.putProperty("AUTHENTICATION_MODE",
                            "CREDENTIALS", AuthenticationMode
                                    .valueOf(overrideAuthType));
                }

                if (overrideServer != null)
                {
                    conn.putProperty("SERVER",
                            "IDENTIFICATION", "String",
                            overrideServer);
                }

                // All SAP system fields, like R3NAME, CLIENT and SYSNR, are stored in the
                // CREDENTIALS category.
                if (overrideR3Name  != null)
                {
                    conn.putProperty("R3NAME",
                            "CREDENTIALS", "String",
                            overrideR3Name);
                }
                
                if (overrideClient  != null)
                {
                    conn.putProperty("CLIENT",
                            "CREDENTIALS", "String",
                            overrideClient);
                }
                
                if (overrideSysnr  != null)
                {
                    conn.putProperty("SYSNR",
                            "CREDENTIALS", "String",
                            overrideSysnr);
                }
                
                if (overrideLang  != null)
                {
                    conn.putProperty("LANG",
                            "CREDENTIALS", "String",
                            overrideLang);
                }
                
               if (overrideMSHost  != null)
                {
                    conn.putProperty("MSHOST",
                            "CREDENTIALS", "String",
                            overrideMSHost);
                }
               
               if(overrideGroup  != null)
               {
                   conn.putProperty("GROUP",
                           "CREDENTIALS", "String",
                           overrideGroup);
               }
               
               if(overrideLoginMode  != null)
               {
                   conn.putProperty("LOGIN_MODE",
                           "CREDENTIALS", "String",
                           overrideLoginMode);
               }
               
               if(overrideSystemID  != null)
               {
                   conn.putProperty("SYSTEMID",
                           "CREDENTIALS", "String",
                           overrideSystemID);
               }
               
               if(overrideSystemNumber  != null)
               {
                   conn.putProperty("SYSTEMNUMBER",
                           "CREDENTIALS", "String",
                           overrideSystemNumber);
               }
               
               if(overrideLanguage  != null)
               {
                   conn.putProperty("LANGUAGE",
                           "CREDENTIALS", "String",
                           overrideLanguage);
               }
               
               if(overrideMessageServer  != null)
               {
                   conn.putProperty("MESSAGESERVER",
                           "CREDENTIALS", "String",
                           overrideMessageServer);
               }
               
                // update the properties
                updateConnection(connManager, destInfoObject, conn,
                        conn.ConnectString(), conn.ParamString());
            }
            catch (CSException e1)
            {
                LCMLogger.log(4, "Error updating CCIS connection properties on object: " + title,
                        e1);
                // The CSException is logged with the object title and rethrown as LCMException, so
                // the caller does not continue.
                throw new LCMException(
                        "Error updating CCIS connection properties", e1);
            }    
        }
        catch (CISException e)
        {
            throw new LCMException("Error updating CCIS connection properties", e);    
        }
        finally
        {
            try
            {
                connManager.close();
            }
            catch (CISException e)
            {
                LCMLogger.log(4, "Error closing the CCIS connection manager", e);
            }
        }

        // Reached only after the SAP connection was updated without error.
        return true;
    }
    
    /**
     * Returns the override's CRD only when an override exists and is active. It returns null when
     * there is no service, when the service throws LCMException, when there is no override, or
     * when it is inactive. Any other Throwable from the service is wrapped and rethrown. Callers
     * treat null as "no override".
     */
    private DataConnectionCRD getActiveCRD(CMSLocal destCMS,
            IInfoObject resource) throws LCMException
    {
        CCISConnectionDBIS dbis = new CCISConnectionDBIS(resource);
        dbis.setCms(destCMS);
        // Builds the ID XML section that identifies this connection; it must exist before
        // getIdXmlSection is read below.
        dbis.createIDSection();        
        ILCMOverrideAdapter service = getOverrideService(destCMS);
        if ( null == service )
        {
            return null;
        }            
        OverrideData od;
        try
        {
            od = service.getOverride(dbis.getIdXmlSection().toString());
        }
        catch (LCMException e)
        {
            LCMLogger.log(4, "Error in getting override through service for CCIS", e);
            return null;
        }
        catch (Throwable t)
        {
            LCMLogger.log(4, "Error in getting override through service for CCIS", t);
            throw new LCMException(t);
        }
        if (null == od)
        return null;
        
        DataConnectionCRD dcCRD = null;
        // An inactive override yields null, so callers rewrite the connection unchanged. An active
        // one is cast, so its CRD must be a DataConnectionCRD.
        if ( od.isActive() )
        {   
            dcCRD = (DataConnectionCRD) od.getCRDFromString();
        }
        return dcCRD;
    }
    
    /**
     * Fetches the override service named "LCMServiceOCA" from the CMS session. An SDKException
     * becomes an LCMException with the message "LoginFailed".
     */
    private ILCMOverrideAdapter getOverrideService(CMSLocal cmsLocal) throws LCMException
    {
        try
        {
            return (ILCMOverrideAdapter)cmsLocal.getSession().getService("LCMServiceOCA");
        }
        catch (SDKException e)
        {
          throw new LCMException("LoginFailed",e);
        }
    }
    
    /**
     * Builds a CIS connection from connInfo's network layer and database but with the given
     * connect and parameter strings, which lets callers substitute regenerated strings. It then
     * writes that connection under the info object's title and description, and returns the update
     * result.
     */
    private static boolean updateConnection(ConnectionManager connManager,
            IInfoObject connInfoObject, Connection connInfo,
            String connectString, String paramString) throws CSException,
            CISException
    {
        // Update the connection object.
        Connection updateConnection = 
            com.sap.connectivity.cis.api.ConnectionFactory.getInstance().createConnection(connInfo.NetworkLayer(),
                              connInfo.DataBase(),
                              connectString,
                              paramString);

        boolean result = connManager.update(connInfoObject.getID(), connInfoObject
                .getTitle(), connInfoObject.getDescription(),
                updateConnection);

        return result;
    }
    
    /**
     * Loads the connection from the CMS by its repository path and saves it back through the SL
     * SDK resource service. It returns true once the save completes, and false when the resources
     * are unavailable.
     */
    private boolean regenerateInternalPropertiesByResaving(IEnterpriseSession es, String cuid)
    {
        if (null == this.csResources)
        {
            return false;
        }
        
        RepositoryFile repositoryFile = this.csResources.getConnectionRepository().getFile(ResourceID.create(cuid));
        // The repository path is placed under the /Connections root; for example, a file path of
        // /Sales/conn gives /Connections/Sales/conn.
        String connectionPath = "/Connections" + repositoryFile.getPath();

        CmsResourceService service = this.csResources.getCmsResourceService();
        DatabaseConnection connection = service.loadConnection(connectionPath);
        try
        {
            service.saveConnection(connection);
        }
        finally
        {
            // The loaded connection is released even when saving throws, and the exception still
            // propagates to the caller's Throwable handler.
            service.close(connection);
        }
        
        return true;
    }

    private static void regenerateInternalPropertiesByRefreshingDefinitions(
            CMSLocal cms, IInfoObject destInfoObject, ConnectionManager connManager, Connection conn)
                    throws SDKException, LCMException, CSException, CISException
    {
        // The pair holds regenerated strings: first is used as the connect string and second as
        // the parameter string in the update below.
        Pair<String,String> regeneratedConnectionProperties = ConnectivityParsers.regenerateCalculatedConnectionProperties(cms, conn);
        updateConnection(connManager,
                         destInfoObject,
                         conn,
                         regeneratedConnectionProperties.first,
                         regeneratedConnectionProperties.second);
    }
    
    /**
     * Rebuilds the SAP HANA JDBC URL from the connection's properties and stores it
     * explicitly in the connection.
     */
    private static void manuallyRegenerateHANAInternalProperties(ConnectionManager connManager, IInfoObject connInfoObject,
            Connection conn) throws CSException, CISException
    {
        // Reads the property set of the connection that already carries the override values.
        Connection.PropertySet connPropSet = conn.Properties();

        String dsFormat = getPropertySetStringValue(connPropSet, "DS_FORMAT");
        // Only the exact value SingleSrv selects the host form; a missing or different DS_FORMAT
        // falls back to the DATASOURCE form.
        boolean isSingleSvr = (null != dsFormat) && SAP_HANA_DS_FORMAT_SINGLE.equals(dsFormat);
        
        String newUrl;
        if (isSingleSvr)
        {
            // jdbc:sap://HOSTNAME:3InstanceNumber15
            
            String hostname = getPropertySetStringValue(connPropSet, "HOSTNAME");
            String instanceNumber = getPropertySetStringValue(connPropSet, "INSTANCE_NUM");
            
            newUrl = "jdbc:sap://" + hostname + ":3" + instanceNumber + "15";
        }
        else
        {
            // jdbc:sap://DATASOURCE
            
            newUrl = "jdbc:sap://" + getPropertySetStringValue(connPropSet, "DATASOURCE");
        }
        
        // The URL is stored in the CREDENTIALS category.
        
        ConnectionFactory connectionFactory = MetaFactory.getConnectionFactory();
        // A new mutable copy is made from conn's strings, because the URL property is written
        // through the MutableConnection type.
        MutableConnection mutableConn =
            connectionFactory.createMutableConnection(conn.NetworkLayer(),
                                                      conn.DataBase(),
                                                      conn.ConnectString(),
                                                      conn.ParamString());
        
        mutableConn.putProperty(JDBC_URL,
                                "CREDENTIALS",
                                "String",
                                newUrl);

        // Persists the copy, with the URL now added, using its own connect and parameter strings.
        updateConnection(connManager,
                         connInfoObject,
                         mutableConn,
                         mutableConn.ConnectString(),
                         mutableConn.ParamString());
    }

    /**
     * Returns null when the property is absent, which lets callers test whether a property is set.
     */
    private static String getPropertySetStringValue(Connection.PropertySet propSet, String name)
    {
        Connection.PropertySet.Entry entry = propSet.get(name);
        if (null == entry)
        {
            return null;
        }
        
        return entry.StringValue();
    }
}
