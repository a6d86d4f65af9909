/*
 * Part of the stand-in for the BI platform's CMS (no registry serves the platform): the platform's
 * dependency manager, which follows dependency rules over the objects of a CMS.
 */
package com.crystaldecisions.standin;

import com.crystaldecisions.sdk.exception.SDKException;
import com.torvevia.framework.dependency.dm.IDependency;
import com.torvevia.framework.dependency.dm.IDependencyManager;
import com.torvevia.framework.dependency.dm.IDependencyManagerOptions;
import com.torvevia.framework.dependency.dm.exception.DMException;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.om.IManagedObjectIterator;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRule;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IUsingRelationship;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IUsingRelationships;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The dependency manager of a session. A dependency rule tells, for an object it applies to (a
 * dependent), which objects that one depends on (its dependees). The platform's rules are objects of
 * kind DependencyRule in CI_SYSTEMOBJECTS, asked for by SI_ID and read from these properties:
 *
 * <pre>
 * SI_NAME                      the rule's name
 * SI_DEPENDENT_KIND            the kind of its dependents (any when absent)
 * SI_EXCLUDED_DEPENDENT_KINDS  kinds it does not apply to, comma separated
 * SI_DEPENDEE_KIND             the kind of its dependees (any when absent)
 * SI_FILTER                    a condition its dependees meet (the query language's, see CmsQuery)
 * SI_PROPERTY_NAMES            properties of a dependent naming its dependees, comma separated: an
 *                              id, a CUID, an id list, a bag keyed by ids (as SI_PRINCIPAL_RIGHTS), or
 *                              numbered bags each naming one in its SI_VALUE (as SI_CONNECTION)
 * SI_RELATIONSHIPS             the relations (objects in folder 46, see CmsQuery) it follows, an id list
 * SI_RELATIONSHIP_DIRECTION    1: the dependees are the dependent's children through them; -1 its parents
 * </pre>
 *
 * A rule a client makes in memory (an IDependencyRule) is read through that interface.
 *
 * <p>calculateDependencies computes the rules for the objects given and, in turn, for every dependee
 * found, until nothing new is found. The pre-filter is a condition every object must meet to have
 * its dependencies computed or to be found; the post-filter one every dependee found must meet. The
 * result maps each dependent's CUID to its dependees' CUIDs; the output manager receives the objects
 * given and the dependees found, so that it can be the input of the next computation. An object
 * found only by going up to a parent (a backward relation) is a container of what led to it, not
 * part of it: the relations going down (forward) are not followed from it, in this computation or
 * in one whose input is this output. An object does not depend on itself.
 */
public final class DependencyEngine implements IDependencyManager {
    static final String KIND = "DependencyRule";
    private static final String ALL_TABLES = " FROM CI_INFOOBJECTS, CI_SYSTEMOBJECTS, CI_APPOBJECTS WHERE ";

    private final EnterpriseSession session;
    /**
     * For each output filled, the CUIDs of the objects in it that were found only going up. The marks
     * belong to the output, whichever engine filled it or reads it as its input.
     */
    private static final Map<IObjectManager, Set<String>> foundGoingUp =
        Collections.synchronizedMap(new WeakHashMap<IObjectManager, Set<String>>());

    public DependencyEngine(EnterpriseSession session) {
        this.session = session;
    }

    /** A dependency found: the rule that found it. */
    private static final class Found implements IDependency {
        private final String rule;

        Found(String rule) {
            this.rule = rule;
        }

        @Override
        public String toString() {
            return "dependency by rule " + rule;
        }
    }

    /** A rule as the engine follows it. */
    private static final class Rule {
        String name;
        String dependentKind;
        final Set<String> excludedKinds = new HashSet<String>();
        String dependeeKind;
        String filter;
        final List<String> properties = new ArrayList<String>();
        /** Relation id to true when followed forward (to the children). */
        final Map<Integer, Boolean> relations = new LinkedHashMap<Integer, Boolean>();

        boolean appliesTo(CmsObject o) {
            String kind = o.getKind() == null ? "" : o.getKind().toUpperCase(Locale.ENGLISH);
            return (dependentKind == null || dependentKind.equalsIgnoreCase(kind)) && !excludedKinds.contains(kind);
        }
    }

    private static List<String> split(String list) {
        List<String> items = new ArrayList<String>();
        for (String s : list == null ? new String[0] : list.split(",")) {
            if (s.trim().length() > 0) {
                items.add(s.trim());
            }
        }
        return items;
    }

    private static String blankToNull(String s) {
        return s == null || s.trim().length() == 0 ? null : s.trim();
    }

    private static Rule rule(CmsObject record) {
        Rule r = new Rule();
        r.name = record.getName();
        r.dependentKind = blankToNull(record.getString("SI_DEPENDENT_KIND"));
        for (String kind : split(record.getString("SI_EXCLUDED_DEPENDENT_KINDS"))) {
            r.excludedKinds.add(kind.toUpperCase(Locale.ENGLISH));
        }
        r.dependeeKind = blankToNull(record.getString("SI_DEPENDEE_KIND"));
        r.filter = blankToNull(record.getString("SI_FILTER"));
        r.properties.addAll(split(record.getString("SI_PROPERTY_NAMES")));
        boolean forward = record.getInt("SI_RELATIONSHIP_DIRECTION", 1) == 1;
        for (Integer id : CmsObject.ids(record.get("SI_RELATIONSHIPS"))) {
            r.relations.put(id, Boolean.valueOf(forward));
        }
        return r;
    }

    private static Rule rule(IDependencyRule rule) throws SDKException {
        Rule r = new Rule();
        r.name = rule.getTitle();
        r.dependentKind = blankToNull(rule.getApplicableDependentKind());
        Collection<String> excluded = rule.getExcludedDependentKinds();
        for (String kind : excluded == null ? Collections.<String>emptyList() : excluded) {
            r.excludedKinds.add(kind.toUpperCase(Locale.ENGLISH));
        }
        r.dependeeKind = blankToNull(rule.getApplicableDependeeKind());
        r.filter = blankToNull(rule.getFilter());
        if (rule.getPropertyNames() != null) {
            r.properties.addAll(rule.getPropertyNames());
        }
        IUsingRelationships relationships = rule.getRelationships();
        if (relationships != null) {
            for (Integer id : relationships.getRelationshipIDs()) {
                IUsingRelationship relationship = relationships.get(id.intValue());
                if (relationship != null) {
                    r.relations.put(Integer.valueOf(relationship.getID()),
                        Boolean.valueOf(relationship.getDirection() == 1));
                }
            }
        }
        return r;
    }

    /** The objects of one computation: a snapshot of the CMS and what is worked out from it. */
    private static final class Snapshot {
        final List<CmsObject> all;
        final Map<Integer, CmsObject> byId;
        final Map<String, CmsObject> byCuid = new HashMap<String, CmsObject>();
        private final Map<String, Set<Integer>> matching = new HashMap<String, Set<Integer>>();
        /** Per relation id, per object id, its children (index 0) and parents (index 1). */
        private final Map<Integer, List<Map<Integer, Set<Integer>>>> relations =
            new HashMap<Integer, List<Map<Integer, Set<Integer>>>>();

        Snapshot(List<CmsObject> all) {
            this.all = all;
            this.byId = CmsStore.byId(all);
            for (CmsObject o : all) {
                byCuid.put(o.getCuid(), o);
            }
        }

        /** Whether the object meets the condition (none: every object does). */
        boolean meets(String condition, CmsObject o) throws DMException {
            if (condition == null || condition.trim().length() == 0) {
                return true;
            }
            Set<Integer> ids = matching.get(condition);
            if (ids == null) {
                ids = new HashSet<Integer>();
                try {
                    for (CmsObject m : CmsQuery.parse("SELECT SI_ID" + ALL_TABLES + condition).run(all).getObjects()) {
                        ids.add(Integer.valueOf(m.getId()));
                    }
                } catch (CmsQuery.QueryException e) {
                    throw new DMException("Invalid filter: " + condition + " (" + e.getMessage() + ")", e);
                }
                matching.put(condition, ids);
            }
            return ids.contains(Integer.valueOf(o.getId()));
        }

        /** The children or the parents of an object through a relation, as CmsQuery relates them. */
        Set<Integer> related(int relationId, int id, boolean children) {
            List<Map<Integer, Set<Integer>>> maps = relations.get(Integer.valueOf(relationId));
            if (maps == null) {
                maps = new ArrayList<Map<Integer, Set<Integer>>>();
                maps.add(new HashMap<Integer, Set<Integer>>());
                maps.add(new HashMap<Integer, Set<Integer>>());
                CmsObject relation = byId.get(Integer.valueOf(relationId));
                String childrenProperty = relation == null ? null : relation.getString("SI_CHILDREN_PROPERTY");
                String parentsProperty = relation == null ? null : relation.getString("SI_PARENTS_PROPERTY");
                for (CmsObject x : all) {
                    Integer xid = Integer.valueOf(x.getId());
                    if (childrenProperty != null) {
                        for (Integer child : CmsObject.ids(x.get(childrenProperty))) {
                            add(maps.get(0), xid, child);
                            add(maps.get(1), child, xid);
                        }
                    }
                    if (parentsProperty != null) {
                        for (Integer parent : CmsObject.ids(x.get(parentsProperty))) {
                            add(maps.get(1), xid, parent);
                            add(maps.get(0), parent, xid);
                        }
                    }
                }
                relations.put(Integer.valueOf(relationId), maps);
            }
            Set<Integer> found = maps.get(children ? 0 : 1).get(Integer.valueOf(id));
            return found == null ? Collections.<Integer>emptySet() : found;
        }

        private static void add(Map<Integer, Set<Integer>> map, Integer key, Integer value) {
            Set<Integer> values = map.get(key);
            if (values == null) {
                values = new LinkedHashSet<Integer>();
                map.put(key, values);
            }
            values.add(value);
        }

        /** The objects a property value names: ids, CUIDs, id lists, bags keyed by ids, numbered bags' SI_VALUE. */
        void named(Object value, Set<Integer> into) {
            if (value instanceof Number) {
                into.add(Integer.valueOf(((Number) value).intValue()));
            } else if (value instanceof String) {
                CmsObject o = byCuid.get(value);
                if (o != null) {
                    into.add(Integer.valueOf(o.getId()));
                }
            } else if (value instanceof Bag) {
                for (Map.Entry<String, Object> e : ((Bag) value).entrySet()) {
                    if (e.getKey().matches("\\d+") && e.getValue() instanceof Bag) {
                        Bag entry = (Bag) e.getValue();
                        if (entry.containsKey("SI_VALUE")) {
                            named(entry.get("SI_VALUE"), into);
                        } else {
                            into.add(Integer.valueOf(e.getKey()));
                        }
                    } else if (e.getKey().matches("\\d+") || e.getValue() instanceof String) {
                        named(e.getValue(), into);
                    }
                }
            }
        }
    }

    public Map<String, Map<String, IDependency>> calculateDependencies(IObjectManager input, String preFilter,
            String postFilter, String queryProperties, Set<Object> rules, IObjectManager output,
            IDependencyManagerOptions options) throws SDKException, DMException, OMException {
        List<String> cuids = new ArrayList<String>();
        if (input != null) {
            try {
                IManagedObjectIterator it = input.readAll();
                try {
                    while (it.hasNext()) {
                        cuids.add(it.next().getCUID());
                    }
                } finally {
                    it.close();
                }
            } catch (OMException e) {
                throw e;
            } catch (BIARException e) {
                throw new OMException(e.getMessage(), e);
            }
        }
        Set<String> goingUp = input == null ? null : foundGoingUp.get(input);
        return calculate(cuids, goingUp == null ? Collections.<String>emptySet() : goingUp, preFilter, postFilter,
            rules, output);
    }

    public Map<String, Map<String, IDependency>> calculateDependencies(List<String> inputCUIDs, String preFilter,
            String postFilter, String queryProperties, Set<Object> rules, IObjectManager output,
            IDependencyManagerOptions options) throws SDKException, DMException, OMException {
        return calculate(inputCUIDs == null ? Collections.<String>emptyList() : inputCUIDs,
            Collections.<String>emptySet(), preFilter, postFilter, rules, output);
    }

    private Map<String, Map<String, IDependency>> calculate(List<String> cuids, Set<String> inputGoingUp,
            String preFilter, String postFilter, Set<Object> ruleSet, IObjectManager output)
            throws SDKException, DMException, OMException {
        session.checkLoggedOn();
        Snapshot s;
        try {
            s = new Snapshot(session.getStore().all());
        } catch (IOException e) {
            throw new DMException(e.getMessage(), e);
        }
        List<Rule> rules = new ArrayList<Rule>();
        for (Object r : ruleSet == null ? Collections.emptySet() : ruleSet) {
            if (r instanceof Number) {
                CmsObject record = s.byId.get(Integer.valueOf(((Number) r).intValue()));
                if (record == null || !KIND.equalsIgnoreCase(record.getKind())) {
                    throw new DMException("No dependency rule " + r);
                }
                rules.add(rule(record));
            } else if (r instanceof IDependencyRule) {
                rules.add(rule((IDependencyRule) r));
            } else {
                throw new DMException("Not a dependency rule: " + r);
            }
        }

        // Each object reached, to whether it was found only by going up.
        Map<Integer, Boolean> reached = new LinkedHashMap<Integer, Boolean>();
        Deque<Integer> todo = new ArrayDeque<Integer>();
        for (String cuid : cuids) {
            CmsObject o = s.byCuid.get(cuid);
            if (o != null && !reached.containsKey(Integer.valueOf(o.getId()))) {
                reached.put(Integer.valueOf(o.getId()), Boolean.valueOf(inputGoingUp.contains(cuid)));
                todo.add(Integer.valueOf(o.getId()));
            }
        }
        Map<String, Map<String, IDependency>> result = new LinkedHashMap<String, Map<String, IDependency>>();
        while (!todo.isEmpty()) {
            Integer id = todo.poll();
            CmsObject o = s.byId.get(id);
            boolean up = reached.get(id).booleanValue();
            if (!s.meets(preFilter, o)) {
                continue;
            }
            for (Rule rule : rules) {
                if (!rule.appliesTo(o)) {
                    continue;
                }
                // Each dependee, to whether it was reached by going up.
                Map<Integer, Boolean> dependees = new LinkedHashMap<Integer, Boolean>();
                Set<Integer> named = new LinkedHashSet<Integer>();
                for (String property : rule.properties) {
                    s.named(o.get(property), named);
                }
                for (Integer d : named) {
                    dependees.put(d, Boolean.FALSE);
                }
                for (Map.Entry<Integer, Boolean> relation : rule.relations.entrySet()) {
                    boolean forward = relation.getValue().booleanValue();
                    if (forward && up) {
                        continue;
                    }
                    for (Integer d : s.related(relation.getKey().intValue(), o.getId(), forward)) {
                        if (!dependees.containsKey(d) || forward) {
                            dependees.put(d, Boolean.valueOf(!forward));
                        }
                    }
                }
                for (Map.Entry<Integer, Boolean> e : dependees.entrySet()) {
                    CmsObject d = s.byId.get(e.getKey());
                    if (d == null || d.getId() == o.getId()
                            || (rule.dependeeKind != null && !rule.dependeeKind.equalsIgnoreCase(d.getKind()))
                            || !s.meets(rule.filter, d) || !s.meets(preFilter, d) || !s.meets(postFilter, d)) {
                        continue;
                    }
                    Map<String, IDependency> ofO = result.get(o.getCuid());
                    if (ofO == null) {
                        ofO = new LinkedHashMap<String, IDependency>();
                        result.put(o.getCuid(), ofO);
                    }
                    if (!ofO.containsKey(d.getCuid())) {
                        ofO.put(d.getCuid(), new Found(rule.name));
                    }
                    Boolean before = reached.get(e.getKey());
                    boolean goingUp = e.getValue().booleanValue();
                    if (before == null || (before.booleanValue() && !goingUp)) {
                        // New, or found now other than going up: its own dependencies (again).
                        reached.put(e.getKey(), Boolean.valueOf(goingUp));
                        todo.add(e.getKey());
                    }
                }
            }
        }

        if (output != null) {
            InfoStore infoStore = session.getInfoStore();
            InfoObjects objects = new InfoObjects(infoStore);
            Set<String> goingUp = new HashSet<String>();
            for (Map.Entry<Integer, Boolean> e : reached.entrySet()) {
                CmsObject o = s.byId.get(e.getKey());
                objects.addRead(infoStore.toInfoObject(o.copy(), objects));
                if (e.getValue().booleanValue()) {
                    goingUp.add(o.getCuid());
                }
            }
            try {
                output.insertAll(objects.iterator());
            } catch (OMException e) {
                throw e;
            } catch (BIARException e) {
                throw new OMException(e.getMessage(), e);
            }
            foundGoingUp.put(output, goingUp);
        }
        return result;
    }

    public void enableCache() {
        // Every computation reads the CMS afresh; there is nothing to cache.
    }

    public void shutdown() {
        // The marks are kept with the outputs, which other engines may still read; they go with them.
    }
}
