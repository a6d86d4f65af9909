/*
 * Stand-in for the BI platform SDK type com.torvevia.mds.repository.Repository (no registry serves the platform).
 */
package com.torvevia.mds.repository;

/** A metadata repository (such as the connections of the CMS), read through the metadata services. */
public class Repository {
    public Repository() {
    }

    public RepositoryFile getFile(ResourceID id) {
        throw new UnsupportedOperationException("Repository.getFile");
    }
}
