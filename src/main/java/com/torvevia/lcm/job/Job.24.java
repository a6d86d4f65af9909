package com.torvevia.lcm.job;
import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.dependencies.Dependency;
import com.torvevia.lcm.dependencies.RelationMappings;
import com.torvevia.lcm.notification.EmailOptions;
import com.torvevia.lcm.utilities.BIResource;
import com.torvevia.lcm.utilities.ExternalBIResource;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.SAPConnectionInformation;
import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;
import com.crystaldecisions.sdk.properties.internal.SDKPropertyBag;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

// Defines all the properties of LCM Job.
// Implements all the common methods common to properties.
public class Job extends AbstractSchedulableObject implements IJob, IInternalJob, RelationMappings
{
	private Vector applicationResourcesNotSaved = null;
	private Vector clientActionResourcesNotSaved = null;

	private Vector rolesOfApplicationPrincipalsNotSaved = null;
	private Vector rolesOfClientActionPrincipalsNotSaved = null;

	private Map<String, BIResource> objectBIResourcesMap = new HashMap<String, BIResource>();

	private Vector<ExternalBIResource> persistedExternalBIResources = new Vector<ExternalBIResource>();

	private CMS sourceCMS = null;
	private java.util.HashMap<String, IInfoObject> sourceResources = null;

	/**
	 * Source caches keyed by CUID and by ID. A null value records a lookup that found nothing.
	 */
	private final HashMap<String, IInfoObject> allUniqueObjCuIdsMap = new HashMap<String, IInfoObject>();
	private final HashMap<Integer, IInfoObject> allUniqueObjIdsMap = new HashMap<Integer, IInfoObject>();

	/**
	 * Destination caches, filled only through setDestResource.
	 */
	private final HashMap<String, IInfoObject> allDestUniqueObjCuIdsMap = new HashMap<String, IInfoObject>();
	private final HashMap<Integer, IInfoObject> allDestUniqueObjIdsMap = new HashMap<Integer, IInfoObject>();


	private final HashMap<String, IInfoObjects> allDestFolderChildrens = new HashMap<String, IInfoObjects>();


	/**
	 * Each constant carries the name of the job property that holds that CMS's password, as
	 * checked by isPasswordPropertySet.
	 */
	public enum CMSSpecifier{ SRC("SI_SOURCE_CMS_PASSWORD"), DEST("SI_DESTINATION_CMS_PASSWORD"); 
		
	private final String passwordPropertyName;

	CMSSpecifier(String name){ this.passwordPropertyName = name;    }
	public String getPasswordPropertyName() { return this.passwordPropertyName;}
	}

	/**
	 * Builds the external resources listed in the persisted result properties. Each value holds up
	 * to ten fields split on "@#%@". A value with fewer tokens leaves the later fields unset, and
	 * tokens past index 9 are ignored. Anything other than an instance gets an empty vector.
	 */
	private Vector<ExternalBIResource> getPersistedExternalBIResourcesFromFile() throws LCMException {


		Vector<ExternalBIResource> persistedExternalBIResources = new Vector<ExternalBIResource>();
		Properties resultProperties = LCMUtilities.getPropertiesFromFile(this,"lcm.job.persisted.external.result.list", "properties");

		if(isInstance() && resultProperties != null && resultProperties.size() > 0) {
			Set <Object> keys = resultProperties.keySet();
			Iterator<Object> keysItr = keys.iterator();
			while(keysItr.hasNext()) {
				String resourceCuId = (String) keysItr.next();
				String resourceValue = resultProperties.getProperty(resourceCuId, "");
				String tokens[] = LCMUtilities.extractTokens(resourceValue, "@#%@");
				if(tokens != null && tokens.length > 0) {
					final int tokenSize = tokens.length;
					ExternalBIResource externalResource = new ExternalBIResource();
					SAPConnectionInformation  connectionInformation = new SAPConnectionInformation();

					for(int index = 0; index < tokenSize; index++) {
						switch(index) {

						case 0:
							externalResource.setResourceTitle(tokens[0]);

							break;
						case 1:
							externalResource.setResourceTechnicalName(tokens[1]);
							break;
						case 2:
							// Must parse as an integer, or Integer.valueOf throws
							// NumberFormatException out of this method. For example, a third token
							// "42" sets resource id 42.
							externalResource.setResourceId(Integer.valueOf(tokens[2]));
							break;
							//Resource type
						case 3:
							externalResource.setResourceKind(tokens[3]);
							break;
							//Resource description
						case 4:
							externalResource.setDescription(tokens[4]);
							break;
							//ResourceLockRequestDetails Information
						case 5:
							externalResource.setLockRequestDetails(tokens[5]);
							break;

						case 6:
							externalResource.setPackageName(tokens[6]);
							break;
							//Request user at source CMS
						case 7:
							externalResource.setRequestUser(tokens[7]);
							break;
							//Local Resource indicator at source CMS
						case 8:
							// Boolean.parseBoolean gives true only for "true" in any case; every
							// other token, including an empty one, gives false.
							if (Boolean.parseBoolean(tokens[8]))
								externalResource.setLocal(true);
							else
								externalResource.setLocal(false);
							break;
						case 9:
							if (Boolean.parseBoolean(tokens[9]))
								externalResource.setIsAvailableInBWRepo(true);
							else 
								externalResource.setIsAvailableInBWRepo(false);
						}


					}

					// Every resource gets a new, empty SAPConnectionInformation; no token fills
					// it.
					externalResource.setConnection(connectionInformation);

					persistedExternalBIResources.add(externalResource);
				}

			}

			return persistedExternalBIResources;

		}

		return persistedExternalBIResources;


	}

