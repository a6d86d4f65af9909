/*
 * Serves the dependency page of a job. performAction maps each request path to one handler and
 * returns a forward name. Every handler reads comma-separated CUID lists, kinds or sort parameters
 * from the request and changes the LCMSessionData stored in the HTTP session under
 * "lcmSessionData". findDependency, or refreshDepndencyData, which calls it, builds the session's
 * primary resource list, selected CUID lists and unique dependent lists from the job, and the
 * other handlers read and change those lists, so one of the two must have run first in the
 * session. setDependency and refreshDepndencyData write the selection back to the job, and audit
 * events are recorded as dependents join or leave the primary list.
 */
package com.torvevia.lcm.actionHelper;

import com.torvevia.lcm.LCMSessionData;
import com.torvevia.lcm.WebAppConstants;
import com.torvevia.lcm.audit.IAuditManager;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.utilities.BIResource;
import com.torvevia.lcm.utilities.ExternalBIResource;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Singleton class. Contains all the methods for dependency web page operations.
 */

public class DependencyActionHelper implements ILCMActionHelper
{	
	/**
	 * The one shared instance, created when the class loads. The class has no instance fields, so
	 * all sessions share this object and all per-user state lives in the session's LCMSessionData.
	 */
	private static ILCMActionHelper dependencyActionHelper = new DependencyActionHelper();
	
	/**
	 * Returns the same instance on every call.
	 */
	public static ILCMActionHelper getInstance()
	{
		return dependencyActionHelper;
	}
	
