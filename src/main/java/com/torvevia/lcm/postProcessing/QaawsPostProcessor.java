/*
 * Updates a promoted QaaWS object so that it points at destination Web Intelligence documents,
 * then regenerates its WSDL. Each source SI_WEBI_DOCUMENT ID is matched to a selected resource
 * whose LCM_SOURCE_ID is equal to it. That resource's CUID is then looked up in destResourcesMap
 * to find the destination ID. The matched IDs replace the property, and the object is saved.
 * Finally, the managequeryasaservice web service is called with the object's CUID to regenerate
 * its WSDL.
 */
package com.torvevia.lcm.postProcessing;

import com.torvevia.dsws.managequeryasaservice.ManagequeryasaserviceStub;
import com.torvevia.dsws.managequeryasaservice.UpdateWSDLDocument;
import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.dependencies.LCMPropertyIDs;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.net.MalformedURLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.axis2.AxisFault;

class QaawsPostProcessor extends AbstractPostProcessor implements IPostProcessor {
	
	public static String SI_WEBI_DOCUMENT = "SI_WEBI_DOCUMENT";
	public static String MAIN = "Main";
	public static String SI_WSDL_URL = "SI_WSDL_URL";
	public static String DELIM = "dswsbobje";
	/**
	 * Overwritten with the CMS of each doPostProcessing call.
	 */
	public  CMS destCms;
	
	QaawsPostProcessor(PostProcessingManager ppm) {
		LCMLogger.log(1, "Constructed QaaWS post processor.");
	}
	
	@Override
	public void doPostProcessing(CMSLocal cms, IInfoObject resource, IInfoObject destinationResource,
			Collection<IInfoObject> selectedResources,
			HashMap<String, IInfoObject> destResourcesMap) throws SDKException,
			LCMException {
		
		CMSLocal destCMS = cms;
		//this method updates the WSDL to the Instance and the instance can
		//then be used by any of the web service clients
		destCms = cms;
		LCMLogger.log(1, "Entered QaaWS postprocessing...");

		try {
			// A null destination is resolved by looking up the source object's CUID in the
			// destination CMS.
			if (destinationResource == null)
				destinationResource = destCMS.getInfoObjectByCUID(resource.getCUID());
			
			Vector  requiredIds = LCMUtilities.getRequiredPropertyIds(resource,
					LCMPropertyIDs.SI_WEBI_DOCUMENT);
			Iterator idIterator = requiredIds.iterator();
			Vector<Integer> replaceId = new Vector<Integer>();
			
			while (idIterator.hasNext()) {
				// IDs that are null or not positive are skipped.
				Integer WebiId = (Integer) idIterator.next();
				// check if the WebId is not null and greater than 0
				if (WebiId != null) {
					if (WebiId.intValue() > 0) {
						// get the idList for the selectedResources
						Iterator<IInfoObject> sourceIterator = selectedResources.iterator();
						while (sourceIterator.hasNext()) {
							IInfoObject eachSourceResource = (IInfoObject) sourceIterator.next();
							// Selected resources that are null or lack LCM_SOURCE_ID cannot be
							// matched and are skipped.
							if (eachSourceResource == null
									|| eachSourceResource.properties().getProperty(LCMPropertyIDs.LCM_SOURCE_ID) == null)
								continue;
							Integer LCMId = (Integer) eachSourceResource.properties().getProperty(LCMPropertyIDs.LCM_SOURCE_ID).getValue();
							if (LCMId != null) {
								// For example, Webi ID 1234 matches a selected resource whose
								// LCM_SOURCE_ID is 1234 and whose CUID maps in destResourcesMap to
								// an object with ID 5678, so 5678 is added. Several matching
								// resources can add several IDs for one Webi ID.
								if (WebiId.intValue() == LCMId.intValue()) {
									// get the objectID in the destination in
									// order to replace the WebiId to the new value
									IInfoObject destObject = (IInfoObject) destResourcesMap.get(eachSourceResource.getCUID());
									if (destObject == null)
										continue;
									replaceId.add(new Integer(destObject.getID()));
								}
							}
						}
					}
				}
			}

			// Clear then add leaves all matched IDs in the property, saved once after matching.
			if (!replaceId.isEmpty()) {
				LCMUtilities.clearPropertyIds(destinationResource, LCMPropertyIDs.SI_WEBI_DOCUMENT);
				LCMUtilities.addPropertyIds(destinationResource, LCMPropertyIDs.SI_WEBI_DOCUMENT, replaceId);
				destinationResource.save();
			}

			// Update the WSDL
			UpdateWSDL(destCMS, destinationResource);

		}
        catch (LCMException t)
        {
            // An LCMException is rethrown unchanged so that specific WSDL messages survive; any
            // other Throwable is wrapped below.
            LCMLogger.log(1, "QaaWS post processing failed :" + t.getMessage());

            throw t;
        }
		catch (Throwable t) {
			LCMLogger.log(1, "QaaWS post processing failed :" + t.getMessage());

			throw new LCMException(t);
		}

		LCMLogger.log(1, "Exited QaaWS postprocessing.");

	}

