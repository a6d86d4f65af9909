/*
 * Stand-in for the BI platform SDK type com.torvevia.mds.repository.RepositoryFile (no registry serves the platform).
 */
package com.torvevia.mds.repository;

/** A file of a metadata repository. */
public class RepositoryFile {
    private final String path;

    public RepositoryFile(String path) {
        this.path = path;
    }

    /** The path of the file in its repository. */
    public String getPath() {
        return path;
    }
}
