package com.torvevia.lcm.core;

import com.torvevia.lcm.dependencies.DefaultWalker;
import com.torvevia.lcm.service.common.ver2.IInternalLCMService;
import com.torvevia.lcm.service.common.ver2.ILCMService;
import com.torvevia.lcm.utilities.IWalker;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.lcm.IProgressMonitor;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.torvevia.sdk.plugin.desktop.service.IService;
import com.crystaldecisions.celib.collections.Pair;
import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IEffectivePrincipal;
import com.crystaldecisions.sdk.occa.infostore.IEffectivePrincipals;
import com.crystaldecisions.sdk.occa.infostore.IExplicitPrincipal;
import com.crystaldecisions.sdk.occa.infostore.IExplicitPrincipals;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.ISecurityInfo2;
import com.crystaldecisions.sdk.plugin.desktop.server.IServer;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class CMSLocal extends CMS{
    private static final int BATCH_CUID_AT_A_TIME = 500;
    private static final int BATCH_ID_AT_A_TIME = 1000;

    private IInfoObjects allAppObjects = null;
    private String clusterGuId = null;

    private HashMap<String, IInfoObject> topLevelFoldersMap = null;
    
    private boolean m_validLicenseFound = false;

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


    /**
     * Walks a property tree and records the first property whose id maps, through
     * IDHelper.idToName, to exactly the given name. The match is case-sensitive.
     */
    private static class PropertyFinder extends DefaultWalker implements IWalker {
        private final String propertyNameToMatch;
        private IProperties foundParentBag;
        private IProperty foundProperty;

        public PropertyFinder(String propertyName) {
            this.foundParentBag = null;
            this.foundProperty = null;
            this.propertyNameToMatch = propertyName;
        }


        /**
         * Null means no property matched. Otherwise the pair holds the matched property together
         * with the bag it was found in.
         */
        public Pair<IProperties, IProperty> getFoundProperty() {
            if (null == foundProperty) {
                return null;
            } else {
                return new Pair<IProperties, IProperty>(foundParentBag, foundProperty);
            }
        }

        @Override
        public void process(IProperties parentBag, IProperty prop) throws SDKException {
            // Later matches are ignored so the first one in walk order wins.
            if (null != foundProperty) {
                // keep the first match
                return;
            }
            Integer propertyID = prop.getID();
            String propertyName = IDHelper.idToName(propertyID);
            if (propertyNameToMatch.equals(propertyName)) {
                foundParentBag = parentBag;
                foundProperty = prop;
            }
        }
    }



	private IProgressMonitor progressMonitor;
	
	public void setProgressMonitor(IProgressMonitor progress) {
		this.progressMonitor = progress;
	}
	
	public IProgressMonitor getProgressMonitor() {
		return progressMonitor;
	}
	
}