	/** 
	 * Sets the next page to display it to appropriate forward depending on the clicked button or menu option. 
	 */
	public String performAction(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws LCMException
	{
		
		// Paths are compared case-insensitively and the first matching branch returns its forward.
		// Checked exceptions from a handler are wrapped in an LCMException with the
		// GetRelatedDependenciesFailed key. A path that matches no branch reaches the "errorPage"
		// forward at the end.
		if("/showDependency".equalsIgnoreCase(mapping.getPath()))
		{
			try
			{
				findDependency(request, response);
				return "default";
			}
			catch(Exception e)
			{
				throw new LCMException("GetRelatedDependenciesFailed",e);
			}
		}
		if("/setDependency".equalsIgnoreCase(mapping.getPath()))
		{
			try
			{
				// setDependency chooses its own forward: "default" when the page is being closed
				// and "dependencyAdded" otherwise.
				String redirection = setDependency(request, response);
				return redirection;
			}
			catch(SDKException e)
			{
				throw new LCMException("GetRelatedDependenciesFailed",e);
			}
			catch(IOException e)
			{
				throw new LCMException("GetRelatedDependenciesFailed",e);
			}
		}
		else if ("/updateDependencyKind".equalsIgnoreCase(mapping.getPath()))
		{
			try
			{
				updateDependencyKind(request,response);
				return "default";
			}
			catch(SDKException e)
			{
				throw new LCMException("GetRelatedDependenciesFailed",e);
			}
		}
		else if("/refreshDependency".equalsIgnoreCase(mapping.getPath()))
		{
			try
			{
				// A refresh rebuilds everything from the job and forwards to "dependencyRefreshed"
				// rather than "default".
				refreshDepndencyData(request, response);
				return "dependencyRefreshed";
			}
			catch(Exception e)
			{
				throw new LCMException("GetRelatedDependenciesFailed",e);
			}
		}
		else if("/showSearchResults".equalsIgnoreCase(mapping.getPath()))
		{
			try
			{
				searchDependencies(request, response);
				return "default";
			}
			catch(SDKException e)
			{
				throw new LCMException("GetRelatedDependenciesFailed",e);
			}
		}
		else if ("/showUnselectedDependencies".equalsIgnoreCase(mapping.getPath()))
		{
			try
			{
				showUnselectedDependencies(request, response);
				return "default";
			}
			catch(Exception e)
			{
				throw new LCMException("GetRelatedDependenciesFailed",e);
			}
		}else if("/savePrimaryFilterOptions".equalsIgnoreCase(mapping.getPath()))
		{
			try
			{ 
				// true filters the primary list by the kindFilterType values; false only stores
				// the depkindFilterType values as the dependent filter.
				saveFilterOptions(request, response,true);
				return "default";
			}
			catch(SDKException e)
			{
				throw new LCMException("GetRelatedDependenciesFailed",e);
			}
		}else if("/saveDependentFilterOptions".equalsIgnoreCase(mapping.getPath()))
		{
			try
			{ 
				saveFilterOptions(request, response,false);
				return "default";
			}
			catch(SDKException e)
			{
				throw new LCMException("GetRelatedDependenciesFailed",e);
			} 
		
		}else if("/sortPraimaryResourceByName".equalsIgnoreCase(mapping.getPath()))
		{
			      // A sort request changes only the sort and page fields in the session; no
			      // dependency data is recomputed.
			      setSortingParameters(request);
				return "default";
			
		}else if("/openDependencyPage".equalsIgnoreCase(mapping.getPath()))
		{
			openDependencyPage(request,response);
			return "default";
		}
		return "errorPage";
	}

	
	/**
	 * Applies pending checkbox changes and the page number before the page is shown again. A
	 * non-numeric pageN makes Integer.parseInt throw NumberFormatException, and performAction does
	 * not wrap this call in a try block.
	 */
	private void  openDependencyPage(HttpServletRequest request, HttpServletResponse response)throws LCMException
	{
	HttpSession session = request.getSession();
	LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");


	// An absent pageN keeps the stored page number, whereas setSortingParameters resets it to 1.
	if(request.getParameter("pageN")!=null)
		lcmSessionData.pageNumber = Integer.parseInt(request.getParameter("pageN"));

		// Selection runs before deselection, so a CUID sent in both selectedCUID and
		// deSelectedCUID ends up unselected; external CUIDs follow the same order.
		updateOnResourceSelection(request);
		updateOnResourceDeselection(request);
		updateSessionParameters(request);
	}
	/**
	 * Updates isDropDownEvent and selected kind from the request.
	 * @param request
	 */
	private void updateSessionParameters(HttpServletRequest request)
	{
	String isDropDownEvent = request.getParameter("isDropDownEvent");
	HttpSession session = request.getSession();
	LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
	// isDropDownEvent is overwritten only when the parameter is sent.
	if(isDropDownEvent!=null)
	lcmSessionData.isDropDownEvent = isDropDownEvent;
	
	// selectedKind is always reset: a missing parameter clears it to an empty string, not null.
	String kinds = request.getParameter("selectedKind");
	if(kinds != null)
		lcmSessionData.selectedKind = kinds;
	else
		lcmSessionData.selectedKind="";
	}



	/**
	 * function implements the filteration on primary resource type and dependent resource type depending on event drop dowm
	 * then filter on the primary resource type and and dropdown kind
	 * @param request
	 * @param response
	 * @throws SDKException
	 * @throws LCMException 
	 */
	@SuppressWarnings("unchecked")
	private void saveFilterOptions(HttpServletRequest request, HttpServletResponse response, boolean isPrimary) throws SDKException, LCMException
	{
		// Only the first submitted kind is compared with this value, case-insensitively; when it
		// is "Any", the other submitted kinds are ignored and the filter is cleared.
		final String ANY_FILTER = "Any";
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
		// The primary array is read first and then replaced by depkindFilterType when the
		// dependent filter is being saved.
		String[] kindTypes = request.getParameterValues("kindFilterType");
		if(isPrimary == false){
		 kindTypes = request.getParameterValues("depkindFilterType");
		}
		Vector selectedFilterKind = new Vector();

		Vector<BIResource> filterPrimaryResources = null;
		boolean dropDownEvent =false;
		// This runs on every filter save, so the page goes back to the submitted pageN or to 1,
		// and the sort order can flip. Example: with no columnName in the request and objsInJob
		// stored as the column, sortOrder 0 becomes 1.
		setSortingParameters(request);
		// A missing selectedKind stores null here, unlike updateSessionParameters, which stores an
		// empty string.
		lcmSessionData.selectedKind = request.getParameter("selectedKind");
		String	isDropDownEvent = request.getParameter("isDropDownEvent");
		lcmSessionData.isDropDownEvent = isDropDownEvent;
		if(isDropDownEvent != null && isDropDownEvent.equalsIgnoreCase("true"))
			dropDownEvent = true;
		// When the submit comes from the drop-down, pending selection and deselection parameters
		// are not applied.
		if(!dropDownEvent)
		{
			updateOnResourceSelection(request);
			updateOnResourceDeselection(request);
		}
	
		if(kindTypes != null && kindTypes.length >0)
		{   
			// For dependents only the submitted kinds are stored; no filtered resource list is
			// computed here.
			if(isPrimary == false){
				
				if( kindTypes[0].equalsIgnoreCase(ANY_FILTER))  
                      {
                        
                         lcmSessionData.selectedDependentFilterKind = null;
                         return;
                      }
				else{
                 for(int index =0 ; index < kindTypes.length; index++)   
                 {    
				 selectedFilterKind.add(kindTypes[index]);
                 }
                 lcmSessionData.selectedDependentFilterKind = selectedFilterKind;
 				return;
				}
             }
			filterPrimaryResources  = new Vector<BIResource>();
			if( kindTypes[0].equalsIgnoreCase(ANY_FILTER))
			{
				lcmSessionData.filterPrimaryResoures = null;
				lcmSessionData.selectedFilterKind = null;
				return;
			}
			else
			{
				// Keeps a primary resource when its kind equals any submitted kind and its CUID is
				// in the selected CUID list or the selected external list. Example: kinds {K1, K2}
				// and primaries A(K1, selected), B(K1, not selected), C(K2, selected) give [A, C].
				Vector <BIResource>primaryResourceList = lcmSessionData.primaryBIResourceList;
				Vector selectedResourceCUIDs = lcmSessionData.selectedResourceCUIDList;
				Vector selectedExternalResourceList = lcmSessionData.selectedExternalResourceList;
				Iterator primaryIterator = primaryResourceList.iterator();
				while(primaryIterator.hasNext())
				{
					BIResource biResource = (BIResource)primaryIterator.next();

					// A resource can match more than one submitted entry when a kind is sent
					// twice; the contains check keeps it in the filtered list once.
					for(int index =0 ; index<kindTypes.length;index++)
					{
						if(kindTypes[index].equalsIgnoreCase(biResource.getKind()) 
								&& ( selectedResourceCUIDs.contains(biResource.getCuId()) || selectedExternalResourceList.contains(biResource.getCuId())) 
								&& !filterPrimaryResources.contains(biResource))
						{
							filterPrimaryResources.add(biResource);
						}

					}
				}

				// The submitted kinds are stored as given, duplicates included, next to the
				// filtered list.
				for(int index =0 ; index < kindTypes.length; index++)
				{
					selectedFilterKind.add(kindTypes[index]);
				}

				lcmSessionData.selectedFilterKind = selectedFilterKind;
				lcmSessionData.filterPrimaryResoures = filterPrimaryResources;
			}
		}
		else
		{
			// Submitting no kinds clears the filter for the side being saved, the same as choosing
			// "Any".
			if(isPrimary == false){
				lcmSessionData.selectedDependentFilterKind = null;
				return;
			}
			
			lcmSessionData.filterPrimaryResoures = null;
			lcmSessionData.selectedFilterKind = null;
		}
	}

	/**
	 * Derives the sort state from columnName, sortOrder and pageN. A new column starts at order 0.
	 * Repeating the same column flips between 0 and 1, except for the type column when sortOrder
	 * is sent: then that value is used, and sorting is requested only if it differs from the
	 * stored one.
	 */
	private void setSortingParameters(HttpServletRequest request)
	{
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");

		String columnName = request.getParameter("columnName");
		String sortOrder;
		String pageNumber = request.getParameter("pageN");
		// A missing pageN resets the view to page 1; a non-numeric value throws
		// NumberFormatException.
		if(null != pageNumber)
			lcmSessionData.pageNumber = Integer.parseInt(pageNumber);
		else
			lcmSessionData.pageNumber = 1;

		// Without columnName the objsInJob column is assumed, the same default that resetSorting
		// sets.
		if(columnName == null)
			columnName = "objsInJob";
		// Example: stored column objsInJob and requested column type switch to type with order 0
		// and sorting required, whatever sortOrder was sent.
		if(!columnName.equalsIgnoreCase(lcmSessionData.columnName))
		{
			lcmSessionData.columnName = columnName;
			lcmSessionData.sortOrder = 0;
			lcmSessionData.isSortingRequired = true;
		}
		else
		{
			lcmSessionData.columnName = columnName;
			sortOrder = request.getParameter("sortOrder");
			// Example: for type with sortOrder=1 and a stored order of 0 the order becomes 1;
			// sending 1 again changes nothing and leaves isSortingRequired as it was.
			if(null!=sortOrder && columnName.equalsIgnoreCase("type"))
			{
				int sortOrderValue = Integer.parseInt(sortOrder);
				if(sortOrderValue != lcmSessionData.sortOrder)
				{
					lcmSessionData.sortOrder = sortOrderValue;
					lcmSessionData.isSortingRequired = true;
				}
			}
			else
			{
				// toggle the sort order of the same column
				switch(lcmSessionData.sortOrder)
				{
				// Only 0 and 1 are toggled; any other stored value is left as it is and no sort is
				// requested.
				case 0:
					lcmSessionData.sortOrder = 1;
					lcmSessionData.isSortingRequired = true;
					break;
	
				case 1:
					lcmSessionData.sortOrder = 0;
					lcmSessionData.isSortingRequired = true;
					break;
				}
			}
		}
	}
	
	/**
	 * Finds dependent bi-resources of the selected primary resources in the job and populates them on the page.
	 * @param request
	 * @param response
	 * @throws LCMException
	 * @throws SDKException 
	 * @throws InstantiationException 
	 * @throws IllegalAccessException 
	 * @throws IOException 
	 */
	private void findDependency(HttpServletRequest request, HttpServletResponse response) throws LCMException, IllegalAccessException, InstantiationException, SDKException, IOException 
	{
	
		// Writes a banner to the log before the session lists are rebuilt.
		LCMLogger.log(2,"************************************************************");
		LCMLogger.log(2,"   \t      MANAGE DEPENDENCY\t   ");
		LCMLogger.log(2, "************************************************************");

		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
		// Every filter, search and list field is cleared, so the create methods below rebuild from
		// the job and do not reuse state from an earlier visit. createPrimaryBIResourceList and
		// createSelectedResourceCUIDList build only when their field is null or empty.
		lcmSessionData.filterPrimaryResoures = null;
		lcmSessionData.selectedFilterKind = null;
	    lcmSessionData.selectedDependentFilterKind = null;
		lcmSessionData.selectedKind      = null;
		lcmSessionData.isDropDownEvent   = null;
		lcmSessionData.searchPattern_DependencyViewer = "";
		lcmSessionData.showSearchResult_DependencyViewer = false;
		lcmSessionData.searchResult_DependencyViewer = null;
		lcmSessionData.primaryBIResourceList = null;	            //Primary resources from all analyzed.
		lcmSessionData.uniqueDependentResourceCUIDList = null;		//Unique dependent resources from all primary resources analyzed.
		lcmSessionData.selectedResourceCUIDList = null;             //Selected resources from all analyzed.
		
		// Replaced by a new empty vector on each visit to the page.
		lcmSessionData.uniqueSecurityDependents = new Vector();
		lcmSessionData.columnName = "objsInJob";
		resetSorting(lcmSessionData);

		// The same primary info objects feed both the primary BIResource list and the
		// unique-dependent calculation.
		Vector primaryInfoObjects = lcmSessionData.newJob.getPrimaryResources();
		
		// Order matters: the primary and selected lists must exist before addSelectedDependents
		// compares them with the unique dependents, which calculateAllUniqueDependentResources
		// builds after the dependencies are computed.
		createPrimaryBIResourceList(lcmSessionData ,primaryInfoObjects);
		createSelectedResourceCUIDList(lcmSessionData);
		createSelectedExternalResourceList(lcmSessionData);

		// The job holds its resources' parent relations only; the page lists what they depend on
		// by the dependency rules of their kinds.
		lcmSessionData.newJob.computeDependencies();
		// It reads lcmSessionData back from the session, which is the object being filled here, so
		// it sees the lists just built.
		calculateAllUniqueDependentResources(request,primaryInfoObjects); 
		addSelectedDependents(lcmSessionData);
		// pageName is "History" when the job is an instance and "jobViewer" otherwise.
		if(lcmSessionData.newJob.isInstance())
			lcmSessionData.pageName = "History";
		else
			lcmSessionData.pageName = "jobViewer";
		// Stores the same object back under the lcmSessionData attribute.
		session.setAttribute("lcmSessionData", lcmSessionData);
	}


	/**
	 * Method modifies the list of primary resources as per selections of dependents.
	 * @param lcmSessionData
	 * @throws LCMException
	 * @throws SDKException 
	 */
	@SuppressWarnings("unchecked")
	private void addSelectedDependents(LCMSessionData lcmSessionData) throws LCMException, SDKException
	{
		// Walks every unique dependent CUID and brings the primary list in line with the
		// selection. A selected dependent that is not yet listed is added; an unselected one that
		// was added earlier is removed. External dependents are handled the same way against the
		// external selection. Entries flagged isPrimary are never removed, so the job's own
		// primaries stay listed whatever is deselected.
		Vector primary = lcmSessionData.primaryBIResourceList;
		Vector dependents = lcmSessionData.uniqueDependentResourceCUIDList;
		Vector selected = lcmSessionData.selectedResourceCUIDList;
		Vector externalSelected = lcmSessionData.selectedExternalResourceList;
		Iterator dependentIterator = dependents.iterator();

		ILCM lcmEngine = lcmSessionData.lcmEngine;
		// Every audit call sits in a try block whose catch ignores the exception, so a failing
		// audit does not stop the list update.
		IAuditManager auditManager = lcmEngine.getAuditManager();
		try{
		// Event 1007 is first raised for the job's CUID; the numeric arguments are passed through
		// as they are.
		auditManager.addEvent(1007, lcmSessionData.newJob.getCUID(), 0, 0);
		LCMUtilities.auditPropertyName(auditManager,1);
		}catch(Exception e){}
		
		// bnch_cnt is passed to each audit call. It grows by one after each audited addition,
		// while deletions reuse the current value without raising it.
		int bnch_cnt = 1;

		while(dependentIterator.hasNext())
		{
			String cuid = (String) dependentIterator.next();
			if(selected.contains(cuid))
			{
				BIResource resource = lcmSessionData.newJob.getBIResource(cuid);
				if(resource != null && !(primary.contains(resource))){
					// Dependents whose kind is in crystalReportDependentFilter are never added to
					// the primary list on their own. When a parent is added, its related
					// dependents of those kinds are appended to the selected list instead.
					if(!lcmSessionData.crystalReportDependentFilter.contains(resource.getKind())){
						primary.add(resource);
						// Example: adding a resource with two related dependencies of a filtered
						// kind appends both CUIDs to selected, even when they are already in it.
						Vector filterDependents = updateCrystalFilterResourcesInSelectedResourceList(lcmSessionData,resource);
						selected.addAll(filterDependents);
					try{
						auditManager.addEvent(1007, resource.getCuId(), 0, 0);
						LCMUtilities.auditResource(auditManager, resource, lcmSessionData.newJob.getID(), bnch_cnt);
						LCMUtilities.auditResourceCluster(auditManager, lcmSessionData.newJob, bnch_cnt);
						LCMUtilities.auditResourceOperation(auditManager,"add",bnch_cnt);
						LCMUtilities.auditPropertyName(auditManager,bnch_cnt);
						bnch_cnt++;
					}catch(Exception e){}}
				}

			}
			// A deselected dependent leaves the primary list only if it is listed there (index -1
			// means it never was) and is not a job primary; its filtered-kind dependents leave the
			// selected list with it.
			if(!selected.contains(cuid) )
			{
				BIResource resource = lcmSessionData.newJob.getBIResource(cuid);
				int index = -1;
				index  =  primary.indexOf(resource);  
				if(index!=-1)
				{
					BIResource biResource = (BIResource)primary.get(index);
					if(!biResource.isPrimary())
					{
						primary.remove(biResource);
						Vector filterDependents = updateCrystalFilterResourcesInSelectedResourceList(lcmSessionData,resource);
						selected.removeAll(filterDependents);
					try{
						                       
						auditManager.addEvent(1007, resource.getCuId(), 0, 0);
						LCMUtilities.auditResource(auditManager, resource, lcmSessionData.newJob.getID(), bnch_cnt);
						LCMUtilities.auditResourceCluster(auditManager, lcmSessionData.newJob, bnch_cnt);
						LCMUtilities.auditResourceOperation(auditManager,"delete",bnch_cnt);
						LCMUtilities.auditPropertyName(auditManager,bnch_cnt);
					}catch(Exception e){}}
				}
			}
			/*
			 * Case: Selection of external resource dependent
			 */
			if(externalSelected != null && externalSelected.contains(cuid))
			{
				// Looks the CUID up among the job's external dependencies; a null result adds
				// nothing.
				BIResource resource = LCMUtilities.getExternalBIResourceForGivenCUID(lcmSessionData.newJob.getExternalDependencies(),cuid);
				if(resource != null && !(primary.contains(resource))){
					primary.add(resource);
				try{
					auditManager.addEvent(1007, resource.getCuId(), 0, 0);
					LCMUtilities.auditResource(auditManager, resource, lcmSessionData.newJob.getID(), bnch_cnt);
					LCMUtilities.auditResourceCluster(auditManager, lcmSessionData.newJob, bnch_cnt);
					LCMUtilities.auditResourceOperation(auditManager,"add",bnch_cnt);
					bnch_cnt++;
				}catch(Exception e){}}
			}
			/*
			 * Case: Deletion of External dependent from primary list
			 */
			else if(externalSelected != null && !(externalSelected.contains(cuid)) )
			{
				BIResource resource = LCMUtilities.getExternalBIResourceForGivenCUID(lcmSessionData.newJob.getExternalDependencies(),cuid);
				int index = -1;
				index = primary.indexOf(resource);
				if (index != -1)
				{
					BIResource biResource = (BIResource) primary.get(index);
					if (!biResource.isPrimary())
					{
						primary.remove(biResource);
						try{
						auditManager.addEvent(1007, resource.getCuId(), 0, 0);
						LCMUtilities.auditResource(auditManager, resource, lcmSessionData.newJob.getID(), bnch_cnt);
						LCMUtilities.auditResourceCluster(auditManager, lcmSessionData.newJob, bnch_cnt);
						LCMUtilities.auditResourceOperation(auditManager,"delete",bnch_cnt);
						}catch(Exception e){}
					}
				}
			}
		}
	}


	/**
	 * Collects the CUIDs of the given resource's related dependencies whose specific kind is in
	 * crystalReportDependentFilter; null input returns null. Entries that are not IInfoObject are
	 * skipped, and a null filter yields an empty list.
	 */
	private Vector updateCrystalFilterResourcesInSelectedResourceList(LCMSessionData lcmSessionData, BIResource primaryBIResource) throws LCMException{
		if(primaryBIResource == null)
			return null;
		String primaryResourceCUID = primaryBIResource.getCuId();
		IJob lcmJob = lcmSessionData.newJob;
		CMSLocal source = (CMSLocal)lcmJob.getSourceCMS();
		IInfoObject primaryResource = null;
		try{
			  // A lookup failure is rethrown as an LCMException carrying only the message.
			  primaryResource = lcmJob.getResource(primaryResourceCUID);
		}catch(SDKException e){
			throw new LCMException(e.getMessage());
		}
		Vector dependents = lcmJob.getRelatedDependencies(primaryResource);
		Vector filterDependents = new Vector();
		Vector crystalReportDependentFilter = lcmSessionData.crystalReportDependentFilter;
		Iterator iter = dependents.iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
			 
			if (obj instanceof IInfoObject) {
				IInfoObject dependentResource = (IInfoObject) obj;
				try{
					if( crystalReportDependentFilter != null && crystalReportDependentFilter.contains(dependentResource.getSpecificKind()))
						filterDependents.add(dependentResource.getCUID());
						
				}catch(SDKException e){
					
					new LCMException(e.getMessage());
				}

			}
			
		}
		return filterDependents;
	}


