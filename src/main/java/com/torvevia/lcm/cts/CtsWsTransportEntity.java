/*
 * Holds the seven values of one transport entity as a serializable bean that Axis turns to and
 * from XML: the object list and file attributes as arrays, and five strings. Axis reaches the
 * static typeDesc through getTypeDesc, getSerializer and getDeserializer. The bean serializer then
 * reads and writes the fields through the getters and setters, matched by the field names in that
 * metadata. Equality and hashing cover all seven fields, with a per-instance guard so that a chain
 * of beans leading back to this one ends instead of recursing.
 */
package com.torvevia.lcm.cts;

/**
 * The uploaded file and its object list, as attached to a transport request.
 */
public class CtsWsTransportEntity  implements java.io.Serializable {
    /**
     * Sent as a table of items. equals compares it element by element and hashCode uses
     * Arrays.hashCode, so two distinct arrays with equal entries count as equal.
     */
    private com.torvevia.lcm.cts.CtsWsObjectListEntry[] objectList;
    private java.lang.String fileHandle;
    private java.lang.String applicationType;
    /**
     * Treated like objectList: sent as a table and compared element by element.
     */
    private com.torvevia.lcm.cts.CtsFileAttr[] fileAttributes;
    private java.lang.String attachUser;
    private java.lang.String contentOwner;
    private java.lang.String description;

    public CtsWsTransportEntity() {
    }

    public com.torvevia.lcm.cts.CtsWsObjectListEntry[] getObjectList() {
        return objectList;
    }

    public void setObjectList(com.torvevia.lcm.cts.CtsWsObjectListEntry[] objectList) {
        this.objectList = objectList;
    }

    public java.lang.String getFileHandle() {
        return fileHandle;
    }

    public void setFileHandle(java.lang.String fileHandle) {
        this.fileHandle = fileHandle;
    }

    public java.lang.String getApplicationType() {
        return applicationType;
    }

    public void setApplicationType(java.lang.String applicationType) {
        this.applicationType = applicationType;
    }

    public com.torvevia.lcm.cts.CtsFileAttr[] getFileAttributes() {
        return fileAttributes;
    }

    public void setFileAttributes(com.torvevia.lcm.cts.CtsFileAttr[] fileAttributes) {
        this.fileAttributes = fileAttributes;
    }

    public java.lang.String getAttachUser() {
        return attachUser;
    }

    public void setAttachUser(java.lang.String attachUser) {
        this.attachUser = attachUser;
    }

    public java.lang.String getContentOwner() {
        return contentOwner;
    }

    public void setContentOwner(java.lang.String contentOwner) {
        this.contentOwner = contentOwner;
    }

    public java.lang.String getDescription() {
        return description;
    }

    public void setDescription(java.lang.String description) {
        this.description = description;
    }

    /**
     * Holds the object being compared while equals runs, and null otherwise; equals is
     * synchronized, so only one thread at a time sees or changes it.
     */
    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof CtsWsTransportEntity)) return false;
        CtsWsTransportEntity other = (CtsWsTransportEntity) obj;
        if (this == obj) return true;
        // A non-null value means equals was re-entered through a nested field, for example an
        // array entry whose own equals leads back to this bean. The answer is then identity with
        // the object already under comparison, which stops the recursion.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // For each field, both null counts as a match; otherwise this side must be non-null and
        // equal to the other's. So null here against "x" there, or "x" here against null there,
        // both give false, and the && chain stops at the first mismatch.
        _equals = true && 
            ((this.objectList==null && other.getObjectList()==null) || 
             (this.objectList!=null &&
              java.util.Arrays.equals(this.objectList, other.getObjectList()))) && 
            ((this.fileHandle==null && other.getFileHandle()==null) || 
             (this.fileHandle!=null &&
              this.fileHandle.equals(other.getFileHandle()))) && 
            ((this.applicationType==null && other.getApplicationType()==null) || 
             (this.applicationType!=null &&
              this.applicationType.equals(other.getApplicationType()))) && 
            ((this.fileAttributes==null && other.getFileAttributes()==null) || 
             (this.fileAttributes!=null &&
              java.util.Arrays.equals(this.fileAttributes, other.getFileAttributes()))) && 
            ((this.attachUser==null && other.getAttachUser()==null) || 
             (this.attachUser!=null &&
              this.attachUser.equals(other.getAttachUser()))) && 
            ((this.contentOwner==null && other.getContentOwner()==null) || 
             (this.contentOwner!=null &&
              this.contentOwner.equals(other.getContentOwner()))) && 
            ((this.description==null && other.getDescription()==null) || 
             (this.description!=null &&
              this.description.equals(other.getDescription())));
        // Cleared before returning so the next top-level comparison starts with the guard unset.
        __equalsCalc = null;
        return _equals;
    }

    /**
     * True only while hashCode is running on this instance; a nested call back into it returns 0
     * instead of recursing.
     */
    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Starts at 1 and adds the hash of each non-null field. With every field null the result
        // is 1; with only description set to "a" it is 1 + 97 = 98.
        int _hashCode = 1;
        if (getObjectList() != null) {
            _hashCode += java.util.Arrays.hashCode(getObjectList());
        }
        if (getFileHandle() != null) {
            _hashCode += getFileHandle().hashCode();
        }
        if (getApplicationType() != null) {
            _hashCode += getApplicationType().hashCode();
        }
        if (getFileAttributes() != null) {
            _hashCode += java.util.Arrays.hashCode(getFileAttributes());
        }
        if (getAttachUser() != null) {
            _hashCode += getAttachUser().hashCode();
        }
        if (getContentOwner() != null) {
            _hashCode += getContentOwner().hashCode();
        }
        if (getDescription() != null) {
            _hashCode += getDescription().hashCode();
        }
        // Reset so that later calls compute the full hash again.
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(CtsWsTransportEntity.class, true);

    static {
        // The type name is qualified by the service namespace, while every element below uses the
        // empty namespace.
        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:sap-com:document:sap:soap:functions:mc-style", "CtsWsTransportEntity"));
        org.apache.axis.description.ElementDesc elemField;
        // Each ElementDesc ties a Java field name to its XML element. minOccurs 0 lets the element
        // be absent on input, and with nillable false a null field is left out of the output
        // rather than written as nil.
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("objectList");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ObjectList"));
        elemField.setXmlType(new javax.xml.namespace.QName("urn:sap-com:document:sap:soap:functions:mc-style", "TableOfCtsWsObjectListEntry"));
        // Array entries are written as repeated item elements inside ObjectList; FileAttributes
        // below uses the same form.
        elemField.setItemQName(new javax.xml.namespace.QName("", "item"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("fileHandle");
        elemField.setXmlName(new javax.xml.namespace.QName("", "FileHandle"));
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
        elemField.setFieldName("fileAttributes");
        elemField.setXmlName(new javax.xml.namespace.QName("", "FileAttributes"));
        elemField.setXmlType(new javax.xml.namespace.QName("urn:sap-com:document:sap:soap:functions:mc-style", "TableOfCtsFileAttr"));
        elemField.setItemQName(new javax.xml.namespace.QName("", "item"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("attachUser");
        elemField.setXmlName(new javax.xml.namespace.QName("", "AttachUser"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("contentOwner");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ContentOwner"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("description");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Description"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // Static metadata shared by all instances, filled once by the static block when the class
        // loads.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // mechType is not read; every call builds a new bean serializer over the shared typeDesc.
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
        // Same pattern as getSerializer, for reading the bean back from XML.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
