package com.torvevia.sdk.lcm;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.dependencies.Dependency;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.utilities.LCMException;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Let you browse and select LCM Resources before any promote/scenario.
 * 
 * <p>Use the <code>ObjectBrowser</code> to select LCM resources then to get insight of the selected resources dependencies (<code>IInfoObjects</code>).</p>
 * <p>Resources are added simple methods or using <code>ObjectMatcher</code> to execute more precise queries instead of an authentic SQL command.</p>
 * <p>Use the ObjectBrowser in conjunction with <code>Scenario</code> to manage custom selections of objects rather than simple LCM objects.</p>
 * <p>You get an instance of <code>ObjectBrowser</code> using <code>PromoteScenario.setSource(IEnterpriseSession)</code>.</p>
 * @see PromoteScenario#setSource(com.crystaldecisions.sdk.framework.IEnterpriseSession)
 * @see ObjectMatcher
 */
public class ObjectBrowser {
	private final IJob job;
	private final CMSLocal sourceCMS;

	/**
	 * Primary CUIDs. A LinkedHashSet drops duplicates and keeps first-insertion order, so
	 * complete() hands the job each primary once, in the order it was first added.
	 */
	private final Set<String> cuids = new LinkedHashSet<String>();
	/**
	 * CUIDs passed to the job as dependency resources, kept apart from the primaries. removeCuids
	 * removes from both sets, but clear() is the only other way to empty this one.
	 */
	private final Set<String> depcuids = new LinkedHashSet<String>();

	ObjectBrowser(IJob job) throws LCMException {
		this.job = job;
		// The job's source CMS must already be set and be a CMSLocal before construction, because
		// addQuery runs its queries through it. setSource sets it on the job before building the
		// browser.
		this.sourceCMS = (CMSLocal) job.getSourceCMS();
	}

	/**
	 * Return a read-only view of the current CUID list
	 * 
	 * @return
	 * @throws LCMException
	 */
	public Collection<String> getCuids() throws LCMException {
		// A read-only live view, so later additions and removals show through it. Callers cannot
		// change the selection with it.
		return Collections.unmodifiableCollection(this.cuids);
	}

	/**
	 * Reset the browser by erasing all CUIDs.
	 * 
	 * @return
	 */
	public ObjectBrowser clear() {
		// This only empties the browser's own sets. The job keeps whatever complete() last pushed
		// to it until complete() runs again.
		this.cuids.clear();
		this.depcuids.clear();
		Logger.log("lcm.sdk.browser.cleared");
		// fluent API
		return this;
	}

	/**
	 * Add CUIDs to the browser from a query using SQL statement.
	 * 
	 * @param query a BO SQL with <code>static</code> clause
	 * @return
	 * @throws SDKException
	 */
	public ObjectBrowser addQuery(String query) throws SDKException {
		Logger.log("lcm.sdk.running.query");
		// Queries the source CMS the job had when this browser was built.
		IInfoObjects infoObjects = this.sourceCMS.queryAll(query);
		Logger.log("lcm.sdk.query.returned", infoObjects.size());
		// Only the CUIDs are kept, so the result objects are not needed after this call.
		addObjects(infoObjects);
		infoObjects.clear();
		// fluent API
		return this;
	}

	/**
	 * Add CUIDs list.
	 * 
	 * @param cuids CUID list
	 * @return
	 */
	public ObjectBrowser addCuids(String... cuids) {
		// never send exception
		return addCuids(Arrays.asList(cuids));
	}

	/**
	 * Add CUIDs collection.
	 * 
	 * @param cuids CUID collection
	 * @return
	 */
	public ObjectBrowser addCuids(Collection<String> cuids) {
		// never send exception
		this.cuids.addAll(cuids);
		// Logs the size of the argument, not the number of new entries. Adding three CUIDs of
		// which two are already selected still logs 3.
		Logger.log("lcm.sdk.added.resources", cuids.size());
		// fluent API
		return this;
	}

	/**
	 * Add CUIDs to be set as the dependency resources of the job.
	 * 
	 * @param depCuids
	 * @return
	 */
	public ObjectBrowser addDependencyCuids(Collection<String> depCuids) {
		this.depcuids.addAll(depCuids);
		Logger.log("lcm.sdk.added.resources", depCuids.size());
		// fluent API
		return this;
	}

	/**
	 * Add objects from their CUIDs list.
	 * 
	 * @param objects
	 * @return
	 * @throws SDKException
	 */
	public ObjectBrowser addObjects(IInfoObject... objects) throws SDKException {
		return addObjects(Arrays.asList(objects));
	}

	/**
	 * Add objects from their CUIDs.
	 * 
	 * @param objects
	 * @return
	 * @throws SDKException
	 */
	public ObjectBrowser addObjects(Collection<IInfoObject> objects) throws SDKException {
		// The HashSet drops duplicate CUIDs within this batch but not their order. Null entries
		// are skipped, so an all-null input adds nothing.
		Collection<String> cuids = new HashSet<String>(objects.size());
		for (IInfoObject obj : objects) {
			if (obj != null) {
				cuids.add(obj.getCUID());
			}
		}
		return addCuids(cuids);
	}