	/**
	 * Creates primary bi-resource from primary resource list present in job.
	 * @param lcmSessionData
	 * @param primaryInfoObjects
	 * @throws LCMException
	 * @throws SDKException
	 */
	@SuppressWarnings("unchecked")
	private void createPrimaryBIResourceList(LCMSessionData lcmSessionData, Vector primaryInfoObjects) throws LCMException, SDKException
	{
		// Builds the list only when the session field is null; an existing list, even an empty
		// one, is kept. Each job primary is wrapped as a BIResource and flagged primary, and
		// addSelectedDependents relies on that flag to keep it in the list.
		IJob lcmJob = lcmSessionData.newJob;
		Vector primaryREsourceCUIDList = lcmSessionData.primaryBIResourceList;
		if(null == lcmSessionData.primaryBIResourceList)
		{
			
			primaryREsourceCUIDList = new Vector();
			Iterator primaryIterator = primaryInfoObjects.iterator();
			while(primaryIterator.hasNext())
			{
				IInfoObject infoObject = (IInfoObject)primaryIterator.next();
				BIResource biResource = lcmJob.getBIResource(infoObject);
				biResource.setAsPrimary(true);
				primaryREsourceCUIDList.add(biResource);
				
			}
		}
		lcmSessionData.primaryBIResourceList = primaryREsourceCUIDList;
	}


