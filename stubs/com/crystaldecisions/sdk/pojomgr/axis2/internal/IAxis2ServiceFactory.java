/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.pojomgr.axis2.internal.IAxis2ServiceFactory (no registry serves the platform).
 */
package com.crystaldecisions.sdk.pojomgr.axis2.internal;

public interface IAxis2ServiceFactory {
}
