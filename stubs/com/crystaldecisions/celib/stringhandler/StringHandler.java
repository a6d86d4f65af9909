/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.celib.stringhandler.StringHandler (no registry serves the platform).
 */
package com.crystaldecisions.celib.stringhandler;

public class StringHandler {
    public StringHandler() { }
    public String pack(String arg0) { throw new UnsupportedOperationException("StringHandler.pack"); }
    public String unpack(String arg0) { throw new UnsupportedOperationException("StringHandler.unpack"); }
}