	/**
	 * Creates globally selected list of resources for current session.
	 * @param lcmSessionData
	 * @throws LCMException
	 * @throws SDKException
	 */
	@SuppressWarnings("unchecked")
	private void createSelectedResourceCUIDList(LCMSessionData lcmSessionData) throws LCMException, SDKException
	{
		// Loaded from the job when the list is null or empty, so a non-empty session list takes
		// precedence over the job's stored selection; findDependency nulls it first, so there it
		// always comes from the job.
		Vector selectedResourceCuids = lcmSessionData.selectedResourceCUIDList;
		if((null == selectedResourceCuids)|| (selectedResourceCuids.size() <=0) )
		{
			selectedResourceCuids = lcmSessionData.newJob.getSelectedResourcesWithoutLoadingObjects();
			lcmSessionData.selectedResourceCUIDList = selectedResourceCuids;
		}
	}

	/**
	 * Creates globally selected list of external resources for current session.
	 * @param lcmSessionData
	 * @throws LCMException
	 * @throws SDKException
	 */
	@SuppressWarnings("unchecked")
	private void createSelectedExternalResourceList(LCMSessionData lcmSessionData) throws LCMException, SDKException
	{
		
		// Rebuilt from the job only when the session list exists and is empty; a null list stays
		// null and a non-empty one is kept. Null entries from the job are dropped.
		Vector selectedExternalResourceList = lcmSessionData.selectedExternalResourceList;
		if(selectedExternalResourceList != null && selectedExternalResourceList.size() <=0)
		{
			IJob lcmJob = lcmSessionData.newJob;
			Vector selectedExternalResources = lcmJob.getSelectedExternalResources();
			Iterator selectedExternalIterator = selectedExternalResources.iterator();
			selectedExternalResourceList = new Vector();
				while(selectedExternalIterator.hasNext())
				{
					String  selectedExternalResource = (String)selectedExternalIterator.next();	
					if(null != selectedExternalResource)
					{
						selectedExternalResourceList.add(selectedExternalResource);
					}
				}
				lcmSessionData.selectedExternalResourceList = selectedExternalResourceList;
			}
	}


