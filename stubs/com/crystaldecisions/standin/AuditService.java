/*
 * Part of the stand-in for the BI platform (no registry serves the platform): the audit service a
 * session serves as "AuditProxyService". The events a client commits are kept, readable, in the
 * CMS's folder: audit.log, one line an event (time, event type, status, duration, object, user,
 * session, source) and one indented line for each of its details.
 */
package com.crystaldecisions.standin;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.audit.IAudit;
import com.crystaldecisions.sdk.occa.audit.IClientSideAuditing;
import com.crystaldecisions.sdk.occa.audit.IEventDetails;
import com.crystaldecisions.sdk.occa.audit.IEventObject;
import com.crystaldecisions.sdk.occa.audit.IEventObjects;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

final class AuditService implements IAudit, IClientSideAuditing {
    /** The event types the service records: the LCM's job, configuration, rollback and version events. */
    static final Integer[] EVENT_TYPES = {1005, 1006, 1007, 1008, 1009, 1011, 10900, 10901, 10902, 10903, 10904,
        10905, 10906, 10907, 10908, 10909};

    private final CmsStore store;
    private String sourceCUID = "";

    AuditService(CmsStore store) {
        this.store = store;
    }

    public Set<Integer> getSupportedEventTypeIDs() {
        return new LinkedHashSet<Integer>(java.util.Arrays.asList(EVENT_TYPES));
    }

    public void setAuditEventSourceCUID(String cuid) {
        sourceCUID = cuid;
    }

    public IEventObjects createEventObjects() {
        return new Events();
    }

    /** Appends the events to audit.log in the CMS's folder. */
    public void event(IEventObjects events) throws SDKException {
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
        StringBuilder text = new StringBuilder();
        for (Event e : ((Events) events).list) {
            text.append(time.format(new Date(e.startTime))).append(" event=").append(e.type).append(" status=")
                .append(e.status).append(" duration=").append(e.duration).append(" object=").append(e.objectCUID)
                .append(" user=").append(e.userCUID).append(" session=").append(e.sessionCUID)
                .append(" source=").append(sourceCUID).append('\n');
            for (String detail : e.details) {
                text.append("    ").append(detail).append('\n');
            }
        }
        synchronized (AuditService.class) {
            try {
                // In this stub the events only go to this file; the platform's auditing service
                // passes client-side events on to the CMS, which keeps them in its auditing
                // database.
                Files.write(new File(store.getFolder(), "audit.log").toPath(), text.toString().getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException x) {
                throw new SDKException("Unable to record the audit events: " + x.getMessage(), x);
            }
        }
    }

    private static final class Events implements IEventObjects {
        final List<Event> list = new ArrayList<Event>();

        public synchronized IEventObject add(int eventTypeID, String sessionCUID, String objectCUID, long startTime,
                int duration, String userCUID, int status) {
            Event e = new Event(eventTypeID, sessionCUID, objectCUID, startTime, duration, userCUID, status);
            list.add(e);
            return e;
        }
    }

    private static final class Event implements IEventObject, IEventDetails {
        final int type;
        final String sessionCUID;
        final String objectCUID;
        final long startTime;
        final int duration;
        final String userCUID;
        final int status;
        final List<String> details = new ArrayList<String>();

        Event(int type, String sessionCUID, String objectCUID, long startTime, int duration, String userCUID, int status) {
            this.type = type;
            this.sessionCUID = sessionCUID;
            this.objectCUID = objectCUID;
            this.startTime = startTime;
            this.duration = duration;
            this.userCUID = userCUID;
            this.status = status;
        }

        public IEventDetails getEventDetails() {
            return this;
        }

        public int getEventTypeID() {
            return type;
        }

        public void add(int detailTypeID, String detail, int bunch) {
            details.add("detail=" + detailTypeID + " bunch=" + bunch + " " + detail);
        }
    }
}