	/**
	 * Compute inner dependencies for the current resources.
	 * 
	 * @return
	 * @throws LCMException
	 * @throws SDKException
	 */
	public ObjectBrowser computeDependencies() throws LCMException, SDKException {
		Logger.log("lcm.sdk.dependencies.computing");
		// Pushes the current selection into the job first, so it computes dependencies for what is
		// selected now.
		complete();
		this.job.computeDependencies();
		Logger.log("lcm.sdk.dependencies.computed");
		// fluent API
		return this;
	}

	/**
	 * Compute outer dependencies for the current resources.
	 * <p>
	 * <strong>Warning</strong>: This method is sensitive in method calls. It <b>must</b>
	 * be called only:
	 * <ol>
	 * <li>After primary resources have been set.</li>
	 * <li>After dependencies have been computed initially (using {@link #computeDependencies()})</li>
	 * </ol>
	 * If you break notes conditions then you won't get a correct LCM security promote!
	 * 
	 * @return
	 * @throws LCMException
	 */
	public ObjectBrowser computeSecurityDependencies() throws LCMException, SDKException {
		Logger.log("lcm.sdk.security.dependencies.computing");
		complete();
		// This flag stays set on the job after the call returns.
		this.job.setIncludeSecurity(true);
		// A copy of the job's selection, so adding the security resources below does not change
		// the job's own list.
		Vector<IInfoObject> selectedResources = new Vector<IInfoObject>(this.job.getSelectedResources());
		this.job.setPrimaryResourcesWithoutRecomputingDependencies(selectedResources);
		// First pass: security dependencies of the selected resources alone.
		this.job.computeSecurityDependencies();
		selectedResources.addAll(this.job.getAllSelectedSecurityResources(selectedResources, this.job
				.getAllDependencies()));
		// Second pass: the security resources found from all dependencies join the primaries, and
		// the computation runs again over this larger set.
		this.job.setPrimaryResourcesWithoutRecomputingDependencies(selectedResources);
		this.job.computeSecurityDependencies();
		Logger.log("lcm.sdk.security.dependencies.computed");
		// fluent API
		return this;
	}

	/**
	 * Get all direct outer dependencies of the given primary.
	 * 
	 * @param primary a primary in current primary resources
	 * @return
	 * @throws LCMException
	 * @throws SDKException
	 */
	public Set<IInfoObject> getDependencies(IInfoObject primary) throws LCMException, SDKException {
		Set<IInfoObject> result = new LinkedHashSet<IInfoObject>();
		// Non-IInfoObject entries are skipped, and the LinkedHashSet keeps one entry per
		// dependency.
		Vector<?> deps = job.getRelatedDependencies(primary, false);
		for (Object dep : deps) {
			if (dep instanceof IInfoObject) {
				result.add((IInfoObject) dep);
			}
		}
		return result;
	}

	/**
	 * Get all direct outer dependencies of all current primary resources.
	 * 
	 * @return a map where keys are primary resources pointing to a set of objects they are dependent on
	 * @throws LCMException
	 * @throws SDKException
	 */
	public Map<IInfoObject, Set<IInfoObject>> getDependencies() throws LCMException, SDKException {
		// One entry per current job primary, in job order. With no primaries the map is empty.
		Vector<IInfoObject> primaries = this.job.getPrimaryResources();
		Map<IInfoObject, Set<IInfoObject>> result = new LinkedHashMap<IInfoObject, Set<IInfoObject>>();
		for (IInfoObject primary : primaries) {
			result.put(primary, getDependencies(primary));
		}
		return result;
	}

	/**
	 * Get all security dependencies to take in account when promoting depending on the LCM options.
	 * <br>This call must be made <b>after</b> having called {@link #getDependencies()}.
	 * @param includeUserSecurity <code>true</code> if user security must also be included
	 * @return the security resources
	 * @throws SDKException
	 * @throws LCMException 
	 * @see #computeSecurityDependencies()
	 * @see #getDependencies()
	 */
	public Collection<IInfoObject> getSecurityDependencies(boolean includeUserSecurity) throws SDKException, LCMException {
		// These options stay set on the job and affect later computations and the promote.
		this.job.setIncludeSecurity(true);
		this.job.setIncludeUserSecurity(includeUserSecurity);
		Vector<Dependency> allDependencies = this.job.getAllDependencies();
		// Resets the job's selected resources to its current primaries before collecting the
		// securities.
		this.job.setSelectedResourcesWithoutRecomputingDependencies(this.job.getPrimaryResources());
		Collection<IInfoObject> allSecurities = this.job.getAllSelectedSecurityResources(this.job.getPrimaryResources(), allDependencies);
		return allSecurities;
	}