	/**
	 * Calculates all the unique dependent resources for the primary resources defined for this job.
	 * @param request
	 * @param primaryResourceList
	 * @throws SDKException
	 * @throws IOException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws LCMException 
	 */
	@SuppressWarnings("unchecked")
	private void calculateAllUniqueDependentResources(HttpServletRequest request, Vector primaryResourceList) throws SDKException, IOException, IllegalAccessException, InstantiationException, LCMException
	{
		// Gathers the dependents of every primary except folders and object packages into two
		// parallel vectors, CUIDs and BIResources, in first-seen order. Example: P1 depending on
		// D1 and D2 and P2 on D2 and D3 give [D1, D2, D3], with D2 kept once.
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");    
		CMSLocal sourceCms = (CMSLocal) lcmSessionData.newJob.getSourceCMS();
		Vector uniqueDependentResourceList = lcmSessionData.uniqueDependentResourceCUIDList;
		Vector uniqueDependentBiResources = lcmSessionData.uniqueDependentBiResources;
		// Both lists start empty on every run, so dependents of resources that are no longer
		// primaries disappear.
		uniqueDependentResourceList = new Vector();
		uniqueDependentBiResources = new Vector();
		Iterator primaryIterator = primaryResourceList.iterator();
		while(primaryIterator.hasNext())
		{
			IInfoObject primaryResource = (IInfoObject) primaryIterator.next();
			// "Folder" is matched case-sensitively and "ObjectPackage" case-insensitively.
			if (primaryResource.getKind().equals("Folder") || (primaryResource == null || primaryResource.getKind().equalsIgnoreCase("ObjectPackage"))) {
				continue;
			}
			//get dependent resource for given primary resource cuid.
			Vector dependentResourceList = getDependentsForPrimary(request, primaryResource);
			//calculate if this resource is unique
			for(int index = 0; index < dependentResourceList.size(); index++)
			{
				Object object = dependentResourceList.elementAt(index);
				// Repository dependents arrive as IInfoObject and are converted through the job.
				// Any other non-null entry is cast to ExternalBIResource, so an entry of another
				// type throws ClassCastException.
				if (object instanceof IInfoObject) {
                    IInfoObject infoObject = (IInfoObject) object;
                    if(!uniqueDependentResourceList.contains(infoObject.getCUID()))
					{
						uniqueDependentResourceList.add(infoObject.getCUID());
						BIResource resource = lcmSessionData.newJob.getBIResource(infoObject);
						uniqueDependentBiResources.add(resource);
					}
                } 
				else if (object != null && !uniqueDependentResourceList.contains(((ExternalBIResource)object).getCuId())){
					uniqueDependentResourceList.add(((ExternalBIResource)object).getCuId());
					uniqueDependentBiResources.add((ExternalBIResource)object);
				}

			}
		}
		lcmSessionData.uniqueDependentResourceCUIDList = uniqueDependentResourceList;
		lcmSessionData.uniqueDependentBiResources = uniqueDependentBiResources;
	}


	/**
	 * For given primary resource, it populates the entire dependent list.
	 * @param request
	 * @param primaryResource
	 * @return the related dependencies of the primary resource
	 * @throws SDKException
	 * @throws IOException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws LCMException 
	 */

	private Vector getDependentsForPrimary(HttpServletRequest request, IInfoObject primaryResource) throws SDKException, IOException, IllegalAccessException, InstantiationException, LCMException
	{
		// Returns the job's related dependencies for one resource. Callers handle both IInfoObject
		// entries and other resource entries in the result.
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
		IJob lcmJob = lcmSessionData.newJob;
		Vector dependents = lcmJob.getRelatedDependencies(primaryResource);
		return dependents;
	}	

	/**
	 * Sets the selected resources to the job.
	 * @param response 
	 * @param request 
	 * @throws LCMException
	 * @throws SDKException 
	 * @throws IOException 
	 */
	private String setDependency(HttpServletRequest request, HttpServletResponse response) throws LCMException, SDKException, IOException 
	{
		// Applies pending checkbox changes and syncs the primary list. Then it writes both
		// selection lists to the job without recomputing dependencies and marks the job unsaved.
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");

		updateOnResourceSelection(request);
		updateOnResourceDeselection(request);

		// Must follow the selection updates, because addSelectedDependents compares the primary
		// list with the updated selection and can append filtered-kind CUIDs before that list is
		// handed to the job.
		addSelectedDependents(lcmSessionData);
		updateSessionParameters(request);
		
		Vector selectedResourceList = lcmSessionData.selectedResourceCUIDList;
		Vector selectedExternalresourceList = lcmSessionData.selectedExternalResourceList;

		lcmSessionData.newJob.setSelectedResourcesWithoutRecomputingDependencies(selectedResourceList);
		lcmSessionData.newJob.setSelectedExternalResourcesWithoutRecomputingDependencies(selectedExternalresourceList);
		lcmSessionData.isJobSaved = "false";	
		// Stores the same object back; the fields set after this line still reach the session
		// because the attribute holds that reference.
		session.setAttribute("lcmSessionData", lcmSessionData);
		lcmSessionData.specificKindResources = null;

		//Restore sorting to default
		resetSorting(lcmSessionData);

		String closeme = request.getParameter("closeme");
		// closeNew changes DependencyClose only when it is "true" or "false", case-insensitively;
		// any other value leaves it unchanged.
		if(String.valueOf(true).equalsIgnoreCase(request.getParameter("closeNew")))
		{
			lcmSessionData.DependencyClose="true";
		}else if(String.valueOf(false).equalsIgnoreCase(request.getParameter("closeNew")))
		{
			lcmSessionData.DependencyClose="false";
		}
		
		// closeme=true returns the default forward with pageName "dependency". Otherwise pageN is
		// parsed with no fallback, so it has to carry a number for the dependencyAdded forward to
		// be reached.
		if(String.valueOf(true).equalsIgnoreCase(closeme)){
			lcmSessionData.pageName = "dependency";
			return "default";
		}else{
			lcmSessionData.pageNumber = Integer.parseInt(request.getParameter("pageN"));
			return "dependencyAdded";
		}
	}

