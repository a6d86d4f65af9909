/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.qaaws.internal.QaaWS (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.qaaws.internal;

import com.crystaldecisions.sdk.occa.infostore.internal.AbstractInfoObject;
import com.torvevia.sdk.plugin.desktop.qaaws.IQaaWS;

/** The base of the platform's query web service objects. */
public abstract class QaaWS extends AbstractInfoObject implements IQaaWS {
    public QaaWS() {
    }

    public abstract void setServiceURL(String serviceURL);

    public abstract void setWSDLUrl(String wsdlURL);
}
