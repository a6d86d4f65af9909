/*
 * Tests the XML carried by the CTS settings operations. A request written by a Set operation is
 * fed into the matching Get operation's response, whose XML the Get operation then parses; this
 * works because both carry the same elements. The class also covers the ServiceOperations lookup
 * by numeric id. It covers the reply the service gives to a request it cannot parse, which the
 * client side turns into an LCMException.
 */
package com.torvevia.lcm.service.common.ver2.operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torvevia.lcm.admin.BWSystem;
import com.torvevia.lcm.cts.CTSWebServiceSettings;
import com.torvevia.lcm.service.common.ver2.ServiceOperations;
import com.torvevia.lcm.utilities.LCMException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/**
 * The CTS settings and BW systems on their way between client and LCM service: the Set request a client
 * writes, the Get response a client reads (both carry the same elements), and a failed request.
 */
public class CTSOperationsXmlTest {

    @Test
    public void bwSystemsTravelWithScrambledPasswordsAndNoFieldCarriesOverToTheNextSystem() throws Exception {
        // The first password holds & and <, and the second system has a null language. The checks
        // below therefore cover escaping, password scrambling, and a null field that must not pick
        // up the first system's "EN".
        List<BWSystem> sent = Arrays.asList(new BWSystem("BWP", "bw01.corp", "00", "800", "lcm", "s3cret&<", "EN"),
            new BWSystem("BWQ", "bw02.corp", "01", "100", "lcm2", "other", null));
        String request = new SetCTSBWSystemsOperation().createRequestInstance("session", sent).toXML();
        // The password must not appear in clear text anywhere in the written request.
        assertFalse(request, request.contains("s3cret"));

        GetCTSBWSystemsOperation.Response response = new GetCTSBWSystemsOperation().createResponseInstance();
        response.fromXML(request);
        // The response is filled from the request XML and written again, so parseResponseXml sees
        // exactly what a client would receive.
        List<BWSystem> read = new ArrayList<BWSystem>(new GetCTSBWSystemsOperation().parseResponseXml(response.toXML()));

        assertEquals(2, read.size());
        BWSystem first = read.get(0);
        assertEquals(Arrays.asList("BWP", "bw01.corp", "00", "800", "lcm", "s3cret&<", "EN"), Arrays.asList(first.getHostBWSID(),
            first.getHostBWName(), first.getSystemNumber(), first.getBWClient(), first.getBWUser(), first.getBWPassword(),
            first.getBWLanguage()));
        assertEquals("BWQ", read.get(1).getHostBWSID());
        assertEquals("other", read.get(1).getBWPassword());
        // The null language that was sent reads back as the empty string.
        assertEquals("", read.get(1).getBWLanguage());
    }

    @Test
    public void webServiceSettingsLeaveOutAnUnsetPassword() throws Exception {
        // The URL contains & to test escaping. The null password is left out of the XML entirely,
        // which is why it reads back as null rather than "".
        String request = new SetCTSWebServiceSettingsOperation().createRequestInstance("session",
            new CTSWebServiceSettings("https://cts/ws?a=1&b=2", "ctsuser", null)).toXML();
        assertFalse(request, request.contains("password"));

        GetCTSWebServiceSettingsOperation.Response response = new GetCTSWebServiceSettingsOperation().createResponseInstance();
        response.fromXML(request);
        CTSWebServiceSettings read = new GetCTSWebServiceSettingsOperation().parseResponseXml(response.toXML());
        assertEquals("https://cts/ws?a=1&b=2", read.getUrl());
        assertEquals("ctsuser", read.getUserName());
        assertNull(read.getPassword());
    }

    @Test
    public void theServiceAnswersAFailedRequestWithAnErrorThatTheClientThrows() throws Exception {
        // Id 904 maps to SetCTSBWSystemsOperation, and each lookup returns a new instance; an id
        // with no operation, such as 4, gives null.
        assertTrue(ServiceOperations.getServiceOperation(904) instanceof SetCTSBWSystemsOperation);
        assertNotSame(ServiceOperations.getServiceOperation(904), ServiceOperations.getServiceOperation(904));
        assertNull(ServiceOperations.getServiceOperation(4));

        // The RequestId "x" is not a number. The reply is still a Response with id 904 and status
        // 0, and parsing that reply on the client raises an LCMException carrying the
        // number-format message.
        String reply = ServiceOperations.getServiceOperation(904).handleRequest(null, null, "session",
            "<Request><RequestId>x</RequestId></Request>");
        assertTrue(reply, reply.startsWith("<Response><ResponseId>904</ResponseId><ResponseStatus>0</ResponseStatus>"));
        try {
            new SetCTSBWSystemsOperation().parseResponseXml(reply);
            fail();
        } catch (LCMException expected) {
            assertEquals("For input string: \"x\"", expected.getMessage());
        }
        // A fresh response with no error set, written and parsed, gives null instead of throwing.
        assertNull(new SetCTSBWSystemsOperation().parseResponseXml(new SetCTSBWSystemsOperation().createResponseInstance().toXML()));
    }
}
