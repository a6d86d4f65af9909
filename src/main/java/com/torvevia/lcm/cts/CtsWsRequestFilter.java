/*
 * Carries the system id, user name, application type and component id that pick the default
 * transport request, as an Axis bean. Values go in through the setters, the static typeDesc maps
 * the four strings to XML elements, and the serializer factories pass that mapping to Axis. equals
 * and hashCode cover all four fields and guard against reentrant calls with instance fields. Both
 * are synchronized, so these guards are used under the instance lock.
 */
package com.torvevia.lcm.cts;

/**
 * Selects the default transport request of a user, system and application type.
 */
public class CtsWsRequestFilter  implements java.io.Serializable {
    /**
     * All four fields may be left out of the XML (minOccurs 0), so any mix of null and set values
     * can arrive; equals and hashCode handle null in each.
     */
    private java.lang.String sid;
    private java.lang.String userName;
    private java.lang.String applicationType;
    private java.lang.String componentId;

    public CtsWsRequestFilter() {
    }

    public java.lang.String getSid() {
        return sid;
    }

    public void setSid(java.lang.String sid) {
        this.sid = sid;
    }

    public java.lang.String getUserName() {
        return userName;
    }

    public void setUserName(java.lang.String userName) {
        this.userName = userName;
    }

    public java.lang.String getApplicationType() {
        return applicationType;
    }

    public void setApplicationType(java.lang.String applicationType) {
        this.applicationType = applicationType;
    }

    public java.lang.String getComponentId() {
        return componentId;
    }

    public void setComponentId(java.lang.String componentId) {
        this.componentId = componentId;
    }

    /**
     * Holds the other object while equals compares fields. A reentrant call on this instance
     * answers by identity with it, and the field is reset to null before returning.
     */
    private java.lang.Object __equalsCalc = null;
    /**
     * Fields match pairwise when both are null or equal as strings. Filters that differ only in
     * componentId, null in one and "C" in the other, are unequal.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof CtsWsRequestFilter)) return false;
        CtsWsRequestFilter other = (CtsWsRequestFilter) obj;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        _equals = true && 
            ((this.sid==null && other.getSid()==null) || 
             (this.sid!=null &&
              this.sid.equals(other.getSid()))) && 
            ((this.userName==null && other.getUserName()==null) || 
             (this.userName!=null &&
              this.userName.equals(other.getUserName()))) && 
            ((this.applicationType==null && other.getApplicationType()==null) || 
             (this.applicationType!=null &&
              this.applicationType.equals(other.getApplicationType()))) && 
            ((this.componentId==null && other.getComponentId()==null) || 
             (this.componentId!=null &&
              this.componentId.equals(other.getComponentId())));
        __equalsCalc = null;
        return _equals;
    }

    /**
     * True only during hashCode; a reentrant call on this instance returns 0.
     */
    private boolean __hashCodeCalc = false;
    /**
     * Adds each non-null field's String hash to 1, wrapping on overflow. sid "A" and userName "B"
     * give 1 + 65 + 66 = 132, and swapping the two values also gives 132 because addition ignores
     * position.
     */
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = 1;
        if (getSid() != null) {
            _hashCode += getSid().hashCode();
        }
        if (getUserName() != null) {
            _hashCode += getUserName().hashCode();
        }
        if (getApplicationType() != null) {
            _hashCode += getApplicationType().hashCode();
        }
        if (getComponentId() != null) {
            _hashCode += getComponentId().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(CtsWsRequestFilter.class, true);

    static {
        // Names the XML type in the service namespace. Each block below maps one property to an
        // unqualified xsd:string element that may be omitted and is not declared nillable.
        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:sap-com:document:sap:soap:functions:mc-style", "CtsWsRequestFilter"));
        org.apache.axis.description.ElementDesc elemField;
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("sid");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Sid"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("userName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "UserName"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("applicationType");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ApplicationType"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("componentId");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ComponentId"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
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
        // mechType is ignored; each call returns a new bean serializer built on the shared
        // typeDesc.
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
        // A new bean deserializer per call, filling the four properties from the elements named in
        // typeDesc.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