	/**
	 * Selects or deselects all dependents for selected kind.
	 * @param request
	 * @param response
	 * @throws SDKException 
	 * @throws LCMException 
	 */
	@SuppressWarnings("unchecked")
	private void updateDependencyKind(HttpServletRequest request, HttpServletResponse response) throws SDKException, LCMException 
	{
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
		String isDropDownEvent = request.getParameter("isDropDownEvent");
		boolean dropDownEvent = false;
		// A drop-down submit applies the chosen kind to every unique dependent at once, selecting
		// or deselecting according to isChecked. Any other submit applies the individual checkbox
		// lists instead.
		if(isDropDownEvent != null && isDropDownEvent.equalsIgnoreCase("true"))
			dropDownEvent = true;
		if(!dropDownEvent)
		{
			updateOnResourceSelection(request);
			updateOnResourceDeselection(request);
		} else
		{
			String isCheckedString = request.getParameter("isChecked");
			// Compared against allDependent, allRepository and allConnection; any other value is
			// treated as a single kind name.
			String selectedKind = request.getParameter("dependencyDropDown");
			boolean isChecked = false;
			if(isCheckedString != null && isCheckedString.equalsIgnoreCase("true"))
				isChecked = true;
			if(isChecked)
				updateOnKindSelection(lcmSessionData,selectedKind);
			else
				updateOnKindDeselection(lcmSessionData,selectedKind);
		}	
	}

	/**
	 * Updates selected list with individually selected resources
	 * @param request
	 * @throws LCMException 
	 */

	@SuppressWarnings("unchecked")
	private void updateOnResourceSelection(HttpServletRequest request) throws LCMException {
		// Merges the comma-separated selectedCUID and selectedExternalList parameters into the
		// session lists without duplicates. Example: stored [A, B] and selectedCUID "B,C" give [A,
		// B, C].
		String[] selectedList = null;
		String[] selectedExternalList = null;
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
		Vector selectedResourceList = lcmSessionData.selectedResourceCUIDList;
		Vector selectedExternalResourceList = lcmSessionData.selectedExternalResourceList;
		String selectedCuids = request.getParameter("selectedCUID");
		String selectedExternalCuids = request.getParameter("selectedExternalList");
		Vector newlyAddedExternalResources= new Vector();
		// An absent or empty parameter adds nothing. split(",") does no trimming, so "A, B" yields
		// the CUID " B" with its leading space.
		if(null != selectedCuids)
		{
			if(!selectedCuids.equalsIgnoreCase(""))
			{
				selectedList  = selectedCuids.split(",");
				for(int cnt = 0; cnt<selectedList.length;cnt++)
				{
					if(!selectedResourceList.contains(selectedList[cnt]))
					{
						selectedResourceList.add(selectedList[cnt]);
					}
				}
			}	
		}
		lcmSessionData.selectedResourceCUIDList = selectedResourceList;

		//removing previous stored value since after that we donot need it.
		lcmSessionData.newlyAddedExternalResources= null;
		
		if(null != selectedExternalCuids)
		{
			if(!selectedExternalCuids.equalsIgnoreCase(""))
			{
				selectedExternalList  = selectedExternalCuids.split(",");
				for(int cnt = 0; cnt<selectedExternalList.length;cnt++)
				{
					// Only external CUIDs that were not already selected count as newly added, and
					// that list is built from scratch on each call.
					if(!selectedExternalResourceList.contains(selectedExternalList[cnt]))
					{
						selectedExternalResourceList.add(selectedExternalList[cnt]);
						//Adding in the list of newly added Dependencies
						newlyAddedExternalResources.add(selectedExternalList[cnt]);
										
					}
				}
			}
		}
		
		//storing the value in session. Value to be used in the next page
		lcmSessionData.newlyAddedExternalResources=newlyAddedExternalResources;
		lcmSessionData.selectedExternalResourceList = selectedExternalResourceList;
	}

	/**
	 * Removes indiviually deslected resources from the selected list.
	 * @param request
	 */
	@SuppressWarnings("unchecked")
	private void updateOnResourceDeselection(HttpServletRequest request) {

		// Mirrors updateOnResourceSelection by removing each listed CUID from the session lists.
		// Vector.remove drops only the first occurrence, so a CUID present twice stays in the list
		// once.
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
		Vector selectedResourceList = lcmSessionData.selectedResourceCUIDList;
		Vector selectedExternalResourceList = lcmSessionData.selectedExternalResourceList;
		String deSelectedCuids = request.getParameter("deSelectedCUID");
		String deSelectedExternalCuids = request.getParameter("deSelectedExternalList");
		String[] deSelectedList = null;
		String[] deselectedExternalList = null;
		Vector newlyDeletedExternalResources = new Vector();
		
		if(null != deSelectedCuids)
		{
			if(!deSelectedCuids.equalsIgnoreCase(""))
			{
				deSelectedList  = deSelectedCuids.split(",");
				for(int cnt = 0; cnt<deSelectedList.length;cnt++)
				{
					if(selectedResourceList.contains(deSelectedList[cnt]))
					{
						selectedResourceList.remove(deSelectedList[cnt]);
					}
				}
			}
		}
		lcmSessionData.selectedResourceCUIDList = selectedResourceList;
		//removing previous stored value since after that we donot need it.
		lcmSessionData.newlyDeletedExternalResources=null;
		
		if(null != deSelectedExternalCuids)
		{
			if(!deSelectedExternalCuids.equalsIgnoreCase(""))
			{
				deselectedExternalList  = deSelectedExternalCuids.split(",");
				for(int cnt = 0; cnt<deselectedExternalList.length;cnt++)
				{
					// Only external CUIDs that were actually selected are recorded as newly
					// deleted.
					if(selectedExternalResourceList.contains(deselectedExternalList[cnt]))
					{
						selectedExternalResourceList.remove(deselectedExternalList[cnt]);
						newlyDeletedExternalResources.add(deselectedExternalList[cnt]);
					}
				}
			}
		}
		
		//storing the value in session. Value to be used in the next page
		lcmSessionData.newlyDeletedExternalResources=newlyDeletedExternalResources;
		lcmSessionData.selectedExternalResourceList = selectedExternalResourceList;
	}
	/**
	 * Selects all dependent resources corresponding to the kind.
	 * @param lcmSessionData
	 * @param selectedKind
	 * @throws SDKException 
	 */
	@SuppressWarnings({ "unused", "unchecked" })
	private void updateOnKindSelection(LCMSessionData lcmSessionData, String selectedKind) throws SDKException {
		// The three constants choose the switch case below: 0 for repository kinds, 1 for one
		// exact kind name, 2 for connection kinds.
		int kindSelectionType, ALL_REPOSITORY = 0, ALL_DEPENDENT = 1, ALL_CONNECTION = 2; 
		BIResource biResource = null;
		Vector selectedResourceList = lcmSessionData.selectedResourceCUIDList;
		Vector dependencyList = lcmSessionData.uniqueDependentBiResources;
		Vector dependencyCUIDs = lcmSessionData.uniqueDependentResourceCUIDList;
		Iterator dependencyIterator = dependencyList.iterator();		
		// "allDependent" appends every unique dependent CUID that is not already selected.
		if(selectedKind.equalsIgnoreCase("allDependent"))
		{
			for(Object dependencyCUID : dependencyCUIDs)
				if(!selectedResourceList.contains(dependencyCUID))
					selectedResourceList.add(dependencyCUID);
			return;
		}
		// The single-kind case is the default, and allRepository or allConnection replace it.
		// Example: a selectedKind equal, ignoring case, to a dependent's kind selects every
		// unselected dependent of that kind.
		kindSelectionType = ALL_DEPENDENT; 
		if(selectedKind.equalsIgnoreCase("allRepository"))
			kindSelectionType = ALL_REPOSITORY;
		if(selectedKind.equalsIgnoreCase("allConnection"))
			kindSelectionType = ALL_CONNECTION;

		while(dependencyIterator.hasNext())
		{
			biResource = (BIResource)dependencyIterator.next();			
			// Dependents that are already selected are skipped, so repeating a selection adds no
			// duplicates.
			if(!selectedResourceList.contains(biResource.getCuId()))
			{
				String kind = biResource.getKind();
				switch (kindSelectionType) 
				{
				case 2: if(isConnectionObject(kind))
							selectedResourceList.add(biResource.getCuId());
						break;	
				
				case 1: if (selectedKind.equalsIgnoreCase(kind))
							selectedResourceList.add(biResource.getCuId());
						break;
				
				case 0: if (isRepositoryObject(kind))
							selectedResourceList.add(biResource.getCuId());
						break;
				}	
			}			
		}
		lcmSessionData.selectedResourceCUIDList = selectedResourceList;
	}

