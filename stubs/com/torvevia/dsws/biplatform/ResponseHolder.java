/*
 * Stand-in for the BI platform SDK type com.torvevia.dsws.biplatform.ResponseHolder (no registry serves the platform).
 */
package com.torvevia.dsws.biplatform;

import com.torvevia.enterprise.infoobject.InfoObjects;

/** The answer of the BIPlatform service: the objects it returns. */
public class ResponseHolder {
    private InfoObjects infoObjects;

    public InfoObjects getInfoObjects() {
        return infoObjects;
    }

    public void setInfoObjects(InfoObjects infoObjects) {
        this.infoObjects = infoObjects;
    }
}
