/*
 * Stand-in for the BI platform SDK type com.torvevia.enterprise.infoobject.PathFolder (no registry serves the platform).
 */
package com.torvevia.enterprise.infoobject;

/** One folder of a path. */
public class PathFolder {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
