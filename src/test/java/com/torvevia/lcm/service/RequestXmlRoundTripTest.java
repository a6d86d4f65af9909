/*
 * Checks that LCM requests and responses survive a trip through their XML form. A message is
 * built, either from the request or response factory by its numeric kind or by a constructor, then
 * written with toXML and read back with fromXML into a fresh instance of the same class. The tests
 * pin down that markup characters in text fields are escaped and restored, and that empty strings
 * come back as "" rather than null. They also check that the error-message element is written only
 * when a message was set.
 */
package com.torvevia.lcm.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torvevia.lcm.service.common.LCMRequestFactory;
import com.torvevia.lcm.service.common.LCMResponseFactory;
import com.torvevia.vms.FileLogEntry;

import org.junit.Test;

public class RequestXmlRoundTripTest {

    @Test
    public void requestSurvivesToXmlFactoryAndFromXml() throws Exception {
        // The factory is asked for kind 4 and the result is cast to GetRevisionRequest, so the
        // test depends on the factory mapping that id to that class; any other mapping fails here
        // with a ClassCastException.
        GetRevisionRequest sent = (GetRevisionRequest) LCMRequestFactory.getFactory().createRequest(4);
        sent.setId(4);
        // The session holds <, &, > and a double quote, so the round trip shows that toXML escapes
        // them and fromXML restores them exactly.
        sent.setSerializedSession("session<&>\"1");
        sent.setCuid("AaBbCc123");
        sent.setParentID("23");
        sent.setCreateCopy(true);
        sent.setVersion(7);
        sent.setPsuedoRevision(3);
        sent.setFromDelete(true);

        String xml = sent.toXML();
        // The prefix check fixes the element order: RequestId comes first, directly followed by
        // SerializedSession.
        assertTrue(xml, xml.startsWith("<Request><RequestId>4</RequestId><SerializedSession>"));

        // The receiving side picks its class the same way a receiver would, from the id the
        // request carries, and then fills it from the XML.
        GetRevisionRequest received = (GetRevisionRequest) LCMRequestFactory.getFactory().createRequest(sent.getId());
        received.fromXML(xml);
        assertEquals(4, received.getId());
        assertEquals("session<&>\"1", received.getSerializedSession());
        assertEquals("AaBbCc123", received.getCuid());
        assertEquals("23", received.getParentID());
        assertTrue(received.isCreateCopy());
        assertEquals(7, received.getVersion());
        assertEquals(3, received.getPsuedoRevision());
        assertTrue(received.isFromDelete());
    }

    @Test
    public void requestWithoutFieldsKeepsIdAndEmptySession() throws Exception {
        ListMissingResourcesRequest received = new ListMissingResourcesRequest();
        // Kind 11 comes from the factory with nothing set, and its XML is read into a directly
        // constructed ListMissingResourcesRequest; the id reads back as 0 and the session as "",
        // not null.
        received.fromXML(((AbstractRequest) LCMRequestFactory.getFactory().createRequest(11)).toXML());
        assertEquals(0, received.getId());
        assertEquals("", received.getSerializedSession());
    }

    @Test
    public void responseCarriesStatusAndErrorMessage() throws Exception {
        AddResponse failed = (AddResponse) LCMResponseFactory.getFactory().createResponse(1);
        failed.setId(1);
        // Status 0 is the failed case, and the error message with its angle brackets must come
        // back unchanged.
        failed.setStatusId(0);
        failed.setErrorMessage("disk <full>");

        AddResponse parsed = new AddResponse();
        parsed.fromXML(failed.toXML());
        assertEquals(1, parsed.getId());
        assertEquals(0, parsed.getStatusId());
        assertEquals("disk <full>", parsed.getErrorMessage());

        // With status 1, a result and no error message, the parsed message is null and the written
        // XML holds no ResponseErrorMessage element at all.
        AddResponse ok = new AddResponse();
        ok.setId(1);
        ok.setStatusId(1);
        ok.setResult("added!!");
        parsed = new AddResponse();
        parsed.fromXML(ok.toXML());
        assertEquals(1, parsed.getStatusId());
        assertEquals("added!!", parsed.getResult());
        assertNull(parsed.getErrorMessage());
        assertFalse(ok.toXML().contains("ResponseErrorMessage"));
    }

    @Test
    public void emptyMessagesAreReadBackEmpty() throws Exception {
        // Each of the three request classes is checked separately, since each writes and reads its
        // own message; an empty message must come back as "" in every case.
        AddRequest add = new AddRequest();
        add.setCuid("AaBbCc123");
        add.setMessage("");
        AddRequest addRead = new AddRequest();
        addRead.fromXML(add.toXML());
        assertEquals("", addRead.getMessage());

        CheckInRequest checkIn = new CheckInRequest();
        checkIn.setCuid("AaBbCc123");
        checkIn.setMessage("");
        CheckInRequest checkInRead = new CheckInRequest();
        checkInRead.fromXML(checkIn.toXML());
        assertEquals("", checkInRead.getMessage());

        LockResourceRequest lock = new LockResourceRequest();
        lock.setCuid("AaBbCc123");
        lock.setMessage("");
        LockResourceRequest lockRead = new LockResourceRequest();
        lockRead.fromXML(lock.toXML());
        assertEquals("", lockRead.getMessage());
    }

    @Test
    public void failedLockQueryKeepsItsErrorMessage() throws Exception {
        IsLockedResponse failed = new IsLockedResponse();
        failed.setId(10);
        // Only an empty entry array and an error message are set, and the status is never set;
        // after parsing, the status is 0 and the message is kept.
        failed.setFileLogEntries(new FileLogEntry[0]);
        failed.setErrorMessage("no lock <here>");

        IsLockedResponse parsed = new IsLockedResponse();
        parsed.fromXML(failed.toXML());
        assertEquals(0, parsed.getStatusId());
        assertEquals("no lock <here>", parsed.getErrorMessage());
    }

    @Test
    public void missingCtsPropertyIsReadBackEmpty() throws Exception {
        GetMappedPropertyForCTSResponse found = new GetMappedPropertyForCTSResponse();
        found.setId(23);
        // No property value is set before writing, yet the parsed response gives "" for it rather
        // than null.
        found.setStatusId(1);

        GetMappedPropertyForCTSResponse parsed = new GetMappedPropertyForCTSResponse();
        parsed.fromXML(found.toXML());
        assertEquals("", parsed.getPropertyValue());
    }
}
