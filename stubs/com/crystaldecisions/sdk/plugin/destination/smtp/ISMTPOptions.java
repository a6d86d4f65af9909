/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.plugin.destination.smtp.ISMTPOptions (no registry serves the platform).
 */
package com.crystaldecisions.sdk.plugin.destination.smtp;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.plugin.destination.common.IDestinationScheduleOptions;
import java.util.List;

/** The options of the e-mail (SMTP) destination. */
public interface ISMTPOptions extends IDestinationScheduleOptions {
    /** The CC addresses; changes to the list change the options. */
    List<String> getCCAddresses() throws SDKException;
    String getMessage() throws SDKException;
    int getPort();
    String getSenderAddress() throws SDKException;
    String getServerName();
    String getSubject() throws SDKException;
    /** The To addresses; changes to the list change the options. */
    List<String> getToAddresses() throws SDKException;
    void setMessage(String message) throws SDKException;
    void setSenderAddress(String senderAddress) throws SDKException;
    void setSubject(String subject) throws SDKException;
}