	/**
	 * Tests the kind case-insensitively against WebAppConstants.ALL_REPOSITORY_KIND; a null kind
	 * matches no entry.
	 */
	private boolean isRepositoryObject(String kind)
	{
		int index;
		for(index = 0;index < WebAppConstants.ALL_REPOSITORY_KIND.length;index++)
			if(WebAppConstants.ALL_REPOSITORY_KIND[index].equalsIgnoreCase(kind))
				return true;
		return false;
	}

	/**
	 * Tests the kind case-insensitively against WebAppConstants.ALL_CONNECTION_KIND; a null kind
	 * matches no entry.
	 */
	private boolean isConnectionObject(String kind)
	{
		int index;
		for(index = 0; index < WebAppConstants.ALL_CONNECTION_KIND.length; index++)
			if(WebAppConstants.ALL_CONNECTION_KIND[index].equalsIgnoreCase(kind))
				return true;
		return false;
	}

	/**
	 * Deselects all dependent resources corresponding to the kind
	 * @param lcmSessionData
	 * @param selectedKind
	 * @throws SDKException 
	 */
	@SuppressWarnings("unchecked")
	private void updateOnKindDeselection(LCMSessionData lcmSessionData, String selectedKind) throws SDKException {

		// Uses the same kind rules as updateOnKindSelection. Matches are collected during the loop
		// and removed afterwards with removeAll, which drops every occurrence of each CUID.
		int kindSelectionType, ALL_REPOSITORY = 0, ALL_DEPENDENT = 1, ALL_CONNECTION = 2;
		Vector selectedResourceList = lcmSessionData.selectedResourceCUIDList;
		if(selectedKind.equalsIgnoreCase("allDependent"))
		{
			//Whole dependent selection chunk needs to be removed from the selected resources.
			selectedResourceList.removeAll(lcmSessionData.uniqueDependentResourceCUIDList);
			return;

		}
		BIResource biResource = null;
		Vector dependencyList = lcmSessionData.uniqueDependentBiResources;
		Iterator dependencyIterator = dependencyList.iterator();
		// Removal waits until after the loop; the iteration is over uniqueDependentBiResources,
		// and the selected list is only read while it runs.
		Vector deselectedResources = new Vector();
		kindSelectionType = ALL_DEPENDENT;
		if(selectedKind.equalsIgnoreCase("allRepository"))
			kindSelectionType = ALL_REPOSITORY;
		if(selectedKind.equalsIgnoreCase("allConnection"))
			kindSelectionType = ALL_CONNECTION;


		while(dependencyIterator.hasNext())
		{
			biResource = (BIResource)dependencyIterator.next();			
			if(selectedResourceList.contains(biResource.getCuId()))
			{
				String kind = biResource.getKind();
				switch (kindSelectionType) 
				{
				case 2: if(isConnectionObject(kind))
					deselectedResources.add(biResource.getCuId());
				break;	

				case 1: if (selectedKind.equalsIgnoreCase(kind))
					deselectedResources.add(biResource.getCuId());
				break;

				case 0: if (isRepositoryObject(kind))
					deselectedResources.add(biResource.getCuId());
				break;
				}	
			}			
		}
		selectedResourceList.removeAll(deselectedResources);
		lcmSessionData.selectedResourceCUIDList = selectedResourceList;
	}
	/**
	 * Refetches dependency on Refresh button and resets all parameters accordingly
	 * @param request
	 * @param response
	 * @throws LCMException
	 * @throws SDKException
	 * @throws IOException
	 * @throws InstantiationException 
	 * @throws IllegalAccessException 
	 */
	@SuppressWarnings("unchecked")
	private void refreshDepndencyData(HttpServletRequest request, HttpServletResponse response) throws LCMException, SDKException, IOException, IllegalAccessException, InstantiationException {

		// Rebuilds from the job. It captures the previous selection, resets the job's primaries
		// from their own CUIDs and recomputes dependencies. It then restores every previously
		// selected CUID that is still among the job's unique resources, and findDependency
		// rebuilds the session from the result.
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
		IJob currentJob = lcmSessionData.newJob;
		Vector primaryResources = currentJob.getPrimaryResources();
		lcmSessionData.primaryBIResourceList = null;
		lcmSessionData.selectedResourceCUIDList = null;
		// Read before setPrimaryResources so the earlier selection can be compared with the one
		// the job holds afterwards.
		Vector selectedResources = currentJob.getSelectedResourcesWithoutLoadingObjects();
		String[] primarycuids;
		primaryResources.trimToSize();
		// trimToSize leaves size() unchanged; the array gets one slot for each primary.
		primarycuids =new String[primaryResources.size()];
		IAuditManager auditManager = lcmSessionData.lcmEngine.getAuditManager();
		try{
			auditManager.addEvent(1007, currentJob.getCUID(), 0, 0);
			LCMUtilities.auditPropertyName(auditManager,1);
		}catch(Exception e){}
		Iterator primary = primaryResources.iterator();
		int index = 0,bnch_cnt = 1;
		//we have to go for CUIDs of objects
		while(primary.hasNext())
		{
			IInfoObject primaryInfoObject = (IInfoObject) primary.next();
			primarycuids[index] = primaryInfoObject.getCUID();
			index++;
				try{
					// Audit failures for a primary are ignored, and bnch_cnt rises only when both
					// audit calls succeed.
					LCMUtilities.auditResource(auditManager, primaryInfoObject, currentJob.getID(), (CMSLocal)currentJob.getSourceCMS(),false, bnch_cnt);
					LCMUtilities.auditResourceCluster(auditManager, currentJob, bnch_cnt);
					bnch_cnt++;
				}catch(Exception e){}
		}

		// The same CUID array is passed for both arguments.
		currentJob.setPrimaryResources(primarycuids, primarycuids);
		// setPrimaryResources keeps the parent relations only: the dependents by the rules of their
		// kinds are computed before the selection is read against them.
		currentJob.computeDependencies();
		//we should remember removed dependency for primary if they are chosen as selected resource also
		Vector newSelected = currentJob.getSelectedResourcesWithoutLoadingObjects();
		// A null selection from the job is treated as empty, so earlier choices can still be
		// restored.
		if(newSelected == null)
			newSelected = new Vector();
		
		Vector allUnique = currentJob.getAllUniqueResources();
		Iterator unique = allUnique.iterator();
		while(unique.hasNext())
		{
			IInfoObject infoObject = (IInfoObject)unique.next();
			String cuid = infoObject.getCUID();
			// Example: old selection [A, B], new selection [A] and unique resources that include
			// B: B is added back. A CUID that is no longer a unique resource stays dropped.
			if(selectedResources != null && selectedResources.contains(cuid) && !newSelected.contains(cuid))
				newSelected.add(cuid);
		}
		currentJob.setSelectedResourcesWithoutRecomputingDependencies(newSelected);
		
		// findDependency clears the session lists and reloads them from the job, including the
		// restored selection.
		findDependency(request,response);
		updateSessionParameters(request);
		lcmSessionData.isJobSaved = "false";
		// pageN is parsed with no fallback after the rebuild, replacing the page 1 set by
		// resetSorting.
		lcmSessionData.pageNumber = Integer.parseInt(request.getParameter("pageN"));

		session.setAttribute("lcmSessionData", lcmSessionData);
	}
	/**
	 * Searches the bi-resources which are dependent on search pattern given by user.
	 * @param request
	 * @param response
	 * @throws LCMException
	 * @throws SDKException 
	 */
	@SuppressWarnings("unchecked")
	private void searchDependencies(HttpServletRequest request, HttpServletResponse response) throws LCMException, SDKException {

		// Keeps the primaries that depend on at least one dependent whose title contains the
		// pattern, ignoring case. Example: the pattern "sales" matches a dependent titled "Q1
		// Sales"; each primary that has it among its related dependencies is added once, because
		// the inner loop stops at the first hit.
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
		//reset the values;
		lcmSessionData.searchPattern_DependencyViewer = "";
		lcmSessionData.showSearchResult_DependencyViewer = false;
		lcmSessionData.searchResult_DependencyViewer = null;
		// Resetting the sort also returns the view to page 1.
		resetSorting(lcmSessionData);

		IJob currentJob = lcmSessionData.newJob;					
		String searchPattern = request.getParameter("search");
		Vector finalSearchList = new Vector();
		if(searchPattern != null && !searchPattern.equalsIgnoreCase(""))
		{
			Vector primary = lcmSessionData.primaryBIResourceList;
			Vector dependents = lcmSessionData.uniqueDependentBiResources;
			Vector searchedDependents = new Vector();			
			Iterator dependeeIterator = dependents.iterator();
			lcmSessionData.searchPattern_DependencyViewer = searchPattern; 
			while(dependeeIterator.hasNext())
			{			
				BIResource resource = (BIResource)dependeeIterator.next();
				if(resource.getTitle().toUpperCase().indexOf(searchPattern.toUpperCase()) != -1 && !searchedDependents.contains(resource.getCuId()))
				{
					searchedDependents.add(resource.getCuId());
				}
			}

			Iterator primaryI = primary.iterator();
			while(primaryI.hasNext())
			{
				BIResource resource = (BIResource)primaryI.next();
				// Dependencies are fetched again for each primary, because the unique lists do not
				// record which primary each dependent came from.
				IInfoObject primaryResource = lcmSessionData.newJob.getResource(resource.getCuId());
				Vector dependentResources = currentJob.getRelatedDependencies(primaryResource);
				Iterator iter = dependentResources.iterator();
				while (iter.hasNext()) {
					Object obj = iter.next();
					if (obj instanceof IInfoObject) {
						IInfoObject dependent = (IInfoObject) obj;
						if (searchedDependents.contains(dependent.getCUID())) {
							finalSearchList.add(resource);
							break;
						}
					} else {
						// Entries that are not IInfoObject are cast to BIResource and compared by
						// their CUID.
						BIResource dependent = (BIResource) obj;
						if (searchedDependents.contains(dependent.getCuId())) {
							finalSearchList.add(resource);
							break;
						}
					}
				}// end of while
			}// end of while
			lcmSessionData.showSearchResult_DependencyViewer = true;
			lcmSessionData.searchResult_DependencyViewer = finalSearchList;
		}
		else
		{
			// An empty or missing pattern leaves no active search, and
			// searchResult_DependencyViewer stays null from the reset above.
			lcmSessionData.searchPattern_DependencyViewer = "";
			lcmSessionData.showSearchResult_DependencyViewer = false;
		}
	}

