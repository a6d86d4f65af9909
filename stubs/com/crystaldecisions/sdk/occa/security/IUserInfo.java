/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.security.IUserInfo (no registry
 * serves the platform): the user of a session.
 */
package com.crystaldecisions.sdk.occa.security;

import com.crystaldecisions.sdk.exception.SDKException;
import java.util.Locale;
import java.util.TimeZone;

public interface IUserInfo {
    String getAuthenMethod() throws SDKException;
    Locale getLocale();
    String getSecondaryCredentialEx(String name) throws SDKException;
    TimeZone getTimeZone() throws SDKException;
    String getUserCUID() throws SDKException;
    int getUserID() throws SDKException;
    String getUserName() throws SDKException;
    void setLocale(Locale locale);
    void setTimeZone(TimeZone timeZone) throws SDKException;
    void setUserDefaultLocale();
}
