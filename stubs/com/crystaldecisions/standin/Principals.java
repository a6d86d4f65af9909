/*
 * Part of the stand-in for the BI platform's CMS (no registry serves the platform): users and user
 * groups over their property bags.
 */
package com.crystaldecisions.standin;

import com.crystaldecisions.sdk.occa.infostore.internal.AbstractInfoObject;
import com.crystaldecisions.sdk.plugin.desktop.user.IUser;
import com.crystaldecisions.sdk.plugin.desktop.user.IUserAlias;
import com.crystaldecisions.sdk.plugin.desktop.user.IUserAliases;
import com.crystaldecisions.sdk.plugin.desktop.usergroup.IUserGroup;
import com.crystaldecisions.sdk.plugin.desktop.usergroup.IUserGroupAlias;
import com.crystaldecisions.sdk.plugin.desktop.usergroup.IUserGroupAliases;
import com.crystaldecisions.sdk.properties.IProperties;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A principal's aliases are the elements of SI_ALIASES, each with SI_ID (the alias, such as
 * "secLDAP:cn=..."), SI_NAME and SI_TYPE (1 for an alias of a third-party authentication).
 */
final class Principals {
    private Principals() {
    }

    private static List<IProperties> aliases(IProperties owner) {
        return Props.bags(owner, "SI_ALIASES", false);
    }

    private static IUserAlias userAlias(final IProperties a) {
        return new IUserAlias() {
            public int getType() {
                return Props.integer(a, "SI_TYPE");
            }
        };
    }

    /**
     * A user: its groups' ids in SI_USERGROUPS (as Accounts reads them), SI_ALIASES (an alias also
     * has SI_DISABLED), and its password's hash, which Accounts checks at log-on.
     */
    static class User extends AbstractInfoObject implements IUser {
        public IUserAliases getAliases() {
            final List<IUserAlias> list = new ArrayList<IUserAlias>();
            for (final IProperties a : aliases(properties())) {
                list.add(userAlias(a));
            }
            return new IUserAliases() {
                public Iterator<IUserAlias> iterator() {
                    return list.iterator();
                }

                public IUserAlias addNew(String name, boolean disabled) {
                    IProperties a = Props.addBag(properties(), "SI_ALIASES");
                    a.setProperty("SI_ID", name);
                    a.setProperty("SI_NAME", name);
                    a.setProperty("SI_TYPE", Integer.valueOf(name.startsWith("secEnterprise:") ? 0 : 1));
                    a.setProperty("SI_DISABLED", Boolean.valueOf(disabled));
                    IUserAlias alias = userAlias(a);
                    list.add(alias);
                    return alias;
                }
            };
        }

        public void setNewPassword(String password) {
            CmsObject hashed = new CmsObject();
            Accounts.setPassword(hashed, password);
            properties().setProperty(Accounts.PASSWORD_PROPERTY, hashed.get(Accounts.PASSWORD_PROPERTY));
        }

        public Set<Integer> getGroups() {
            return new Props.IdSet(properties(), "SI_USERGROUPS");
        }
    }

    /**
     * A user group: its members' ids in SI_GROUP_MEMBERS, SI_ALIASES, and its profile strings
     * name to value in the bag SI_PROFILE_STRINGS.
     */
    static class UserGroup extends AbstractInfoObject implements IUserGroup {
        public IUserGroupAliases getAliases() {
            final List<IUserGroupAlias> list = new ArrayList<IUserGroupAlias>();
            for (final IProperties a : aliases(properties())) {
                list.add(new IUserGroupAlias() {
                    public String getID() {
                        return Props.string(a, "SI_ID");
                    }

                    public int getType() {
                        return Props.integer(a, "SI_TYPE");
                    }
                });
            }
            return new IUserGroupAliases() {
                public Iterator<IUserGroupAlias> iterator() {
                    return list.iterator();
                }
            };
        }

        public String getProfileString(String name) {
            return Props.string(properties().getProperties("SI_PROFILE_STRINGS"), name);
        }

        public Set<Integer> getUsers() {
            return new Props.IdSet(properties(), "SI_GROUP_MEMBERS");
        }

        public void removeProfileString(String name) {
            IProperties strings = properties().getProperties("SI_PROFILE_STRINGS");
            if (strings != null) {
                strings.remove(name);
            }
        }

        /** A null value removes the string. */
        public void setProfileString(String name, String value) {
            Props.set(properties().getProperties("SI_PROFILE_STRINGS", true), name, value);
        }
    }
}
