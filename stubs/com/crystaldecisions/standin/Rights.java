/*
 * Part of the stand-in for the BI platform's CMS (no registry serves the platform): who holds which
 * right on an object. A member of Administrators holds every right; another user holds a right that
 * the object's stored rights (the SI_PRINCIPAL_RIGHTS bag: principal id -> granted right ids, comma
 * separated) grant to the user or to one of the user's groups.
 */
package com.crystaldecisions.standin;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.RightDescriptor;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

final class Rights {
    static final String PRINCIPAL_RIGHTS = "SI_PRINCIPAL_RIGHTS";

    private Rights() {
    }

    static boolean isGranted(EnterpriseSession session, RightDescriptor right, int objectID) throws SDKException {
        if (session.isAdministrator()) {
            return true;
        }
        try {
            CmsStore store = session.getStore();
            CmsObject object = store.read(objectID);
            Bag granted = object == null ? null : object.getBag(PRINCIPAL_RIGHTS);
            if (granted == null) {
                return false;
            }
            Set<Integer> principals = Accounts.groupsOf(store, session.getUserID());
            principals.add(Integer.valueOf(session.getUserID()));
            for (Map.Entry<String, Object> e : granted.entrySet()) {
                if (principals.contains(Integer.valueOf(e.getKey())) && grants(String.valueOf(e.getValue()), right.getRightID())) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            throw new SDKException(e.getMessage(), e);
        }
    }

    private static boolean grants(String rights, int rightID) {
        for (String r : rights.split(",")) {
            if (r.trim().equals(Integer.toString(rightID))) {
                return true;
            }
        }
        return false;
    }
}
