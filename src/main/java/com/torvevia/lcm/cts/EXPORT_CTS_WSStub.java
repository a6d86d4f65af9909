/*
 * Calls six operations of a SOAP web service through Axis. Each public method passes its arguments
 * to invoke with a fixed index into the static _operations table, which holds each operation's
 * parameters and return class in wrapped literal style. The constructor lists the bean and array
 * classes with their XML type names and factories in four parallel vectors. createCall copies the
 * stub's endpoint, credentials, timeout and properties onto each new Call, and registers those
 * mappings when firstCall reports the first call. invoke needs an endpoint, sends the request and
 * turns the answer into the operation's return class, or a fault into a RemoteException.
 */
package com.torvevia.lcm.cts;

/**
 * Axis stub of the CTS export web service: document/literal wrapped calls whose parameters and
 * beans are mapped through the type metadata of the Cts* classes.
 */
public class EXPORT_CTS_WSStub extends org.apache.axis.client.Stub implements com.torvevia.lcm.cts.EXPORT_CTS_WS {
    /**
     * Namespace of every operation name and of every bean and table type; parameter elements use
     * no namespace.
     */
    private static final java.lang.String NS = "urn:sap-com:document:sap:soap:functions:mc-style";

    /**
     * The four vectors are parallel: entry i of each describes one mapping, so entries must be
     * added to all four together and in the same order.
     */
    private java.util.Vector cachedSerClasses = new java.util.Vector();
    private java.util.Vector cachedSerQNames = new java.util.Vector();
    private java.util.Vector cachedSerFactories = new java.util.Vector();
    private java.util.Vector cachedDeserFactories = new java.util.Vector();

    /**
     * Indexed by position. Each public method passes the index of its own operation, so reordering
     * entries here must be matched in those calls.
     */
    static org.apache.axis.description.OperationDesc [] _operations;

    static {
        _operations = new org.apache.axis.description.OperationDesc[6];
        // The parameter names become the XML element names sent, in this order, and the return
        // class decides how invoke converts the answer.
        _operations[0] = operation("CtsSubmitRequest", CtsWsTraResponse.class,
            new java.lang.String[] {"RequestId"}, new java.lang.Class[] {java.lang.String.class});
        _operations[1] = operation("CtsAttachToRequest", CtsWsTraResponse.class,
            new java.lang.String[] {"TransportEntity", "RequestId"},
            new java.lang.Class[] {CtsWsTransportEntity.class, java.lang.String.class});
        _operations[2] = operation("CtsGetOrganizerUrl", CtsWsTraResponse.class,
            new java.lang.String[] {"OrganizerRequest"}, new java.lang.Class[] {CtsWsOrganizerRequest.class});
        _operations[3] = operation("CtsGetDefaultRequest", CtsWsRequestResponse.class,
            new java.lang.String[] {"Name", "CreateNew", "Filter"},
            new java.lang.Class[] {java.lang.String.class, java.lang.String.class, CtsWsRequestFilter.class});
        // Appending takes an existing file handle, while entry 5 takes a file name; both answer
        // with a CtsWsUploadResponse.
        _operations[4] = operation("CtsAppendBytesIntoFile", CtsWsUploadResponse.class,
            new java.lang.String[] {"ContentBinary", "FileHandle"}, new java.lang.Class[] {byte[].class, java.lang.String.class});
        _operations[5] = operation("CtsUploadBytesIntoFile", CtsWsUploadResponse.class,
            new java.lang.String[] {"ContentBinary", "FileName"}, new java.lang.Class[] {byte[].class, java.lang.String.class});
    }

    /**
     * Describes one operation. Parameters are unqualified elements; the single element of the
     * answer wrapper is taken as the return value.
     */
    private static org.apache.axis.description.OperationDesc operation(java.lang.String name, java.lang.Class returnClass,
            java.lang.String[] paramNames, java.lang.Class[] paramClasses) {
        org.apache.axis.description.OperationDesc oper = new org.apache.axis.description.OperationDesc();
        oper.setName(name);
        // Adds one IN parameter per name, in order, so paramNames and paramClasses must have the
        // same length. The two false flags keep each parameter in the body rather than in a SOAP
        // header.
        for (int i = 0; i < paramNames.length; i++) {
            oper.addParameter(new org.apache.axis.description.ParameterDesc(
                new javax.xml.namespace.QName("", paramNames[i]), org.apache.axis.description.ParameterDesc.IN,
                xmlType(paramClasses[i]), paramClasses[i], false, false));
        }
        oper.setReturnType(xmlType(returnClass));
        oper.setReturnClass(returnClass);
        oper.setStyle(org.apache.axis.constants.Style.WRAPPED);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        return oper;
    }