	/**
	 * Reset sorting to default
	 * @param lcmSessionData
	 */
	private void resetSorting(LCMSessionData lcmSessionData) {
		// Uses the same defaults that setSortingParameters applies when columnName is missing:
		// page 1, objsInJob, order 0 and sorting required.
		lcmSessionData.pageNumber = 1;
		lcmSessionData.columnName = "objsInJob";
		lcmSessionData.sortOrder = 0;
		lcmSessionData.isSortingRequired = true;
	}

	/**
	 * Sets whether only unselected dependencies are shown and refreshes the dependency data.
	 * @param request
	 * @param response
	 */
	private void showUnselectedDependencies(HttpServletRequest request, HttpServletResponse response) throws LCMException, SDKException, IOException, IllegalAccessException, InstantiationException {
		HttpSession session = request.getSession();
		LCMSessionData lcmSessionData = (LCMSessionData) session.getAttribute("lcmSessionData");
		// A missing parameter keeps the stored flag; any value other than "true", ignoring case,
		// turns it off.
		if(request.getParameter("onlyShowUnselectedDependencies") != null)
		{
			if(request.getParameter("onlyShowUnselectedDependencies").equalsIgnoreCase("true")) 
			{
				lcmSessionData.showOnlyUnselectedDependencies_DependencyViewer = true;
			} else {
				lcmSessionData.showOnlyUnselectedDependencies_DependencyViewer = false;
			}
		}
		session.setAttribute("lcmSessionData", lcmSessionData);
		// The full refresh follows, so toggling this view also recomputes dependencies, restores
		// the selection and needs a numeric pageN.
		refreshDepndencyData(request, response);
		
	}
}
