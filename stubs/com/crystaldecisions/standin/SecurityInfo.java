/*
 * Part of the stand-in for the BI platform's CMS (no registry serves the platform): the rights on an
 * object. The object's SI_PRINCIPAL_RIGHTS bag holds, per principal id, a bag with SI_RIGHTS (the
 * granted right ids, comma separated; a denied one is written with a minus sign), SI_ROLES (an id
 * list of access-level roles), SI_INHERIT_FOLDERS and SI_INHERIT_GROUPS. The effective principals
 * are those of the object and of the folders above it, and Administrators, who hold full control.
 */
package com.crystaldecisions.standin;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IEffectivePrincipal;
import com.crystaldecisions.sdk.occa.infostore.IEffectivePrincipals;
import com.crystaldecisions.sdk.occa.infostore.IEffectiveRight;
import com.crystaldecisions.sdk.occa.infostore.IEffectiveRights;
import com.crystaldecisions.sdk.occa.infostore.IEffectiveRole;
import com.crystaldecisions.sdk.occa.infostore.IEffectiveRoles;
import com.crystaldecisions.sdk.occa.infostore.IExplicitLimit;
import com.crystaldecisions.sdk.occa.infostore.IExplicitPrincipal;
import com.crystaldecisions.sdk.occa.infostore.IExplicitPrincipals;
import com.crystaldecisions.sdk.occa.infostore.IExplicitRight;
import com.crystaldecisions.sdk.occa.infostore.IExplicitRights;
import com.crystaldecisions.sdk.occa.infostore.IExplicitRole;
import com.crystaldecisions.sdk.occa.infostore.IExplicitRoles;
import com.crystaldecisions.sdk.occa.infostore.IPluginBasedRightIDs;
import com.crystaldecisions.sdk.occa.infostore.IRightID;
import com.crystaldecisions.sdk.occa.infostore.ISecurityInfo2;
import com.crystaldecisions.sdk.occa.infostore.RightDescriptor;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.internal.SDKPropertyBag;
import java.io.IOException;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SecurityInfo implements ISecurityInfo2 {
    static final String PRINCIPAL_RIGHTS = "SI_PRINCIPAL_RIGHTS";
    /** The role of full control. */
    static final int FULL_CONTROL_ROLE = 194;
    /** The rights the stand-in platform knows, by the plug-in kind that defines them ("" general). */
    private static final Map<String, int[]> KNOWN_RIGHTS = new LinkedHashMap<String, int[]>();

    static {
        KNOWN_RIGHTS.put("", new int[] {6, 38});
        KNOWN_RIGHTS.put("LCM", new int[] {301, 302, 303, 304, 305, 306, 307, 308, 309, 310, 311, 312, 313, 314, 315,
            316, 317, 318, 319, 320, 321});
    }

    private final SDKPropertyBag objectProperties;
    private final InfoStore infoStore;

    public SecurityInfo(SDKPropertyBag objectProperties, InfoStore infoStore) {
        this.objectProperties = objectProperties;
        this.infoStore = infoStore;
    }

    private SDKPropertyBag principals() {
        return (SDKPropertyBag) objectProperties.getProperties(PRINCIPAL_RIGHTS, true);
    }

    /** Whether a principal's stored rights grant a right id. */
    static boolean grants(Bag principal, int rightID) {
        String rights = principal.getString("SI_RIGHTS");
        if (rights == null) {
            return false;
        }
        for (String r : rights.split(",")) {
            if (r.trim().equals(Integer.toString(rightID))) {
                return true;
            }
        }
        return false;
    }

    public boolean[] checkRights(RightDescriptor[] rights, boolean all) throws SDKException {
        boolean[] result = new boolean[rights.length];
        for (int i = 0; i < rights.length; i++) {
            result[i] = Rights.isGranted(infoStore.getSession(), rights[i], objectID());
        }
        return result;
    }

    private int objectID() {
        Object id = objectProperties.getValue("SI_ID");
        return id instanceof Number ? ((Number) id).intValue() : 0;
    }

    public IPluginBasedRightIDs getKnownRightsByPlugin() {
        return new IPluginBasedRightIDs() {
            public Map<String, Set<IRightID>> getPluginRights() {
                Map<String, Set<IRightID>> map = new LinkedHashMap<String, Set<IRightID>>();
                for (final Map.Entry<String, int[]> e : KNOWN_RIGHTS.entrySet()) {
                    Set<IRightID> set = new LinkedHashSet<IRightID>();
                    for (final int id : e.getValue()) {
                        set.add(new IRightID() {
                            public int getBaseID() {
                                return id;
                            }

                            public String getRightPluginKind() {
                                return e.getKey();
                            }

                            // Every known right is listed as a non-owner right. The platform also
                            // defines owner variants of rights, which this stub never lists.
                            public boolean isOwner() {
                                return false;
                            }
                        });
                    }
                    map.put(e.getKey(), set);
                }
                return map;
            }
        };
    }

    public IExplicitPrincipals getExplicitPrincipals() {
        return new IExplicitPrincipals() {
            public IExplicitPrincipal add(int principalID) {
                SDKPropertyBag bag = (SDKPropertyBag) principals().getProperties(String.valueOf(principalID), true);
                return new ExplicitPrincipal(principalID, bag);
            }

            public IExplicitPrincipal get(int principalID) {
                SDKPropertyBag bag = principals().getPropertyBag(String.valueOf(principalID));
                return bag == null ? null : new ExplicitPrincipal(principalID, bag);
            }

            public void remove(int principalID) {
                principals().remove(String.valueOf(principalID));
            }

            public boolean isGlobalInheritFolders() {
                Object v = objectProperties.getValue("SI_INHERIT_FOLDERS");
                return !(v instanceof Boolean) || ((Boolean) v).booleanValue();
            }

            public void setGlobalInheritFolders(boolean inherit) {
                objectProperties.setProperty("SI_INHERIT_FOLDERS", Boolean.valueOf(inherit));
            }

            public int size() {
                return principals().size();
            }

            public Iterator<IExplicitPrincipal> iterator() {
                List<IExplicitPrincipal> list = new ArrayList<IExplicitPrincipal>();
                for (com.crystaldecisions.celib.properties.Property p : principals().values()) {
                    if (p.getValue() instanceof SDKPropertyBag) {
                        list.add(new ExplicitPrincipal(Integer.parseInt(p.getName()), (SDKPropertyBag) p.getValue()));
                    }
                }
                return list.iterator();
            }
        };
    }

    /**
     * The principals with rights here: those named on the object and the folders above it (their
     * granted rights together), and Administrators with full control.
     */
    public IEffectivePrincipals getEffectivePrincipals() throws SDKException {
        final Map<Integer, Set<Integer>> granted = new LinkedHashMap<Integer, Set<Integer>>();
        final Map<Integer, Set<Integer>> roles = new HashMap<Integer, Set<Integer>>();
        try {
            CmsStore store = infoStore.store();
            Bag current = InfoStore.toRecord(objectProperties);
            Set<Integer> seen = new LinkedHashSet<Integer>();
            // The walk climbs through every parent up to the root and merges each folder's granted
            // ids, whatever SI_INHERIT_FOLDERS or SI_INHERIT_GROUPS say, and it adds no rights
            // from the groups a principal belongs to. In the platform's rights model, inheritance
            // that has been switched off stops folder rights from passing down, and group rights
            // do reach the group's members.
            while (current != null && seen.add(Integer.valueOf(current.getInt("SI_ID", 0)))) {
                Bag principals = current.getBag(PRINCIPAL_RIGHTS);
                if (principals != null) {
                    for (Map.Entry<String, Object> e : principals.entrySet()) {
                        if (!(e.getValue() instanceof Bag) || !e.getKey().matches("\\d+")) {
                            continue;
                        }
                        Integer id = Integer.valueOf(e.getKey());
                        Bag p = (Bag) e.getValue();
                        Set<Integer> rights = granted.get(id);
                        if (rights == null) {
                            rights = new LinkedHashSet<Integer>();
                            granted.put(id, rights);
                            roles.put(id, new LinkedHashSet<Integer>(CmsObject.ids(p.get("SI_ROLES"))));
                        }
                        String r = p.getString("SI_RIGHTS");
                        for (String s : r == null ? new String[0] : r.split(",")) {
                            // Only plain numbers are kept, so a denied right such as -38 is
                            // dropped here rather than reported. On the platform, an effective
                            // right can also come back as not granted, while in this stub every
                            // reported right says isGranted true.
                            if (s.trim().matches("\\d+")) {
                                rights.add(Integer.valueOf(s.trim()));
                            }
                        }
                    }
                }
                int parent = current.getInt("SI_PARENTID", 0);
                current = parent > 0 ? store.read(parent) : null;
            }
        } catch (IOException e) {
            throw new SDKException(e.getMessage(), e);
        }
        Set<Integer> all = new LinkedHashSet<Integer>();
        for (int[] ids : KNOWN_RIGHTS.values()) {
            for (int id : ids) {
                all.add(Integer.valueOf(id));
            }
        }
        granted.put(Integer.valueOf(EnterpriseSession.ADMINISTRATORS_GROUP), all);
        roles.put(Integer.valueOf(EnterpriseSession.ADMINISTRATORS_GROUP), java.util.Collections.singleton(Integer.valueOf(FULL_CONTROL_ROLE)));
        return new IEffectivePrincipals() {
            public Iterator<IEffectivePrincipal> iterator() {
                List<IEffectivePrincipal> list = new ArrayList<IEffectivePrincipal>();
                for (final Map.Entry<Integer, Set<Integer>> e : granted.entrySet()) {
                    list.add(new EffectivePrincipal(e.getKey().intValue(), e.getValue(), roles.get(e.getKey())));
                }
                return list.iterator();
            }
        };
    }

    private static final class EffectivePrincipal implements IEffectivePrincipal {
        private final int id;
        private final Set<Integer> rights;
        private final Set<Integer> roles;

        EffectivePrincipal(int id, Set<Integer> rights, Set<Integer> roles) {
            this.id = id;
            this.rights = rights;
            this.roles = roles;
        }

        public int getID() {
            return id;
        }

        public IEffectiveRights getRights() {
            return new IEffectiveRights() {
                public Iterator<IEffectiveRight> iterator() {
                    List<IEffectiveRight> list = new ArrayList<IEffectiveRight>();
                    for (final Integer r : rights) {
                        list.add(new IEffectiveRight() {
                            public int getBaseID() {
                                return r.intValue();
                            }

                            public boolean isGranted() {
                                return true;
                            }
                        });
                    }
                    return list.iterator();
                }

                public int size() {
                    return rights.size();
                }
            };
        }

        public IEffectiveRoles getRoles() {
            return new IEffectiveRoles() {
                public Iterator<IEffectiveRole> iterator() {
                    List<IEffectiveRole> list = new ArrayList<IEffectiveRole>();
                    for (final Integer r : roles) {
                        list.add(new IEffectiveRole() {
                            public int getID() {
                                return r.intValue();
                            }
                        });
                    }
                    return list.iterator();
                }
            };
        }
    }

    /** An explicit principal: a bag under SI_PRINCIPAL_RIGHTS. */
    private static final class ExplicitPrincipal implements IExplicitPrincipal {
        private final int id;
        private final SDKPropertyBag bag;
        private final List<IExplicitLimit> limits = new ArrayList<IExplicitLimit>();

        ExplicitPrincipal(int id, SDKPropertyBag bag) {
            this.id = id;
            this.bag = bag;
        }

        public int getID() {
            return id;
        }

        public Collection<IExplicitLimit> getLimits() {
            // The limits list starts empty each time a principal is fetched and is never written
            // to the bag, so limits added here are gone on the next fetch. The platform saves
            // limits set on a principal with the object's security.
            return limits;
        }

        private boolean flag(String name) {
            Object v = bag.getValue(name);
            return !(v instanceof Boolean) || ((Boolean) v).booleanValue();
        }

        public boolean isInheritFolders() {
            return flag("SI_INHERIT_FOLDERS");
        }

        public boolean isInheritGroups() {
            return flag("SI_INHERIT_GROUPS");
        }

        public void setInheritFolders(boolean inherit) {
            bag.setProperty("SI_INHERIT_FOLDERS", Boolean.valueOf(inherit));
        }

        public void setInheritGroups(boolean inherit) {
            bag.setProperty("SI_INHERIT_GROUPS", Boolean.valueOf(inherit));
        }

        private List<String> rightIds() {
            List<String> list = new ArrayList<String>();
            String r = bag.getString("SI_RIGHTS");
            for (String s : r == null ? new String[0] : r.split(",")) {
                if (s.trim().length() > 0) {
                    list.add(s.trim());
                }
            }
            return list;
        }

        private void store(List<String> ids) {
            StringBuilder sb = new StringBuilder();
            for (String s : ids) {
                sb.append(sb.length() > 0 ? "," : "").append(s);
            }
            bag.setProperty("SI_RIGHTS", sb.toString());
        }

        public IExplicitRights getRights() {
            return new ExplicitRights();
        }

        /** The rights as a collection; adding a right stores its id, granted. */
        private final class ExplicitRights extends AbstractCollection<IExplicitRight> implements IExplicitRights {
            public IExplicitRight get(RightDescriptor right) {
                final String id = Integer.toString(right.getRightID());
                for (final String s : rightIds()) {
                    if (s.equals(id) || s.equals("-" + id)) {
                        return right(s);
                    }
                }
                return null;
            }

            public void remove(RightDescriptor right) {
                List<String> ids = rightIds();
                ids.remove(Integer.toString(right.getRightID()));
                ids.remove("-" + right.getRightID());
                store(ids);
            }

            @Override
            public boolean add(IExplicitRight right) {
                throw new UnsupportedOperationException("add a right through its descriptor");
            }

            @Override
            public Iterator<IExplicitRight> iterator() {
                List<IExplicitRight> list = new ArrayList<IExplicitRight>();
                for (String s : rightIds()) {
                    list.add(right(s));
                }
                return list.iterator();
            }

            @Override
            public int size() {
                return rightIds().size();
            }

            private IExplicitRight right(final String stored) {
                return new IExplicitRight() {
                    public boolean isGranted() {
                        return !stored.startsWith("-");
                    }
                };
            }
        }

        public IExplicitRoles getRoles() {
            return new IExplicitRoles() {
                private List<Integer> ids() {
                    return CmsObject.ids(InfoStore.toRecord(bag).get("SI_ROLES"));
                }

                public IExplicitRole add(int roleID) {
                    List<Integer> ids = ids();
                    if (!ids.contains(Integer.valueOf(roleID))) {
                        ids.add(Integer.valueOf(roleID));
                        setRoles(ids);
                    }
                    return role(roleID);
                }

                public void remove(int roleID) {
                    List<Integer> ids = ids();
                    ids.remove(Integer.valueOf(roleID));
                    setRoles(ids);
                }

                private void setRoles(List<Integer> ids) {
                    SDKPropertyBag roles = (SDKPropertyBag) bag.getProperties("SI_ROLES", true);
                    roles.clear();
                    roles.add("SI_TOTAL", Integer.valueOf(ids.size()), 0);
                    for (int i = 0; i < ids.size(); i++) {
                        roles.add(String.valueOf(i + 1), ids.get(i), 0);
                    }
                }

                public Iterator<IExplicitRole> iterator() {
                    List<IExplicitRole> list = new ArrayList<IExplicitRole>();
                    for (Integer id : ids()) {
                        list.add(role(id.intValue()));
                    }
                    return list.iterator();
                }

                public int size() {
                    return ids().size();
                }

                private IExplicitRole role(final int roleID) {
                    return new IExplicitRole() {
                        public int getID() {
                            return roleID;
                        }
                    };
                }
            };
        }
    }
}
