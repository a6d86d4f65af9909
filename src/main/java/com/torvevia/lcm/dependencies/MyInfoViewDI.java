package com.torvevia.lcm.dependencies;

import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class represents the 'MyInfoView' dependency identifier. It searches
 * for folders and objects referenced in SI_LAYOUT_XML.
 */
public class MyInfoViewDI extends PropertyBasedDI {
	
	public static final String SI_LAYOUT_XML = "SI_LAYOUT_XML";

	/*
	 * Constructor
	 * 
	 * @param dm
	 */

	MyInfoViewDI(DependencyManager dm) 
	{
		super(dm);
	}
	
	/**
	 * This method retrieves the layout XML for the given object and retrieves
	 * resource ids from that SI_LAYOUT_XML.
	 * 
	 * @param cms
	 *            The CMS that contains the source resource.
	 * @param primaryResource
	 *            The source resource the we are finding dependencies for.
	 * @param resource
	 * @param dependent
	 *            The descendant of the source resource that is being
	 *            processed. May be equal to resource.
	 * @param dependencies
	 *            An accessor object for managing and persisting
	 *            resource,dependee pairs to process. Objects loaded via this
	 *            accessor will be retrivevable by
	 *            DependencyManager.getObject(...)
	 * @throws SDKException
	 */
	public void computeDependees(CMS cms, IInfoObject primaryResource,
			IInfoObject resource, IInfoObject dependent,
			final IDependencyManager.IDependencies dependencies) throws SDKException 
	{
		CMSLocal sourceCMS = (CMSLocal) cms;
		
		// The property is read from the passed-in object first. Only a null or blank value
		// triggers a second fetch by ID and kind through getRequiredPropertyObj.
		String layoutXML = (String) CMSLocal.getPropertyValue(resource, SI_LAYOUT_XML, true);
		if(layoutXML==null || "".equals(layoutXML.trim()))
		{
			//layoutXML not present in the resource properties
			IInfoObject resourceQueried = getRequiredPropertyObj (sourceCMS, resource.getID(), resource.getKind());
			layoutXML = (String) CMSLocal.getPropertyValue(resourceQueried, SI_LAYOUT_XML, true);	
		}
		
		try
		{
			// parse the input XML and get the resource IDs to identify the
			// dependant objects.
			Document doc = LCMUtilities.parseOutput(layoutXML);
			
			 // When parseOutput returns null, the method ends and no layout dependencies are
			 // recorded for this resource.
			 if(doc == null)
				   return;
			
			NodeList contents = doc.getElementsByTagName("content");
			for (int i = 0; i < contents.getLength(); i++) 
			{
				Element eachContent = (Element) contents.item(i);
				// A content element with no objid gives an empty string from getAttribute, so it
				// is skipped. A non-numeric objid makes new Integer throw NumberFormatException,
				// which no catch below handles.
				if (eachContent.getAttribute("objid") != null && !"".equals(eachContent.getAttribute("objid"))) 
				{
					// The loader runs only when the accessor does not already hold this ID. It
					// captures eachContent and sourceCMS, so neither may be reassigned.
					IInfoObject dependee = dependencies.getObject(new Integer(eachContent.getAttribute("objid")),
							        new IDependencyManager.IDependencies.ObjectLoader()
									{
								        public IInfoObject loadObject() throws SDKException 
								        {
										    return sourceCMS.getInfoObjectByID(new Integer(eachContent.getAttribute("objid")).intValue());
					                    }
									});
//get the dependee folders recursively to add them as dependents to the LCM list
				 			
		if (dependee != null    && dependee.getKind().equalsIgnoreCase("Folder")) 
	 	{
		  // A folder is not recorded as a dependee itself. Its non-folder descendants are recorded
		  // instead, each as a dependee of resource.
		  getAndAddChildren(resource, dependee, dependencies,sourceCMS);
		} 
		else if (dependee != null && !LCMUtilities.isResourceFilteredByKind(dependee)) 
		{
			//dependency is found, store it in dependency manager.
			Dependency dep = new Dependency(resource, dependee,
							3, false);
			dependencies.addDependency(dep);
		} 
		//If its not found on CMS, just warn and continue
		else 
		{ 
			// This branch also runs when the object exists but is filtered by kind.
			LCMLogger.log(0,"Dependency Resource " + eachContent.getAttribute("objid") + " is missing in CMS.");
			LCMLogger.log(2,"Dependency Resource " + eachContent.getAttribute("objid") + " is missing in CMS.");
		}
					}
				}
		}
		catch (IOException e) 
		{
			// Parse failures are logged and not rethrown. The caller carries on without any layout
			// dependencies from this resource.
			LCMLogger.log(4,LCMUtilities.getStackTrace(e));
			LCMLogger.log(e);
		} 
		catch (SAXException e) 
		{
			LCMLogger.log(e);

		} 
		catch (ParserConfigurationException e) 
		{
			LCMLogger.log(e);
		}
	}
	
	
	/*
	 *recursive method to retrieve all the objects under parent(folder) 
	 *and save them as dependents (for the LCM list)  
	 */
	private  void getAndAddChildren(IInfoObject resource, IInfoObject dependee, final IDependencyManager.IDependencies dependencies,CMSLocal sourceCMS)
	{

		try 
		{
			// Children are looked up by the folder's CUID. An SDKException is logged and
			// swallowed, and dependencies added before it stay in the list.
			IInfoObjects children = sourceCMS.getChildrens(dependee.getCUID());
			if(children != null && children.size()>0)
			{
				for(int i=0;i<children.size();i++)
				{
					IInfoObject eachChild = (IInfoObject) children.get(i);
					if(eachChild != null && eachChild.getKind().equalsIgnoreCase("Folder"))
					{//if this is a folder, find its children and add them to the LCM list as dependents
						// Every nested folder level adds one recursion level. All found objects
						// are attached to the original resource, not to the folder that holds
						// them.
						getAndAddChildren(resource, eachChild, dependencies, sourceCMS);
					}
					else if (eachChild != null && !LCMUtilities.isResourceFilteredByKind(eachChild)) 
					{
						//dependency is found, store it in dependency manager.
						Dependency dependency = new Dependency(resource, eachChild,
								3, false);
						dependencies.addDependency(dependency);
					} 
					//If its not found on CMS, just warn and continue
					else 
					{ 
						// This also runs for children that exist but are filtered by kind.
						LCMLogger.log(0,"Dependency Resource is missing in CMS.");
						LCMLogger.log(2,"Dependency Resource is missing in CMS.");
					}
				}
			}	
		} 
		catch (SDKException e)
		{
			LCMLogger.log(0, e.getMessage());
			LCMLogger.log(2, e.getMessage());
			LCMLogger.log(e);
		}
		
	}
}