	@Override
	public boolean isNew() {

		return super.isNew();

	}

	@Override
	public IInfoObject getResource(String cuid) throws SDKException {

		IInfoObject resource = null;

		// Cache first. A cached null means the CUID was already looked up and not found, and null
		// is returned again.
		if(allUniqueObjCuIdsMap.containsKey(cuid)) {

			synchronized (allUniqueObjCuIdsMap) {
				resource = allUniqueObjCuIdsMap.get(cuid);
			}

		} else {

			// On a miss, a CMS source is queried directly; otherwise the in-memory sourceResources
			// map is used. The result, even null, is cached through setResource.
			if(this.isSourceACMS())
				resource = ((CMSLocal)this.getSourceCMS()).getInfoObjectByCUID(cuid);
			else {
				HashMap<String, IInfoObject>sourceResources = this.getSourceResources();
				if(sourceResources != null)
					resource = sourceResources.get(cuid);
			}
			setResource(resource, cuid);
		}

		return resource;		

	}

	@Override
	public IInfoObject getResource(int id) throws SDKException {

		IInfoObject resource = null;


		if(allUniqueObjIdsMap.containsKey(id)) {

			synchronized (allUniqueObjIdsMap) {
				resource = allUniqueObjIdsMap.get(new Integer(id));
			}

		} else {

			if(resource == null) {

				if(this.isSourceACMS())
					resource = ((CMSLocal)this.getSourceCMS()).getInfoObjectByID(id);
				else
					resource = getSourceResource(id);


				if (resource != null)
					setResource(resource, resource.getCUID());
				else
					synchronized (allUniqueObjIdsMap) {

						// Caches the miss under this id, so the next call for the same id returns
						// null from the map without asking the source again.
						allUniqueObjIdsMap.put(id, null);

					}

			}


		}

		return resource;		

	}


	/**
	 * Stores a lookup result in both source caches. A null resource with a known CUID is still
	 * stored under that CUID, so a failed CUID lookup is not repeated. Only a non-null resource
	 * has an ID and goes into the ID map.
	 */
	private void setResource(IInfoObject resource, String cuid) throws SDKException {

		if(resource == null && cuid == null)
			return;

		synchronized (allUniqueObjCuIdsMap) {
			allUniqueObjCuIdsMap.put(cuid, resource);
		}

		if(resource != null) {
			synchronized (allUniqueObjIdsMap) {
				allUniqueObjIdsMap.put(new Integer(resource.getID()), resource);
			}
		}
	}

	private IInfoObject getSourceResource(int id) {

		IInfoObject resource = null;

		HashMap<String, IInfoObject> sourceResources = this.getSourceResources();
		Set<String> keys = sourceResources.keySet();
		Iterator<String> keysItr = keys.iterator();

		while(keysItr.hasNext()) {
			IInfoObject sourceResource = sourceResources.get(keysItr.next());
			if(sourceResource != null && id == sourceResource.getID()) {
				resource = sourceResource;
				break;
			}

		}

		return resource;
	}
	
