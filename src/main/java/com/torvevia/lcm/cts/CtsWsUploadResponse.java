/*
 * Carries the single string that comes back from an upload or append call, as a serializable bean.
 * Axis maps it to and from XML through the static typeDesc and the getter and setter of
 * fileHandle. Equality and hashing depend on fileHandle alone, with the same re-entry guards as
 * CtsWsTransportEntity.
 */
package com.torvevia.lcm.cts;

/**
 * Answer of an upload call: the handle of the file on the transport system.
 */
public class CtsWsUploadResponse  implements java.io.Serializable {
    private java.lang.String fileHandle;

    public CtsWsUploadResponse() {
    }

    public java.lang.String getFileHandle() {
        return fileHandle;
    }

    public void setFileHandle(java.lang.String fileHandle) {
        this.fileHandle = fileHandle;
    }

    /**
     * Non-null only while equals runs; a re-entrant call compares by identity against it.
     */
    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof CtsWsUploadResponse)) return false;
        CtsWsUploadResponse other = (CtsWsUploadResponse) obj;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Two responses are equal when both handles are null or both hold equal strings; a null
        // handle never equals a non-null one.
        _equals = true && 
            ((this.fileHandle==null && other.getFileHandle()==null) || 
             (this.fileHandle!=null &&
              this.fileHandle.equals(other.getFileHandle())));
        __equalsCalc = null;
        return _equals;
    }

    /**
     * Set while hashCode runs so that a nested call returns 0.
     */
    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // With a null handle the hash is 1; with handle "a" it is 1 + 97 = 98.
        int _hashCode = 1;
        if (getFileHandle() != null) {
            _hashCode += getFileHandle().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(CtsWsUploadResponse.class, true);

    static {
        // The type name is qualified by the service namespace, while the FileHandle element below
        // is unqualified.
        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:sap-com:document:sap:soap:functions:mc-style", "CtsWsUploadResponse"));
        org.apache.axis.description.ElementDesc elemField;
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("fileHandle");
        elemField.setXmlName(new javax.xml.namespace.QName("", "FileHandle"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        // FileHandle may be missing from the answer, which leaves fileHandle null after reading.
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // mechType is ignored; each call builds a new bean serializer over the shared typeDesc.
        return 
          new  org.apache.axis.encoding.ser.BeanSerializer(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // Reads the answer back using the same metadata as the serializer.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
