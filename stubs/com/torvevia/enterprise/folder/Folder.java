/*
 * Stand-in for the BI platform SDK type com.torvevia.enterprise.folder.Folder (no registry serves the platform).
 */
package com.torvevia.enterprise.folder;

import com.torvevia.enterprise.infoobject.InfoObject;
import com.torvevia.enterprise.infoobject.Path;

/** A folder as the platform's web services carry it. */
public class Folder extends InfoObject {
    private Path path;

    public Folder() {
        super("Folder");
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    /** Makes new instances. */
    public static class Factory {
        public static Folder newInstance() {
            return new Folder();
        }
    }
}
