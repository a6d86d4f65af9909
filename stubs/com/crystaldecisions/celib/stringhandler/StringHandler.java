/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.celib.stringhandler.StringHandler (no
 * registry serves the platform): packs text so that it is not stored in the clear (AES with the
 * stand-in platform's key, Base64), and unpacks it again.
 */
package com.crystaldecisions.celib.stringhandler;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StringHandler {
    private static final SecretKeySpec KEY =
            new SecretKeySpec("standin-platform".getBytes(StandardCharsets.UTF_8), "AES");

    private static byte[] run(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, KEY);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Cannot pack or unpack the text", e);
        }
    }

    public String pack(String text) {
        return Base64.getEncoder().encodeToString(run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)));
    }

    public String unpack(String packed) {
        return new String(run(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(packed)), StandardCharsets.UTF_8);
    }
}
