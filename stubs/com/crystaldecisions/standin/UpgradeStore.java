/*
 * Stand-in for the platform's upgrade tool, the part of it a migration plug-in is handed (no registry
 * serves the platform): its migration source, destination and store over one CMS, which read the
 * objects to migrate by CUID or ID, commit their updates, and keep the exclusions and the messages of
 * each update result.
 */
package com.crystaldecisions.standin;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.torvevia.sdk.plugin.desktop.common.IMigrationSource;
import com.torvevia.sdk.plugin.desktop.common.IMigrationStore;
import com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult;
import com.torvevia.sdk.plugin.desktop.common.internal.migration.IAdvancedMigrationDestination;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The upgrade tool's store over the CMS of a session. */
public class UpgradeStore implements IMigrationStore, IMigrationSource, IAdvancedMigrationDestination {
    /** The errors and warnings the plug-ins added to their results ("error ...", "warning ..."). */
    public final List<String> messages = new ArrayList<String>();
    /** The CUIDs of the objects the plug-ins excluded from the upgrade. */
    public final Set<String> excluded = new HashSet<String>();
    private final IInfoStore infoStore;

    public UpgradeStore(IEnterpriseSession session) throws SDKException {
        infoStore = (IInfoStore) session.getService("InfoStore");
    }

    private IInfoObject first(String where) throws SDKException {
        IInfoObjects found = infoStore.query("SELECT * FROM CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS WHERE " + where);
        return found.isEmpty() ? null : found.get(0);
    }

    public IMigrationUpdateResult newUpdateResultInstance() {
        return new IMigrationUpdateResult() {
            public void addError(String message) {
                messages.add("error " + message);
            }

            public void addWarning(String message) {
                messages.add("warning " + message);
            }
        };
    }

    public void exclude(IMigrationUpdateResult result, String cuid) {
        excluded.add(cuid);
    }

    public Set<String> getCuidSet() throws SDKException {
        Set<String> cuids = new HashSet<String>();
        for (IInfoObject o : infoStore.query("SELECT SI_CUID FROM CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS"))
            cuids.add(o.getCUID());
        return cuids;
    }

    public IInfoObject read(String cuid) throws SDKException {
        return first("SI_CUID='" + cuid + "'");
    }

    public IInfoObject read(int id) throws SDKException {
        return first("SI_ID=" + id);
    }

    public void update(IMigrationUpdateResult result, IInfoObject object) throws SDKException {
        IInfoObjects objects = infoStore.newInfoObjectCollection();
        objects.add(object);
        infoStore.commit(objects);
    }

    public Set<Integer> queryIds(String query) throws SDKException {
        Set<Integer> ids = new HashSet<Integer>();
        for (IInfoObject o : infoStore.query(query))
            ids.add(o.getID());
        return ids;
    }
}
