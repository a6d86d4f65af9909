/*
 * Stand-in for the BI platform SDK type com.sap.tc.ts.common.ResourceId (no registry serves the platform).
 */
package com.sap.tc.ts.common;

/**
 * The ID of a resource of the transport system, with the resource type where one is given.
 */
public final class ResourceId {
    private final String type;
    private final String id;

    private ResourceId(String type, String id) {
        this.type = type;
        this.id = id;
    }

    public static ResourceId create(String id) {
        return new ResourceId(null, id);
    }

    public static ResourceId create(String type, String id) {
        return new ResourceId(type, id);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ResourceId)) {
            return false;
        }
        ResourceId that = (ResourceId) other;
        return id.equals(that.id) && (type == null ? that.type == null : type.equals(that.type));
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return type == null ? id : type + ":" + id;
    }
}
