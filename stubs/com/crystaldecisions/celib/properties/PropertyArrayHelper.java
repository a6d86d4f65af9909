/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.celib.properties.PropertyArrayHelper (no
 * registry serves the platform): a list view over a bag that holds an array as the properties "1".."n"
 * with the count in a total property (SI_TOTAL).
 */
package com.crystaldecisions.celib.properties;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.properties.internal.SDKPropertyBag;
import java.util.AbstractList;

public class PropertyArrayHelper<T> extends AbstractList<T> {
    private final PropertyBag bag;
    private final Integer totalID;

    public PropertyArrayHelper(PropertyBag bag, Integer totalID) {
        this.bag = bag;
        this.totalID = totalID;
    }

    @Override
    public int size() {
        Property total = bag.get(totalID);
        try {
            return total == null ? 0 : total.getInt();
        } catch (SDKException e) {
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get(int index) {
        if (index < 0 || index >= size()) {
            throw new IndexOutOfBoundsException(Integer.toString(index));
        }
        return (T) bag.getValue(Integer.valueOf(index + 1));
    }

    @Override
    public boolean add(T value) {
        add(value, 0);
        return true;
    }

    /** Appends an element (a new nested bag when value is null) and gives its property. */
    public Property add(Object value, int flags) {
        int n = size() + 1;
        Property p = bag.add(Integer.valueOf(n), value == null ? new SDKPropertyBag() : value, flags);
        bag.setProperty(totalID, Integer.valueOf(n));
        return p;
    }

    @Override
    public T remove(int index) {
        T old = get(index);
        int n = size();
        for (int i = index + 1; i < n; i++) {
            Property next = bag.get(Integer.valueOf(i + 1));
            bag.setProperty(Integer.valueOf(i), next.getValue());
        }
        bag.remove(Integer.valueOf(n));
        bag.setProperty(totalID, Integer.valueOf(n - 1));
        return old;
    }

    @Override
    public void clear() {
        int n = size();
        for (int i = 1; i <= n; i++) {
            bag.remove(Integer.valueOf(i));
        }
        bag.setProperty(totalID, Integer.valueOf(0));
    }
}
