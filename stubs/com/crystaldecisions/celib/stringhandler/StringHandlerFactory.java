/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.celib.stringhandler.StringHandlerFactory (no registry serves the platform).
 */
package com.crystaldecisions.celib.stringhandler;

public class StringHandlerFactory {
    public StringHandlerFactory() { }
    public static StringHandler getDefaultStringHandler() { throw new UnsupportedOperationException("StringHandlerFactory.getDefaultStringHandler"); }
}
