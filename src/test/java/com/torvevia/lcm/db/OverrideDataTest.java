/*
 * Checks OverrideData's static helpers and its CRD handling. The flag string is "active:edited"
 * written as T or F, the legacy time string keeps whole seconds only, and getCRDFromString
 * rebuilds a conflict-resolution object of the class named in the text. Parsing is lenient for
 * flags and for times, but CRD text without a usable class is refused.
 */
package com.torvevia.lcm.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.crystaldecisions.celib.collections.Pair;
import com.torvevia.lcm.overrides.ConflictResolutionData;
import com.torvevia.lcm.overrides.DataConnectionCRD;
import com.torvevia.lcm.utilities.LCMException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.Test;

/** The override row's flag string, its legacy time stamp and its CRD text. */
public class OverrideDataTest {

    /**
     * The raw flag text is passed as the assertion message, so a failure shows which input broke.
     */
    private static void assertFlags(String flags, boolean active, boolean edited) {
        Pair<Boolean, Boolean> parsed = OverrideData.parseFlagStr(flags);
        assertEquals(flags, active, parsed.first);
        assertEquals(flags, edited, parsed.second);
    }

    @Test
    public void flagStringIsActiveColonEditedAndParsesLeniently() {
        assertEquals("T:F", OverrideData.constructFlagStr(true, false));
        assertEquals("F:T", OverrideData.constructFlagStr(false, true));
        // Parsing trims spaces and ignores case. A single part sets only active, any part other
        // than T is false, and three parts make both flags false.
        assertFlags(" t:T ", true, true);
        assertFlags("T", true, false);
        assertFlags("F:T", false, true);
        assertFlags("yes:no", false, false);
        assertFlags("T:T:T", false, false);

        OverrideData row = new OverrideData("key");
        row.parseAndSetFlagStr(OverrideData.constructFlagStr(false, true));
        assertFalse(row.isActive());
        assertTrue(row.isEdited());
        assertEquals("F:T", row.getFlagStr());
    }

    @Test
    public void legacyTimeStampRoundTripsToTheSecondAndABadOneKeepsTheOldTime() throws Exception {
        // clear() zeroes every calendar field before the date is set, so the expected default is
        // midnight UTC on 1 December 2009, the time a new OverrideData starts with.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(2009, Calendar.DECEMBER, 1);
        OverrideData row = new OverrideData();
        assertEquals(utc.getTime(), row.getLastUpdateTime());

        // Text that does not parse as a time leaves the previous last-update time unchanged.
        row.parseAndSetLegacyLastUpdateTimeStr("not a time");
        assertEquals(utc.getTime(), row.getLastUpdateTime());

        Date now = new Date(1700000000123L);
        row.parseAndSetLegacyLastUpdateTimeStr(OverrideData.getLegacyLastUpdateTimeStr(now));
        // The legacy form drops milliseconds: 1700000000123 is written and read back as
        // 1700000000000.
        assertEquals(1700000000000L, row.getLastUpdateTime().getTime());
    }

    @Test
    public void legacyTimeStampParsesOnAServerWithAnotherLocale() throws Exception {
        Locale before = Locale.getDefault();
        // The default locale is switched to France so the round trip proves the legacy format does
        // not depend on the locale. The finally block restores the old locale.
        Locale.setDefault(Locale.FRANCE);
        try {
            Date then = new Date(1600000000000L);
            // 1600000000000 ms is a whole second, so the round trip must give back exactly the
            // same Date.
            assertEquals(then, OverrideData.parseLegacyLastUpdateTimeStr(OverrideData.getLegacyLastUpdateTimeStr(then)));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void crdTextGivesBackTheCrdOfItsOwnClass() throws Exception {
        DataConnectionCRD crd = new DataConnectionCRD();
        crd.setServer("db01");
        crd.setUsername("sa");
        // The password holds '=', which must survive in the key=value CRD text.
        crd.setPassword("p=w");
        crd.setDataSource("C:\\data\\sales.mdb");
        crd.setDatabase("\\\\fs\\share");

        OverrideData row = new OverrideData(":cuid:");
        row.setCRDData(crd.toString());
        ConflictResolutionData read = row.getCRDFromString();

        assertTrue(read instanceof DataConnectionCRD);
        DataConnectionCRD back = (DataConnectionCRD) read;
        assertEquals("db01", back.getServer());
        assertEquals("sa", back.getUsername());
        assertEquals("p=w", back.getPassword());
        // The data source comes back with forward slashes ("C:\data\sales.mdb" becomes
        // "C:/data/sales.mdb"), while the database's UNC path keeps its backslashes.
        assertEquals("C:/data/sales.mdb", back.getDataSource());
        assertEquals("\\\\fs\\share", back.getDatabase());
    }

    @Test
    public void crdTextWithoutItsClassIsRefused() {
        // Text without the class key, empty text and text naming a class that does not exist must
        // all raise LCMException.
        for (String text : new String[] {"PARAM_X=1", "", "lcm.conflict.resolution.data.class=no.such.Crd"}) {
            OverrideData row = new OverrideData();
            row.setCRDData(text);
            try {
                row.getCRDFromString();
                fail(text);
            } catch (LCMException expected) {
            }
        }
    }
}
