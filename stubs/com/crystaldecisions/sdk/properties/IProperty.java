/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.properties.IProperty (no registry
 * serves the platform).
 */
package com.crystaldecisions.sdk.properties;

public interface IProperty {
    Integer getID();
    Object getValue();
    boolean isContainer();
    void setValue(Object value);
}
