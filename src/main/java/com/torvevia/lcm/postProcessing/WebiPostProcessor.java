/*
 * Reconciles the two universe reference bags on a Webi document copied to a destination CMS,
 * keeping the kind the source document used. doPostProcessing reads SI_UNIVERSE and
 * SI_DSL_UNIVERSE from the destination object. Only when both hold entries does it empty one of
 * them, chosen by the source object's SI_UNIVERSE count, and then re-import the destination object
 * through the internal info store. Two static helpers query the store with built query strings.
 * One deletes folders named after a CUID under a fixed parent folder; the other copies the latest
 * successful instance's update time onto a report and saves it.
 */
package com.torvevia.lcm.postProcessing;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.internal.IInternalInfoStore;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.internal.SDKPropertyBag;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

	public class WebiPostProcessor extends AbstractPostProcessor implements IPostProcessor {

		//Constants
		public static final String BIVARIANTS_FOLDER = "AVdHJc0LnWdJvVPozhNE.Ak";
	
			
			public WebiPostProcessor(){
				
			}
			
			@Override
			public void doPostProcessing( CMSLocal destCMS, IInfoObject resource, IInfoObject destResource, Collection<IInfoObject> dependencies,
					HashMap<String, IInfoObject> destResourcesMap) throws SDKException, LCMException {
				
				LCMLogger.log(1, "Entered Webi postprocessing...");
				
				IProperties properties = destResource.properties();
				// Both properties must exist before their values are cast to property bags;
				// otherwise the document is left untouched and only the entry and exit lines are
				// logged.
				if (properties.getProperty("SI_UNIVERSE") != null && properties.getProperty("SI_DSL_UNIVERSE") != null){
					SDKPropertyBag universe = (SDKPropertyBag) properties.getProperty("SI_UNIVERSE").getValue();
					SDKPropertyBag dsl_universe = (SDKPropertyBag) properties.getProperty("SI_DSL_UNIVERSE").getValue();
					// Nothing changes unless both bags report SI_TOTAL above zero, that is, the
					// destination carries references of both kinds at once.
					if (((Integer)universe.getProperty("SI_TOTAL").getValue()) > 0 && ((Integer)dsl_universe.getProperty("SI_TOTAL").getValue()) > 0){
						// A missing source SI_UNIVERSE property yields null here, which sends
						// control to the else branch and empties SI_UNIVERSE on the destination.
						SDKPropertyBag src_universe = resource.properties().getProperty("SI_UNIVERSE") != null ? (SDKPropertyBag) resource.properties().getProperty("SI_UNIVERSE").getValue() : null;
						if (src_universe != null && ((Integer)src_universe.getProperty("SI_TOTAL").getValue()) > 0){
							//if source Webi DOES points to an .UNX universe: Clear the other way of universal pointer (DSL->CUID)
							dsl_universe.clear();
							// SI_TOTAL is written back as 0 after clear() so the emptied bag
							// reports a zero count.
							dsl_universe.setProperty("SI_TOTAL", 0);
						}
						else{
							//if source Webi DOES NOT point to an .UNX universe: Clear the other way of universal pointer (UNX->CUID)
							universe.clear();
							universe.setProperty("SI_TOTAL", 0);
						}
						// importObjects takes a collection, so the edited object is wrapped in a
						// new one-element collection.
						IInfoObjects resources = destCMS.newInfoObjectCollection();
						resources.add(destResource);
						((IInternalInfoStore)destCMS.getInternalInfoStore()).importObjects(resources);
					}
				}
				
				LCMLogger.log(1, "Exited Webi postprocessing..."); 
			}


			//Deletes the BI Variant folders kept for the Webi with the given CUID
			private static void deleteBIVariantFolder(IInternalInfoStore infoStore, String cuid) throws SDKException{
				if (infoStore != null && cuid != null){
					StringBuilder sb = new StringBuilder();
					sb.append("SELECT SI_ID FROM CI_APPOBJECTS WHERE SI_NAME='");
					sb.append(cuid);
					sb.append("' AND SI_KIND='Folder' AND SI_PARENT_FOLDER_CUID='");
					sb.append(BIVARIANTS_FOLDER);
					sb.append("'");
					IInfoObjects bivFolders = (IInfoObjects) infoStore.query(sb.toString());
					if (bivFolders != null){
						int count = bivFolders.getResultSize();
						// Each matching folder is marked for deletion in the result collection;
						// the server sees the deletions only at the single commit after the loop.
						for (int i = 0; i < count; i++){
							IInfoObject bivFolder = (IInfoObject)bivFolders.get(i);
							LCMLogger.log(1, "Deleting BIVariants for Webi with CUID = " + cuid + " Check SAP Note 2236210 for more details...");
							bivFolders.delete(bivFolder);
						}
						infoStore.commit(bivFolders);
					}
				}
			}

			//Re-calculate SI_LAST_RUN_TIME for migrated Webi reports
			//Uses the update TS of the latest successful instance as SI_LAST_RUN_TIME
			private static void setLastInstanceRunTime(IInternalInfoStore infoStore, IInfoObject destResource) throws SDKException{
				// Instances are skipped, since the query looks for instances whose parent ID is
				// this object's ID.
				if (infoStore != null && destResource != null && !destResource.isInstance()){
					StringBuilder sb = new StringBuilder();
					sb.append("SELECT SI_ID, SI_UPDATE_TS FROM CI_INFOOBJECTS ");
					sb.append("WHERE SI_INSTANCE_OBJECT=1 and SI_SCHEDULE_STATUS=1 and SI_PARENTID=");
					sb.append(destResource.getID());
					// Descending SI_ENDTIME puts the instance that finished last, among those with
					// SI_SCHEDULE_STATUS=1, at index 0; with zero rows nothing is written.
					sb.append(" ORDER BY SI_ENDTIME DESC ");
					IInfoObjects lastInstanceRunTimeInfoObjects = (IInfoObjects) infoStore.query(sb.toString());
					if (lastInstanceRunTimeInfoObjects!= null ){
						int count = lastInstanceRunTimeInfoObjects.getResultSize();
						if (count > 0){
							IInfoObject lastInstanceRunTimeInfoObject = (IInfoObject)lastInstanceRunTimeInfoObjects.get(0);
							int infoObjectID = lastInstanceRunTimeInfoObject.getID();
							Date lastruntime = lastInstanceRunTimeInfoObject.getUpdateTimeStamp();
							destResource.properties().add("SI_LAST_RUN_TIME", lastruntime, 0);
							destResource.properties().add("SI_LAST_SUCCESSFUL_INSTANCE_ID", infoObjectID, 0);
							destResource.save();
						}
					}
				}	
			}
	}
