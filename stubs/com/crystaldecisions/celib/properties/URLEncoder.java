/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.celib.properties.URLEncoder (no registry serves the platform).
 */
package com.crystaldecisions.celib.properties;

import com.crystaldecisions.sdk.exception.SDKException;

public class URLEncoder {
    public URLEncoder() { }
    public static String encode(String arg0) throws SDKException { throw new UnsupportedOperationException("URLEncoder.encode"); }
}
