/*
 * Declares how a client gets the export service's port: its default address, and a port for that
 * address or for a given URL.
 */
package com.torvevia.lcm.cts;

public interface EXPORT_CTS_WSService extends javax.xml.rpc.Service {

    public java.lang.String getEXPORT_CTS_WSAddress();

    public com.torvevia.lcm.cts.EXPORT_CTS_WS getEXPORT_CTS_WS() throws javax.xml.rpc.ServiceException;

    public com.torvevia.lcm.cts.EXPORT_CTS_WS getEXPORT_CTS_WS(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
