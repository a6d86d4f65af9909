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

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This is a MyInfoView PostProcessor which swaps for the various objects id.
 */
class MyInfoViewPostProcessor extends AbstractPostProcessor implements IPostProcessor {

  /** SI_LAYOUT_XML Represents static property SI_LAYOUT_XML. */
  public static final String SI_LAYOUT_XML = "SI_LAYOUT_XML";

     MyInfoViewPostProcessor(PostProcessingManager ppm) {
        LCMLogger.log(1, "Constructed MyInfoView post processor.");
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

        LCMLogger.log(1, "Entered MyInfoView postprocessing...");

        // Every exception is logged and swallowed, so a failed MyInfoView update never stops the
        // caller.
        try {
            CMSLocal destCMS = destCMS_;
            String sourceLayoutXML = (String) CMSLocal.getPropertyValue(resource,
                SI_LAYOUT_XML, true);
            if (destinationResource == null) {
                // look up the destination object by the source CUID
                destinationResource = destCMS.getInfoObjectByCUID(resource.getCUID());
            }
            String destinationLayoutXML = (String) CMSLocal.getPropertyValue(
                destinationResource, SI_LAYOUT_XML, true);

            Document sourceDoc = null;
            Document destinationDoc = null;

            sourceDoc = LCMUtilities.parseOutput(sourceLayoutXML);
            destinationDoc = LCMUtilities.parseOutput(destinationLayoutXML);

            // If either SI_LAYOUT_XML value fails to parse, nothing is changed or saved.
            if (sourceDoc == null || destinationDoc == null) {
              return;
            }

            // Source and destination content elements are paired by position, so both layouts must
            // list them in the same order.
            NodeList sourceContents = sourceDoc.getElementsByTagName("content");
            NodeList destinationContents = destinationDoc
                .getElementsByTagName("content");

            if (sourceContents != null && destinationContents != null) {
                updateDestinationContents(sourceContents, selectedResources,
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

        LCMLogger.log(1, "Exited MyInfoView postprocessing.");
    }

    /**
     * updateDestinationContents Updates the destination document contents.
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
    private void updateDestinationContents(NodeList sourceContents,
        Collection<IInfoObject> selectedResources,
        NodeList destinationContents, CMSLocal destCMS,
        IInfoObject destinationResource, Document destinationDoc,
        HashMap<String, IInfoObject> destResourcesMap) throws SDKException {

      // For each source content element with an objid, the matching selected resource is found by
      // LCM_SOURCE_ID. Its destination copy's ID, looked up by CUID, is then written into the
      // destination element at the same index.
      for (int srcContentIndex = 0; srcContentIndex < sourceContents
          .getLength(); srcContentIndex++) {
        Element eachSRCContent = (Element) sourceContents.item(srcContentIndex);

        // Getting the object id of the source content
        if (eachSRCContent != null && eachSRCContent.getAttribute("objid") != null && eachSRCContent.getAttribute("objid") != "") {
          // A non-numeric objid throws NumberFormatException. That ends the whole update without
          // saving, and doPostProcessing only logs it.
          int objID = Integer.parseInt(eachSRCContent.getAttribute("objid"));
          Iterator<IInfoObject> sourceIterator = selectedResources.iterator();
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
        
              if (LCMId != null && (objID == LCMId.intValue())) {
                IInfoObject destResource = (IInfoObject) destResourcesMap
                    .get(eachSourceResource.getCUID());

                if (destResource != null) {
                  updateDestinationContents(destinationContents, destinationDoc,
                      destinationResource, destResource.getID(),
                      srcContentIndex);
                }
                // The search stops at the first matching resource, even if that resource has no
                // destination copy.
                break;
              }
            }
          }
        }
      }

      // The destination layout is written back and saved even when no ID was swapped.
      String postProcessedDestinationXML = LCMUtilities
          .getStringFromDocument(destinationDoc);
      Integer propId = IDHelper.nameToID(SI_LAYOUT_XML);
      CMSLocal.setProperty(destinationResource, propId, postProcessedDestinationXML);

      // save the object
      destinationResource.save();
    }

    /**
     * updateDestinationContents Updates the destination document.
     * 
     * @param destinationContents
     *            List of destination contents
     * @param destinationDoc
     *            Destination Document
     * @param destinationResource
     *            Destination Resource
     * @param destId
     *            Destination Id
     * @param srcContentIndex
     *            Source Document Index
     */
    private void updateDestinationContents(NodeList destinationContents,
        Document destinationDoc, IInfoObject destinationResource,
        int destId, int srcContentIndex) {
      Element correspondingDestContent = (Element) destinationContents
          .item(srcContentIndex);

      // Only a destination element that has its own objid is rewritten. Both objid and src receive
      // the destination ID.
      if (correspondingDestContent.getAttribute("objid") != null && correspondingDestContent.getAttribute("objid") != "") {
        correspondingDestContent.setAttribute("objid", String.valueOf(destId));

        String contentSRC = correspondingDestContent.getAttribute("src");
        // The ID sits between the first two commas of src, so src must hold at least two commas.
        // For example, in "a,26,b" only the segment "26" becomes the destination ID, such as
        // "a,75,b".
        int firstCommaIndex = contentSRC.indexOf(",");
        int secondCommaIndex = contentSRC.indexOf(",", firstCommaIndex + 1);
        String changedSRC = contentSRC.substring(0, firstCommaIndex + 1) + String
            .valueOf(destId) + contentSRC.substring(secondCommaIndex);

        correspondingDestContent.setAttribute("src", changedSRC);
      }
    }
}
