/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.properties.ISDKList (no registry serves the platform).
 */
package com.crystaldecisions.sdk.properties;

import java.util.List;

public interface ISDKList<T> extends List<T> {
    /** The element with this name. */
    T get(Object name);
}
