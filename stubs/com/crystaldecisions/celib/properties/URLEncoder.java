/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.celib.properties.URLEncoder (no registry
 * serves the platform): URL encoding of text in UTF-8.
 */
package com.crystaldecisions.celib.properties;

import com.crystaldecisions.sdk.exception.SDKException;
import java.io.UnsupportedEncodingException;

public class URLEncoder {
    public static String encode(String s) throws SDKException {
        try {
            return s == null ? null : java.net.URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new SDKException(e.getMessage(), e);
        }
    }
}
