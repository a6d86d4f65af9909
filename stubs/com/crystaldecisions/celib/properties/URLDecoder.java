/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.celib.properties.URLDecoder (no registry serves the platform).
 */
package com.crystaldecisions.celib.properties;

public class URLDecoder {
    public URLDecoder() { }
    public static String decode(String arg0) { throw new UnsupportedOperationException("URLDecoder.decode"); }
}