    /**
     * Strings map to the XML Schema type string and byte arrays to base64Binary. Any other class
     * maps to its simple name in NS, so com.torvevia.lcm.cts.CtsFileAttr becomes {NS}CtsFileAttr.
     */
    private static javax.xml.namespace.QName xmlType(java.lang.Class cls) {
        if (cls == java.lang.String.class) {
            return new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string");
        }
        if (cls == byte[].class) {
            return new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "base64Binary");
        }
        java.lang.String name = cls.getName();
        return new javax.xml.namespace.QName(NS, name.substring(name.lastIndexOf('.') + 1));
    }

    public EXPORT_CTS_WSStub() throws org.apache.axis.AxisFault {
         // Passes a null service, so a new Axis Service is created; no endpoint is set, and invoke
         // throws NoEndPointException while cachedEndpoint stays null.
         this(null);
    }

    public EXPORT_CTS_WSStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
         this(service);
         // Set after the delegated constructor has built the mapping lists, since the this(...)
         // call must come first.
         super.cachedEndpoint = endpointURL;
    }

    public EXPORT_CTS_WSStub(javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        ((org.apache.axis.client.Service)super.service).setTypeMappingVersion("1.2");
        java.lang.Class[] beans = {
            CtsWsRequest.class, CtsWsResponse.class, CtsWsRequestResponse.class, CtsWsRequestFilter.class,
            CtsWsOrganizerRequest.class, CtsWsTraResponse.class, CtsWsReply.class, CtsWsLogItem.class,
            CtsWsTransportEntity.class, CtsWsObjectListEntry.class, Ctslangpart.class, CtsFileAttr.class,
            CtsWsUploadResponse.class};
        for (int i = 0; i < beans.length; i++) {
            cachedSerQNames.add(xmlType(beans[i]));
            cachedSerClasses.add(beans[i]);
            // Beans are registered with factory classes, while the tables below get factory
            // instances; createCall tells the two kinds apart by that difference.
            cachedSerFactories.add(org.apache.axis.encoding.ser.BeanSerializerFactory.class);
            cachedDeserFactories.add(org.apache.axis.encoding.ser.BeanDeserializerFactory.class);
        }
        // Tables travel wrapped, one "item" element per entry.
        java.lang.Class[] tables = {
            CtsWsLogItem[].class, CtsWsObjectListEntry[].class, Ctslangpart[].class, CtsFileAttr[].class};
        for (int i = 0; i < tables.length; i++) {
            javax.xml.namespace.QName itemType = xmlType(tables[i].getComponentType());
            // For CtsFileAttr[] the component type is {NS}CtsFileAttr, giving TableOfCtsFileAttr,
            // the type CtsWsTransportEntity declares for FileAttributes.
            cachedSerQNames.add(new javax.xml.namespace.QName(NS, "TableOf" + itemType.getLocalPart()));
            cachedSerClasses.add(tables[i]);
            // The serializer writes each entry as an unqualified item element of the component
            // type; the deserializer needs only the component type.
            cachedSerFactories.add(new org.apache.axis.encoding.ser.ArraySerializerFactory(itemType,
                new javax.xml.namespace.QName("", "item")));
            cachedDeserFactories.add(new org.apache.axis.encoding.ser.ArrayDeserializerFactory(itemType));
        }
    }

    protected org.apache.axis.client.Call createCall() throws java.rmi.RemoteException {
        try {
            org.apache.axis.client.Call _call = super._createCall();
            if (super.maintainSessionSet) {
                _call.setMaintainSession(super.maintainSession);
            }
            if (super.cachedUsername != null) {
                _call.setUsername(super.cachedUsername);
            }
            if (super.cachedPassword != null) {
                _call.setPassword(super.cachedPassword);
            }
            if (super.cachedEndpoint != null) {
                _call.setTargetEndpointAddress(super.cachedEndpoint);
            }
            if (super.cachedTimeout != null) {
                _call.setTimeout(super.cachedTimeout);
            }
            if (super.cachedPortName != null) {
                _call.setPortName(super.cachedPortName);
            }
            // Every property cached on the stub is passed on to this Call under the same key.
            java.util.Enumeration keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                java.lang.String key = (java.lang.String) keys.nextElement();
                _call.setProperty(key, super.cachedProperties.get(key));
            }
            // The type mappings are registered once, on the service's registry, by the first call.
            synchronized (this) {
                if (firstCall()) {
                    _call.setEncodingStyle(null);
                    for (int i = 0; i < cachedSerFactories.size(); ++i) {
                        java.lang.Class cls = (java.lang.Class) cachedSerClasses.get(i);
                        javax.xml.namespace.QName qName = (javax.xml.namespace.QName) cachedSerQNames.get(i);
                        java.lang.Object ser = cachedSerFactories.get(i);
                        // Class entries and factory instances each need their own
                        // registerTypeMapping overload. The final false leaves a mapping that is
                        // already registered in place.
                        if (ser instanceof java.lang.Class) {
                            _call.registerTypeMapping(cls, qName, (java.lang.Class) ser,
                                (java.lang.Class) cachedDeserFactories.get(i), false);
                        } else {
                            _call.registerTypeMapping(cls, qName, (org.apache.axis.encoding.SerializerFactory) ser,
                                (org.apache.axis.encoding.DeserializerFactory) cachedDeserFactories.get(i), false);
                        }
                    }
                }
            }
            return _call;
        }
        catch (java.lang.Throwable _t) {
            // Any failure while preparing the Call, checked or not, reaches the caller as an
            // AxisFault, which is a RemoteException.
            throw new org.apache.axis.AxisFault("Failure trying to get the Call object", _t);
        }
    }

    /**
     * Runs one operation and converts the answer to the operation's return class.
     */
    private java.lang.Object invoke(int index, java.lang.Object[] args) throws java.rmi.RemoteException {
        // Checked before a Call is built, so a missing endpoint fails without creating one.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.description.OperationDesc oper = _operations[index];
        org.apache.axis.client.Call _call = createCall();
        _call.setOperation(oper);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setEncodingStyle(null);
        // No xsi:type attributes are written. The next line keeps repeated objects inline rather
        // than as multi-ref links.
        _call.setProperty(org.apache.axis.client.Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        // With wrapped style, the request body is an element of this name in NS with one child per
        // parameter.
        _call.setOperationName(new javax.xml.namespace.QName(NS, oper.getName()));

        setRequestHeaders(_call);
        setAttachments(_call);
        // The arguments must follow the parameter order of the operation; for
        // CtsUploadBytesIntoFile that is the content bytes, then the file name.
        java.lang.Object _resp = _call.invoke(args);
        // A fault can come back as the result value rather than being thrown; it is rethrown here
        // so callers receive it as an exception.
        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)_resp;
        }
        extractAttachments(_call);
        // A null answer, or one already of the return class, is returned as it is; any other value
        // goes through Axis conversion to the return class.
        if (_resp == null || oper.getReturnClass().isInstance(_resp)) {
            return _resp;
        }
        return org.apache.axis.utils.JavaUtils.convert(_resp, oper.getReturnClass());
    }

    public com.torvevia.lcm.cts.CtsWsTraResponse ctsSubmitRequest(java.lang.String requestId) throws java.rmi.RemoteException {
        // Index 0 must stay the CtsSubmitRequest entry of _operations; the cast expects invoke to
        // return null or a CtsWsTraResponse.
        return (CtsWsTraResponse) invoke(0, new java.lang.Object[] {requestId});
    }

    public com.torvevia.lcm.cts.CtsWsTraResponse ctsAttachToRequest(com.torvevia.lcm.cts.CtsWsTransportEntity transportEntity, java.lang.String requestId) throws java.rmi.RemoteException {
        return (CtsWsTraResponse) invoke(1, new java.lang.Object[] {transportEntity, requestId});
    }

    public com.torvevia.lcm.cts.CtsWsTraResponse ctsGetOrganizerUrl(com.torvevia.lcm.cts.CtsWsOrganizerRequest organizerRequest) throws java.rmi.RemoteException {
        return (CtsWsTraResponse) invoke(2, new java.lang.Object[] {organizerRequest});
    }

    public com.torvevia.lcm.cts.CtsWsRequestResponse ctsGetDefaultRequest(java.lang.String name, java.lang.String createNew, com.torvevia.lcm.cts.CtsWsRequestFilter filter) throws java.rmi.RemoteException {
        return (CtsWsRequestResponse) invoke(3, new java.lang.Object[] {name, createNew, filter});
    }

    public com.torvevia.lcm.cts.CtsWsUploadResponse ctsAppendBytesIntoFile(byte[] contentBinary, java.lang.String fileHandle) throws java.rmi.RemoteException {
        // Entries 4 and 5 differ only in the string argument: an existing file handle here, a file
        // name in ctsUploadBytesIntoFile.
        return (CtsWsUploadResponse) invoke(4, new java.lang.Object[] {contentBinary, fileHandle});
    }

    public com.torvevia.lcm.cts.CtsWsUploadResponse ctsUploadBytesIntoFile(byte[] contentBinary, java.lang.String fileName) throws java.rmi.RemoteException {
        return (CtsWsUploadResponse) invoke(5, new java.lang.Object[] {contentBinary, fileName});
    }
}