	private void setBIResource(CMSLocal cms, IInfoObject resource) throws LCMException, SDKException {

		if(resource != null) {

			if (objectBIResourcesMap != null) {

				// Only the first BIResource built for a CUID is kept; later calls for the same
				// CUID do nothing.
				if (!objectBIResourcesMap.containsKey(resource.getCUID())) {

					IFolder parentFolder = null;

					IProperties infoProperties = resource.properties();
					IProperty parentFolderCUIDProperty = infoProperties.getProperty("SI_PARENT_FOLDER_CUID");     

					if (parentFolderCUIDProperty != null) {

						String parentFolderCuId = parentFolderCUIDProperty.toString();

						// A parent whose CUID equals this fixed value is never looked up, so the
						// BIResource is built with a null parent folder.
						if (!"AXNWWTizCNNBrOt2AVUPfyE".equals(parentFolderCuId)) {

							// May query the source and add the parent to the resource caches as a
							// side effect.
							IInfoObject resourceObj = getResource(parentFolderCuId);

							// Only a parent of kind "Folder" is passed on; any other kind leaves
							// parentFolder null.
							if (resourceObj != null && "Folder".equals(resourceObj.getKind())) {

								parentFolder = (IFolder) resourceObj;

							}

						}

					}					

					BIResource biResource = cms.getBIResource(resource, parentFolder);
					synchronized (objectBIResourcesMap) {
						objectBIResourcesMap.put(resource.getCUID(), biResource);
					}
				}

			}
		}

	}
	
	/**
	 * Same once-per-CUID rule as the CMSLocal overload, but the BIResource comes from
	 * getSourceBIResource and no parent folder is resolved here.
	 */
	private void setBIResource(IInfoObject resource) throws LCMException, SDKException {

		if(resource != null) {

			if (objectBIResourcesMap != null) {

				if (!objectBIResourcesMap.containsKey(resource.getCUID())) {

					BIResource biResource = getSourceBIResource(resource);
					objectBIResourcesMap.put(resource.getCUID(), biResource);
				}

			}
		}

	}	

	@Override
	public void loadSourceCMSResources() {

		if(!isSourceACMS())
			return;

		// Any failure here is logged at level 3 and swallowed, so the caches may be only partly
		// filled. Later getResource calls then fall back to per-object lookups.
		try {

			// A set, so a CUID named by several dependencies, resources or roles is queried only
			// once.
			Set<String> allCuIds = new HashSet<String>();
			Vector<Dependency> dependenciesUnLoaded = getAllDependenciesWithoutLoadingObjects();

			for(int i = 0; i < dependenciesUnLoaded.size(); i++) {

				Dependency dep = dependenciesUnLoaded.get(i);
				// Both ends of every dependency are loaded, not only the dependents.
				allCuIds.add(dep.getDependentCUID());
				allCuIds.add(dep.getDependeeCUID());
			}

			allCuIds.addAll(getApplicationResourcesWithoutLoadingObjects());
			allCuIds.addAll(getRolesOfApplicationPrincipalsWithoutLoadingObjects());
			allCuIds.addAll(getClientActionResourcesWithoutLoadingObjects());
			allCuIds.addAll(getRolesOfCafActionPrincipalsWithoutLoadingObjects());

			if(isSourceACMS() && this.getSourceCMS() != null) {
				CMSLocal sourceCMS = (CMSLocal)getSourceCMS();
				// One bulk query for every collected CUID, which fills the CUID cache, the ID
				// cache and the BIResource map together.
				IInfoObjects resources = sourceCMS.getInfoObjectsByCUIDs(allCuIds);
				for(int i = 0; i < resources.size(); i++) {
					IInfoObject resource = (IInfoObject)resources.get(i);
					if(resource != null) {
						setResource(resource, resource.getCUID());
						this.setBIResource(sourceCMS, resource);
					}
				}
			}

		} catch(Exception e) {
			LCMLogger.logMessage(3, e);
		}
	}
	
	private Vector<String> getApplicationResourcesWithoutLoadingObjects()throws LCMException {

		try {

			Vector <String> applicationCuids = LCMUtilities.convertToCUIDs(applicationResourcesNotSaved);
			return applicationCuids;
		} catch(SDKException e) {
			throw new LCMException("GeneralException",e);
		}
	}

	private Vector<String> getRolesOfApplicationPrincipalsWithoutLoadingObjects() throws LCMException {

		try{

			Vector <String> rolesApplicationCuids = LCMUtilities.convertToCUIDs(rolesOfApplicationPrincipalsNotSaved);
			return rolesApplicationCuids;

		} catch(SDKException e) {
			throw new LCMException("GeneralException",e);
		}
	}

