/*
 * Drives the whole version management path on ClearCase. A new CMS is made and repaired with a bin
 * folder under the store home. The VMS object's configure properties are then pointed at a view
 * folder, the VOB tag "lcm" and a temporary view storage folder. A second session then runs add,
 * check-in, history, restore, lock, export and delete through IVMSService. newServer must run
 * before the CMS work, or the adapter's once-per-process setup flag would keep an earlier test's
 * view.
 */
package com.torvevia.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.standin.CmsStore;
import com.crystaldecisions.standin.NewCms;
import com.torvevia.lcm.cli.StandinCmses;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.LCMInstaller;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import org.junit.Test;

/**
 * Version management through the hosted service (getService("LCMServiceOCA") as IVMSService) on
 * ClearCase: the VMS object's cleartool templates run the stand-in cleartool through the hosted
 * ClearCase service, in a view of a VOB on a local folder.
 */
public class ClearCaseVMSTest {
    /**
     * The adapter sets up its view once a process, from settings it keeps in static fields: as on a
     * server started anew, the next CMS's ClearCase adapter sets up its own.
     */
    public static void newServer() throws Exception {
        // Reflection is needed because the flag is a private static field, and setting it to false
        // lets the adapter run its view setup again. If the adapter renames the field,
        // getDeclaredField throws NoSuchFieldException.
        Field initialized = ClearCaseVMS.class.getDeclaredField("s_workspaceInitialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
    }

    @Test
    public void reportsGoThroughClearCase() throws Exception {
        StandinCmses.newHome();
        newServer();
        NewCms.main(new String[] {"cc", StandinCmses.PASSWORD});
        File clearcase = new File(CmsStore.home(), "clearcase");
        // The Subversion test passes "/usr/bin" in this second-to-last position; here it is bin
        // under the store's clearcase folder.
        LCMInstaller.main(new String[] {"Repair", "cc", "Administrator", StandinCmses.PASSWORD, "secEnterprise",
            "ClearCase", "", "", "", "", "", "", new File(clearcase, "bin").getPath(), "false"});
        IEnterpriseSession session = StandinCmses.logon("cc");
        try {
            IInfoStore infoStore = (IInfoStore) session.getService("InfoStore");
            // get(0) expects the installer to have made this one VMS object named ClearCase.
            IInfoObjects vmsObjects = infoStore.query("SELECT * FROM CI_APPOBJECTS WHERE SI_KIND='VMS' AND SI_NAME='ClearCase'");
            IInfoObject vmsObject = vmsObjects.get(0);
            CMSLocal.setProperty(vmsObject, "SI_VMS_CONFIGURE_PROPERTIES", "SI_MAPPED_VIEW_DIR", new File(clearcase, "view").getPath());
            CMSLocal.setProperty(vmsObject, "SI_VMS_CONFIGURE_PROPERTIES", "SI_VOB_TAG_NAME", "lcm");
            CMSLocal.setProperty(vmsObject, "SI_VMS_CONFIGURE_PROPERTIES", "SI_VIEW_STORAGE_DIR", Files.createTempDirectory("lcm-views").toString());
            // Committing the queried collection writes the three settings back before this first
            // session is logged off.
            infoStore.commit(vmsObjects);
        } finally {
            session.logoff();
        }
        IInfoObject folder = StandinCmses.salesFolder("cc", "Sales");
        IInfoObject region = StandinCmses.find("cc", "Sales by region");
        IInfoObject month = StandinCmses.find("cc", "Sales by month");
        session = StandinCmses.logon("cc");
        try {
            IVMSService vms = (IVMSService) session.getService("LCMServiceOCA");
            // The service is handed the serialized session before any other call, as in the
            // Subversion test.
            vms.setVMSSession(session.getSerializedSession());
            assertEquals("The connection to the version management system succeeded.", vms.testVMSConnection());
            // A report never added has repository version 0. After the comma-separated add of both
            // CUIDs, the region report has version 1.
            assertEquals(0, vms.getObjectData(region.getCUID()).getRepositoryVersion());
            vms.addResourceToVMS(region.getCUID() + "," + month.getCUID(), "first versions");
            assertEquals(1, vms.getObjectData(region.getCUID()).getRepositoryVersion());

            IInfoStore infoStore = (IInfoStore) session.getService("InfoStore");
            IInfoObjects changed = infoStore.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_CUID='" + region.getCUID() + "'");
            changed.get(0).setTitle("Sales by area");
            infoStore.commit(changed);
            // The rename is committed to the CMS before the check-in, so the second history entry
            // carries the new title.
            vms.checkInResourceToVMS(region.getCUID(), "renamed");
            FileLogEntry[] history = vms.getRevisionHistory(region.getCUID());
            assertEquals(2, history.length);
            // history[0] is the newest entry, so history[1] is the first version.
            assertEquals("renamed", history[0].getMessage());

            // This restores the first version (history[1]) into the Sales folder, and the lookup
            // by the old title must then find a report again.
            vms.getRevisionFromVMS(region.getCUID(), String.valueOf(folder.getID()), false, history[1].getRevision(), 1, false);
            assertNotNull(StandinCmses.find("cc", "Sales by region"));

            vms.lockResourceFromVMS(region.getCUID(), "mine");
            // The lock comment comes back as the message of the first isLocked entry.
            assertEquals("mine", vms.isLocked(region.getCUID())[0].getMessage());
            String[] export = vms.exportRevisionFromVMS(region.getCUID(), String.valueOf(folder.getID()), false, history[0].getRevision(), 2, false);
            // Exporting the newest revision gives an array whose second element is the title
            // stored in it, the renamed one.
            assertEquals("Sales by area", export[1]);

            vms.deleteResourcesFromVMS(month.getCUID(), "gone");
            // After deletion, the month report's repository version is back to 0, as for one never
            // added.
            assertEquals(0, vms.getObjectData(month.getCUID()).getRepositoryVersion());
        } finally {
            session.logoff();
        }
    }
}
