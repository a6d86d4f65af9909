/*
 * Builds client stubs for the single export port on top of the Axis client Service. The port
 * address and the port name handed to stubs are per-instance fields that can be changed, and each
 * stub is built from the values in place at the moment of the call. Lookups by interface or by
 * port name all end in a new EXPORT_CTS_WSStub bound to this locator. getPorts lazily builds a set
 * with one entry naming that port.
 */
package com.torvevia.lcm.cts;

public class EXPORT_CTS_WSServiceLocator extends org.apache.axis.client.Service implements com.torvevia.lcm.cts.EXPORT_CTS_WSService {

	public EXPORT_CTS_WSServiceLocator() {
	}
	
	public EXPORT_CTS_WSServiceLocator(org.apache.axis.EngineConfiguration config) {
	    super(config);
	}

	public EXPORT_CTS_WSServiceLocator(String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
	    super(wsdlLoc, sName);
	}

    // Use to get a proxy class for EXPORT_CTS_WS
     private java.lang.String EXPORT_CTS_WS_address = "http://cts-server.example:50028/export_cts_ws";
     
    /**
     * Returns the current address, which setEXPORT_CTS_WSEndpointAddress or setEndpointAddress may
     * have replaced.
     */
    public java.lang.String getEXPORT_CTS_WSAddress() {
        return EXPORT_CTS_WS_address;
    }

    
// The WSDD service name defaults to the port name.
    private java.lang.String EXPORT_CTS_WSWSDDServiceName = "EXPORT_CTS_WS";

    /**
     * Every stub built here gets this name as its port name.
     */
    public java.lang.String getEXPORT_CTS_WSWSDDServiceName() {
        return EXPORT_CTS_WSWSDDServiceName;
    }

    public void setEXPORT_CTS_WSWSDDServiceName(java.lang.String name) {
        EXPORT_CTS_WSWSDDServiceName = name;
    }

    /**
     * The current address is parsed on each call. A malformed address raises a ServiceException
     * that wraps the MalformedURLException, and no stub is built.
     */
    public EXPORT_CTS_WS getEXPORT_CTS_WS() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(EXPORT_CTS_WS_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
       return getEXPORT_CTS_WS(endpoint);
    }

    /**
     * An AxisFault while building the stub gives null rather than an exception, so callers such as
     * the proxy must check for null.
     */
    public EXPORT_CTS_WS getEXPORT_CTS_WS(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
    	try {
            EXPORT_CTS_WSStub _stub = new EXPORT_CTS_WSStub(portAddress, this);
            _stub.setPortName(getEXPORT_CTS_WSWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    /**
     * Changes only the field; later calls to getEXPORT_CTS_WS or getPort use the new address.
     */
    public void setEXPORT_CTS_WSEndpointAddress(java.lang.String address) {
        EXPORT_CTS_WS_address = address;
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // Accepts EXPORT_CTS_WS itself or any subtype of it. A null argument throws inside the
            // try and surfaces as a ServiceException.
            if (com.torvevia.lcm.cts.EXPORT_CTS_WS.class.isAssignableFrom(serviceEndpointInterface)) {
                EXPORT_CTS_WSStub _stub = new EXPORT_CTS_WSStub(new java.net.URL(EXPORT_CTS_WS_address), this);
                _stub.setPortName(getEXPORT_CTS_WSWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            throw new javax.xml.rpc.ServiceException(t);
        }
        // Reached only for an interface that is neither EXPORT_CTS_WS nor a subtype of it.
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // A null port name falls back to the lookup by interface.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        java.lang.String inputPortName = portName.getLocalPart();
        // Only the local part is compared, so the namespace of portName is ignored. This path can
        // return null, because getEXPORT_CTS_WS(URL) does so on an AxisFault.
        if ("EXPORT_CTS_WS".equals(inputPortName)) {
            return getEXPORT_CTS_WS();
        }
        else  {
            // Any other name still builds the stub by interface and then gives it the full QName
            // as its port name.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("urn:sap-com:document:sap:soap:functions:mc-style", "EXPORT_CTS_WSService");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        // Built on the first call and reused on every later one.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("urn:sap-com:document:sap:soap:functions:mc-style", "EXPORT_CTS_WS"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        
// The comparison is exact and case-sensitive; any other name throws, and nothing is changed.
if ("EXPORT_CTS_WS".equals(portName)) {
            setEXPORT_CTS_WSEndpointAddress(address);
        }
        else 
{ // Unknown Port Name
            throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(javax.xml.namespace.QName portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        // Only the local part is passed on, and a null portName throws a NullPointerException.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
