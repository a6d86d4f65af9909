/*
 * After a universe is promoted, opens a managed session on the destination CMS, asks its
 * publishing service to update CMS infos for the source universe's CUID, and copies a non-null
 * source description onto the destination object. Any failure is logged and rethrown wrapped in
 * LCMException, so the exit message is logged only on success.
 */
package com.torvevia.lcm.postProcessing;

import com.torvevia.dsl.framework.session.ManagedSession;
import com.torvevia.dsl.framework.session.NativeSession;
import com.torvevia.dsl.framework.session.SessionManager;
import com.torvevia.dsl.framework.session.SessionManagerFactory;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.mds.publishing.PublishingService;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;

/**
 * Calls the publishing service to update cmsinfos properties.
 * 
 */
class DSLuniversePostProcessor extends AbstractPostProcessor implements
		IPostProcessor {
	/** CMS_SCHEMA The schema id of the session manager for the repository. */
	public static final String CMS_SCHEMA = "cms";

	DSLuniversePostProcessor(PostProcessingManager ppm) {
		LCMLogger.log(1, "Constructed DSL Universe post processor.");
	}

	@Override
	public void doPostProcessing(CMSLocal destCMS_, IInfoObject resource,
			IInfoObject destInfoObject, Collection<IInfoObject> selectedResources,
			HashMap<String, IInfoObject> destResourcesMap) throws LCMException {

		try {
			LCMLogger.log(1, "Entered DSL Universe postprocessing...");

			CMSLocal destCMS = destCMS_;

			// The session chain runs from the "cms" schema's session manager, through a native
			// session wrapping the destination CMS session, to a managed session in the JVM
			// default locale, from which the publishing service is taken.
			SessionManager sessionManager = SessionManagerFactory
					.retrieveSessionManager(CMS_SCHEMA);

			NativeSession nativeSession = sessionManager.createNativeSession(destCMS
					.getSession());
			ManagedSession managedSession = sessionManager.createByNativeSession(
					nativeSession, Locale.getDefault());

			PublishingService publisher = (PublishingService) managedSession
					.getService(PublishingService.class);
			String universeCuid = (resource).getCUID();
			String desc = resource.getDescription();

		    publisher.updateCmsInfos(universeCuid);	//Entry created in the destination CMS
		    // A null description leaves the destination object unchanged and unsaved, while an
		    // empty description is still copied and saved.
		    if( desc != null ) {
		    	destInfoObject.setDescription(desc);
		    	destInfoObject.save();
		    }

		} catch (Throwable t) {
			LCMLogger.log(1, "DSL Universe post processing failed :" + t.getMessage());
			throw new LCMException(t);
		}

		LCMLogger.log(1, "Exited DSL Universe postprocessing.");
	}
}
