/*
 * Runs after a cleansing package is promoted and asks CleansingPackageUpdater to update the
 * reference data file names on the destination object. Any Throwable is logged and rethrown as
 * LCMException.
 */
package com.torvevia.lcm.postProcessing;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.sap.dqw.cpb.lcm.CleansingPackageUpdater;

import java.util.Collection;
import java.util.HashMap;

class CleansingPackagePostProcessor extends AbstractPostProcessor implements IPostProcessor {

	public static final String CMS_SCHEMA = "cms";
	
	CleansingPackagePostProcessor(PostProcessingManager ppm) {
		super();
		LCMLogger.log(1,"Constructed DSL Universe post processor.");
	}
	 
	@Override
	public void doPostProcessing(CMSLocal destCMS, IInfoObject resource,
			IInfoObject destInfoObject, Collection<IInfoObject> dependencies,
			HashMap<String, IInfoObject> destResourcesMap) throws LCMException {
		
		try 
		{		
			LCMLogger.log(1,"Entered Cleansing Package postprocessing...");
			CleansingPackageUpdater cpu = new CleansingPackageUpdater();
			// Only destInfoObject is used; the source resource, dependencies and resource map are
			// ignored.
			cpu.updateReferenceDataFileNames(destInfoObject);
		}
		catch(Throwable t)
		{
			LCMLogger.log(1,"Cleansing Package post processing failed :" + t.getMessage());
			// Wrapping every Throwable, runtime errors included, makes all failures surface as
			// LCMException; the exit message below is logged only on success.
			throw new LCMException(t);
		}	
		LCMLogger.log(1,"Exited Cleansing Package postprocessing.");
	}
}
