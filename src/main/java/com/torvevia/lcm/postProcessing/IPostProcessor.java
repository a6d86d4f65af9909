package com.torvevia.lcm.postProcessing;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.utilities.LCMException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.Collection;
import java.util.HashMap;

/**
 * Interface for post processors.
 */
public interface IPostProcessor {

	/**
	 * init Inits the post processor.
	 * 
	 * @param destCMS
	 *            Destination CMS
	 * @throws SDKException SDKException
	 */
	public void init(CMSLocal destCMS) throws SDKException, LCMException;

	/**
	 * doPostProcessing Performs post processing.
	 * 
	 * @param destCMS
	 *            Destination CMS
	 * @param sourceResource
	 *            IInfoObject resource object
	 * @param destResource
	 *            destination Resource
	 * @param selectedResources
	 *            Collection of selected resources
	 * @param destResourcesMap
	 *            Destination iso source resources map
	 * @throws SDKException
	 *             SDKException
	 */
	public void doPostProcessing(CMSLocal destCMS, IInfoObject sourceResource,
			IInfoObject destResource, Collection<IInfoObject> selectedResources,
			HashMap<String, IInfoObject> destResourcesMap) throws SDKException, LCMException;

	/**
	 * deinit Deinits the post processor.
	 * 
	 * @param destCMS Destination CMS
	 * @throws SDKException SDKException
	 */
	public void deinit(CMSLocal destCMS) throws SDKException, LCMException;
}
