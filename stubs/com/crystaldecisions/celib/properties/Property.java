/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.celib.properties.Property (no registry
 * serves the platform): one named, typed value of a property bag.
 */
package com.crystaldecisions.celib.properties;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.properties.IProperty;
import com.crystaldecisions.sdk.properties.internal.SDKPropertyBag;

public class Property implements IProperty {
    private final Integer id;
    private Object value;
    private int flags;

    public Property(Integer id, Object value, int flags) {
        this.id = id;
        this.value = value;
        this.flags = flags;
    }

    public Integer getID() {
        return id;
    }

    public String getName() {
        return IDHelper.idToName(id);
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlag(int flags) {
        this.flags = flags;
    }

    public boolean isContainer() {
        return value instanceof PropertyBag;
    }

    public SDKPropertyBag getPropertyBag() {
        return value instanceof SDKPropertyBag ? (SDKPropertyBag) value : null;
    }

    public int getInt() throws SDKException {
        return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value).trim());
    }

    public boolean getBoolean() {
        return value instanceof Boolean ? ((Boolean) value).booleanValue() : Boolean.parseBoolean(String.valueOf(value));
    }

    public String getString() {
        return value == null ? null : value.toString();
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
