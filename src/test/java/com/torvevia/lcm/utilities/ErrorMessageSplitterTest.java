/*
 * Checks that ErrorMessageSplitter and VMSErrorMessageSplitter cut a message the same way. When a
 * message starts with the given prefix and contains the cause marker, the text between them is
 * returned with the space after the prefix dropped and the space before the marker kept. Otherwise
 * the message comes back whole, and a null message or a null prefix gives null.
 */
package com.torvevia.lcm.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torvevia.vms.VMSErrorMessageSplitter;
import org.junit.Test;

/** The user-facing part cut out of a platform error message. */
public class ErrorMessageSplitterTest {
    /**
     * One prefix per splitter, matched at the start of a message.
     */
    private static final String SDK = "com.crystaldecisions.sdk.exception.SDKException$OCAFramework:";
    private static final String BIAR = "com.torvevia.sdk.biar.exception.XSDException$CESDKException:";

    @Test
    public void theTextBetweenPrefixAndCauseIsKeptAndOtherMessagesPassWhole() {
        // Worked case: the prefix is followed by " Logon failed cause: timeout", and the result
        // "Logon failed " keeps the space that stood before "cause:".
        assertEquals("Logon failed ", ErrorMessageSplitter.errorSplitter(SDK + " Logon failed cause: timeout", SDK, "cause:"));
        assertEquals("Logon failed", ErrorMessageSplitter.errorSplitter("Logon failed", SDK, "cause:"));
        // The prefix without a cause marker is not cut at all, prefix included.
        assertEquals(SDK + " no cause", ErrorMessageSplitter.errorSplitter(SDK + " no cause", SDK, "cause:"));
        assertNull(ErrorMessageSplitter.errorSplitter(null, SDK, "cause:"));
        assertNull(ErrorMessageSplitter.errorSplitter("Logon failed", null, "cause:"));
    }

    @Test
    public void theVersionManagementSplitterCutsTheSameWay() {
        assertEquals("Folder is empty ", VMSErrorMessageSplitter.errorSplitter(BIAR + " Folder is empty cause: x", BIAR, "cause:"));
        assertEquals("Selected Folder is Empty", VMSErrorMessageSplitter.errorSplitter("Selected Folder is Empty", BIAR, "cause:"));
        assertEquals(BIAR + " open", VMSErrorMessageSplitter.errorSplitter(BIAR + " open", BIAR, "cause:"));
    }
}
