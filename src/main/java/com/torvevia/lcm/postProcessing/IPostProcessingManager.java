package com.torvevia.lcm.postProcessing;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.utilities.LCMException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.Collection;
import java.util.HashMap;

/**
 * Sets up all 3rd party Plug-in post processors.
 */
public interface IPostProcessingManager {

	/**
	 * initPostProcessors Initialize all post processors that do repeated
	 * operations.
	 * 
	 * @param destCMS Destination CMS
	 * @throws SDKException SDKException
	 */
	public void initPostProcessors(CMSLocal destCMS) throws SDKException,
			LCMException;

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
			HashMap<String, IInfoObject> destResourcesMap) throws SDKException,
			LCMException;

	/**
	 * deinitPostProcessors Deinit all post processors that do repeated
	 * operations.
	 * 
	 * @param destCMS
	 *            Destination CMS
	 * @throws SDKException SDKException
	 */
	public void deinitPostProcessors(CMSLocal destCMS) throws SDKException, LCMException;

	/**
	 * hasPostProcessor Checks if there is a post processor for the given type
	 * 
	 * @param kind
	 *            Object Type
	 * @return true if a post processor exists for the type
	 */
	public boolean hasPostProcessor(String kind);

    public static class Factory
    {
        /**
         * Each call builds a separate PostProcessingManager bound to pLCM. Construction may fail
         * with SDKException or LCMException.
         */
        public static IPostProcessingManager newInstance(ILCM pLCM) throws SDKException, LCMException
        {
            return new PostProcessingManager(pLCM);
        }
    }
}
