/*
 * Part of the stand-in for the BI platform's CMS (no registry serves the platform): who holds which
 * right on an object. A member of Administrators holds every right; another user holds a right that
 * the stored rights (see SecurityInfo) of the object or of a folder above it grant to the user or to
 * one of the user's groups.
 */
package com.crystaldecisions.standin;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.RightDescriptor;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class Rights {
    private Rights() {
    }

    static boolean isGranted(EnterpriseSession session, RightDescriptor right, int objectID) throws SDKException {
        if (session.isAdministrator()) {
            return true;
        }
        try {
            CmsStore store = session.getStore();
            Set<Integer> principals = Accounts.groupsOf(store, session.getUserID());
            principals.add(Integer.valueOf(session.getUserID()));
            Set<Integer> seen = new HashSet<Integer>();
            CmsObject object = store.read(objectID);
            while (object != null && seen.add(Integer.valueOf(object.getId()))) {
                Bag granted = object.getBag(SecurityInfo.PRINCIPAL_RIGHTS);
                if (granted != null) {
                    for (Map.Entry<String, Object> e : granted.entrySet()) {
                        if (e.getKey().matches("\\d+") && principals.contains(Integer.valueOf(e.getKey()))
                                && e.getValue() instanceof Bag
                                && SecurityInfo.grants((Bag) e.getValue(), right.getRightID())) {
                            return true;
                        }
                    }
                }
                object = object.getParentId() > 0 ? store.read(object.getParentId()) : null;
            }
            return false;
        } catch (IOException e) {
            throw new SDKException(e.getMessage(), e);
        }
    }
}
