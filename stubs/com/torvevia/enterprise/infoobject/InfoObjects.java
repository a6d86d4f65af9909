/*
 * Stand-in for the BI platform SDK type com.torvevia.enterprise.infoobject.InfoObjects (no registry serves the platform).
 */
package com.torvevia.enterprise.infoobject;

/** A list of objects as the platform's web services carry it. */
public class InfoObjects {
    private InfoObject[] infoObjects = new InfoObject[0];

    public InfoObject[] getInfoObjectArray() {
        return infoObjects.clone();
    }

    public InfoObject getInfoObjectArray(int index) {
        return infoObjects[index];
    }

    public void setInfoObjectArray(InfoObject[] infoObjects) {
        this.infoObjects = infoObjects.clone();
    }

    public int sizeOfInfoObjectArray() {
        return infoObjects.length;
    }

    /** Makes new instances. */
    public static class Factory {
        public static InfoObjects newInstance() {
            return new InfoObjects();
        }
    }
}
