/*
 * Holds the four strings of one language entry as a serializable bean: name, language, caption and
 * additional info. Axis converts it through the static typeDesc and the matching getters and
 * setters. The stub registers arrays of this bean under the table type TableOfCtslangpart.
 * Equality and hashing cover all four fields, with per-instance flags that stop re-entry.
 */
package com.torvevia.lcm.cts;

/**
 * The language-dependent texts of one object list entry.
 */
public class Ctslangpart  implements java.io.Serializable {
    private java.lang.String name;
    private java.lang.String language;
    private java.lang.String caption;
    /**
     * Maps to the XML element Additionalinfo. The field name string in the metadata below must
     * match this property, so a rename has to change both.
     */
    private java.lang.String additionalinfo;

    public Ctslangpart() {
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String name) {
        this.name = name;
    }

    public java.lang.String getLanguage() {
        return language;
    }

    public void setLanguage(java.lang.String language) {
        this.language = language;
    }

    public java.lang.String getCaption() {
        return caption;
    }

    public void setCaption(java.lang.String caption) {
        this.caption = caption;
    }

    public java.lang.String getAdditionalinfo() {
        return additionalinfo;
    }

    public void setAdditionalinfo(java.lang.String additionalinfo) {
        this.additionalinfo = additionalinfo;
    }

    /**
     * Set to the other object while equals runs. A nested equals call on this instance then
     * answers by identity against it instead of recursing.
     */
    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof Ctslangpart)) return false;
        Ctslangpart other = (Ctslangpart) obj;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Fields are compared in the order name, language, caption, additionalinfo, and the chain
        // stops at the first mismatch. Both null counts as a match; one null does not.
        _equals = true && 
            ((this.name==null && other.getName()==null) || 
             (this.name!=null &&
              this.name.equals(other.getName()))) && 
            ((this.language==null && other.getLanguage()==null) || 
             (this.language!=null &&
              this.language.equals(other.getLanguage()))) && 
            ((this.caption==null && other.getCaption()==null) || 
             (this.caption!=null &&
              this.caption.equals(other.getCaption()))) && 
            ((this.additionalinfo==null && other.getAdditionalinfo()==null) || 
             (this.additionalinfo!=null &&
              this.additionalinfo.equals(other.getAdditionalinfo())));
        // Clearing the guard here readies it for the next comparison.
        __equalsCalc = null;
        return _equals;
    }

    /**
     * Marks a hashCode in progress; a nested call returns 0.
     */
    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // The hash is 1 plus the hashes of the non-null fields. With language "a" and the rest
        // null the result is 1 + 97 = 98, and exchanging values between two fields gives the same
        // sum.
        int _hashCode = 1;
        if (getName() != null) {
            _hashCode += getName().hashCode();
        }
        if (getLanguage() != null) {
            _hashCode += getLanguage().hashCode();
        }
        if (getCaption() != null) {
            _hashCode += getCaption().hashCode();
        }
        if (getAdditionalinfo() != null) {
            _hashCode += getAdditionalinfo().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(Ctslangpart.class, true);

    static {
        // The type name is qualified by the service namespace, while the four element names below
        // are unqualified.
        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:sap-com:document:sap:soap:functions:mc-style", "Ctslangpart"));
        org.apache.axis.description.ElementDesc elemField;
        // Each of the four ElementDescs maps a field to a capitalized element. The element is
        // optional on input and is left out on output when the field is null.
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("name");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Name"));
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
        elemField.setFieldName("caption");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Caption"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("additionalinfo");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Additionalinfo"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // Filled once by the static block at class load and shared by all instances and
        // serializers.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // The mechType argument is unused; each call builds a new bean serializer from typeDesc.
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
        // Reads a Ctslangpart with the same metadata, so field and element names correspond in
        // both directions.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
