/*
 * Checks the case-insensitive map of admin systems. get and containsKey find a system whatever the
 * case of its key, and also under another host name for the same address. getWithoutAddressCheck
 * and remove find nothing under another host name.
 */
package com.torvevia.lcm.admin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Looking up the admin systems (the CMSes a job promotes between) by their "[host]:port" key. */
public class AdminSystemsMapTest {

    @Test
    public void aSystemIsFoundIgnoringCaseAndUnderAnotherNameOfItsHost() {
        AdminManager.CaseInsensitiveAdminMap systems = new AdminManager.CaseInsensitiveAdminMap(new AdminManager(null));
        AdminSystem cms = new AdminSystem();
        systems.put("[127.0.0.1]:6400", cms);
        AdminSystem named = new AdminSystem();
        systems.put("[CMS-Prod]:6400", named);

        assertSame(named, systems.get("[cms-prod]:6400"));
        assertSame(named, systems.getWithoutAddressCheck("[Cms-Prod]:6400"));
        assertSame(cms, systems.get("[LocalHost]:6400"));
        assertTrue(systems.containsKey("[localhost]:6400"));
        assertNull(systems.getWithoutAddressCheck("[localhost]:6400"));
        assertNull(systems.get("[localhost]:6401"));

        assertNull(systems.remove("[localhost]:6400"));
        assertSame(cms, systems.remove("[127.0.0.1]:6400"));
        assertFalse(systems.containsKey("[localhost]:6400"));
    }
}
