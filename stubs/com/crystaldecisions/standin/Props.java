/*
 * Part of the stand-in for the BI platform's CMS (no registry serves the platform): reading and
 * writing the property bag of an object of a platform kind, id lists and arrays of nested bags
 * included.
 */
package com.crystaldecisions.standin;

import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.celib.properties.PropertyArrayHelper;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.internal.AbstractInfoObject;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;
import com.crystaldecisions.sdk.properties.ISDKList;
import com.crystaldecisions.sdk.properties.internal.SDKPropertyBag;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

final class Props {
    static final Integer SI_TOTAL = IDHelper.nameToID("SI_TOTAL");

    private Props() {
    }

    static Object value(IProperties p, Object name) {
        IProperty prop = p == null ? null : p.getProperty(name);
        return prop == null ? null : prop.getValue();
    }

    static String string(IProperties p, Object name) {
        Object v = value(p, name);
        return v == null ? null : v.toString();
    }

    static int integer(IProperties p, Object name) {
        Object v = value(p, name);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    static boolean bool(IProperties p, Object name) {
        Object v = value(p, name);
        return v instanceof Boolean ? ((Boolean) v).booleanValue() : v instanceof Number && ((Number) v).intValue() != 0;
    }

    static Date date(IProperties p, Object name) {
        Object v = value(p, name);
        return v instanceof Date ? (Date) v : null;
    }

    /** Sets a property; a null value removes it. */
    static void set(IProperties p, Object name, Object value) {
        if (value == null) {
            p.remove(name);
        } else {
            p.setProperty(name, value);
        }
    }

    /** The ids a value lists: a number, or a bag of SI_TOTAL and the ids under 1, 2, 3... */
    static List<Integer> ids(Object value) {
        List<Integer> ids = new ArrayList<Integer>();
        if (value instanceof Number) {
            ids.add(Integer.valueOf(((Number) value).intValue()));
        } else if (value instanceof IProperties) {
            IProperties bag = (IProperties) value;
            int total = integer(bag, SI_TOTAL);
            for (int i = 1; i <= total; i++) {
                Object id = value(bag, Integer.valueOf(i));
                if (id instanceof Number) {
                    ids.add(Integer.valueOf(((Number) id).intValue()));
                }
            }
        }
        return ids;
    }

    /** Rewrites a bag as the id list given: SI_TOTAL, then 1, 2, 3... */
    static void writeIds(IProperties bag, List<Integer> ids) {
        for (Integer key : bag.keySet()) {
            if (IDHelper.idToName(key).matches("\\d+")) {
                bag.remove(key);
            }
        }
        bag.setProperty(SI_TOTAL, Integer.valueOf(ids.size()));
        for (int i = 0; i < ids.size(); i++) {
            bag.setProperty(Integer.valueOf(i + 1), ids.get(i));
        }
    }

    /** The elements (nested bags) of an array property, made on demand when create is true. */
    static List<IProperties> bags(IProperties owner, Object name, boolean create) {
        IProperties array = owner.getProperties(name, create);
        if (array == null) {
            return Collections.emptyList();
        }
        return new PropertyArrayHelper<IProperties>((PropertyBag) array, SI_TOTAL);
    }

    /**
     * The elements of a connection's parameters bag SI_CONNECTION_PARAMETERS: its nested bags (the
     * bag holds one a parameter, under 1, 2, 3..., and no SI_TOTAL).
     */
    static List<IProperties> parameters(IProperties owner) {
        List<IProperties> list = new ArrayList<IProperties>();
        IProperties bag = owner.getProperties("SI_CONNECTION_PARAMETERS");
        if (bag != null) {
            for (Integer key : bag.keySet()) {
                Object v = value(bag, key);
                if (v instanceof IProperties) {
                    list.add((IProperties) v);
                }
            }
        }
        return list;
    }

    /** Appends a new, empty nested bag to an array property. */
    static IProperties addBag(IProperties owner, Object name) {
        PropertyArrayHelper<IProperties> array =
            new PropertyArrayHelper<IProperties>((PropertyBag) owner.getProperties(name, true), SI_TOTAL);
        return (IProperties) array.add(null, 0).getValue();
    }

    /** The element of an array property whose property key has this value, or null. */
    static IProperties find(IProperties owner, Object name, Object key, Object value) {
        for (IProperties bag : bags(owner, name, false)) {
            Object v = value(bag, key);
            if (v != null && (v.equals(value) || v.toString().equalsIgnoreCase(String.valueOf(value)))) {
                return bag;
            }
        }
        return null;
    }

    /** Runs a query in the session the object was read or made in. */
    static IInfoObjects query(IInfoObject object, String query) throws SDKException {
        return infoStore(object).query(query);
    }

    /** The info store of the session the object was read or made in. */
    static InfoStore infoStore(IInfoObject object) throws SDKException {
        IInfoObjects collection = ((AbstractInfoObject) object).getCollection();
        if (!(collection instanceof InfoObjects)) {
            throw new SDKException("The object " + object.getID() + " belongs to no session");
        }
        return ((InfoObjects) collection).getInfoStore();
    }

    /** A live set over an id list property: adding or removing changes the property. */
    static final class IdSet extends AbstractSet<Integer> {
        private final IProperties owner;
        private final Object name;

        IdSet(IProperties owner, Object name) {
            this.owner = owner;
            this.name = name;
        }

        private List<Integer> list() {
            return ids(value(owner, name));
        }

        private void write(List<Integer> ids) {
            Object v = value(owner, name);
            IProperties bag = v instanceof IProperties ? (IProperties) v : owner.addProperties(name);
            writeIds(bag, ids);
        }

        @Override
        public int size() {
            return list().size();
        }

        @Override
        public boolean contains(Object o) {
            return list().contains(o);
        }

        @Override
        public boolean add(Integer id) {
            List<Integer> ids = list();
            if (id == null || ids.contains(id)) {
                return false;
            }
            ids.add(id);
            write(ids);
            return true;
        }

        @Override
        public boolean remove(Object id) {
            List<Integer> ids = list();
            if (!ids.remove(id)) {
                return false;
            }
            write(ids);
            return true;
        }

        @Override
        public Iterator<Integer> iterator() {
            final Iterator<Integer> it = list().iterator();
            return new Iterator<Integer>() {
                private Integer last;

                public boolean hasNext() {
                    return it.hasNext();
                }

                public Integer next() {
                    last = it.next();
                    return last;
                }

                public void remove() {
                    IdSet.this.remove(last);
                }
            };
        }
    }

    /** A list whose elements can also be taken by name. */
    static class SdkList<T> extends ArrayList<T> implements ISDKList<T> {
        private static final long serialVersionUID = 1L;

        SdkList(List<T> elements) {
            super(elements);
        }

        /** The name an element is taken by. */
        String nameOf(T element) {
            return String.valueOf(element);
        }

        public T get(Object name) {
            for (T element : this) {
                String n = nameOf(element);
                if (n != null && n.equalsIgnoreCase(String.valueOf(name))) {
                    return element;
                }
            }
            return null;
        }
    }

    /** A copy of a bag, as a new property bag of an object. */
    static SDKPropertyBag copy(PropertyBag bag) {
        SDKPropertyBag copy = new SDKPropertyBag();
        bag.copyInto(copy);
        return copy;
    }
}
