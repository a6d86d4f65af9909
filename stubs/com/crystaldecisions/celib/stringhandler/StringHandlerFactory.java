/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.celib.stringhandler.StringHandlerFactory
 * (no registry serves the platform).
 */
package com.crystaldecisions.celib.stringhandler;

public class StringHandlerFactory {
    private static final StringHandler DEFAULT = new StringHandler();

    public static StringHandler getDefaultStringHandler() {
        return DEFAULT;
    }
}
