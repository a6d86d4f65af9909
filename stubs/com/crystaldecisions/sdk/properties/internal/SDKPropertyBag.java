/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.properties.internal.SDKPropertyBag
 * (no registry serves the platform): the property bag of an info object, nested bags included.
 */
package com.crystaldecisions.sdk.properties.internal;

import com.crystaldecisions.celib.properties.Property;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.exception.SDKRuntimeException;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;
import java.util.Date;

public class SDKPropertyBag extends PropertyBag implements IProperties {

    /** The type of the properties of this bag (a nested bag is the value of one). */
    public static class SDKProperty extends Property {
        public SDKProperty(Integer id, Object value, int flags) {
            super(id, value, flags);
        }
    }

    public SDKPropertyBag() { }

    @Override
    public synchronized Property add(Object key, Object value, int flags) {
        if (value == null && (flags & BAG) != 0) {
            value = new SDKPropertyBag();
        }
        if (value instanceof PropertyBag && !(value instanceof SDKPropertyBag)) {
            SDKPropertyBag copy = new SDKPropertyBag();
            ((PropertyBag) value).copyInto(copy);
            value = copy;
        }
        Integer id = IDHelper.toID(key);
        SDKProperty p = new SDKProperty(id, value, flags);
        props.put(id, p);
        return p;
    }

    public IProperty getProperty(Object key) {
        return get(key);
    }

    public IProperties addProperties(Object key) {
        SDKPropertyBag bag = new SDKPropertyBag();
        add(key, bag, 0);
        return bag;
    }

    public IProperties copyAll() {
        SDKPropertyBag copy = new SDKPropertyBag();
        copyInto(copy);
        return copy;
    }

    public Date getDate(Object key) {
        Object v = getValue(key);
        return v instanceof Date ? (Date) v : null;
    }

    public IProperties getProperties(Object key) {
        Object v = getValue(key);
        return v instanceof IProperties ? (IProperties) v : null;
    }

    /** The nested bag under the key, made when it is missing and create is true. */
    public synchronized IProperties getProperties(Object key, boolean create) {
        IProperties bag = getProperties(key);
        if (bag == null && create) {
            SDKPropertyBag made = new SDKPropertyBag();
            add(key, made, 0);
            bag = made;
        }
        return bag;
    }

    public SDKPropertyBag getPropertyBag(Object key) {
        Object v = getValue(key);
        return v instanceof SDKPropertyBag ? (SDKPropertyBag) v : null;
    }

    @Override
    public String getString(Object key) {
        return super.getString(key);
    }

    @Override
    public boolean getBoolean(Object key) {
        Property p = get(key);
        return p != null && p.getBoolean();
    }

    @Override
    public int getInt(Object key) {
        Property p = get(key);
        if (p == null) {
            throw new SDKRuntimeException.PropertyNotFound(IDHelper.toID(key));
        }
        try {
            return p.getInt();
        } catch (SDKException e) {
            throw new SDKRuntimeException(e.getMessage());
        }
    }

    @Override
    public Property setProperty(Object key, Object value) {
        return super.setProperty(key, value);
    }

    public void removeLocal(Object key) {
        remove(key);
    }
}
