/*
 * Stand-in for the BI platform SDK type com.torvevia.datafederator.nativeconnection.cms.IDfNativeInfoObject (no registry serves the platform).
 */
package com.torvevia.datafederator.nativeconnection.cms;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import java.io.InputStream;

/** A native connection of the data federator stored in the CMS. */
public interface IDfNativeInfoObject extends IInfoObject {
    /** The content of the connection, from its file in the repository. */
    InputStream getFrsContent();
}
