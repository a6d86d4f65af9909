/*
 * Rewrites folder IDs embedded in the layout XML held in an EPM object's SI_DATA property after
 * promotion, so that its links point at the destination copies of the referenced objects.
 * doPostProcessing parses the source and destination XML; the first updateDestinationContent walks
 * the source DISPLAY_URL elements, reads the cmdP1 value from each HREF and matches it against the
 * LCM_SOURCE_ID of the selected resources; the second rewrites the HREF of the destination element
 * at the same position. Elements are paired by index, so both documents must list them in the same
 * order. The whole destination XML is then written back and saved.
 */
package com.torvevia.lcm.postProcessing;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.dependencies.LCMPropertyIDs;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This is a EPM PostProcessor which swaps for the various objects id.
 */
class EPMPostProcessor extends AbstractPostProcessor implements IPostProcessor {

	/** SI_DATA Represents static property SI_DATA. */
	public static final String SI_DATA = "SI_DATA";

	/**
	 * Names the HREF query parameter whose value is the folder object ID; it is used both to find
	 * the ID in source HREFs and to locate the span to replace in destination HREFs.
	 */
	private static final String FOLDER_ID_DELIMITER = "cmdP1=";

  	EPMPostProcessor(PostProcessingManager pm) {
        LCMLogger.log(1, "Constructed EPM post processor.");
    }

  /**
   * doPostProcessing Performs post processing.
   * 
   * @param destCMS_
   *            Destination CMS
   * @param resource
   *            IInfoObject resource object
   * @param destinationResource
   *            destination Resource
   * @param selectedResources
   *            Collection of selected resources
   * @param destResourcesMap
   *            Destination iso source resources map
   * @throws SDKException
   *             SDKException
   */
  	@Override
  	public void doPostProcessing(CMSLocal destCMS_, IInfoObject resource, IInfoObject destinationResource,
  			Collection<IInfoObject> selectedResources, HashMap<String, IInfoObject> destResourcesMap)
  			throws SDKException {
    
        LCMLogger.log(1, "Entered EPM postprocessing...");

        // Every exception, including SDK failures, is caught and only logged, so nothing here is
        // rethrown to the caller.
        try {
            CMSLocal destCMS = destCMS_;
            String sourceLayoutXML = (String) CMSLocal.getPropertyValue(resource,
                "SI_DATA", true);
            if (destinationResource == null) {
                // look up the destination object by the source CUID
                destinationResource = destCMS.getInfoObjectByCUID(resource.getCUID());
            }
            String destinationLayoutXML = (String) CMSLocal.getPropertyValue(
                destinationResource, "SI_DATA", true);

            Document sourceDoc = null;
            Document destinationDoc = null;

            sourceDoc = LCMUtilities.parseOutput(sourceLayoutXML);
            destinationDoc = LCMUtilities.parseOutput(destinationLayoutXML);

            // If either XML does not parse to a document, nothing is changed or saved, and the
            // early return also skips the exit log message.
            if (sourceDoc == null || destinationDoc == null) {
              return;
            }

            NodeList sourceContents = sourceDoc.getElementsByTagName("DISPLAY_URL");
            NodeList destinationContents = destinationDoc
                .getElementsByTagName("DISPLAY_URL");

            if (sourceContents != null && destinationContents != null) {
                updateDestinationContent(sourceContents, selectedResources,
                		destinationContents, destCMS, destinationResource, destinationDoc, destResourcesMap);
            }
        } catch (IOException e) {
            LCMLogger.log(e);
        } catch (SAXException e) {
            LCMLogger.log(e);
        } catch (ParserConfigurationException e) {
            LCMLogger.log(e);
        } catch (Exception e) {
            LCMLogger.log(e);
        }

        LCMLogger.log(1, "Exited EPM postprocessing.");
    }

