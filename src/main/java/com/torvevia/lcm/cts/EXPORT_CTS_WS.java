package com.torvevia.lcm.cts;

/**
 * Remote service interface; every operation can fail with RemoteException on transport or server
 * errors.
 */
public interface EXPORT_CTS_WS extends java.rmi.Remote {

    /**
     * Submits the transport request identified by requestId and returns the server's response.
     */
    public com.torvevia.lcm.cts.CtsWsTraResponse ctsSubmitRequest(java.lang.String requestId) throws java.rmi.RemoteException;

    /**
     * The method ctsAttachToRequest is responsible to attach object to the transport request.
     * The object is defined by the parameter transportEntity.
     */
    public com.torvevia.lcm.cts.CtsWsTraResponse ctsAttachToRequest(com.torvevia.lcm.cts.CtsWsTransportEntity transportEntity, java.lang.String requestId) throws java.rmi.RemoteException;

    /**
     * This method retrieves a organizer URL.
     */
    public com.torvevia.lcm.cts.CtsWsTraResponse ctsGetOrganizerUrl(com.torvevia.lcm.cts.CtsWsOrganizerRequest organizerRequest) throws java.rmi.RemoteException;

    /**
     * This method retrieves a default request.
     */
    public com.torvevia.lcm.cts.CtsWsRequestResponse ctsGetDefaultRequest(java.lang.String name, java.lang.String createNew, com.torvevia.lcm.cts.CtsWsRequestFilter filter) throws java.rmi.RemoteException;

    /**
     * Appends binary data to the file identified by fileHandle.
     */
    public com.torvevia.lcm.cts.CtsWsUploadResponse ctsAppendBytesIntoFile(byte[] contentBinary, java.lang.String fileHandle) throws java.rmi.RemoteException;

    /**
     * Uploads binary data into the file named fileName.
     */
    public com.torvevia.lcm.cts.CtsWsUploadResponse ctsUploadBytesIntoFile(byte[] contentBinary, java.lang.String fileName) throws java.rmi.RemoteException;
}
