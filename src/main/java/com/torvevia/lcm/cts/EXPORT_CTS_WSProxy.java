/*
 * Wraps a remote port of the export service behind the same interface. The port comes from the
 * service locator, and the endpoint address, user name and password are pushed into it as JAX-RPC
 * stub properties. Each service method first re-runs initialisation while the port is still null,
 * then forwards its arguments unchanged and returns the remote result. The fields and stub
 * properties mirror each other: setters write through only once a port exists, and initialisation
 * copies stub values into any field still null. owner is kept only in the proxy and is never
 * passed to the stub.
 */
package com.torvevia.lcm.cts;

public class EXPORT_CTS_WSProxy implements com.torvevia.lcm.cts.EXPORT_CTS_WS {
  private String _endpoint = null;
  private String userName = null;
  private String password = null;
  private String owner = null;
  private com.torvevia.lcm.cts.EXPORT_CTS_WS eXPORT_CTS_WS = null;
  
  public EXPORT_CTS_WSProxy() {
    _initEXPORT_CTS_WSProxy();
  }
  
  public EXPORT_CTS_WSProxy(String endpoint) {
    _endpoint = endpoint;
    _initEXPORT_CTS_WSProxy();
  }
  
  /**
   * A fresh locator builds the port. For the endpoint, user name and password, a field already set
   * is written into the stub; otherwise the stub's current value is read back into the field. A
   * ServiceException is ignored, and any outcome that leaves the port null makes the next service
   * call retry.
   */
  private void _initEXPORT_CTS_WSProxy() {
    try {
      eXPORT_CTS_WS = (new com.torvevia.lcm.cts.EXPORT_CTS_WSServiceLocator()).getEXPORT_CTS_WS();
      if (eXPORT_CTS_WS != null) {
        if (_endpoint != null)
          ((javax.xml.rpc.Stub)eXPORT_CTS_WS)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
        else
          _endpoint = (String)((javax.xml.rpc.Stub)eXPORT_CTS_WS)._getProperty("javax.xml.rpc.service.endpoint.address");
        // When reached from a constructor, userName and password are still null here, so both are
        // read from the stub.
        if (userName != null)
          ((javax.xml.rpc.Stub)eXPORT_CTS_WS)._setProperty("javax.xml.rpc.security.auth.username", userName);
		else
		  userName = (String)((javax.xml.rpc.Stub)eXPORT_CTS_WS)._getProperty("javax.xml.rpc.security.auth.username");
		if (password != null)
		  ((javax.xml.rpc.Stub)eXPORT_CTS_WS)._setProperty("javax.xml.rpc.security.auth.password", password);
		else
		  password = (String)((javax.xml.rpc.Stub)eXPORT_CTS_WS)._getProperty("javax.xml.rpc.security.auth.password");
      }
    }
    catch (javax.xml.rpc.ServiceException serviceException) {}
  }
  
  public String getEndpoint() {
    return _endpoint;
  }
  
  /**
   * Has no effect when endpoint is null or no port exists; otherwise it updates the field and the
   * stub together.
   */
  public void setEndpoint(String endpoint) {
    if (eXPORT_CTS_WS != null && endpoint != null) {
      _endpoint = endpoint;
      ((javax.xml.rpc.Stub)eXPORT_CTS_WS)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
    }
  }
  
  public void setUserName(String username) {
  	// Sets the field even to null and even without a port. The stub changes only when a port
  	// exists and the value is non-null.
  	this.userName = username;
    if (eXPORT_CTS_WS != null && username != null) {
      userName = username;
      ((javax.xml.rpc.Stub)eXPORT_CTS_WS)._setProperty("javax.xml.rpc.security.auth.username", userName);
    }
  }
  
  public void setPassword(String pass) {
    // Both the field and the stub property change only when a port exists and pass is non-null;
    // otherwise the call changes nothing.
    if (eXPORT_CTS_WS != null && pass != null) {
      password = pass;
      ((javax.xml.rpc.Stub)eXPORT_CTS_WS)._setProperty("javax.xml.rpc.security.auth.password", password);
    }
  }
  
  /**
   * Retries initialisation lazily and can still return null if that retry yields no port.
   */
  public com.torvevia.lcm.cts.EXPORT_CTS_WS getEXPORT_CTS_WS() {
    if (eXPORT_CTS_WS == null)
      _initEXPORT_CTS_WSProxy();
    return eXPORT_CTS_WS;
  }
  
  public com.torvevia.lcm.cts.CtsWsTraResponse ctsSubmitRequest(java.lang.String requestId) throws java.rmi.RemoteException{
    // Each service method below repeats this lazy retry before forwarding to the port.
    if (eXPORT_CTS_WS == null)
      _initEXPORT_CTS_WSProxy();
    return eXPORT_CTS_WS.ctsSubmitRequest(requestId);
  }
  
  public com.torvevia.lcm.cts.CtsWsTraResponse ctsAttachToRequest(com.torvevia.lcm.cts.CtsWsTransportEntity transportEntity, java.lang.String requestId) throws java.rmi.RemoteException{
    if (eXPORT_CTS_WS == null)
      _initEXPORT_CTS_WSProxy();
    return eXPORT_CTS_WS.ctsAttachToRequest(transportEntity, requestId);
  }
  
  public com.torvevia.lcm.cts.CtsWsTraResponse ctsGetOrganizerUrl(com.torvevia.lcm.cts.CtsWsOrganizerRequest organizerRequest) throws java.rmi.RemoteException{
    if (eXPORT_CTS_WS == null)
      _initEXPORT_CTS_WSProxy();
    return eXPORT_CTS_WS.ctsGetOrganizerUrl(organizerRequest);
  }
  
  public com.torvevia.lcm.cts.CtsWsRequestResponse ctsGetDefaultRequest(java.lang.String name, java.lang.String createNew, com.torvevia.lcm.cts.CtsWsRequestFilter filter) throws java.rmi.RemoteException{
    if (eXPORT_CTS_WS == null)
      _initEXPORT_CTS_WSProxy();
    return eXPORT_CTS_WS.ctsGetDefaultRequest(name, createNew, filter);
  }
  
  public com.torvevia.lcm.cts.CtsWsUploadResponse ctsAppendBytesIntoFile(byte[] contentBinary, java.lang.String fileHandle) throws java.rmi.RemoteException{
    if (eXPORT_CTS_WS == null)
      _initEXPORT_CTS_WSProxy();
    return eXPORT_CTS_WS.ctsAppendBytesIntoFile(contentBinary, fileHandle);
  }
  
  public com.torvevia.lcm.cts.CtsWsUploadResponse ctsUploadBytesIntoFile(byte[] contentBinary, java.lang.String fileName) throws java.rmi.RemoteException{
    if (eXPORT_CTS_WS == null)
      _initEXPORT_CTS_WSProxy();
    return eXPORT_CTS_WS.ctsUploadBytesIntoFile(contentBinary, fileName);
  }
  
	/**
	 * May hold a value read from the stub during initialisation rather than one passed to
	 * setUserName.
	 */
	public String getUserName() {
		return userName;
	}
			
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
}
