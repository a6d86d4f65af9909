/*
 * Stand-in for the BI platform SDK type com.torvevia.dsl.framework.session.NativeSession (no registry serves the platform).
 */
package com.torvevia.dsl.framework.session;

/** A session of the semantic layer bound to a platform session. */
public class NativeSession {
    public NativeSession() {
    }
}
