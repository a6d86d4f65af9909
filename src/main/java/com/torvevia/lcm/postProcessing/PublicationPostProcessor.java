/*
 * Copies the logon information of promoted Crystal reports into a destination publication's
 * per-document processing info. init checks once whether any CrystalReport override is active on
 * the destination and stores the answer in a flag. doPostProcessing does nothing unless that flag
 * is true. When it is true, it takes SI_LOGON_INFO from each CrystalReport document and writes it
 * into the publication. The publication is then written back by importing it through the internal
 * info store.
 */
package com.torvevia.lcm.postProcessing;

import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.db.OverrideData;
import com.torvevia.lcm.overrides.ILCMOverrideAdapter;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.sdk.plugin.desktop.publication.IPublication;
import com.torvevia.sdk.plugin.desktop.publication.internal.Publication;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.internal.IInternalInfoStore;
import com.crystaldecisions.sdk.properties.IProperties;

import java.util.Collection;
import java.util.HashMap;

public class PublicationPostProcessor extends AbstractPostProcessor implements
        IPostProcessor {

    /**
     * Starts as true, so if doPostProcessing runs before init, it copies logon info
     * unconditionally.
     */
    private boolean isAnyCROverrideActive = true;
    
    public static final String LOGON_INFO_KEY = "SI_LOGON_INFO";
    
    @Override
    public void init(CMSLocal destCMS) throws SDKException, LCMException
    {
        try 
        {
            isAnyCROverrideActive = isAnyCROverrideActive(destCMS);
        } 
        catch (LCMException e) 
        {
            LCMLogger.logException(4, "Error occurred while initializing the Crystal Report " +
            		"post processor.  Will fallback to safe, default values.", 
                    e);
            
            // On any LCMException, including a failed service lookup, the flag becomes false,
            // which turns doPostProcessing into a no-op.
            isAnyCROverrideActive = false;
        }
    }
    
    private boolean isAnyCROverrideActive(CMSLocal destCMS) throws LCMException
    {
        ILCMOverrideAdapter service = getOverrideService(destCMS);
        // Without an override service, no override can be active.
        if (null == service)
        {
            return false;
        }
        
        // Returns true at the first active CrystalReport override; false when the list is empty or
        // none is active.
        Collection<OverrideData> allOverrides = java.util.Arrays.asList(service.getAllOverride("CrystalReport"));
        for (OverrideData curOverrideData : allOverrides)
        {
            if (curOverrideData.isActive())
            {
                return true;
            }
        }
        
        return false;
    }
    
    @Override
    public void doPostProcessing(CMSLocal destCMS, IInfoObject resource, IInfoObject destResource,
            Collection<IInfoObject> dependencies,
            HashMap<String, IInfoObject> destResourcesMap) throws SDKException,
            LCMException {

        if (isAnyCROverrideActive)
        {
            IPublication publication = (Publication)destResource;
            
            Collection<Integer> documentIds = publication.getDocuments();
            for (Integer documentId : documentIds)
            {
                // The document ID stored in the publication is resolved against the destination
                // CMS.
                IInfoObject destReport = destCMS.getInfoObjectByID(documentId.intValue());
                
                if ( ! destReport.getKind().equals("CrystalReport")) // not a report?  don't care
                {
                	continue;
                }

                // The report's SI_LOGON_INFO property bag is set on the publication's processing
                // info for that document ID.
                IProperties processingInfo = publication.getDocumentProcessingInfo(documentId);
                IProperties repLogonInfo = destReport.getProcessingInfo().properties().getProperties(LOGON_INFO_KEY);
                
                processingInfo.setProperty(LOGON_INFO_KEY, repLogonInfo);
            }
            
            // Commit without changing the updated timestamp
			commitPreservingUpdateTimestamp(destCMS, destResource);
        }
    }

    private ILCMOverrideAdapter getOverrideService(CMS cms) throws LCMException {
        ILCMOverrideAdapter m_service = null;
        
        CMSLocal cmsLocal = (CMSLocal)cms;

        try
        {
            // The default token is requested before the service is fetched, and any exception from
            // either call becomes LCMException "LoginFailed".
            cmsLocal.getSession().getLogonTokenMgr().getDefaultToken();
            m_service = (ILCMOverrideAdapter)cmsLocal.getSession().getService("LCMServiceOCA");
            
            return m_service;
        }
        catch(Exception e)
        {
            throw new LCMException("LoginFailed",e);
        }
        
    }
    
    private void commitPreservingUpdateTimestamp(CMSLocal destCMS, IInfoObject obj)
    	throws SDKException
	{
		IInternalInfoStore internalInfoStore = destCMS.getInternalInfoStore();
		// The publication is wrapped in a one-element collection because importObjects takes a
		// collection.
		IInfoObjects objs = internalInfoStore.newInfoObjectCollection();
		objs.add(obj);
		
		internalInfoStore.importObjects(objs);		
	}
}
