package com.torvevia.lcm.dependencies;

import com.crystaldecisions.sdk.exception.SDKException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class DependencyUtils {
    public enum DependencyMapKey {
        DEPENDENT_CUID(new DependentCuidAdder.DependentCuidAdderFactory()),
        DEPENDEE_CUID(new DependeeCuidAdder.DependeeCuidAdderFactory()),
        RESOLVED_DEPENDENT_CUID(new ResolvedDependentObjCuidAdder.ResolvedDependentObjCuidAdderFactory()),
        DEPENDEE_OBJ(new DependeeObjAdder.DependeeObjAdderFactory());

        private final MapAdderFactory factory;

        private DependencyMapKey(MapAdderFactory factory) {
            this.factory = factory;
        }

        public MapAdderFactory getFactory() {
            return factory;
        }
    }

    /**
     * Groups the given dependencies by each of the requested keys.
     *
     * @param depMapKeys a set of {@link DependencyMapKey}s denoting which maps from key to Dependency to return
     * @param deps a collection of dependency objects which will be used to populate the returned maps
     * @return a Map of DependencyMapKey to Map of Object to Collection of Dependency objects, one entry in the former Map for each value of
     * depMapKeys.  An empty Map is returned if depMapKeys is an empty set.
     * @throws SDKException
     */
    public static Map<DependencyMapKey, Map<Object, ? extends Collection<? extends Dependency>>> createDependencyMaps(EnumSet<DependencyMapKey> depMapKeys, Collection<? extends Dependency> deps) throws SDKException {
        if (depMapKeys.isEmpty()) {
            return Collections.emptyMap();
        }

        Map<DependencyMapKey, Map<Object, ? extends Collection<? extends Dependency>>> result = new HashMap<DependencyMapKey, Map<Object, ? extends Collection<? extends Dependency>>>(depMapKeys.size());
        // need to keep the individual dependency maps here as we'll add to these individually and return their Collection views later from the Map returned above
        EnumMap<DependencyMapKey, MapAdder> dependencyMapKeyToAdderMap = new EnumMap<DependencyMapKey, MapAdder>(DependencyMapKey.class);
        
        // create the map of adders that will directly add to the maps which will eventually be grouped in result
        for (DependencyMapKey depMapKey : depMapKeys) {
           dependencyMapKeyToAdderMap.put(depMapKey, depMapKey.getFactory().newInstance());
        }

        // for each dependency, add it to all of the maps that were asked for
        for (Dependency curDep : deps) {
            // skip any null dependencies
            if (null == curDep) {
                continue;
            }

            // add it to all of the asked-for maps
            for (MapAdder adder : dependencyMapKeyToAdderMap.values()) {
                adder.add(curDep);
            }
        }

        // now get all of the populated Maps from the MapAdders and put them in result
        for (Map.Entry<DependencyMapKey, MapAdder> entry : dependencyMapKeyToAdderMap.entrySet()) {
            result.put(entry.getKey(), entry.getValue().getDependencyMap());
        }

        return result;
    }

    /**
     * A helper class for creating a Dependency Map keyed by one property of the dependency.
     * Dependencies with a null key are not added.
     *
     */
    private static abstract class MapAdder {
        private final Map<Object, Collection<Dependency>> map  =   new HashMap<Object, Collection<Dependency>>();

        abstract void add(Dependency dep) throws SDKException;

        protected final void addToMap(Object key, Dependency dep) {
            if (null == key) {
                return;
            }

            Collection<Dependency> dependencies = map.get(key);
            if (null == dependencies) {
                dependencies = new ArrayList<Dependency>(4); // small initial capacity
                map.put(key, dependencies);
            }

            dependencies.add(dep);
        }

        /**
         * Returns an unmodifiable view of the map that is populated by calls to add().
         *
         * @return an unmodifiable view of the map that is populated by calls to add().
         */
        private Map<Object,Collection<Dependency>> getDependencyMap() {
            return Collections.unmodifiableMap(map);
        }
    }

    static class DependentCuidAdder extends MapAdder {
        DependentCuidAdder() {
        }

        /**
         * {@inheritDoc}
         */
        @Override
        void add(Dependency dep) throws SDKException {
            addToMap(dep.getDependentCUID(), dep);
        }

        static class DependentCuidAdderFactory implements MapAdderFactory {
            /**
             * {@inheritDoc}
             */
            public MapAdder newInstance() {
                return new DependentCuidAdder();
            }
        }
    };

    static class DependeeCuidAdder extends MapAdder {
        DependeeCuidAdder() {
        }

        /**
         * {@inheritDoc}
         */
        @Override
        void add(Dependency dep) throws SDKException {
            addToMap(dep.getDependeeCUID(), dep);
        }

        static class DependeeCuidAdderFactory implements MapAdderFactory {
            /**
             * {@inheritDoc}
             */
            public MapAdder newInstance() {
                return new DependeeCuidAdder();
            }
        }
    };

    static class ResolvedDependentObjCuidAdder extends MapAdder {
        ResolvedDependentObjCuidAdder() {
        }

        /**
         * {@inheritDoc}
         */
        @Override
        void add(Dependency dep) throws SDKException {
            addToMap(dep.getResolvedDependentObjCUID(), dep);
        }

        static class ResolvedDependentObjCuidAdderFactory implements MapAdderFactory {
            /**
             * {@inheritDoc}
             */
            public MapAdder newInstance() {
                return new ResolvedDependentObjCuidAdder();
            }
        }
    };

    static class DependeeObjAdder extends MapAdder {
        DependeeObjAdder() {
        }

        /**
         * {@inheritDoc}
         */
        @Override
        void add(Dependency dep) throws SDKException {
            addToMap(dep.getDependeeObj(), dep);
        }

        static class DependeeObjAdderFactory implements MapAdderFactory {
            /**
             * {@inheritDoc}
             */
            public MapAdder newInstance() {
                return new DependeeObjAdder();
            }
        }
    };

    /**
     * Creates the MapAdder used for a DependencyMapKey.
     */
     private static interface MapAdderFactory {
        public MapAdder newInstance();
    }
}