	private Vector<String> getRolesOfCafActionPrincipalsWithoutLoadingObjects() throws LCMException {

		try{

			Vector <String> rolescafActionCuids = LCMUtilities.convertToCUIDs(rolesOfClientActionPrincipalsNotSaved);
			return rolescafActionCuids;

		} catch(SDKException e) {
			throw new LCMException("GeneralException",e);
		}
	}

	private Vector<String> getClientActionResourcesWithoutLoadingObjects()throws LCMException {

		try {

			Vector <String> clientActionCuids = LCMUtilities.convertToCUIDs(clientActionResourcesNotSaved);
			return clientActionCuids;
		} catch(SDKException e) {
			throw new LCMException("GeneralException",e);
		}
	}


	/**
	 * Checks whether the source of the job is a CMS.
	 * 
	 * @return true if the source CMS can be obtained (when bConnectCMS is set)
	 *         or the source CMS password property is set, false otherwise.
	 * 
	 */
	@Override
	public boolean isSourceACMS(boolean bConnectCMS) {
		// With bConnectCMS false, only the password property is checked and no connection is made.
		// Any exception, including one from connecting, yields false.
		try {
			if ((bConnectCMS == true) && (null != getSourceCMS()))
				return true;
			else
				return isPasswordPropertySet(CMSSpecifier.SRC);

		} catch (Exception se) {
			return false;
		}
	}

	
	
	/**
	 * Reads only the cache, so a CUID never stored through setDestResource gives null.
	 */
	private IInfoObject getDestResource(String cuid, CMSLocal destCMS) {

		IInfoObject resource =   allDestUniqueObjCuIdsMap.get(cuid);
		return resource;
	}



	/**
	 * resource must be non-null. It is stored under both its CUID and its ID.
	 */
	private void setDestResource(IInfoObject resource) throws SDKException {


		allDestUniqueObjCuIdsMap.put(resource.getCUID(), resource);
		allDestUniqueObjIdsMap.put(new Integer(resource.getID()), resource);

	}

	/**
	 * The first child list fetched for a parent CUID, null included, is reused for the rest of the
	 * job's life. Children added to the destination later are not seen.
	 */
	private IInfoObjects getDestFolderChildrens(String parentCuId, CMSLocal destCMS) throws SDKException {

		IInfoObjects resources = null;
		if(allDestFolderChildrens.containsKey(parentCuId)) {
			resources = allDestFolderChildrens.get(parentCuId);
		} else {
			resources = destCMS.getChildrens(parentCuId);
			allDestFolderChildrens.put(parentCuId, resources);
		}

		return resources;


	}
		

	/**
	 * Null options leave the job unchanged. The success, failure and partial-success setters share
	 * one layout: a sub-bag per outcome under SI_NOTIFICATION, holding six email entries.
	 */
	@Override
	public void setPromotionSuccessNotification(EmailOptions emailOptions) throws LCMException{
        
		if (emailOptions != null){

			IProperties notifificationProperties = properties().getProperties(IDHelper.nameToID("SI_NOTIFICATION"));
			if (notifificationProperties == null)
				notifificationProperties = properties().addProperties(IDHelper.nameToID("SI_NOTIFICATION"));

			Integer destProId = IDHelper.nameToID("SI_DESTINATION_PRO_SUCCESS");
			IProperties destProp= notifificationProperties.getProperties(destProId);
			// First call for this outcome: creates the bag with all six entries and attaches it.
			if (destProp == null){
				destProp = new SDKPropertyBag();
                destProp.add(IDHelper.nameToID("SI_USE_JOBSERVER_DEFAULT"), emailOptions.getUseJobServerDefault(), 0);
                destProp.add(IDHelper.nameToID("SI_EMAIL_TO"), emailOptions.getTo(), 0);
                destProp.add(IDHelper.nameToID("SI_EMAIL_FROM"), emailOptions.getFrom(), 0);
                destProp.add(IDHelper.nameToID("SI_EMAIL_CC"), emailOptions.getCc(), 0);
                destProp.add(IDHelper.nameToID("SI_EMAIL_SUBJECT"), emailOptions.getSubject(), 0);
                destProp.add(IDHelper.nameToID("SI_EMAIL_MESSAGE"), emailOptions.getMessage(), 0);
                notifificationProperties.add(destProId, destProp, 0);
			}

			else {

				// Later calls update the existing entries in place. The bag is expected to hold
				// all six entries written by the create branch.
				IProperty default_opt = (IProperty)destProp.getProperty(IDHelper.nameToID("SI_USE_JOBSERVER_DEFAULT"));
                default_opt.setValue(emailOptions.getUseJobServerDefault());
                IProperty to = (IProperty)destProp.getProperty(IDHelper.nameToID("SI_EMAIL_TO"));
                to.setValue(emailOptions.getTo());
                IProperty from = (IProperty)destProp.getProperty(IDHelper.nameToID("SI_EMAIL_FROM"));
                from.setValue(emailOptions.getFrom());
                IProperty cc = (IProperty)destProp.getProperty(IDHelper.nameToID("SI_EMAIL_CC"));
                cc.setValue(emailOptions.getCc());
                IProperty sub = (IProperty)destProp.getProperty(IDHelper.nameToID("SI_EMAIL_SUBJECT"));
                sub.setValue(emailOptions.getSubject());
                IProperty msg = (IProperty)destProp.getProperty(IDHelper.nameToID("SI_EMAIL_MESSAGE"));
                msg.setValue(emailOptions.getMessage());

			}

		}
	}

