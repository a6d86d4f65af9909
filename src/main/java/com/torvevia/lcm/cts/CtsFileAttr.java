/*
 * A bean for one attribute of a transport file: two optional strings with value equality, a hash,
 * and the metadata Axis uses to map the fields to the AttributeName and AttributeValue elements of
 * the service's CtsFileAttr type. The static block fills typeDesc once, when the class loads.
 * getSerializer and getDeserializer hand that same description to each bean serializer or
 * deserializer they build.
 */
package com.torvevia.lcm.cts;

/**
 * One attribute of the file attached to a transport request: a name and its value.
 */
public class CtsFileAttr  implements java.io.Serializable {
    private java.lang.String attributeName;
    private java.lang.String attributeValue;

    public CtsFileAttr() {
    }

    public java.lang.String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(java.lang.String attributeName) {
        this.attributeName = attributeName;
    }

    public java.lang.String getAttributeValue() {
        return attributeValue;
    }

    public void setAttributeValue(java.lang.String attributeValue) {
        this.attributeValue = attributeValue;
    }

    /**
     * Holds the object under comparison while equals runs; a nested call reached through the same
     * objects then answers by identity instead of recursing again.
     */
    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        // A null argument fails this instanceof test and is never equal.
        if (!(obj instanceof CtsFileAttr)) return false;
        CtsFileAttr other = (CtsFileAttr) obj;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // A field matches when both sides are null or both hold equal strings, so two beans with
        // every field null are equal.
        _equals = true && 
            ((this.attributeName==null && other.getAttributeName()==null) || 
             (this.attributeName!=null &&
              this.attributeName.equals(other.getAttributeName()))) && 
            ((this.attributeValue==null && other.getAttributeValue()==null) || 
             (this.attributeValue!=null &&
              this.attributeValue.equals(other.getAttributeValue())));
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        // A nested call made while the hash is being computed answers 0 instead of recursing.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Starts at 1 and adds each non-null field's hash: name "a" with no value gives 1 + 97 =
        // 98. Name "a" with value "b" and the same pair swapped both give 1 + 97 + 98 = 196, while
        // equals tells them apart.
        int _hashCode = 1;
        if (getAttributeName() != null) {
            _hashCode += getAttributeName().hashCode();
        }
        if (getAttributeValue() != null) {
            _hashCode += getAttributeValue().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(CtsFileAttr.class, true);

    static {
        // Both elements are unqualified xsd:string elements with minOccurs 0, so either may be
        // absent from the XML; nillable false means neither is written as xsi:nil.
        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:sap-com:document:sap:soap:functions:mc-style", "CtsFileAttr"));
        org.apache.axis.description.ElementDesc elemField;
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("attributeName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "AttributeName"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("attributeValue");
        elemField.setXmlName(new javax.xml.namespace.QName("", "AttributeValue"));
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
        // mechType is not used; each call makes a new serializer, and all of them share the one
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
        // Pairs with getSerializer: the same shared typeDesc drives reading, so both directions
        // use the same element names.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
