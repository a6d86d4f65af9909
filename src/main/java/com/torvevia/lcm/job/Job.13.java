package com.torvevia.lcm.job;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.dependencies.Dependency;
import com.torvevia.lcm.dependencies.LCMPropertyIDs;
import com.torvevia.lcm.dependencies.RelationMappings;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.torvevia.sdk.biar.om.OMException;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.CePropertyID;
import com.crystaldecisions.sdk.occa.infostore.CommitMode;
import com.crystaldecisions.sdk.occa.infostore.ICommitError;
import com.crystaldecisions.sdk.occa.infostore.ICommitErrors;
import com.crystaldecisions.sdk.occa.infostore.ICommitResult;
import com.crystaldecisions.sdk.occa.infostore.ICommitWarning;
import com.crystaldecisions.sdk.occa.infostore.ICommitWarnings;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.crystaldecisions.sdk.occa.infostore.internal.CommitResultInfo;
import com.crystaldecisions.sdk.occa.infostore.internal.InfoStoreException;
import com.crystaldecisions.sdk.properties.internal.SDKPropertyBag;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Job that promotes resources into a destination CMS and records each resource's outcome in a
 * resolution array. Slot 3 holds the resource status, slot 5 the commit status and slot 6 the
 * accumulated message text. Slot 7 is read as "true", "false" or "NA", and slot 1 is tested for
 * null alongside it.
 */
