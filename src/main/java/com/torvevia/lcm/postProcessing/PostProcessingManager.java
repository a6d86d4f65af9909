/*
 * Maps each SI specific kind to a post processor and dispatches each promoted resource to the
 * processor registered for its kind. The constructor fills the map once, so lookups always see a
 * complete registry. initPostProcessors and deinitPostProcessors pass the destination CMS to every
 * registered processor. A resource whose kind has no entry is logged and otherwise ignored.
 */
package com.torvevia.lcm.postProcessing;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

class PostProcessingManager implements IPostProcessingManager
{
	//The set of post processors for all of the plugins that have post processing
	//functions
	private final Map<String, IPostProcessor> postProcessors = new HashMap<String, IPostProcessor>();
	
	/**
	 * The engine given to the constructor, exposed through getLcm.
	 */
	private final ILCM lcm;

	/**
	 * The only constructor for this class
	 * 
	 * @param lcmEngine	The local engine from which this was instantiated
	 */
	PostProcessingManager(ILCM lcmEngine)
	{
		lcm = lcmEngine;
		// Registration runs inside the constructor, so a duplicate kind aborts construction with
		// IllegalArgumentException.
		registerPostProcessors();
	}

	private void registerPostProcessors()
	{
		LCMLogger.log(1, "Initiated register post processors...");
		// Some processors are given this manager, while others are built with no arguments.
		QaawsPostProcessor qpp = new QaawsPostProcessor(this);
		registerPostProcessor("QaaWS", qpp);
		MyInfoViewPostProcessor  mpp = new MyInfoViewPostProcessor (this); 
		registerPostProcessor("MyInfoView", mpp);
		EPMPostProcessor epp = new EPMPostProcessor (this);
		registerPostProcessor("AFDashboardPage", epp);
		CrystalReportPostProcessor cpp = new CrystalReportPostProcessor(this);
		registerPostProcessor("CrystalReport", cpp);
		CleansingPackagePostProcessor cppp = new CleansingPackagePostProcessor(this);
		registerPostProcessor("DQW.CleansingPackage", cppp);
		DSLuniversePostProcessor dpp = new DSLuniversePostProcessor(this); 
		registerPostProcessor("DSL.Universe", dpp);
		
		DataFederatorConnectorConfigurationPostProcessor dfccpp = 
			new DataFederatorConnectorConfigurationPostProcessor(this);
		registerPostProcessor("DFS.ConnectorConfiguration", dfccpp);
		CCISConnectionPostProcessor ccispp = new CCISConnectionPostProcessor(); 
		registerPostProcessor("CCIS.DataConnection", ccispp);
		OverloadPostProcessor overloadpp = new OverloadPostProcessor();
		registerPostProcessor("Overload", overloadpp);
		DSLBusinessSecurityProfilePostProcessor bspp = new DSLBusinessSecurityProfilePostProcessor();
		registerPostProcessor("DSL.BusinessSecurityProfile", bspp);
		DSLDataSecurityProfilePostProcessor dspp = new DSLDataSecurityProfilePostProcessor();
		registerPostProcessor("DSL.DataSecurityProfile", dspp);
		PublicationPostProcessor pp = new PublicationPostProcessor();
		registerPostProcessor("Publication", pp);
		WebiPostProcessor wp = new WebiPostProcessor();
		registerPostProcessor("Webi", wp);	
		LCMLogger.log(1, "Completed register post processors.");
	}

	private void registerPostProcessor(String siSpecificKind, IPostProcessor pp)
	{
		LCMLogger.log(1, "Initiated register post processor for " + siSpecificKind + "...");

		// The existence check and the put are made atomic by locking on the manager; registering
		// the same kind twice throws instead of replacing the earlier processor.
		synchronized (this)
		{
			if (postProcessors.get(siSpecificKind) != null)
			{
				throw new IllegalArgumentException("postprocessor already exists!");
			}

			postProcessors.put(siSpecificKind, pp);
		}
		
		LCMLogger.log(1, "Completed register post processor for " + siSpecificKind + ".");
	}	

	@Override
	public void initPostProcessors(CMSLocal destCMS) throws SDKException, LCMException
	{
		
		// HashMap values have no defined order, so processors are initialized in no fixed order.
		// The first exception ends the loop, and the remaining processors stay uninitialized.
		for (IPostProcessor curPostProcessor : postProcessors.values())
		{
			curPostProcessor.init(destCMS);
		}
	}
	
	@Override
	public void doPostProcessing(CMSLocal destCMS, IInfoObject resource,
			IInfoObject destResource, Collection<IInfoObject> dependencies,
			HashMap<String, IInfoObject> destResourcesMap) throws SDKException, 
			LCMException
	{
		// A null source resource is ignored without any logging or dispatch.
		if (resource == null)
		{
		    return;
		}
		
	    LCMLogger.log(1, "Initiated Object post processor...");
	    
		String specificKind = resource.getSpecificKind();
		// The processor is chosen by the source resource's specific kind, not the destination's;
		// unregistered kinds fall through to the completion log.
		IPostProcessor postProcessor = postProcessors.get(specificKind);
		if (postProcessor != null)
		{
			LCMLogger.log(1, "resource Specific kind :: " + specificKind + 
					" :: title :: " + resource.getTitle());
			LCMLogger.log(1, "postProcessor type :: class " + postProcessor.getClass());
			postProcessor.doPostProcessing(destCMS, resource, destResource, 
					dependencies, destResourcesMap);
		}
	    
	    LCMLogger.log(1, "Completed Object post processor...");
	}
	
	@Override
	public void deinitPostProcessors(CMSLocal destCMS) throws SDKException, LCMException
	{
		// As in init, iteration order is unspecified, and an exception stops the remaining
		// processors from being deinitialized.
		for (IPostProcessor curPostProcessor : postProcessors.values())
		{
			curPostProcessor.deinit(destCMS);
		}
	}
	
	public ILCM getLcm() {
		return lcm;
	}

	@Override
	public boolean hasPostProcessor(String specificKind) {
		// Reports whether a processor is registered for the kind, even one whose processing would
		// do nothing.
		return postProcessors.containsKey(specificKind);
	}
}
