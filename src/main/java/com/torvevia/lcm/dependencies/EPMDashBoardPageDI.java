/*
 * Reads a dashboard page's SI_DATA XML and records what it points to in the shared IDependencies
 * collection. computeDependees reads the property from the given object, re-querying the CMS when
 * it is blank, then parses it. Each DOCUMENT element's DOCID is resolved as a CUID, and each
 * DISPLAY_URL element's HREF yields a numeric folder ID whose contents getChildren walks
 * recursively. Each dependency is recorded against resource with type 3, and objects are fetched
 * through the collection's getObject with a loader that reads from the source CMS.
 */
package com.torvevia.lcm.dependencies;

import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;

import java.io.IOException;
import java.util.StringTokenizer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 *Computes the dependencies of the EPM DashboardPage type
 *from the documents and folders referenced in its SI_DATA property
 */
public class EPMDashBoardPageDI extends PropertyBasedDI {

	/**
	 * Property holding the page's XML; it is read again from a re-queried copy when the passed
	 * object lacks it.
	 */
	public static final String SI_DATA = "SI_DATA";

	/**
	 * Marker searched for inside each '&'-separated HREF token; the text after it is parsed as the
	 * folder's integer ID.
	 */
	private static final String FOLDER_ID_DELIMITER = "cmdP1=";

	EPMDashBoardPageDI(DependencyManager dm) {
		super(dm);
	}