public class Job extends AbstractSchedulableObject implements IJob,
		IInternalJob, RelationMappings {

		private String renamePattern;

		/**
		 * Each relationBuilding row is {dependent kind, dependee kind, Object[] of Integer
		 * property ids}. A row whose dependent kind is "Any" matches every resource kind. Passing
		 * "Any" as paramDependeeKind matches every row's dependee kind, but an "Any" stored as a
		 * row's dependee kind matches only a caller-supplied "Any". A null resource or a null or
		 * empty kind returns an empty Vector.
		 */
		private Vector clearRelationProperties(IInfoObject resource,
				String paramDependeeKind) throws SDKException {
			Vector removedPropertyValues = new Vector();
			if (resource == null || paramDependeeKind == null
					|| "".equals(paramDependeeKind)) {
				return removedPropertyValues;
			}
			for (int i = 0; i < relationBuilding.length; i++) {
				Object[] relationBuilder = relationBuilding[i];
				String dependentKind = (String) relationBuilder[0];
				String dependeeKind = (String) relationBuilder[1];
				if (dependentKind != null
						&& dependeeKind != null
						&& (dependentKind.equals(resource.getKind()) || dependentKind
								.equals("Any"))
						&& (paramDependeeKind.equals(dependeeKind) || paramDependeeKind
								.equals("Any"))) {
					Object[] relationProperties = (Object[]) (Object[]) relationBuilder[2];
					if (relationProperties != null
							&& relationProperties.length > 0) {
						for (int j = 0; j < relationProperties.length; j++) {
							Integer depRelProperty = (Integer) relationProperties[j];

							LCMUtilities
									.mergeCollectionWithCollection(
											removedPropertyValues,
											LCMUtilities.clearPropertyIds(
													resource, depRelProperty));

						}
					}

				}

			}
			return removedPropertyValues;
		}
		
		/**
		 * Same row matching as clearRelationProperties, including both "Any" rules, but it
		 * collects the required property values without clearing them.
		 */
		private Vector getRelationProperties(IInfoObject resource,
				String paramDependeeKind) throws SDKException {
			Vector requiredPropertyValues = new Vector();

			if (resource == null
					|| paramDependeeKind == null
					|| "".equals(paramDependeeKind)) {
				return requiredPropertyValues;
			}
			for (int i = 0; i < relationBuilding.length; i++) {
				Object[] relationBuilder = relationBuilding[i];
				String dependentKind = (String) relationBuilder[0];
				String dependeeKind = (String) relationBuilder[1];
				if (dependentKind != null
						&& dependeeKind != null
						&& (dependentKind.equals(resource.getKind()) || dependentKind
								.equals("Any"))
						&& (paramDependeeKind.equals(dependeeKind) || paramDependeeKind
								.equals("Any"))) {
					Object[] relationProperties = (Object[]) (Object[]) relationBuilder[2];
					if (relationProperties != null
							&& relationProperties.length > 0) {
						for (int j = 0; j < relationProperties.length; j++) {
							Integer depRelProperty = (Integer) relationProperties[j];
							LCMUtilities
									.mergeCollectionWithCollection(
											requiredPropertyValues,
											LCMUtilities
													.getRequiredPropertyIds(
															resource,
															depRelProperty));

						}
					}

				}

			}
			return requiredPropertyValues;
		}
        
        
        
		/**
		 * Unlike the two methods above, matching here is exact on both kinds, with no "Any"
		 * wildcard. An empty paramDependeeKind is not rejected and only matches rows whose
		 * dependee kind is "".
		 */
		private void addUserRelation(IInfoObject resource,
				Vector resourceIds, String paramDependeeKind)
				throws SDKException {
			if (resource == null || paramDependeeKind == null
					|| resourceIds == null) {
				return;
			}
			for (int i = 0; i < relationBuilding.length; i++) {
				Object[] relationBuilder = relationBuilding[i];
				String dependentKind = (String) relationBuilder[0];
				String dependeeKind = (String) relationBuilder[1];
				if (dependentKind != null && dependeeKind != null
						&& dependentKind.equals(resource.getKind())
						&& dependeeKind.equals(paramDependeeKind)) {
					Object[] relationProperties = (Object[]) (Object[]) relationBuilder[2];
					if (relationProperties != null
							&& relationProperties.length > 0) {
						for (int j = 0; j < relationProperties.length; j++) {
							Integer depRelProperty = (Integer) relationProperties[j];
							LCMUtilities.addPropertyIds(resource, depRelProperty, resourceIds);
						}
					}

				}

			}
			return;
		}
 
 
 
		/**
		 * Resources with no resolution entry, or an empty one, are skipped. The duplicate and
		 * override checks run for every entry, but status and text are set only in a test run with
		 * nothing flagged.
		 */
		private void assignTestResolutionData(CMSLocal destCMS,
				IInfoObjects resourceColn,
				Map<? extends IInfoObject, ? extends Object[]> resolution,
				boolean commit) throws SDKException {
			if (resourceColn == null || resolution == null) {
				return;
			}
			Iterator<IInfoObject> i = resourceColn.iterator();
			while (i.hasNext()) {
				IInfoObject resource = i.next();
				Object[] resolutionData = resolution.get(resource);
				if (resolutionData == null || resolutionData.length <= 0) {
					continue;
				}
				boolean isResourceMatchedRUnMatchedTitle = isResourceExistsWithDifferentTitle(
						resource, destCMS, resolution, commit);
				if (!isResourceMatchedRUnMatchedTitle && !commit) {
					resolutionData[5] = JobConstants.COMMIT_TESTED;
					if (resolutionData[6] == null) {
						resolutionData[6] = "Promotion tested & no errors detected";
					}
					if (resolutionData[1] != null
							&& "true".equalsIgnoreCase((String) resolutionData[7])) {
						// This replaces whatever slot 6 held, including the default text set just
						// above.
						resolutionData[6] = "No errors detected;Override information is Active; Values will get updated";
					}
				}

			}
		}
	
		/**
		 * The order of steps matters: top-level resources, then children, then parent relations of
		 * scheduled instances, then the instances themselves. Null arguments or a logged-out
		 * destination make this a silent no-op.
		 */
		private void commitAllResources(
				CMSLocal destCMS,
				IInfoObjects childWithDifferentFolderAndParentColn,
				IInfoObjects resourceColl, IInfoObjects childColn,
				Collection<? extends Dependency> dependencies,
				Map<? extends IInfoObject, ? extends Object[]> resolution,
				boolean commit) throws SDKException, LCMException, OMException {
			if (destCMS == null || !destCMS.isLoggedIn()
					|| childWithDifferentFolderAndParentColn == null
					|| resourceColl == null || childColn == null
					|| dependencies == null || resolution == null) {
				return;
			}

			if (!commit) {
				// In a test run, testCommit is skipped entirely when security is included.
				if (!isIncludeSecurity())
					testCommit(destCMS, resourceColl, resolution, true);
			} else {
				// Assign resolution data before the live commit
				assignTestResolutionData(destCMS, resourceColl, resolution,
						commit);
				// LENIENT mode lets the commit report per-object errors in the result instead of
				// failing as a whole; the rename pattern is passed through to the import.
				ICommitResult commitResult = destCMS.commitImport(resourceColl,
						false, CommitMode.LENIENT, getRenamePattern());
				extractCommitResult(commitResult, resourceColl, resolution,
						true);
			}

			commitChild(destCMS, childColn, commit, dependencies, resolution);
			// Update the parent for those scheduled instances whose folder and
			// parent are different
			Iterator i = childWithDifferentFolderAndParentColn.iterator();
			while(i.hasNext()){
				IInfoObject scheduledInstanceObj = (IInfoObject) i.next();
				updateParentObjRelation(dependencies, scheduledInstanceObj);
			}
			commitScheduleInstances(destCMS, childWithDifferentFolderAndParentColn,
					resolution, commit);

		}

		/**
		 * The value read from the job properties is cached only when non-null, so a missing
		 * pattern is read again on every call.
		 */
		@Override
		public String getRenamePattern() {
		                if(renamePattern == null){
		                                SDKPropertyBag properties = (SDKPropertyBag) properties().getProperties(LCMPropertyIDs.SI_JOB_PROPERTIES);
		                                renamePattern = (String) CMSLocal.getPropertyValue(properties, "SI_RENAME_PATTERN");
		                }
		                return renamePattern;
		}

		@Override
		public void setRenamePattern(String renamePattern) throws LCMException {
		                // The property is written before the field is cached, so a failed write
		                // leaves the cache unchanged.
		                CMSLocal.setProperty(this, "SI_JOB_PROPERTIES",
		                                                "SI_RENAME_PATTERN", renamePattern);
		                this.renamePattern = renamePattern;
		}
		
		/**
		 * The loop order is not parent-first; the alreadyCommitted list stops an instance from
		 * being committed twice once recursion has handled it early.
		 */
		private void commitScheduleInstances(CMSLocal destCMS,
				IInfoObjects scheduledInstances,
				Map<? extends IInfoObject, ? extends Object[]> resolution,
				boolean commit) throws SDKException, LCMException, OMException {
			if (destCMS == null || !destCMS.isLoggedIn()
					|| scheduledInstances == null || resolution == null) {
				return;
			}
			Vector<IInfoObject> alreadyCommitted = new Vector<IInfoObject>();
			// commit live scheduled instance
			for (int i = 0; i < scheduledInstances.size(); i++) {
				IInfoObject instance = (IInfoObject) scheduledInstances.get(i);
				if (instance != null && !alreadyCommitted.contains(instance)) {
					commitScheduleInstance(destCMS, instance, scheduledInstances,
							resolution, commit, alreadyCommitted);
				}
			}
		}

		/**
		 * Commits parents before children by recursing on the parent CUID first. The instance is
		 * marked only after its own commit, so a parent reached through recursion is skipped when
		 * the outer loop gets to it.
		 */
		private void commitScheduleInstance(CMSLocal destCMS,
				IInfoObject instance, IInfoObjects scheduledInstances,
				Map<? extends IInfoObject, ? extends Object[]> resolution,
				boolean commit, Vector alreadyCommitted) throws SDKException,
				LCMException, OMException {
			if (destCMS == null || !destCMS.isLoggedIn() || instance == null
					|| scheduledInstances == null || resolution == null) {
				return;
			}
			if (alreadyCommitted == null)
				alreadyCommitted = new Vector<IInfoObject>();
			if (alreadyCommitted.contains(instance)) {
				return;
			}
			// if the instance has a parent instance, commit the parent first
			IInfoObject parentInstance = getParentInstance(
					instance.getParentCUID(), scheduledInstances);
			if (parentInstance != null) {
				commitScheduleInstance(destCMS, parentInstance, scheduledInstances,
						resolution, commit, alreadyCommitted);
			}
			commitResource(destCMS, instance, commit, resolution, true);
			alreadyCommitted.add(instance);
		}

		/**
		 * Returns the first instance whose CUID matches, or null for a null or blank CUID.
		 */
		private IInfoObject getParentInstance(String cuid,
				IInfoObjects scheduledInstances) throws SDKException {
			IInfoObject parentInstance = null;
			if (cuid == null || "".equals(cuid.trim())
					|| scheduledInstances == null) {
				return parentInstance;
			}

			for (int i = 0; i < scheduledInstances.size(); i++) {
				IInfoObject instance = (IInfoObject) scheduledInstances.get(i);
				if (instance != null && cuid.equals(instance.getCUID())) {
					parentInstance = instance;
					break;
				}
			}
			return parentInstance;
		}

		/**
		 * An existing resource that was not selected is marked COMMIT_NOT_REQUIRED and its message
		 * reset. A new unselected resource only gets its resource status changed.
		 */
		private void assignCopiedOrOverwrittenResolutionData(
				Collection<String> selectedResourceCuids,
				IInfoObject resource,
				boolean isNew,
				Object[] resolutionData){
			if (resource == null || resolutionData == null) {
				return;
			}
			if (resolutionData[6] == null) {
				resolutionData[6] = "No errors detected";
			}
			if (isNew) {
				if (LCMUtilities.isSelected(selectedResourceCuids, resource)) {
					resolutionData[3] = JobConstants.RESOURCE_COPIED;
				} else {
					resolutionData[3] = JobConstants.RESOURCE_NOT_SELECTED;

				}
			} else {
				if (LCMUtilities.isSelected(selectedResourceCuids, resource)) {
					resolutionData[3] = JobConstants.RESOURCE_OVERWRITTEN;
				} else {
					resolutionData[3] = JobConstants.RESOURCE_NOT_SELECTED;
					resolutionData[5] = JobConstants.COMMIT_NOT_REQUIRED;
					resolutionData[6] = "No errors detected";
				}
			}

		}
		/**
		 * Returns true when any check below recorded a warning or failure for the resource. Each
		 * check overwrites slot 5, so the last one that fires decides it, while assignErrorMessage
		 * accumulates every message in slot 6.
		 */
		private boolean isResourceExistsWithDifferentTitle(IInfoObject resource,
				CMSLocal destCMS,
				Map<? extends IInfoObject, ? extends Object[]> resolution,
				boolean commit) throws SDKException {
			boolean isResourceMatchedRUnMatchedTitle = false;
			if (resource == null || destCMS == null || resolution == null) {
				return isResourceMatchedRUnMatchedTitle;
			}
			Object[] resolutionData = resolution.get(resource);
			if (resolutionData == null || resolutionData.length <= 0) {
				return isResourceMatchedRUnMatchedTitle;
			}

			IInfoObject destResource = getDestResource(resource.getCUID(),
					destCMS);
			if (destResource == null) {
				String kind = resource.getKind();
				if (kind.equalsIgnoreCase("DFS.ConnectorConfiguration")) {
					// Titles and CUIDs go through quoteQueryValue before being placed inside the
					// quoted literals. SI_HIDDEN_OBJECT IN (0,1) matches hidden and visible
					// objects alike.
					String query = "SELECT  static, relationships, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_PATH from CI_APPOBJECTS, CI_InfoObjectS, CI_SYSTEMOBJECTS where SI_NAME='"
							+ quoteQueryValue(resource.getTitle())
							+ "' and SI_KIND='"
							+ "DFS.ConnectorConfiguration" + "' and SI_CUID!='"
							+ quoteQueryValue(resource.getCUID()) + "' and "
							+ " SI_HIDDEN_OBJECT IN (0,1) ";
					IInfoObjects objects = destCMS.query(query);
					if (objects != null && objects.size() > 0) {
						resolutionData[5] = JobConstants.COMMIT_SUCCESS;
						String detailMessage = LocMessages.label("error.message.catalog.exist")
								+ ":" + resource.getTitle() + "_<"
								+ LocMessages.label("job.time.stamp") + ">";
						assignErrorMessage(resolutionData, "Warning",
								detailMessage);
						isResourceMatchedRUnMatchedTitle = true;

					}
				}
				if (resource.properties().getProperty(
						CePropertyID.SI_PARENT_CUID) != null) {
					IInfoObject destFolder = getDestResource(
							resource.getParentCUID(), destCMS);
					if (destFolder != null) {
						IInfoObjects infoObjects = getDestFolderChildrens(
								destFolder.getCUID(), destCMS);
						if (infoObjects != null && infoObjects.size() > 0) {
							for (int i = 0; i < infoObjects.size(); i++) {
								IInfoObject destInfoObj = (IInfoObject) infoObjects
										.get(i);
								// Titles are compared in the LocMessages locale, and the kind must
								// match as well, so a same-named object of another kind is not a
								// conflict.
								if (destInfoObj != null
										&& destInfoObj
												.getTitle(LocMessages
														.getLocalePVL())
												.equals(resource
														.getTitle(LocMessages
																.getLocalePVL()))
										&& destInfoObj.getKind().equals(kind)) {
									resolutionData[5] = JobConstants.COMMIT_FAILURE;
									StringBuilder detailMessage = new StringBuilder(
											"");
									if (!commit) {
										detailMessage
												.append(LocMessages
														.label("error.message.duplicateName.test"));
									} else {
										detailMessage
												.append(LocMessages
														.label("error.message.duplicateName.live"));

									}
									detailMessage.append("= ");
									detailMessage
											.append(resource
													.getTitle(LocMessages
															.getLocalePVL()));
									detailMessage
											.append(LocMessages
													.label("job.message.destination.folder"));
									detailMessage.append("=");
									detailMessage
											.append(destFolder
													.getTitle(LocMessages
															.getLocalePVL()));
									detailMessage
											.append(LocMessages
													.label("job.message.with.id"));
									detailMessage.append(" =");
									detailMessage.append(destInfoObj.getID());
									assignErrorMessage(resolutionData,
											"Failure",
											detailMessage.toString());
									isResourceMatchedRUnMatchedTitle = true;
								}

							}
						}
					}
				}

			}
			if (destResource != null
					&& !destResource.getTitle(LocMessages.getLocalePVL())
							.equals(resource.getTitle(LocMessages
									.getLocalePVL()))) {
				resolutionData[5] = JobConstants.COMMIT_SUCCESS;
				StringBuilder detailMessage = new StringBuilder("");
				if (!commit) {
					detailMessage
							.append(LocMessages
									.label("error.message.override.name.test"));
				} else {
					detailMessage
							.append(LocMessages
									.label("error.message.override.name.live"));

				}
				detailMessage.append("= ");
				detailMessage.append(resource.getTitle(LocMessages
						.getLocalePVL()));
				detailMessage.append("; ");
				detailMessage
						.append(LocMessages
								.label("error.message.same.exist.different.name"));
				detailMessage.append(" =");
				detailMessage
						.append(destResource.getTitle(LocMessages
								.getLocalePVL()));
				detailMessage.append(LocMessages.label("job.message.and.id"));
				detailMessage.append(" =");
				detailMessage.append(destResource.getID());
				assignErrorMessage(resolutionData, "Warning",
						detailMessage.toString());
				isResourceMatchedRUnMatchedTitle = true;

			}
			
	        // The destination folder named in the message is the destination object's current
	        // parent, not the source parent.
	        if (destResource!=null && !destResource.getParentCUID().equals(resource.getParentCUID())) {
	            IInfoObject destFolder = getDestResource(destResource.getParentCUID(), destCMS);	            
	            
	            resolutionData[5] = JobConstants.COMMIT_SUCCESS;
	            StringBuilder detailMessage = new StringBuilder("");
	            if(!commit)        		
	            	detailMessage.append(LocMessages.label("error.message.move.object.test") + " =");
	            else        		
	            	detailMessage.append(LocMessages.label("error.message.move.object.live") + " =");
	         
	            detailMessage.append("= "); 
	            detailMessage.append(resource.getTitle(LocMessages.getLocalePVL()));
	            detailMessage.append("; ");
	            detailMessage.append(LocMessages.label("error.message.same.exist.destination.folde"));
	            detailMessage.append(" =");
	            detailMessage.append(destFolder.getTitle(LocMessages.getLocalePVL()));
	            detailMessage.append(LocMessages.label("job.message.with.object.name"));
	            detailMessage.append(" =");
	            detailMessage.append(destResource.getTitle(LocMessages.getLocalePVL()));
	            detailMessage.append(LocMessages.label("job.message.and.id"));
	            detailMessage.append(" =");
	            detailMessage.append(destResource.getID());
	            assignErrorMessage(resolutionData, "Warning",
						detailMessage.toString());
				isResourceMatchedRUnMatchedTitle = true;

	        }
	        
	        // warn when the destination holds a newer version of the object
	        if(destResource!=null)
	        {
				getLCM().getCMSManager().getLCMRepo();
				Integer sourceObjectVersionId = (Integer) CMSLocal
								.getPropertyValue(resource,
												resource.properties(),
												LCMPropertyIDs.SI_OBJ_VERSION);
				Integer destinationObjectVersionId = (Integer) CMSLocal
								.getPropertyValue(destResource,
												destResource.properties(),
												LCMPropertyIDs.SI_OBJ_VERSION);

				if (sourceObjectVersionId < destinationObjectVersionId) {
					resolutionData[5] = JobConstants.COMMIT_SUCCESS;
					String detailMessage = LocMessages.label("error.message.destination.newer.version");
	    		    assignErrorMessage(resolutionData, "Warning",detailMessage);
	    		    isResourceMatchedRUnMatchedTitle=true;
	    		}
	        }
	            
	        // override information present but inactive
	        if(resolutionData[1]!=null &&  "false".equalsIgnoreCase((String)resolutionData[7])) {
	        	resolutionData[5] = JobConstants.COMMIT_SUCCESS;
	            String detailMessage = LocMessages.label("error.message.override.inactive");
				assignErrorMessage(resolutionData, "Warning", detailMessage);
				isResourceMatchedRUnMatchedTitle=true;
	        }
	        // override information not available
	        if("NA".equalsIgnoreCase((String)resolutionData[7])) {
	        	resolutionData[5] = JobConstants.COMMIT_SUCCESS;
	            String detailMessage = LocMessages.label("error.message.override.notavailable");
				assignErrorMessage(resolutionData, "Warning", detailMessage);
				isResourceMatchedRUnMatchedTitle=true;
	        }
	        
			return isResourceMatchedRUnMatchedTitle;
		}

		/**
		 * Doubles single quotes so a value cannot close the query literal, e.g. "a'b" becomes
		 * "a''b". Null passes through as null.
		 */
		private static String quoteQueryValue(String value) {
			if (value == null) {
				return null;
			}
			return value.replace("'", "''");
		}

		/**
		 * Appends "status : message" to slot 6. An empty slot or one of the two default texts is
		 * replaced rather than extended, so "Warning : A" plus a failure B gives "Warning :
		 * A,Failure : B". A message already contained in slot 6 is not appended again.
		 */
		private void assignErrorMessage(Object[] resolutionData,
				String errorStatus, String detailMessage) {
			String flattenedDetailMessage = LCMUtilities
					.flattenString(detailMessage);
			StringBuilder errorBuffer = new StringBuilder();
			String errorMessage = (String) resolutionData[6];
			if (errorMessage != null && !"".equals(errorMessage)
					&& !"No errors detected".equals(errorMessage)
					&& !"Promotion tested & no errors detected".equals(errorMessage)) {
				errorBuffer.append(errorMessage);
				// The duplicate check is a substring test on the flattened text, so a message that
				// is a substring of an earlier one is also dropped.
				if (!errorMessage.contains(flattenedDetailMessage)) {
					errorBuffer.append(",");
					errorBuffer.append(errorStatus);
					errorBuffer.append(" : ");
					errorBuffer.append(flattenedDetailMessage);
				}
				resolutionData[6] = errorBuffer.toString();
			} else {
				errorBuffer.append(errorStatus);
				errorBuffer.append(" : ");
				errorBuffer.append(flattenedDetailMessage);
				resolutionData[6] = errorBuffer.toString();
			}

		}

		/**
		 * Warnings are read only when isIncludeWarnings is set; the fatal exception and per-object
		 * errors are always processed.
		 */
		private void extractCommitResult(ICommitResult commitResult,
				IInfoObjects resourceColl,
				Map<? extends IInfoObject, ? extends Object[]> resolution,
				boolean isIncludeWarnings) throws SDKException {
			if (commitResult == null || resourceColl == null
					|| resolution == null) {
				return;
			}
			if (isIncludeWarnings) {
				ICommitWarnings warnings = commitResult.getWarnings();
				for (int i = 0; i < warnings.size(); i++) {
					ICommitWarning commitWarning = (ICommitWarning) warnings
							.get(i);
					assignTestWarningResults(resourceColl, resolution,
							commitWarning.getIDs(),
							commitWarning.getCMSMessage());
				}
			}
			SDKException exception = commitResult.getFatalException();
			if (exception != null) {
				// The detail message is preferred, and a blank one falls back to the plain
				// exception message.
				if (exception.getDetailMessage() != null
						&& !"".equals(exception.getDetailMessage().trim())) {
					assignErrorResults(resourceColl, resolution,
							exception.getDetailMessage());
				} else {
					assignErrorResults(resourceColl, resolution,
							exception.getMessage());
				}

			}
			ICommitErrors commitErrors = commitResult.getErrors();
			for (int i = 0; i < commitErrors.size(); i++) {
				ICommitError commitError = (ICommitError) commitErrors.get(i);
				String detailErrMsg = commitError.getCMSMessage();
				// The cast assumes every commit error is a CommitResultInfo; any other
				// implementation throws ClassCastException.
				SDKException sdkEx = ((CommitResultInfo) commitError).getException();
				// Stays 0 unless the cause is an oca_abuse, so the recycle-bin replacement below
				// applies only to those.
				short errorCode = 0;
				if(sdkEx instanceof InfoStoreException){
					Throwable cause = sdkEx.getCause();
					if(cause instanceof oca_abuse){
						oca_abuse abuse = (oca_abuse) cause;
						errorCode = abuse.errCode;
					}
				}				
				// recycle bin error codes
				if(7712 == errorCode ||
						7711 == errorCode ||
						7713 == errorCode){
					detailErrMsg = LocMessages.label("job.recyclebin.message");
				}
				// This fallback runs after the recycle-bin replacement, so it applies only when
				// the CMS gave no message and no replacement was made.
				if((detailErrMsg == null || detailErrMsg.isEmpty()) && sdkEx != null){
					detailErrMsg = sdkEx.getLocalizedMessage();
				}				
				assignTestErrorResults(resourceColl, resolution,
						commitError.getIDs(),
						detailErrMsg);
			}
		}

    
}
