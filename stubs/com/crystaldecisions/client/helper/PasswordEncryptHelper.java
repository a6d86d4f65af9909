/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.client.helper.PasswordEncryptHelper (no registry serves the platform).
 */
package com.crystaldecisions.client.helper;

import com.crystaldecisions.sdk.exception.SDKException;

public class PasswordEncryptHelper {
    public PasswordEncryptHelper() { }
    public static String decryptPassword(String encryptedPassword) throws SDKException { throw new UnsupportedOperationException("PasswordEncryptHelper.decryptPassword"); }
}
