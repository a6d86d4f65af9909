/*
 * Stand-in for the relocated OMG CORBA API that the BI platform bundles (no registry serves the
 * platform). An in-process ORB: calls reach the servant in the same JVM.
 */
package com.crystaldecisions.thirdparty.org.omg.PortableServer;

/** The object adapter of this in-process ORB: it makes references to servants. */
public class POA {
    public com.crystaldecisions.thirdparty.org.omg.CORBA.Object servant_to_reference(Servant servant) {
        return servant._this_object();
    }
}
