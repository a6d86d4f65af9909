/*
 * Checks FastVectorWrapper and FastUniqueAddWrapper, which put a hashed view over a backing list
 * or set. Changes made through the view, including through its iterator, reach the backing
 * collection, and a value stays known while any copy of it remains. FastUniqueAddWrapper adds a
 * value only when it is absent, and it also sees values added straight to the backing set.
 */
package com.torvevia.lcm.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import org.junit.Test;

/** The hashed views a job uses over its resource and dependency lists: a removal must not lose a remaining copy. */
public class FastCollectionWrappersTest {

    @Test
    public void vectorViewKnowsAnElementUntilItsLastCopyIsRemoved() {
        Vector<String> vector = new Vector<String>(Arrays.asList("a", "b", "a"));
        Collection<String> view = FastVectorWrapper.wrap(vector);
        // remove drops only the first "a", so the vector becomes [b, a], and contains still finds
        // the second copy.
        assertTrue(view.remove("a"));
        assertEquals(Arrays.asList("b", "a"), vector);
        assertTrue(view.contains("a"));
        assertFalse(view.remove("z"));

        view.add("b");
        // After add("b") the vector is [b, a, b]. Removing the first element through the iterator
        // leaves [a, b], and "b" stays known because one copy remains.
        Iterator<String> it = view.iterator();
        it.next();
        it.remove();
        assertEquals(Arrays.asList("a", "b"), vector);
        assertTrue(view.contains("b"));
        it.next();
        it.next();
        it.remove();
        assertFalse(view.contains("b"));

        view.addAll(Arrays.asList("c", "a", "d"));
        // retainAll over [a, b? no] [a, c, a, d] removes "c" and keeps both copies of "a";
        // removeAll then drops every "a".
        assertTrue(view.retainAll(Arrays.asList("a", "d")));
        assertEquals(Arrays.asList("a", "a", "d"), vector);
        assertFalse(view.contains("c"));
        assertTrue(view.removeAll(Arrays.asList("a")));
        assertEquals(Arrays.asList("d"), vector);
        assertFalse(view.contains("a"));
    }

    @Test
    public void uniqueAddPutsEachValueOnceInAListOrASet() {
        List<String> queue = new ArrayList<String>(Arrays.asList("a"));
        FastUniqueAddWrapper<String> unique = FastUniqueAddWrapper.wrap(queue);
        assertFalse(unique.addIfAbsent("a"));
        // Duplicates within one call are added once: "b" and "c" are appended and "a" is skipped.
        // A later call that adds nothing returns false.
        assertTrue(unique.addAllAbsentees(Arrays.asList("b", "a", "b", "c")));
        assertFalse(unique.addAllAbsentees(Arrays.asList("c", "b")));
        assertEquals(Arrays.asList("a", "b", "c"), queue);

        Set<String> set = new HashSet<String>();
        FastUniqueAddWrapper<String> overSet = FastUniqueAddWrapper.wrap(set);
        assertTrue(overSet.addIfAbsent("x"));
        // "y" goes straight into the set, bypassing the wrapper, yet contains and addIfAbsent
        // through the wrapper both see it.
        set.add("y");
        assertTrue(overSet.contains("y"));
        assertFalse(overSet.addIfAbsent("y"));
    }
}