    /**
     * updateDestinationContent Updates the destination document contents.
     * 
     * @param sourceContents
     *            List of source contents
     * @param selectedResources
     *            List of selected resources
     * @param destinationContents
     *            List of destination contents
     * @param destCMS
     *            Destination CMS
     * @param destinationResource
     *            Destination Resource
     * @param destinationDoc
     *            Destination Document
     * @param destResourcesMap
     *            destination Resources Map
     * @throws SDKException
     *             SDKException
     */
    private void updateDestinationContent(NodeList sourceContents,
        Collection<IInfoObject> selectedResources,
        NodeList destinationContents, CMSLocal destCMS,
        IInfoObject destinationResource, Document destinationDoc,
        HashMap<String, IInfoObject> destResourcesMap) throws SDKException {

      // Each source element is handled on its own; those without an HREF, a cmdP1 token or a value
      // after it are skipped, and the destination is still saved at the end even when nothing
      // matched.
      for (int srcContentIndex = 0; srcContentIndex < sourceContents
          .getLength(); srcContentIndex++) {
        Element eachFolderAnalytic = (Element) sourceContents
            .item(srcContentIndex);
			
			// Getting folder ID from source HREF
			// Below is sample src url being processed
			// cmd=executereport&CUID=<cuid>&entryKey=<entryKey>&title=CSViewerFolder&cmdP1=26&top=260&right=620&bottom=20&left=20&toolbar=y
			if (eachFolderAnalytic.getAttribute("HREF") != null && eachFolderAnalytic.getAttribute("HREF") != "")
			{
				String folderIdStr = eachFolderAnalytic.getAttribute("HREF").toString();

				if (folderIdStr != null && !folderIdStr.equalsIgnoreCase(""))
				{
					// Example: for cmd=executereport&...&cmdP1=26&top=260 the tokens split on &
					// are tried in order, and the first that contains cmdP1= is cmdP1=26, so
					// folderID becomes 26.
					StringTokenizer tokens = new StringTokenizer(folderIdStr, "&");
					String folderIdToken = null;
					while (tokens.hasMoreTokens()) {
						String token = tokens.nextToken();
						if (token != null && (token.indexOf(FOLDER_ID_DELIMITER) >= 0)) {
				      		folderIdToken = token;
				      		break;
				      	}
				    }
				    
				    if (folderIdToken != null)
				    {
				    	String folderID = folderIdToken.substring(folderIdToken.indexOf(FOLDER_ID_DELIMITER) + FOLDER_ID_DELIMITER.length());
						if (folderID != null && !folderID.equalsIgnoreCase("") && folderID.length() > 0)
	                    {
	                        // The selected resources are scanned for one whose LCM_SOURCE_ID
	                        // equals that folder ID; its CUID then keys destResourcesMap to find
	                        // the destination copy, whose ID replaces the old one.
	                        Iterator<IInfoObject> sourceIterator = selectedResources
	                            .iterator();
	                        while (sourceIterator.hasNext()) {
	                          IInfoObject eachSourceResource = (IInfoObject) sourceIterator
	                              .next();

	                          if (eachSourceResource != null
	                              && eachSourceResource.properties().getProperty(
	                                  "LCM_SOURCE_ID") != null) {
	                            Integer LCMId = (Integer) eachSourceResource
	                                .properties().getProperty(
	                                    LCMPropertyIDs.LCM_SOURCE_ID)
	                                .getValue();
	                            // A folderID that is not a number throws here; the exception
	                            // reaches the generic catch in doPostProcessing, which logs it,
	                            // and the destination is not saved.
	                            int objID = Integer.parseInt(folderID);
	                            if (LCMId != null && (objID == LCMId.intValue())) {
	                              IInfoObject destResource = (IInfoObject) destResourcesMap
	                                  .get(eachSourceResource.getCUID());

	                              if (destResource != null) {
	                                updateDestinationContent(destinationContents,
	                                		destinationResource, destResource.getID(),
	                                    srcContentIndex);
	                              }
	                              // The scan stops at the first resource with a matching source ID
	                              // even when it has no destination copy, in which case the
	                              // destination HREF for this element stays unchanged.
	                              break;
	                            }
	                          }
	                        }
	                    }
                    }
                }
            }
        }

        // The whole destination document is serialized, including unchanged elements, and stored
        // back into SI_DATA; IDHelper turns the property name into the numeric ID that setProperty
        // takes.
        String postProcessedDestinationXML = LCMUtilities
            .getStringFromDocument(destinationDoc);
        Integer propId = IDHelper.nameToID(SI_DATA);
        CMSLocal.setProperty(destinationResource, propId, postProcessedDestinationXML);

        // save the object
        destinationResource.save();
    }

    /**
     * updateDestinationContent Updates the destination document.
     * 
     * @param destinationContents
     *            List of destination contents
     * @param destinationResource
     *            Destination Resource
     * @param destId
     *            Destination Id
     * @param srcContentIndex
     *            Source Document Index
     */
    private void updateDestinationContent(NodeList destinationContents,
    		IInfoObject destinationResource, int destId, int srcContentIndex) {

      // The destination element at the source element's index is taken as its counterpart.
      Element correspondingDestinationContent = (Element) destinationContents
          .item(srcContentIndex);

		if (correspondingDestinationContent.getAttribute("HREF") != null && correspondingDestinationContent.getAttribute("HREF") != "")
		{
			String contentSRC = correspondingDestinationContent.getAttribute("HREF");
			// The destination HREF must contain cmdP1=. The value after its first occurrence, up
			// to the next &, is replaced by the destination ID.
			String[] splitList = contentSRC.split(FOLDER_ID_DELIMITER);
			// Example: for cmd=x&cmdP1=26&top=260 with destId 75, idToBeReplaced is 26, idStart
			// points just after cmdP1=, and the result is cmd=x&cmdP1=75&top=260. A new ID of a
			// different length, such as 1234, still fits, because only the old span is cut out.
			String idToBeReplaced = splitList[1].split("&")[0];
			int idStart = contentSRC.indexOf(FOLDER_ID_DELIMITER) + FOLDER_ID_DELIMITER.length();
	        String changedSRC = contentSRC.substring(0, idStart) + String.valueOf(destId)
	        		+ contentSRC.substring(idStart + idToBeReplaced.length());
	        correspondingDestinationContent.setAttribute("HREF", changedSRC);
    	}
    }
}