	/**
	 * This method calls the axis2 managequeryasaservice and update the WSDL for
	 * a given Instnace
	 */
	public synchronized void UpdateWSDL(CMSLocal destCMS,
			IInfoObject resource) throws Exception {

		// UpdateWSDL is synchronized, so concurrent calls on this processor run one at a time.
		ManagequeryasaserviceStub manageService = null;
		String servicesURLStr = (String) CMSLocal.getPropertyValue(resource,
				SI_WSDL_URL, true);
		// A missing WSDL URL fails the step even though the object has already been promoted.
		if (servicesURLStr == null) {
			LCMLogger.log(2, "QaaWS Update WSDL  failed for the resourse :" + resource.getTitle()+ ". Message is : SI_WSDL_URL is null");
			throw new LCMException("Object promoted. WSDL failed to update (wsdl url value is null)");
		}
		
		int result = -1;
		// Keeps the text before the first "dswsbobje" and appends "dswsbobje/services/". For
		// example, <base>dswsbobje/anything becomes <base>dswsbobje/services/. A URL without the
		// delimiter keeps its whole text as the prefix.
		String[] urlFilter = servicesURLStr.split(DELIM);
		String servicesURLStrFilter = urlFilter[0] + "dswsbobje/services/";
		
		manageService = getManageQaawsService(servicesURLStrFilter);
		UpdateWSDLDocument doc = UpdateWSDLDocument.Factory.newInstance();
		UpdateWSDLDocument.UpdateWSDL  wsdl =UpdateWSDLDocument.UpdateWSDL.Factory.newInstance();
		// The request carries the destination session, serialized, and a single CUID naming the
		// service to update.
		wsdl.setSessionToken(destCMS.getSession().getSerializedSession());
		String[] names = new String[] { resource.getCUID() };
		wsdl.setCuidServiceNamesArray(names);
		doc.setUpdateWSDL(wsdl);
		
		// The result starts at -1; only a result of 0 is logged as success, and other values pass
		// without error.
		try {result = manageService.updateWSDL(doc).getUpdateWSDLResponse().getResult();}
		catch(Throwable t) 
		{
			LCMLogger.log(2, "QaaWS Update WSDL  failed for the resourse :" + resource.getTitle()+ ". Message is :"+ t.getMessage());
			// An SSL handshake failure on an https URL gets a message about the keystore
			// certificate; every other failure is wrapped as is.
			if (servicesURLStr.contains("https")){
				if (t.getMessage() != null && t.getMessage().contains("SSLHandshakeException"))
				{
					throw new LCMException("Object promoted. WSDLs failed to update. Need to add certificate to the keystore used by SAPJVM");
				}
			}
			throw new LCMException(t);
		}
		
		if (result == 0)
		{
			LCMLogger.log(1, "WSDL Update for the resource " + resource.getTitle() + " is successful");
		}	
	}
	
	public ManagequeryasaserviceStub getManageQaawsService(String servicesURLStr) throws MalformedURLException, AxisFault {
		
		// A new stub is built on each call, aimed at the services base URL plus
		// "managequeryasaservice".
		ManagequeryasaserviceStub stub = 
			new ManagequeryasaserviceStub(servicesURLStr
			+ "managequeryasaservice");
		return stub;
	}
	
}
