/*
 * Stand-in for the relocated OMG CORBA API that the BI platform bundles (no registry serves the
 * platform). An in-process ORB: calls reach the servant in the same JVM.
 */
package com.crystaldecisions.thirdparty.org.omg.CORBA.portable;

import com.crystaldecisions.thirdparty.org.omg.CORBA.SystemException;

/** A servant that takes marshalled calls: operation name, arguments, and a reply to fill. */
public interface InvokeHandler {
    OutputStream _invoke(String method, InputStream input, ResponseHandler handler) throws SystemException;
}