	/**
	 * Same layout as the success setter, under SI_DESTINATION_PRO_FAILED.
	 */
	@Override
	public void setPromotionFailedNotification(EmailOptions emailOptions) throws LCMException{

		if (emailOptions != null){

			IProperties notifificationProperties = properties().getProperties(IDHelper.nameToID("SI_NOTIFICATION"));
			if (notifificationProperties == null)
				notifificationProperties = properties().addProperties(IDHelper.nameToID("SI_NOTIFICATION"));

			Integer destProId = IDHelper.nameToID("SI_DESTINATION_PRO_FAILED");
			IProperties destProp= notifificationProperties.getProperties(destProId);
			if (destProp == null){
				destProp = new SDKPropertyBag();
                destProp.add(IDHelper.nameToID("SI_USE_JOBSERVER_DEFAULT"), emailOptions.getUseJobServerDefault(), 0);
                destProp.add(IDHelper.nameToID("SI_EMAIL_TO"), emailOptions.getTo(), 0);
                destProp.add(IDHelper.nameToID("SI_EMAIL_FROM"), emailOptions.getFrom(), 0);
                destProp.add(IDHelper.nameToID("SI_EMAIL_CC"), emailOptions.getCc(), 0);
                destProp.add(IDHelper.nameToID("SI_EMAIL_SUBJECT"), emailOptions.getSubject(), 0);
                destProp.add(IDHelper.nameToID("SI_EMAIL_MESSAGE"), emailOptions.getMessage(), 0);
                notifificationProperties.add(destProId, destProp, 0);
			}

			else {

				IProperty default_opt = (IProperty)destProp.getProperty(IDHelper.nameToID("SI_USE_JOBSERVER_DEFAULT"));
                default_opt.setValue(emailOptions.getUseJobServerDefault());
                IProperty to = (IProperty)destProp.getProperty(IDHelper.nameToID("SI_EMAIL_TO"));
                to.setValue(emailOptions.getTo());
                IProperty from = (IProperty)destProp.getProperty(IDHelper.nameToID("SI_EMAIL_FROM"));
                from.setValue(emailOptions.getFrom());
                IProperty cc = (IProperty)destProp.getProperty(IDHelper.nameToID("SI_EMAIL_CC"));
                cc.setValue(emailOptions.getCc());
                IProperty sub = (IProperty)destProp.getProperty(IDHelper.nameToID("SI_EMAIL_SUBJECT"));
                sub.setValue(emailOptions.getSubject());
                IProperty msg = (IProperty)destProp.getProperty(IDHelper.nameToID("SI_EMAIL_MESSAGE"));
                msg.setValue(emailOptions.getMessage());

			}

		}
	}

