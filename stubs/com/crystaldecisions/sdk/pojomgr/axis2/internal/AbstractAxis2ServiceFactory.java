/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.pojomgr.axis2.internal.AbstractAxis2ServiceFactory (no registry serves the platform).
 */
package com.crystaldecisions.sdk.pojomgr.axis2.internal;

public class AbstractAxis2ServiceFactory {
    public AbstractAxis2ServiceFactory() { }
}
