/*
 * Stand-in for the BI platform SDK type com.torvevia.mds.repository.ResourceID (no registry serves the platform).
 */
package com.torvevia.mds.repository;

/** The ID of a resource of a metadata repository. */
public final class ResourceID {
    private final String id;

    private ResourceID(String id) {
        this.id = id;
    }

    /** The ID of the resource with this CUID. */
    public static ResourceID create(String id) {
        return new ResourceID(id);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceID && ((ResourceID) other).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
