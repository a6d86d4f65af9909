/*
 * Part of the stand-in for the BI platform's CMS (the platform server the project runs against).
 * Plain JDK code, written from what the project's callers need.
 */
package com.crystaldecisions.standin;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.Base64;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Users and groups of the stand-in CMS: passwords kept as salted PBKDF2 hashes in
 * SI_PASSWORD_HASH, log-on checks, and group membership as the objects record it (a user or
 * group lists its groups' ids in SI_USERGROUPS, a group its members' ids in SI_GROUP_MEMBERS).
 */
public final class Accounts {

    public static final String PASSWORD_PROPERTY = "SI_PASSWORD_HASH";
    private static final String ALGORITHM = "PBKDF2WithHmacSHA256";
    private static final int ITERATIONS = 20000;
    private static final SecureRandom RANDOM = new SecureRandom();

    private Accounts() {
    }

    private static byte[] hash(String password, byte[] salt, int iterations) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, iterations, 256);
            return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(ALGORITHM + " is not available", e);
        }
    }

    /** Keeps the password on the user object as pbkdf2-sha256:iterations:salt:hash (Base64). */
    public static void setPassword(CmsObject user, String password) {
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        Base64.Encoder b64 = Base64.getEncoder();
        user.put(PASSWORD_PROPERTY, "pbkdf2-sha256:" + ITERATIONS + ":" + b64.encodeToString(salt) + ":"
            + b64.encodeToString(hash(password == null ? "" : password, salt, ITERATIONS)));
    }

    public static boolean checkPassword(CmsObject user, String password) {
        String kept = user.getString(PASSWORD_PROPERTY);
        String[] parts = kept == null ? new String[0] : kept.split(":");
        if (parts.length != 4 || !parts[0].equals("pbkdf2-sha256")) {
            return false;
        }
        Base64.Decoder b64 = Base64.getDecoder();
        byte[] expected = b64.decode(parts[3]);
        byte[] actual = hash(password == null ? "" : password, b64.decode(parts[2]), Integer.parseInt(parts[1]));
        return MessageDigest.isEqual(expected, actual);
    }

    /** The User object of that name (any case), or null. */
    public static CmsObject findUser(CmsStore store, String userName) throws IOException {
        for (CmsObject o : store.all()) {
            if ("User".equalsIgnoreCase(o.getKind()) && userName != null && userName.equalsIgnoreCase(o.getName())) {
                return o;
            }
        }
        return null;
    }

    /** Logs a user on: the user's object, or null for an unknown name or a wrong password. */
    public static CmsObject verify(CmsStore store, String userName, String password) throws IOException {
        CmsObject user = findUser(store, userName);
        return user != null && checkPassword(user, password) ? user : null;
    }

    /**
     * Logs a user on through an authentication: the user with an enabled alias
     * "authentication:userName" (any case), else the user of that name. The stand-in has no
     * outside authentication system, so the user's own password is checked.
     */
    public static CmsObject verify(CmsStore store, String userName, String password, String authentication)
            throws IOException {
        String alias = authentication + ":" + userName;
        for (CmsObject o : store.all()) {
            Bag aliases = o.getBag("SI_ALIASES");
            if (!"User".equalsIgnoreCase(o.getKind()) || aliases == null) {
                continue;
            }
            for (Object a : aliases.values()) {
                if (a instanceof Bag && alias.equalsIgnoreCase(((Bag) a).getString("SI_ID"))
                        && ((Bag) a).getInt("SI_DISABLED", 0) == 0) {
                    return checkPassword(o, password) ? o : null;
                }
            }
        }
        return verify(store, userName, password);
    }

    /**
     * The ids of the groups a user or group belongs to, directly or through other groups, as
     * SI_USERGROUPS and SI_GROUP_MEMBERS record it.
     */
    public static Set<Integer> groupsOf(CmsStore store, int principalId) throws IOException {
        List<CmsObject> all = store.all();
        Set<Integer> groups = new LinkedHashSet<Integer>();
        Deque<Integer> todo = new ArrayDeque<Integer>();
        todo.add(Integer.valueOf(principalId));
        while (!todo.isEmpty()) {
            Integer member = todo.poll();
            for (CmsObject o : all) {
                if (o.getId() == member.intValue()) {
                    for (Integer g : CmsObject.ids(o.get("SI_USERGROUPS"))) {
                        if (groups.add(g)) {
                            todo.add(g);
                        }
                    }
                } else if ("UserGroup".equalsIgnoreCase(o.getKind())
                        && CmsObject.ids(o.get("SI_GROUP_MEMBERS")).contains(member)
                        && groups.add(Integer.valueOf(o.getId()))) {
                    todo.add(Integer.valueOf(o.getId()));
                }
            }
        }
        groups.remove(Integer.valueOf(principalId));
        return groups;
    }

    public static boolean isMember(CmsStore store, int principalId, int groupId) throws IOException {
        return groupsOf(store, principalId).contains(Integer.valueOf(groupId));
    }
}
