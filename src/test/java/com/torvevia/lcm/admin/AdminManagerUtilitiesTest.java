/*
 * Checks that a key made by createAdminSystemKey splits back into host and port with
 * parseAdminSystemKey, including a host with colons, a blank port (which leaves the bare host as
 * the key) and a blank key (which parses to null).
 */
package com.torvevia.lcm.admin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AdminManagerUtilitiesTest {

    @Test
    public void keyRoundTripsThroughParse() {
        String key = AdminManagerUtilities.createAdminSystemKey("cms01", 6400);
        assertEquals("[cms01]:6400", key);
        assertArrayEquals(new String[] {"cms01", "6400"}, AdminManagerUtilities.parseAdminSystemKey(key));
    }

    @Test
    public void hostWithColonsAndBareHostAndBlankKey() {
        // The brackets around the host keep the colons of "fe80::1" apart from the port separator,
        // so parsing still gives exactly two parts.
        assertArrayEquals(new String[] {"fe80::1", "6400"},
                AdminManagerUtilities.parseAdminSystemKey(AdminManagerUtilities.createAdminSystemKey("fe80::1", "6400")));
        assertEquals("cms01", AdminManagerUtilities.createAdminSystemKey("cms01", " "));
        assertArrayEquals(new String[] {"cms01"}, AdminManagerUtilities.parseAdminSystemKey("cms01"));
        assertNull(AdminManagerUtilities.parseAdminSystemKey("  "));
    }
}