	/**
	 * Same layout as the success setter, under SI_DESTINATION_PRO_PARTIALSUCCESS.
	 */
	@Override
	public void setPromotionPartialSuccessNotification(EmailOptions emailOptions) throws LCMException{
        
		if (emailOptions != null){

			IProperties notifificationProperties = properties().getProperties(IDHelper.nameToID("SI_NOTIFICATION"));
			if (notifificationProperties == null)
				notifificationProperties = properties().addProperties(IDHelper.nameToID("SI_NOTIFICATION"));

			Integer destProId = IDHelper.nameToID("SI_DESTINATION_PRO_PARTIALSUCCESS");
			IProperties destProp= notifificationProperties.getProperties(destProId);
			if (destProp == null){
				destProp = new SDKPropertyBag();
                destProp.add(IDHelper.nameToID("SI_USE_JOBSERVER_DEFAULT"), emailOptions.getUseJobServerDefault(), 0);
                destProp.add(IDHelper.nameToID("SI_EMAIL_TO"), emailOptions.getTo(), 0);
                destProp.add(IDHelper.nameToID("SI_EMAIL_FROM"), emailOptions.getFrom(), 0);
                destProp.add(IDHelper.nameToID("SI_EMAIL_CC"), emailOptions.getCc(), 0);
                destProp.add(IDHelper.nameToID("SI_EMAIL_SUBJECT"), emailOptions.getSubject(), 0);
                destProp.add(IDHelper.nameToID("SI_EMAIL_MESSAGE"), emailOptions.getMessage(), 0);
                notifificationProperties.add(destProId, destProp, 0);
			}

			else {

				IProperty default_opt = (IProperty)destProp.getProperty(IDHelper.nameToID("SI_USE_JOBSERVER_DEFAULT"));
                default_opt.setValue(emailOptions.getUseJobServerDefault());
                IProperty to = (IProperty)destProp.getProperty(IDHelper.nameToID("SI_EMAIL_TO"));
                to.setValue(emailOptions.getTo());
                IProperty from = (IProperty)destProp.getProperty(IDHelper.nameToID("SI_EMAIL_FROM"));
                from.setValue(emailOptions.getFrom());
                IProperty cc = (IProperty)destProp.getProperty(IDHelper.nameToID("SI_EMAIL_CC"));
                cc.setValue(emailOptions.getCc());
                IProperty sub = (IProperty)destProp.getProperty(IDHelper.nameToID("SI_EMAIL_SUBJECT"));
                sub.setValue(emailOptions.getSubject());
                IProperty msg = (IProperty)destProp.getProperty(IDHelper.nameToID("SI_EMAIL_MESSAGE"));
                msg.setValue(emailOptions.getMessage());

			}

		}

	}

	/**
	 * Returns null when either SI_NOTIFICATION or this outcome's sub-bag is absent.
	 */
	@Override
	public EmailOptions getPromotionSuccessNotification(){

		EmailOptions options = null;
		IProperties notifificationProperties = properties().getProperties(IDHelper.nameToID("SI_NOTIFICATION"));
		if (notifificationProperties == null)
			return options;

		Integer destProId = IDHelper.nameToID("SI_DESTINATION_PRO_SUCCESS");
		IProperties destProp= notifificationProperties.getProperties(destProId);
		if (destProp == null)
			return options;

		options = getNotifications(destProp);

		return options;
	}

	/**
	 * Returns null when either SI_NOTIFICATION or this outcome's sub-bag is absent.
	 */
	@Override
	public EmailOptions getPromotionPartialSuccessNotification(){

		EmailOptions options = null;

		IProperties notifificationProperties = properties().getProperties(IDHelper.nameToID("SI_NOTIFICATION"));

		if (notifificationProperties == null)
			return options;

		Integer destProId = IDHelper.nameToID("SI_DESTINATION_PRO_PARTIALSUCCESS");
		IProperties destProp= notifificationProperties.getProperties(destProId);

		if (destProp == null)
			return options;

		options = getNotifications(destProp);
		return options;
	}

	/**
	 * Returns null when either SI_NOTIFICATION or this outcome's sub-bag is absent.
	 */
	@Override
	public EmailOptions getPromotionFailedNotification(){

		EmailOptions options = null;
		IProperties notifificationProperties = properties().getProperties(IDHelper.nameToID("SI_NOTIFICATION"));

		if (notifificationProperties == null)
			return options;

		Integer destProId = IDHelper.nameToID("SI_DESTINATION_PRO_FAILED");
		IProperties destProp = notifificationProperties.getProperties(destProId);

		if (destProp == null)
			return options;

		options = getNotifications(destProp);
		return options;
	}

	/**
	 * The name passed here must match the sub-bag name used by the matching setter.
	 */
	@Override
  	public void removePromotionSuccessNotification(){
		removeNotifications("SI_DESTINATION_PRO_SUCCESS");
	}

	@Override
	public void removePromotionPartialSuccessNotification(){
		removeNotifications("SI_DESTINATION_PRO_PARTIALSUCCESS");
	}

	@Override
	public void removePromotionFailedNotification(){
		removeNotifications("SI_DESTINATION_PRO_FAILED");
	}


}