	/**Find the dependencyInfo from the provided resource
	 * 
	 * @param cms CMS session on the content source
	 * @param primaryResource IInfoObject primary resource
	 * @param resource IInfoObject resource on which dependency is to be found
	 * @param dependent IInfoObject dependent resource
	 * @param dependencies IDependencies dependencies on which dependency is to be added
	 * @throws SDKException 
	 */
	@Override
	public void computeDependees(CMS cms, final IInfoObject primaryResource, IInfoObject resource, IInfoObject dependent, final IDependencyManager.IDependencies dependencies) throws SDKException {
		// The cast requires a CMSLocal session; any other CMS implementation fails here with
		// ClassCastException.
		final CMSLocal sourceCMS = (CMSLocal) cms;
		String SI_DATA_XML = (String) CMSLocal.getPropertyValue(resource, SI_DATA, true);
		// When the passed object's SI_DATA is null or blank, the object is fetched again by ID and
		// kind and the property is read from that copy, which may still be empty.
		if (SI_DATA_XML == null || "".equals(SI_DATA_XML.trim())) {
			IInfoObject resourceQueried = getRequiredPropertyObj(sourceCMS, resource.getID(), resource.getKind());
			SI_DATA_XML = (String) CMSLocal.getPropertyValue(resourceQueried, SI_DATA, true);
		}
		try{
			Document doc = LCMUtilities.parseOutput(SI_DATA_XML);
			// A null document ends the method with nothing added.
			if (doc == null)
				return;
			NodeList nonFolderElements = doc.getElementsByTagName("DOCUMENT");	
			for(int i =0; i <nonFolderElements.getLength(); i++){
				Element eachNonFolderAnalytic = (Element) nonFolderElements.item(i);
				// DOM getAttribute returns an empty string for a missing attribute, so the empty
				// check is what skips DOCUMENT elements without a DOCID.
				if(eachNonFolderAnalytic.getAttribute("DOCID")!=null && !"".equals(eachNonFolderAnalytic.getAttribute("DOCID")) ){
					final String cuid = eachNonFolderAnalytic.getAttribute("DOCID");
					IInfoObject dependee = dependencies.getObject(cuid, new IDependencyManager.IDependencies.ObjectLoader() {
						@Override
						public IInfoObject loadObject() throws SDKException {
							return sourceCMS.getInfoObjectByCUID(cuid);
						}
					});
					// A missing dependee and one whose kind is filtered both reach the else branch
					// and are logged as missing.
					if(dependee != null && !LCMUtilities.isResourceFilteredByKind(dependee)){	
						Dependency dep= new Dependency(resource, dependee, 3, false);
						dependencies.addDependency(dep);
					}
					else {
						LCMLogger.log (0, "Dependency Resource "+eachNonFolderAnalytic.getAttribute("DOCID")+" is missing in CMS.");
						LCMLogger.log (2, "Dependency Resource "+eachNonFolderAnalytic.getAttribute("DOCID")+" is missing in CMS.");
					}
				}
			}
			NodeList folderElements = doc.getElementsByTagName("DISPLAY_URL");
			if(folderElements !=null){
				for (int j = 0; j < folderElements.getLength(); j++){
					Element eachFolderAnalytic = (Element) folderElements.item(j);
					if(eachFolderAnalytic.getAttribute("HREF")!=null && !"".equals(eachFolderAnalytic.getAttribute("HREF")) ) {
						String folderIdStr = eachFolderAnalytic.getAttribute("HREF").toString();
						if (folderIdStr!= null && ! folderIdStr.equalsIgnoreCase("")) {
							
							//parse the folderid to extract the id
							StringTokenizer tokens = new StringTokenizer(folderIdStr,"&");
							String folderIdToken = null;
							while (tokens.hasMoreTokens()){
								String token = tokens.nextToken();
								// indexOf matches the marker anywhere in a token, and the first
								// match wins: for HREF "page?x=1&cmdP1=42&y=2" the token
								// "cmdP1=42" is picked.
								if (token != null && token.indexOf(FOLDER_ID_DELIMITER) >= 0){
									folderIdToken = token;
									break;
								}
							}
							if (folderIdToken != null) {

								// Continuing the example, the text after "cmdP1=" is "42"; the
								// value stops at the next '&' because tokens were split on it.
								final String folderID = folderIdToken.substring(folderIdToken.indexOf(FOLDER_ID_DELIMITER) + (FOLDER_ID_DELIMITER).length());
								if(folderID != null && !folderID.equalsIgnoreCase("") && folderID.length()>0){
									// A non-numeric value throws NumberFormatException, which none
									// of the catch clauses below handle, so it propagates to the
									// caller.
									final Integer id = new Integer(folderID);
									IInfoObject iFolder = dependencies.getObject(id, new IDependencyManager.IDependencies.ObjectLoader() {
										@Override
										public IInfoObject loadObject() throws SDKException {
											return sourceCMS.getInfoObjectByID(id.intValue());
										}
									});
									if (iFolder!= null) 
									{
										//store the folder depenencies
										IInfoObjects childrens = sourceCMS.getChildrens(iFolder.getCUID());
										getChildren(childrens, resource, dependencies, sourceCMS);
									}
								}								
							}
						}
					}
				}
			}
		} catch (IOException e) {
			// Parse failures are logged and swallowed, so the caller gets no exception and no
			// dependencies from this page; only IOException also logs its stack trace at levels 4
			// and 3.
			LCMLogger.log(4,LCMUtilities.getStackTrace(e));
			LCMLogger.log (3, LCMUtilities.getStackTrace(e));
			LCMLogger.log(e);
		} catch (SAXException e) {
			LCMLogger.log(e);
		} catch (ParserConfigurationException e) {
			LCMLogger.log(e);
		}
	}

	@Override
	public void getChildren(IInfoObjects childrens, IInfoObject resource, IDependencyManager.IDependencies dependencies, CMSLocal sourceCMS) throws SDKException{
		if (childrens != null && childrens.size() > 0){
			for (int j =0; j < childrens.getResultSize(); j++){
				IInfoObject requiredFolderAnalytic = (IInfoObject) childrens.get(j);
				if(requiredFolderAnalytic != null){
					if(requiredFolderAnalytic.getKind().equals("Folder")){
						//If the item is a folder, avoid creation of dependency. Instead, get its children and continue processing
						IInfoObjects subChildrens = sourceCMS.getChildrens(requiredFolderAnalytic.getCUID());
						getChildren(subChildrens, resource, dependencies, sourceCMS);
					} else if(!LCMUtilities.isResourceFilteredByKind(requiredFolderAnalytic)){	
						Dependency folderDep= new Dependency(resource, requiredFolderAnalytic, 3, false);
						dependencies.addDependency(folderDep);
					}
				} else {
					LCMLogger.log (0, "Dependency Resource at position "+j+" is missing in CMS");
					LCMLogger.log (2, "Dependency Resource at position "+j+" is missing in CMS");
				}
			}
		}
	}
}
