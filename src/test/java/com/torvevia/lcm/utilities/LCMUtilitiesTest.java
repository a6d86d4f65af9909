/*
 * Tests how LCMUtilities turns command-line arguments or properties into a map of names to values
 * that keeps their order. In an argument array, each entry starting with a dash names a key, and
 * its value is the following entry, whatever that entry starts with. A lone dash is skipped, a
 * name in last place maps to null, and a repeated name keeps its later value. A null array gives
 * an empty map, and a properties file is read as UTF-8 with its byte order mark dropped.
 */
package com.torvevia.lcm.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;

public class LCMUtilitiesTest {

    @Test
    public void namesLoseTheirDashAndKeepTheirOrder() {
        Map<String, String> args = LCMUtilities.parseCommandArguments(new String[] {
            "-LCM_CMS", "host:6400", "-action", "promote", "-Override", "" });
        // Key order follows the arguments, and an empty-string value is kept as "".
        assertEquals(Arrays.asList("LCM_CMS", "action", "Override"), Arrays.asList(args.keySet().toArray()));
        assertEquals("host:6400", args.get("LCM_CMS"));
        assertEquals("promote", args.get("action"));
        assertEquals("", args.get("Override"));
    }

    @Test
    public void theArgumentAfterANameIsItsValueEvenWithADash() {
        // "-5" and "-x" each follow a name, so they are taken as values, not names; the map ends
        // with only two keys.
        Map<String, String> args = LCMUtilities.parseCommandArguments(new String[] { "-timeout", "-5", "-LCM_password", "-x" });
        assertEquals("-5", args.get("timeout"));
        assertEquals("-x", args.get("LCM_password"));
        assertEquals(2, args.size());
    }

    @Test
    public void aNameInLastPlaceGetsNullAndStrayValuesAreSkipped() {
        // "stray" comes before any name and is dropped. The lone dash does not take "-last" as its
        // value, so "last" becomes a key mapped to null.
        Map<String, String> args = LCMUtilities.parseCommandArguments(new String[] { "stray", "-a", "1", "-", "-last" });
        assertEquals("1", args.get("a"));
        assertTrue(args.containsKey("last"));
        assertNull(args.get("last"));
        assertEquals(2, args.size());
    }

    @Test
    public void aLaterValueOfTheSameNameWins() {
        Map<String, String> args = LCMUtilities.parseCommandArguments(new String[] { "-a", "1", "-a", "2" });
        assertEquals("2", args.get("a"));
        // The cast selects the String[] overload over the Properties one for the null argument.
        assertTrue(LCMUtilities.parseCommandArguments((String[]) null).isEmpty());
    }

    @Test
    public void propertiesGiveTheirKeysAsNames() {
        Properties props = new Properties();
        props.setProperty("action", "export");
        props.setProperty("exportLocation", "/tmp/out.lcmbiar");
        // For properties, each key is used as the name directly, with no dash to strip.
        Map<String, String> args = LCMUtilities.parseCommandArguments(props);
        assertEquals(2, args.size());
        assertEquals("export", args.get("action"));
        assertEquals("/tmp/out.lcmbiar", args.get("exportLocation"));
    }

    @Test
    public void aUtf8PropertiesFileWithAByteOrderMarkGivesItsKeys() throws Exception {
        File file = File.createTempFile("lcmcli", ".properties");
        file.deleteOnExit();
        // The file begins with U+FEFF encoded in UTF-8 and holds non-ASCII letters. The key
        // "action" is found only if the mark is removed, and the location matches only if the
        // letters decode as UTF-8.
        Files.write(file.toPath(), "\uFEFFaction=export\nexportLocation=/tmp/\u00e9t\u00e9.lcmbiar\n".getBytes(StandardCharsets.UTF_8));
        assertTrue(LCMUtilities.startsWithUTF8BOM(file));
        Map<String, String> args = LCMUtilities.parseCommandArguments(LCMUtilities.getPropertiesFromUTF8File(file));
        assertEquals("export", args.get("action"));
        assertEquals("/tmp/\u00e9t\u00e9.lcmbiar", args.get("exportLocation"));
    }
}
