/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.client.helper.PasswordEncryptHelper (no registry serves the platform).
 */
package com.crystaldecisions.client.helper;

import com.crystaldecisions.celib.stringhandler.StringHandler;
import com.crystaldecisions.sdk.exception.SDKException;

public class PasswordEncryptHelper {
    public PasswordEncryptHelper() { }

    /** A report logon's password in the clear; the stand-in packs them with the platform's string handler. */
    public static String decryptPassword(String encryptedPassword) throws SDKException {
        try {
            return encryptedPassword == null ? null : new StringHandler().unpack(encryptedPassword);
        } catch (IllegalArgumentException e) {
            throw new SDKException("Not an encrypted password", e);
        }
    }
}
