/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.celib.properties.URLDecoder (no registry
 * serves the platform): URL decoding of text in UTF-8.
 */
package com.crystaldecisions.celib.properties;

import java.io.UnsupportedEncodingException;

public class URLDecoder {
    public static String decode(String s) {
        try {
            return s == null ? null : java.net.URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
