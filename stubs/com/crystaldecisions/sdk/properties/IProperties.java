/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.properties.IProperties (no registry
 * serves the platform). Keys are property ids (Integer) or property names.
 */
package com.crystaldecisions.sdk.properties;

import com.crystaldecisions.sdk.exception.SDKException;
import java.util.Date;
import java.util.Set;

public interface IProperties {
    IProperty add(Object id, Object value, int flags);
    /** Adds an empty nested bag under the id and gives it. */
    IProperties addProperties(Object id);
    IProperties copyAll();
    Object get(Object id);
    boolean getBoolean(Object id);
    Date getDate(Object id);
    /** The value as an int; a missing property throws SDKRuntimeException.PropertyNotFound. */
    int getInt(Object id);
    IProperties getProperties(Object id);
    IProperties getProperties(Object id, boolean create);
    IProperty getProperty(Object id);
    String getString(Object id) throws SDKException;
    Set<Integer> keySet();
    int size();
    void remove(Object id);
    void removeLocal(Object id);
    IProperty setProperty(Object id, Object value);
}
