/*
 * Carries the system id, user name, application, language and request id for a call that asks for
 * a transport organizer URL, as an Axis bean. Callers fill it through the setters. Axis writes and
 * reads it as XML through getSerializer and getDeserializer, which both pass on the static
 * typeDesc built once when the class loads. equals and hashCode cover all five string fields, and
 * each keeps an instance field so that a reentrant call on the same object ends at once instead of
 * recursing.
 */
package com.torvevia.lcm.cts;

/**
 * Identifies the user, system and request whose transport organizer URL is asked for.
 */
public class CtsWsOrganizerRequest  implements java.io.Serializable {
    /**
     * Each of the five fields is optional in the XML mapping (minOccurs 0 below), so any of them
     * may be null after deserialization; equals and hashCode accept null in every field.
     */
    private java.lang.String sid;
    private java.lang.String userName;
    private java.lang.String application;
    private java.lang.String language;
    private java.lang.String requestId;

    public CtsWsOrganizerRequest() {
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

    public java.lang.String getApplication() {
        return application;
    }

    public void setApplication(java.lang.String application) {
        this.application = application;
    }

    public java.lang.String getLanguage() {
        return language;
    }

    public void setLanguage(java.lang.String language) {
        this.language = language;
    }

    public java.lang.String getRequestId() {
        return requestId;
    }

    public void setRequestId(java.lang.String requestId) {
        this.requestId = requestId;
    }

    /**
     * Holds the object under comparison while equals runs. A nested call on this instance answers
     * by identity with that object instead of comparing again, and the field goes back to null
     * before equals returns.
     */
    private java.lang.Object __equalsCalc = null;
    /**
     * Synchronized on this instance, so the guard field is only touched under its lock. Each field
     * pair matches when both are null or when String.equals holds; null here against a value there
     * fails, so sid null and sid "X" are unequal.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        // A null argument fails instanceof and returns false before the identity check.
        if (!(obj instanceof CtsWsOrganizerRequest)) return false;
        CtsWsOrganizerRequest other = (CtsWsOrganizerRequest) obj;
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
            ((this.application==null && other.getApplication()==null) || 
             (this.application!=null &&
              this.application.equals(other.getApplication()))) && 
            ((this.language==null && other.getLanguage()==null) || 
             (this.language!=null &&
              this.language.equals(other.getLanguage()))) && 
            ((this.requestId==null && other.getRequestId()==null) || 
             (this.requestId!=null &&
              this.requestId.equals(other.getRequestId())));
        __equalsCalc = null;
        return _equals;
    }

    /**
     * True only while hashCode runs; a reentrant call then gets 0 rather than recursing.
     */
    private boolean __hashCodeCalc = false;
    /**
     * The hash is 1 plus the String hash of each non-null field, added with int overflow wrapping,
     * and nulls add nothing. Example: sid "A" (hash 65) with the rest null gives 66. The sum
     * ignores which field holds a value, so sid "A" with userName "B" and sid "B" with userName
     * "A" both give 132, while equals still tells them apart.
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
        if (getApplication() != null) {
            _hashCode += getApplication().hashCode();
        }
        if (getLanguage() != null) {
            _hashCode += getLanguage().hashCode();
        }
        if (getRequestId() != null) {
            _hashCode += getRequestId().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(CtsWsOrganizerRequest.class, true);

    static {
        // Names the bean's XML type in the service namespace. Each block below maps one property
        // to an unqualified xsd:string element that may be left out (minOccurs 0) and is not
        // declared nillable.
        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:sap-com:document:sap:soap:functions:mc-style", "CtsWsOrganizerRequest"));
        org.apache.axis.description.ElementDesc elemField;
        elemField = new org.apache.axis.description.ElementDesc();
        // Links the Java property sid to the element Sid; the other four follow the same pattern
        // with their own capitalised names.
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
        elemField.setFieldName("application");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Application"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("language");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Language"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("requestId");
        elemField.setXmlName(new javax.xml.namespace.QName("", "RequestId"));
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
        // mechType is ignored; each call builds a new bean serializer from the shared typeDesc, so
        // edits to the static block change what is written.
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
        // Same as getSerializer but for reading: a new bean deserializer per call, matching
        // incoming elements by the names in typeDesc.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
