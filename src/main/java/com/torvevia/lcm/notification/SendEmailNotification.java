/*
 * Sends an HTML mail through a transport built from the given protocol, host and port, and joins
 * lists into the semicolon form it reads. The To and CC strings are split on ";", each part is
 * trimmed and parsed, and parts that fail to parse are logged and skipped instead of aborting the
 * send. Messaging failures are logged rather than rethrown, so callers only see exceptions raised
 * outside that handling.
 */
package com.torvevia.lcm.notification;

import com.torvevia.lcm.utilities.LCMLogger;

import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class SendEmailNotification {

	public static void sendEmail(EmailOptions emailOptions, String prot, String host, String port) throws Exception {

		Properties prop = new Properties();
		prop.put("mail.transport.protocol", prot);
		prop.put("mail.host", host);
		// The port key is built from the protocol: for example, prot "smtp" gives
		// "mail.smtp.port".
		prop.put("mail." + prot + ".port", port);
		Session session = Session.getInstance(prop);
		Transport bus = null;
		try {

			bus = session.getTransport(prot);
			bus.connect();
			Message msg = new MimeMessage(session);
			msg.setFrom(new InternetAddress(emailOptions.from));

			// Counts only addresses that parsed, so the counter is also the next free slot in the
			// array.
			int tocounter = 0;
			if (!emailOptions.to.equals("")) {
				String[] toAddList = emailOptions.to.split(";");
				InternetAddress[] address = new InternetAddress[toAddList.length];

				for (int i = 0; i < toAddList.length; i++) {
					try {
						address[tocounter] = new InternetAddress(toAddList[i].trim());
						tocounter++;
					} catch (AddressException addExe) {
						LCMLogger.log(0, "Invalid TO Address :" + toAddList[i]);
					}
				}
				// Trims the array to the parsed entries: with three parts where the second fails,
				// the array has length 3 and two filled slots, and copyOf keeps 2.
				msg.addRecipients(Message.RecipientType.TO, Arrays.copyOf(address, tocounter));
			}

			int cccounter = 0;
			// An empty CC string adds no CC recipients.
			if (!emailOptions.cc.equals("")) {
				String[] ccAddList = emailOptions.cc.split(";");
				InternetAddress[] ccAddress = new InternetAddress[ccAddList.length];

				for (int i = 0; i < ccAddList.length; i++) {

					try {
						ccAddress[cccounter] = new InternetAddress(ccAddList[i].trim());
						cccounter++;
					} catch (AddressException exe) {
						LCMLogger.log(0, "Invalid CC Address :" + ccAddList[i]);
					}
				}
				msg.addRecipients(Message.RecipientType.CC, Arrays.copyOf(ccAddress, cccounter));
			}

			msg.setSentDate(new Date());

			msg.setSubject(emailOptions.subject);
			// The body is sent as HTML with "<p>" prepended and the ISO-8859-1 charset.
			msg.setContent("<p>" + emailOptions.message + "", "text/html; charset=ISO-8859-1");

			msg.saveChanges();
			Transport.send(msg);
			bus.close();
		} catch (MessagingException mex) {
			LCMLogger.log(0, "Failed to send an Email" + mex.getMessage());
			Exception ex = null;
			// Walks the chain of nested exceptions, printing each one, and stops at the first that
			// is not a MessagingException.
			while ((ex = mex.getNextException()) != null) {

				ex.printStackTrace();
				if (!(ex instanceof MessagingException))
					break;
				mex = (MessagingException) ex;
			}
		} finally {
			// Closes the transport only when it is still connected, which covers failures that
			// happen before the close in the try block.
			if (bus != null && bus.isConnected()) {
				try {
					bus.close();
				} catch (MessagingException closeEx) {
					LCMLogger.log(0, "Failed to close mail transport" + closeEx.getMessage());
				}
			}
		}
	}

	/**
	 * Joins the items with "; ", matching the separator sendEmail splits on. An empty list gives
	 * "", and every element must be a String or the cast fails.
	 */
	public static String buildStringFromList(List list) {

		StringBuffer buffer = new StringBuffer();
		Iterator itor = list.iterator();
		while (itor.hasNext()) {
			String item = (String) itor.next();
			if (buffer.length() > 0) {
				buffer.append("; ");
			}
			buffer.append(item);
		}
		return buffer.toString();

	}
}
