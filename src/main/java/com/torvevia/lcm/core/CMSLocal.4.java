package com.torvevia.lcm.core;
import com.torvevia.lcm.dependencies.Dependency;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.utilities.BIResource;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.sdk.plugin.desktop.enterprisenode.IEnterpriseNode;
import com.torvevia.sdk.plugin.desktop.service.IService;
import com.torvevia.sdk.plugin.desktop.servicecategory.IServiceCategory;
import com.torvevia.sdk.plugin.desktop.servicecontainer.IServiceContainer;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;
import com.crystaldecisions.sdk.plugin.desktop.server.IServer;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;
import com.crystaldecisions.sdk.properties.internal.SDKPropertyBag;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class CMSLocal extends CMS
{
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
        IFolder folder = (IFolder) infoObjects.get(0);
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

    
}