	/**
	 * Get all direct inner dependencies of each dependency of the current primary resources.
	 * 
	 * @return a map where keys are dependencies pointing to the set of primary resources depending on them
	 * @throws LCMException
	 * @throws SDKException
	 * @see #getDependencies()
	 * @see #computeDependencies()
	 */
	public Map<IInfoObject, Set<IInfoObject>> getReverseDependencies() throws LCMException, SDKException {
		Vector<IInfoObject> primaries = this.job.getPrimaryResources();
		Map<IInfoObject, Set<IInfoObject>> result = new LinkedHashMap<IInfoObject, Set<IInfoObject>>();
		// Inverts the primary-to-dependency map. If primaries A and B both depend on D, the result
		// is D -> [A, B], with primaries in job order.
		for (IInfoObject primary : primaries) {
			Set<IInfoObject> deps = getDependencies(primary);
			for (IInfoObject dep : deps) {
				Set<IInfoObject> origins = result.get(dep);
				if (origins == null) {
					origins = new LinkedHashSet<IInfoObject>();
					result.put(dep, origins);
				}
				origins.add(primary);
			}
		}
		return result;
	}

	/**
	 * Add CUIDs from a query made from the matcher you build (see {@link ObjectMatcher}).
	 * 
	 * @param matcher builds CMS query for resources
	 * @return
	 * @throws SDKException
	 * @see ObjectMatcher
	 */
	public ObjectBrowser addQuery(ObjectMatcher matcher) throws SDKException {
		String filter = matcher.buildFilter();
		// The matcher filter is applied across the three CMS tables named here.
		String query = "SELECT static FROM CI_INFOOBJECTS,CI_APPOBJECTS,CI_SYSTEMOBJECTS WHERE " + filter;
		return addQuery(query);
	}

	/**
	 * Remove an object from the current resources
	 * 
	 * @param obj
	 * @return
	 * @throws SDKException
	 */
	public ObjectBrowser removeObject(IInfoObject obj) throws SDKException {
		return removeCuids(obj.getCUID());
	}

	/**
	 * Remove CUIDs from the current browser resources.
	 * 
	 * @param cuids CUID list
	 * @return
	 */
	public ObjectBrowser removeCuids(String... cuids) {
		return removeCuids(Arrays.asList(cuids));
	}

	/**
	 * Remove CUIDs from the current browser resources.
	 * 
	 * @param cuids CUID collection
	 * @return
	 */
	public ObjectBrowser removeCuids(Collection<String> cuids) {
		// Combined size before removal, used to log the number actually removed. With 5 primaries
		// and 2 dependency CUIDs, removing one of each logs 7 - 5 = 2.
		int size = this.cuids.size() + this.depcuids.size();
		boolean removed = this.cuids.removeAll(cuids);
		// Uses |= rather than ||, so the dependency set is purged even when the primary set
		// changed.
		removed |= this.depcuids.removeAll(cuids);
		// be sure only actual removal is logged
		if (removed) {
			Logger.log("lcm.sdk.removed.resources", size - this.cuids.size() - this.depcuids.size());
		}
		// fluent API
		return this;
	}

	/**
	 * Replaces the job's primaries and dependency resources with the browser's current sets. The
	 * same array is passed for both primary arguments. Callers run this before any job
	 * computation.
	 */
	void complete() throws LCMException {
		// fill the job with current cuids
		String[] primary = this.cuids.toArray(new String[0]);
		this.job.setPrimaryResources(primary, primary);
		// do the same for dependencies
		this.job.setDependenciesResources(this.depcuids);
	}

	private void logJobDependencies() throws SDKException, LCMException {
		Vector<Dependency> allDeps = this.job.getAllDependencies();
		Logger.logString("--- job dependencies -------");
		for (Dependency dep : allDeps) {
			IInfoObject from = dep.getDependentObj();
			IInfoObject to = dep.getDependeeObj();
			// A missing end of a relation is shown as "???" instead of failing.
			String sFrom = (from != null) ? from.getKind() + " '" + from.getTitle() + "'" : "???";
			String sTo = (to != null) ? to.getKind() + " '" + to.getTitle() + "'" : "???";
			String type;
			// The first matching relation type wins, so the order of these checks decides the
			// label.
			if (dep.isChildRelation()) {
				type = "Child";
			}
			else if (dep.isExternalRelation()) {
				type = "External";
			}
			else if (dep.isParentFolderRelation()) {
				type = "ParentFolder";
			}
			else if (dep.isParentObjectRelation()) {
				type = "ParentObject";
			}
			else if (dep.isRegularRelation()) {
				type = "Regular";
			}
			else if (dep.isSecurityRelation()) {
				type = "Security";
			}
			else if (dep.isServerGroupParentRelation()) {
				type = "ServerGroupParent";
			}
			else if (dep.isUserGroupParentRelation()) {
				type = "UserGroupParent";
			}
			else {
				type = "???";
			}
			Logger.logString("| - " + sFrom + " --" + type + "--> " + sTo);
		}
		Logger.logString("----------------------------------");
	}

	private void logJobPrimaries() throws SDKException, LCMException {
		Vector<IInfoObject> primaries = this.job.getPrimaryResources();
		Logger.logString("--- current primary resources ---");
		for (IInfoObject primary : primaries) {
			Logger.logString("| - " + primary.getKind() + " '" + primary.getTitle() + "'");
		}
		Logger.logString("----------------------------------");
	}
}
