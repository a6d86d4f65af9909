/*
 * Each test builds a matcher with a static ObjectMatcher factory and compares buildFilter's text
 * exactly, so spacing, quoting and parentheses are all part of what is checked.
 */
package com.torvevia.sdk.lcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.torvevia.lcm.utilities.LCMException;
import org.junit.Test;

/** The WHERE clauses the SDK's object matchers build for the CMS query. */
public class ObjectMatcherTest {

    @Test
    public void oneValueIsAnEqualityAndSeveralAreAQuotedInList() throws Exception {
        // Values are quoted whatever their type: 42 becomes '42', and true becomes '1' while false
        // becomes '0'.
        assertEquals("SI_ID = '42'", ObjectMatcher.idIs(42).buildFilter());
        assertEquals("SI_KIND IN ('Webi','CrystalReport')", ObjectMatcher.kindIs("Webi", "CrystalReport").buildFilter());
        // Inside an IN list a quote is doubled: O'Brien becomes 'O''Brien'.
        assertEquals("SI_NAME IN ('O''Brien','x')", ObjectMatcher.nameIs("O'Brien", "x").buildFilter());
        assertEquals("SI_INSTANCE = '1'", ObjectMatcher.isInstance(true).buildFilter());
        assertEquals("SI_INSTANCE_OBJECT = '0'", ObjectMatcher.isInstanceObject(false).buildFilter());
    }

    @Test
    public void aQuoteInASingleValueIsDoubledAsInAList() throws Exception {
        assertEquals("SI_NAME = 'O''Brien'", ObjectMatcher.nameIs("O'Brien").buildFilter());
    }

    @Test
    public void combinationsKeepTheirOperandsGrouped() throws Exception {
        ObjectMatcher reportsInFolder = ObjectMatcher.and(
            ObjectMatcher.or(ObjectMatcher.kindIs("Webi"), ObjectMatcher.kindIs("CrystalReport")),
            ObjectMatcher.not(ObjectMatcher.parentIdIs(23, 24)));
        // Every operand of AND and OR gets its own parentheses, and NOT wraps its operand in
        // parentheses too.
        assertEquals("((SI_KIND = 'Webi') OR (SI_KIND = 'CrystalReport')) AND (NOT (SI_PARENTID IN ('23','24')))",
            reportsInFolder.buildFilter());
    }

    @Test
    public void aMatcherWithoutValuesIsRefused() {
        try {
            // With no values the factory throws; the caught LCMException is cast to
            // LCMSDKException to read its message key.
            ObjectMatcher.cuidIs();
            fail();
        } catch (LCMException expected) {
            assertEquals("lcm.sdk.invalid.empty.matcher.arguments", ((LCMSDKException) expected).getMsgKey());
        }
    }
}
