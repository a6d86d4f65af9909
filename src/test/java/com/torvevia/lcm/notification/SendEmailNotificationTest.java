/*
 * Checks how SendEmailNotification joins recipient lists and what it sends to a small SMTP server
 * the test runs on the loopback address. An acceptor thread hands each connection to a thread of
 * its own running serve, which appends every received line to a shared buffer and counts down a
 * latch when a message ends. The test waits on that latch, closes the server socket and then
 * searches the recorded dialogue.
 */
package com.torvevia.lcm.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/** The job notification e-mail as an SMTP server on 127.0.0.1 receives it. */
public class SendEmailNotificationTest {

    @Test
    public void recipientListsAreJoinedWithSemicolons() {
        // Entries are joined with a semicolon and a space, and an empty list gives the empty
        // string.
        assertEquals("a@x.org; b@x.org", SendEmailNotification.buildStringFromList(Arrays.asList("a@x.org", "b@x.org")));
        assertEquals("", SendEmailNotification.buildStringFromList(Collections.emptyList()));
    }

    @Test
    public void theMailGoesToTheGivenPortWithTheValidRecipientsOnly() throws Exception {
        // Port 0 takes any free port, which getLocalPort reports later; the backlog is 5 and the
        // socket listens on the loopback address only.
        final ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        final StringBuffer dialogue = new StringBuffer();
        final CountDownLatch delivered = new CountDownLatch(1);
        Thread acceptor = new Thread() {
            @Override
            public void run() {
                try {
                    // Ends only when accept throws, which closing the server socket in the finally
                    // block causes; the catch swallows that.
                    while (true) {
                        final Socket client = server.accept();
                        new Thread() {
                            @Override
                            public void run() {
                                serve(client, dialogue, delivered);
                            }
                        }.start();
                    }
                } catch (Exception closed) {
                }
            }
        };
        // A daemon thread, so it cannot keep the JVM running.
        acceptor.setDaemon(true);
        acceptor.start();
        try {
            EmailOptions options = new EmailOptions();
            options.setFrom("lcm@x.org");
            // Of these three entries the second is not a valid address and the third has a leading
            // space; the assertions expect only the first and third as recipients, without the
            // space.
            options.setTo(SendEmailNotification.buildStringFromList(Arrays.asList("a@x.org", "not an address@@", " b@x.org")));
            options.setCc("c@x.org");
            options.setSubject("Job done");
            options.setMessage("Promotion finished");
            SendEmailNotification.sendEmail(options, "smtp", "127.0.0.1", String.valueOf(server.getLocalPort()));
            // await returns false if no message has ended within five seconds.
            assertTrue("no mail arrived", delivered.await(5, TimeUnit.SECONDS));
        } finally {
            server.close();
        }
        String mail = dialogue.toString();
        // readLine drops the CRLF and serve appends a bare newline, hence the newline separators;
        // the To recipients come in order before the Cc one, then DATA.
        assertTrue(mail, mail.contains("MAIL FROM:<lcm@x.org>\nRCPT TO:<a@x.org>\nRCPT TO:<b@x.org>\nRCPT TO:<c@x.org>\nDATA\n"));
        assertTrue(mail, mail.contains("Subject: Job done\n"));
        // The body is expected to open with a paragraph tag right before the message text, with
        // that text as the last line before the terminating dot.
        assertTrue(mail, mail.contains("<p>Promotion finished\n.\n"));
    }

    /** A minimal SMTP server: accepts every command, records the dialogue, counts down when a message ends. */
    private static void serve(Socket client, StringBuffer dialogue, CountDownLatch delivered) {
        try {
            // ISO-8859-1 maps each byte to one char, so no received byte can fail to decode.
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
            Writer out = new OutputStreamWriter(client.getOutputStream(), "ISO-8859-1");
            out.write("220 ready\r\n");
            out.flush();
            boolean data = false;
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                dialogue.append(line).append('\n');
                // In DATA mode each line is only recorded until a lone dot ends the message.
                if (data) {
                    if (".".equals(line)) {
                        data = false;
                        out.write("250 queued\r\n");
                        delivered.countDown();
                    }
                } else if (line.toUpperCase().startsWith("DATA")) {
                    data = true;
                    out.write("354 go on\r\n");
                } else if (line.toUpperCase().startsWith("QUIT")) {
                    out.write("221 bye\r\n");
                    out.flush();
                    break;
                } else {
                    out.write("250 ok\r\n");
                }
                // Each reply is flushed at once, since the client waits for it before sending its
                // next line.
                out.flush();
            }
            client.close();
        } catch (Exception e) {
            // the client went away
        }
    }
}
