/*
 * Stand-in for the BI platform SDK type com.torvevia.enterprise.infoobject.Path (no registry serves the platform).
 */
package com.torvevia.enterprise.infoobject;

/** The folders above an object. */
public class Path {
    private PathFolder[] pathFolders = new PathFolder[0];

    /** The folders above the object, the nearest first. */
    public PathFolder[] getPathFolderArray() {
        return pathFolders.clone();
    }

    public void setPathFolderArray(PathFolder[] pathFolders) {
        this.pathFolders = pathFolders.clone();
    }
}
