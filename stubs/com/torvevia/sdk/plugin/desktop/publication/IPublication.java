/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.publication.IPublication (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.publication;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.properties.IProperties;
import java.util.Collection;

/** A publication: documents delivered to a set of recipients. */
public interface IPublication extends IInfoObject {
    /** The processing info the publication keeps for one of its documents. */
    IProperties getDocumentProcessingInfo(Integer documentID) throws SDKException;
    /** The IDs of the documents of the publication. */
    Collection<Integer> getDocuments() throws SDKException;
}
