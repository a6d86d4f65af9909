package com.torvevia.lcm.job;
import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.dependencies.Dependency;
import com.torvevia.lcm.dependencies.DependencyManager;
import com.torvevia.lcm.dependencies.IDependencyManager;
import com.torvevia.lcm.dependencies.IDependencyMappings;
import com.torvevia.lcm.dependencies.RelationMappings;
import com.torvevia.lcm.nonpi.BusinessViewHelper;
import com.torvevia.lcm.utilities.FastVectorWrapper;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.torvevia.sdk.lcm.IProgressMonitor;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.ISchedulingInfo;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.sap.tracelog.Context;
import com.sap.tracelog.Scope;
import com.sap.tracelog.TraceLog;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Job extends AbstractSchedulableObject implements IJob, IInternalJob, RelationMappings {
    private ILCM lcm = null;
    
    private Vector<Dependency> dependenciesNotSaved = null;
    private Vector<Dependency> externalDependenciesNotSaved = null;
    private Map <String, Vector< Object>> objectRelatedDependenciesMap = new HashMap <String, Vector<Object>>();

  	private CMS sourceCMS = null;
  	private HashMap<String, IInfoObject> sourceResources = null;
      
  	private boolean includeDependencies = false;
  	private IDependencyMappings currentMapping = parentMappingsDelegate;

  	/**
  	 * Cache for hashCode; null until first computed.
  	 */
  	private Integer hashCode;
  	
    private void computeDependencies(Collection<? extends IInfoObject> primaryResources, Vector selectedResources, 
            Vector selectedExternalResources, Vector<IInfoObject> newlySelectedResources, Vector newlySelectedExternalResources) 
            throws LCMException {
    	
        LCMLogger.log(1, "Starting to compute the dependencies using " + currentMapping.getType() + " strategy");
        
        Map<String, Vector<IInfoObject>> primaryResourcesMap;
        
        try {
            primaryResourcesMap = getPrimaryKindMap(primaryResources);
        } catch (SDKException e) {
            throw new LCMException("FailedToRetrieveResources", e);
        }
        
        if (!primaryResourcesMap.isEmpty()) {
            
            int batchCount = 0;
            
            for (Vector<IInfoObject> resourceObjs: primaryResourcesMap.values()) {
                // This is a ceiling division that must match getBatches with the same size of 500.
                // For example, 1200 objects of one kind give 2 + 1 = 3 batches, and exactly 500
                // give 1.
                batchCount += resourceObjs.size() / 500 + 
                    (resourceObjs.size() % 500 == 0 ? 0 : 1);
            }
            
            IProgressMonitor progressMonitor = lcm.getLCMRepo().getProgressMonitor();
            
        	if (progressMonitor != null) {
                progressMonitor.beginTask(LocMessages.label("progress.computing.dependencies"), batchCount);
            }
            
            LCMLogger.log(1, "Computing dependencies ...");
            
            // These are read once and captured as finals, so every batch uses the same source and
            // flags.
            final CMS sourceCMS = getSourceCMS();
            final boolean includeSecurity = isIncludeSecurity();
            final boolean includeDependencies = isIncludeDependencies();
            
            List<LCMException> errors = new ArrayList<LCMException>();
            
            int poolSize = DependencyManager.getDefaultPoolSize();

            // A pool size of 0 means none is configured. The fallback is half the processors, with
            // at least 4 threads; for example, 16 processors give 8.
            if (poolSize == 0) {
                poolSize = Math.max(4, Runtime.getRuntime().availableProcessors() / 2);
            }
            
            // The queue holds exactly batchCount tasks, so every batch can be queued without the
            // executor rejecting it. Core and maximum sizes are equal, so the thread count stays
            // fixed. ArrayBlockingQueue needs a capacity above zero. The non-empty check
            // guarantees this, because every kind's vector holds at least one object.
            final ThreadPoolExecutor pool = new ThreadPoolExecutor(poolSize, poolSize, Integer.MAX_VALUE,
                    TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(batchCount));
            
            // The trace step is created on the submitting thread, so each worker's scope is tied
            // to this call.
            final Context.AsyncStepSpec asyncStepSpec = Context.Updater.get().makeAsyncStepSpec();
        	for (final String kind: primaryResourcesMap.keySet()) {
    			List<Vector<IInfoObject>> resourceObjsList = 
    					getBatches(primaryResourcesMap.get(kind), 500);

    			for (final Vector <IInfoObject> resourceObjs: resourceObjsList) {
    				pool.execute(new Runnable() {
    					@Override
    					public void run() {
                            Scope.PolicyScoper scoper = TraceLog.M
                                    .asyncStep(asyncStepSpec, "LCM", Thread.currentThread().getName()).scope("Compute dependencies");
			    try {	  				
				
			        Vector<Dependency> resultDependencies = new Vector<Dependency>();
			        IDependencyManager.IDependencies iDependencies = lcm.newDependencies();
			        
			        Object [][] dependencyMappings = currentMapping.getJobDependencyMappings(kind, lcm, (CMSLocal)sourceCMS, includeSecurity, includeDependencies);
			        
			        lcm.computeDependees(sourceCMS, kind, resourceObjs, 
			                iDependencies, dependencyMappings); 
			        
			        LCMUtilities.mergeLargeCollections(resultDependencies, iDependencies.getDependencies());
			        
			        // Batches run on several pool threads and all append to the same shared
			        // vectors, hence the lock. The field must be non-null here, because
			        // synchronizing on null throws.
			        synchronized (dependenciesNotSaved) {			        
			            LCMUtilities.mergeLargeCollections(dependenciesNotSaved, iDependencies.getDependencies());
			        }
			        
			        iDependencies.clear();
			        iDependencies = null;
			        
			        Vector<Dependency> resultExternalDependencies = new Vector<Dependency>();
			        
			        // External dependees are derived from this batch's dependencies. This must run
			        // before resultDependencies is cleared below.
			        lcm.computeExternalDependees(sourceCMS, resultDependencies,
					resultExternalDependencies);
			        
			        synchronized (externalDependenciesNotSaved) {			        
			            LCMUtilities.mergeLargeCollections(externalDependenciesNotSaved, resultExternalDependencies);
			        }
					
			        resultExternalDependencies.clear();
			        resultExternalDependencies = null;
			        
			        Vector <IInfoObject> defaultSelectedResources = new Vector<IInfoObject>();
			        Vector defaultExternalSelectedResources = new Vector();
			        
				    computeDefaultSelectedResources(resourceObjs,
							resultDependencies, resultExternalDependencies,
							defaultSelectedResources,
							defaultExternalSelectedResources);
				    
			        // These maps read resultDependencies, so they must run before it is cleared.
			        constructRegularResourcesMap(defaultSelectedResources, resultDependencies);
			        constructSecurityResourcesMap(defaultSelectedResources, resultDependencies);
			        constructUserGroupResourcesMap(defaultSelectedResources, resultDependencies);
			        constructBIResourcesMap(resultDependencies);
			        
				    resultDependencies.clear();
				    
			        synchronized (newlySelectedResources) {
						LCMUtilities.mergeLargeCollections(newlySelectedResources, defaultSelectedResources); 
			        }
			        
					defaultSelectedResources.clear();
					defaultSelectedResources = null;
					
			        synchronized (newlySelectedExternalResources) {
			        	LCMUtilities.mergeLargeCollections(newlySelectedExternalResources, defaultExternalSelectedResources);
			        }
			        
			        defaultExternalSelectedResources.clear();
			        defaultExternalSelectedResources = null;
				
			    } catch (SDKException e) {
				    // shutdownNow drops the queued batches; batches already running still finish
				    // and may add their own errors.
				    errors.add(new LCMException("FailedToRetrieveResources", e));
				    pool.shutdownNow();
				    return;
			    } catch (LCMException e) {
				    errors.add(e);
				    pool.shutdownNow();
				    return;
			    } finally {				
				
				    resourceObjs.clear();
				    // The monitor is advanced once per batch, success or failure, matching the
				    // batchCount given to beginTask.
				    if (progressMonitor != null) {
                        progressMonitor.worked(1);
                    }
                    ((Scope.Scoper) scoper).close();
                    System.gc();
                }

				}
    			});
    		}
    		resourceObjsList.clear();
        }

        // The loop waits until every batch has finished or the first error is recorded. After
        // shutdownNow, queued batches never run, so the completed count would never reach
        // batchCount; only the error check ends the wait then. An interrupt does not end the wait,
        // and polling resumes after 100 ms.
        while (pool.getCompletedTaskCount() < batchCount && errors.isEmpty()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
        
        for (String kind: primaryResourcesMap.keySet()) {
            primaryResourcesMap.get(kind).clear();
        }
        
        primaryResourcesMap.clear();
        
        if (progressMonitor != null) {
            progressMonitor.done();
        }

        // Only the first recorded error is rethrown; any later ones are discarded.
        if (!errors.isEmpty()) {
            throw errors.get(0);
        }

        }
        
        // The caller's own selection is merged in last. This happens even when no primary
        // resources were found.
        LCMUtilities.mergeLargeCollections(newlySelectedResources, selectedResources);
        LCMUtilities.mergeLargeCollections(newlySelectedExternalResources, selectedExternalResources);

        LCMLogger.log(1, "Finished computing the dependencies");
        
    }
    
    private List<Vector<IInfoObject>> getBatches(Vector<IInfoObject> vector, int iBatchSize) {
		List<Vector<IInfoObject>> list = new ArrayList<Vector<IInfoObject>>();
		int size = vector.size();
		// A small input is returned as the same vector, not a copy. Clearing that batch after it
		// runs therefore also empties the per-kind vector in the map.
		if (size < iBatchSize) {
			list.add(vector);
			return list;
		}
		for (int i=0; i<size; i+=iBatchSize) {
			Vector<IInfoObject> batch = new Vector<IInfoObject>(iBatchSize);
			for (int j=0; j<iBatchSize && j + i < size; j++) {
				batch.add(vector.get(i+j));
			}
			list.add(batch);
		}
		return list;
	}
	
    private Map<String, Vector<IInfoObject>> getPrimaryKindMap(Collection<? extends IInfoObject> resources)
        throws SDKException {
        Map<String, Vector<IInfoObject>> resourcesMap = new  HashMap<String, Vector<IInfoObject>>();
        
        // A null or empty input gives an empty map, so the caller skips dependency computation.
        if ((resources == null) || 
            (resources.size() <= 0)) {
            return resourcesMap;    
        }
        
        // If a resource id is selected multiple times, the same job will process it multiple times => avoid duplicates!
        Set<IInfoObject> alreadyVisited = new HashSet<IInfoObject>();
        
        for (IInfoObject resource: resources) {

            // Duplicates are detected with HashSet, so equals/hashCode of the info objects decide
            // what counts as the same resource.
            if (!alreadyVisited.add(resource)) {
                continue;
            }

            String resourceKind;

            // A resource whose plugin is missing is logged and left out of the map rather than
            // failing the whole computation.
            try {
                resourceKind = resource.getKind();
	        } catch (SDKException.PluginNotFoundAtCMS sdkEx)
	    	{
        	   LCMLogger.log(sdkEx);
        	   continue;
	    	} catch (SDKException.PluginNotFound sdkEx)
	    	{
        	  LCMLogger.log(sdkEx);
        	  continue;
	    	}
            
            Vector <IInfoObject> resourceObjs = resourcesMap.get(resourceKind);
            
            if (null == resourceObjs) {
                resourceObjs = new Vector<IInfoObject>();
                resourcesMap.put(resourceKind, resourceObjs);
            }
            
            resourceObjs.add(resource);
        }
        
        return resourcesMap;
    }
    
    private void computeDefaultSelectedResources(Vector<IInfoObject> primaryResources,
            Vector<Dependency> resultDependencies,
            Vector<Dependency> resultExternalDependencies,
            Vector<? super IInfoObject> defaultSelectedResources,
            Vector<? super String> defaultExternalSelectedResources)
            throws SDKException, LCMException {

		if ((primaryResources == null) || (primaryResources.size() <= 0)) {
		    
		    return;
		}

		Map<Object, ? extends Collection<? extends Dependency> > dependentCuid2dependencies = 
		    createDependentCuid2dependenciesMap( resultDependencies );
		
		Collection<? super IInfoObject> defaultSelectedResourcesWrapper = FastVectorWrapper
				.wrap(defaultSelectedResources);
		
		Vector< Dependency> allDependencies = new Vector< Dependency>();
		
		// We use a wrapper for allDependencies.
		
		Collection< Dependency> allDependenciesWrapper = FastVectorWrapper.wrap(allDependencies);

		Map<String, Set<Dependency>> done = new HashMap<String, Set<Dependency>>();

		for (Iterator<IInfoObject> i = primaryResources.iterator(); i.hasNext();) 
		{
		    IInfoObject primaryResource = (IInfoObject) i.next();
		    
		    final String primaryResourceKind = primaryResource.getKind();
		    
		    // A primary resource is always selected itself, before any kind check.
		    LCMUtilities.mergeCollectionWithObject(defaultSelectedResourcesWrapper, primaryResource);
		    
			// Categories, user groups and users bring in none of their dependees and get no entry
			// in objectRelatedDependenciesMap.
			if ("Category".equals(primaryResourceKind)
					|| "UserGroup".equals(primaryResourceKind)
					|| "User".equals(primaryResourceKind)) {
				continue;
			}

			final String primaryResourceSpecificKind = primaryResource.getSpecificKind();

			// Dependencies are deduplicated per specific kind across all primaries of this batch,
			// not per primary resource.
			if (!done.containsKey(primaryResourceSpecificKind)) {
				done.put(primaryResourceSpecificKind, new HashSet<Dependency>());
			}

			Vector< Dependency> dependencies = 
			    getAllDependenciesForResource(dependentCuid2dependencies, primaryResource);
			
		    Vector< Dependency> externalDependencies =
			    getAllExternalDependenciesForResource(resultExternalDependencies, primaryResource);
		    
		    LCMUtilities.mergeCollectionsToSingleNewCollection(dependencies, externalDependencies, allDependenciesWrapper);
            
		    Vector< Object> nextLevelDependants =
			    getRelatedDependencies(primaryResource, allDependencies);
		    
		    // This map is shared by all pool threads.
		    synchronized (objectRelatedDependenciesMap) {
		        objectRelatedDependenciesMap.put(primaryResource.getCUID(), nextLevelDependants);
		    }
		    
			for (Dependency dependency: dependencies) {
                
                // Add the dependency only if it has not been processed already
                // for this primary resource kind.

                if (!done.get(primaryResourceSpecificKind).add( dependency )) {
                	continue;
                }
				
				final String specificKind =
					dependency.getDependeeObj().getSpecificKind();
				
				// For these kinds, dependees are selected only when their specific kind appears in
				// the matching filter list.
				if ( primaryResourceKind.equalsIgnoreCase("Encyclopedia.Topic") ||
					 primaryResourceSpecificKind.equalsIgnoreCase("DataFederator.DataSource") ||
					 primaryResourceSpecificKind.equalsIgnoreCase("XL.XcelsiusEnterprise") ) {

					for( int j = 0; j < LCMUtilities.encyclopediaDependentFilter.length; j++) {
						if( specificKind.equalsIgnoreCase(LCMUtilities.encyclopediaDependentFilter[j]) ) {
							LCMUtilities.mergeCollectionWithObject(defaultSelectedResourcesWrapper, dependency.getDependeeObj() );
						}
					}
					
				} else if ( primaryResourceSpecificKind.equalsIgnoreCase("DSL.Universe") ) {
					
					for( int j = 0; j < LCMUtilities.DSLUniverseDependentFilter.length; j++) {
						if ( specificKind.equalsIgnoreCase(LCMUtilities.DSLUniverseDependentFilter[j]) ) {
							LCMUtilities.mergeCollectionWithObject(defaultSelectedResourcesWrapper, dependency.getDependeeObj());
						}
					}	
					
				} else if ( primaryResourceSpecificKind.equalsIgnoreCase("CCIS.DataConnection") ) {
					
					if( specificKind.equalsIgnoreCase("DFS.ConnectorConfiguration") ) {
						LCMUtilities.mergeCollectionWithObject(defaultSelectedResourcesWrapper, dependency.getDependeeObj());
					}
				}
			 
				IInfoObject mandatoryBusinessViewDependee = 
				    BusinessViewHelper.getMandatoryDependee(primaryResourceSpecificKind, dependency);
				
				if (null != mandatoryBusinessViewDependee) {
				    LCMUtilities.mergeCollectionWithObject(defaultSelectedResourcesWrapper, mandatoryBusinessViewDependee);
				}

                if (dependency != null && !dependency.isSecurityRelation()
                        && !dependency.isUserGroupParentRelation()
                        && !dependency.isServerGroupParentRelation()
                        && dependency.getDependeeObj() != null
                        && !dependency.getDependeeObj().getKind().equals("Folder")
                        && !defaultSelectedResourcesWrapper.contains(dependency.getDependeeObj())) {
                    
                    boolean isDependeeANextLevelDependant = false;
                    
                    // A dependee that is already a next-level dependant of this primary is not
                    // added here.
                    for (Iterator<Object> nextIter = nextLevelDependants.iterator(); nextIter.hasNext();) {
                        
                        final Object obj = nextIter.next();
                        
                        if (!(obj instanceof IInfoObject)){
                            continue;
                        }
                        
                        final IInfoObject nextLevelDependantObj = (IInfoObject)obj;
                        
                        if (nextLevelDependantObj.getCUID().equals(dependency.getDependeeCUID())){
                            isDependeeANextLevelDependant = true;
                            break;
                        }
                    }
                    
                    if(isDependeeANextLevelDependant){
                        continue;
                    }
                    
                    IInfoObject dependentObj = dependency.getDependentObj();
                    IInfoObject dependeeObj = dependency.getDependeeObj();
                    final String kind = dependentObj.getKind();
                    // A user reached from a favorites folder or inbox is never selected by
                    // default.
                    if(dependentObj!=null && (kind.equals("FavoritesFolder") || kind.equals("Inbox")) && dependeeObj!=null && dependeeObj.getKind().equals("User"))
                    {
                        continue;
                    }
                    
                    defaultSelectedResourcesWrapper.add( dependeeObj );
                }
				
			}
		
		}
	
	}

    private synchronized void getResources( CMS sourceCMS, Collection<? super IInfoObject> resources ) throws LCMException
    {
    	// With no logged-in source CMS the collection is left untouched.
    	if ( sourceCMS == null || !sourceCMS.isLoggedIn() )
    	    return;

    	try
    	{    	
			// A copy is taken first because the collection is cleared before the existing objects
			// are written back. Only objects that still exist in the CMS remain.
			Vector< Object> uniqueResources = new Vector<Object>();
			
			LCMUtilities.mergeLargeCollections(uniqueResources, resources);
			List<IInfoObject> resourcesExist = getResourcesExistsInCMS(uniqueResources, (CMSLocal) sourceCMS);
			
			resources.clear();
			
			LCMUtilities.mergeLargeCollections(resources, resourcesExist);
		} 
    	catch (SDKException e) 
    	{
			throw new LCMException("RetrieveInfoObjectFailed", e);
		}
    
    }    
    
    /**
     * This method modifies the complete list of resources. It loads the source
     * resources if needed and then swaps their string representation 
     * with complete objects. Strings that cannot be resolved are removed.
     * 
     * @param resources
     * @throws LCMException 
     */
    private synchronized void getResources( List<? super IInfoObject> resources ) throws LCMException 
    {
    
        if ( resources == null || resources.size() <= 0 )
            return;
        
        if ( sourceResources == null ) 
        {
        	loadSourceResources();
        }
        
        // Strings are replaced in place so positions stay the same. Unresolved strings are left
        // for the removal pass below, which runs from the end so that removing an entry does not
        // shift the indices still to be visited.
        for ( int i = 0 ; i < resources.size(); i++)
        {
            Object resource = resources.get(i);
            
            if( resource instanceof String )
            {             
                String cuid = (String )resource;            
                IInfoObject sourceResource = null; 
                
                if( sourceResources != null ) {
                    sourceResource = sourceResources.get(cuid);     
                }
                
                if( sourceResource != null ) {
                	resources.set(i, sourceResource);
                }
                
                // This runs both when the source resources could not be loaded and when the CUID
                // is not among them.
                if ( sourceResources == null || sourceResource == null ) 
                {
                    LCMLogger.log(4, 
                        "Either the Plug-in is missing in central CMS, or the parent object is missing for the CUID=" +
                        cuid );    
                }
            }
        }
        /*Now remove all still string from last element to the first*/
        for (int i = resources.size() -1 ; i >= 0; i--) 
        {
            Object resource = resources.get(i);
            
            if (resource instanceof String)
            {
                resources.remove(i);
            }
            
        }
    }

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Job))
			return false;

		try {
			Job look = (Job) obj;
			// Jobs are equal when CUID, kind and parent ID match. Any SDK error makes them
			// unequal.
			if (!this.getCUID().equals(look.getCUID())
					|| !this.getKind().equals(look.getKind())
					|| this.getParentID() != look.getParentID()) {
				return false;
			}
		} catch (SDKException se) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public String getKind() throws SDKException {
		// The kind is always "LCMJob", whatever the underlying object holds.
		return "LCMJob";
	}

	@Override
	public int hashCode() {
	    
		// The hash is computed once and cached, so a CUID change after the first call is not
		// reflected. It uses only CUID and kind, a subset of what equals compares, which keeps
		// equal jobs on equal hashes.
		if (hashCode == null) {
		    
			int result = 0;
	
			try {
				
				 // Int arithmetic wraps on overflow. If getCUID throws, the hash stays 0.
				 result = 500002 * result + this.getCUID().hashCode();
				 result = 500002 * result + this.getKind().hashCode();
				
			} catch (SDKException se) {				
			}
			
			hashCode = result;
		}
		
		return hashCode;
	
	}
	
	@Override
    public void run() 
        throws LCMException 
    {
        try {
            
            CMSLocal lcmRepo = getLCM().getLCMRepo();
            
            IInfoObjects infoObjects = lcmRepo.newInfoObjectCollection();
            
            // The job is only handed to the LCM repository's scheduler to run right away; it is
            // not executed in this thread.
            infoObjects.add(this);
    
            ISchedulingInfo schedulingInfo = getSchedulingInfo();
    
            /* setting the schedule now */
            schedulingInfo.setRightNow(true);

            lcmRepo.schedule(infoObjects);
            
        } catch (SDKException e) {
            throw new LCMException("JobFailedToRun", e);
        }
    }
    
	@Override
	public JobResult runImmediate() throws LCMException {
	    
	    // The message locale comes from the job's PVL, with English as the fallback. It is set
	    // before promote so that messages use it.
	    Locale locale = getPVL();
	    
	    if (locale != null) {
	        LocMessages.setLocalePVL(locale);
	    } else {
	        LocMessages.setLocalePVL(Locale.ENGLISH); 
	    }
	    
		return promote();
	}

	@Override
	public void lightweightSave() throws SDKException {
		super.save();
	}

}
