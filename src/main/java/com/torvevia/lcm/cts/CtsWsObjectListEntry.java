/*
 * A bean for one object of a transport request's object list: id, name, type, version, language
 * parts and master language. The full constructor takes every column of the service's list but
 * keeps only these six. equals and hashCode compare the strings by value and the langParts array
 * element by element. The static block fills typeDesc once, when the class loads, mapping each
 * field to its element of the service's CtsWsObjectListEntry type. getSerializer and
 * getDeserializer build Axis bean serializers and deserializers on that shared description.
 */
package com.torvevia.lcm.cts;

/**
 * One object of the object list attached to a transport request.
 */
public class CtsWsObjectListEntry  implements java.io.Serializable {
    private java.lang.String id;
    private java.lang.String name;
    private java.lang.String type;
    private java.lang.String versionId;
    /**
     * Holds the caller's array itself: the constructor, the setter and the getter all pass the
     * same reference, so later changes to its elements show in this entry.
     */
    private com.torvevia.lcm.cts.Ctslangpart[] langParts;
    private java.lang.String masterLang;

    /**
     * Leaves every field null until the setters fill it.
     */
    public CtsWsObjectListEntry() {
    }

    /**
     * Full constructor in the order of the service's object list columns. This client fills only
     * the id, name, type, version, language parts and master language; the other columns are not
     * carried by this bean and their arguments are dropped.
     */
    public CtsWsObjectListEntry(
           java.lang.String id,
           java.lang.String name,
           java.lang.String type,
           java.lang.String versionId,
           java.lang.String column4,
           java.lang.String column5,
           java.lang.String column6,
           java.lang.String column7,
           java.lang.String column8,
           java.lang.String column9,
           java.lang.String column10,
           java.lang.String column11,
           com.torvevia.lcm.cts.Ctslangpart[] langParts,
           java.lang.String masterLang,
           java.lang.String column14) {
           // Arrays and strings are stored as given, with no check for null.
           this.id = id;
           this.name = name;
           this.type = type;
           this.versionId = versionId;
           this.langParts = langParts;
           this.masterLang = masterLang;
    }

    public java.lang.String getId() {
        return id;
    }

    public void setId(java.lang.String id) {
        this.id = id;
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String name) {
        this.name = name;
    }

    public java.lang.String getType() {
        return type;
    }

    public void setType(java.lang.String type) {
        this.type = type;
    }

    public java.lang.String getVersionId() {
        return versionId;
    }

    public void setVersionId(java.lang.String versionId) {
        this.versionId = versionId;
    }

    public com.torvevia.lcm.cts.Ctslangpart[] getLangParts() {
        return langParts;
    }

    public void setLangParts(com.torvevia.lcm.cts.Ctslangpart[] langParts) {
        this.langParts = langParts;
    }

    public java.lang.String getMasterLang() {
        return masterLang;
    }

    public void setMasterLang(java.lang.String masterLang) {
        this.masterLang = masterLang;
    }

    /**
     * Holds the object under comparison while equals runs; a nested call that comes back to this
     * bean answers by identity instead of recursing.
     */
    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof CtsWsObjectListEntry)) return false;
        CtsWsObjectListEntry other = (CtsWsObjectListEntry) obj;
        // A null argument has already failed the instanceof test; the same instance is equal
        // without comparing fields.
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Strings match when both are null or equal. langParts goes through Arrays.equals, which
        // compares the lengths and then each Ctslangpart with its own equals, so two distinct
        // arrays with matching elements are equal. A null langParts never equals an empty array.
        _equals = true && 
            ((this.id==null && other.getId()==null) || 
             (this.id!=null &&
              this.id.equals(other.getId()))) && 
            ((this.name==null && other.getName()==null) || 
             (this.name!=null &&
              this.name.equals(other.getName()))) && 
            ((this.type==null && other.getType()==null) || 
             (this.type!=null &&
              this.type.equals(other.getType()))) && 
            ((this.versionId==null && other.getVersionId()==null) || 
             (this.versionId!=null &&
              this.versionId.equals(other.getVersionId()))) && 
            ((this.langParts==null && other.getLangParts()==null) || 
             (this.langParts!=null &&
              java.util.Arrays.equals(this.langParts, other.getLangParts()))) && 
            ((this.masterLang==null && other.getMasterLang()==null) || 
             (this.masterLang!=null &&
              this.masterLang.equals(other.getMasterLang())));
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
        // Starts at 1 and adds the hash of each non-null part: an entry with only id "1" hashes to
        // 1 + 49 = 50.
        int _hashCode = 1;
        if (getId() != null) {
            _hashCode += getId().hashCode();
        }
        if (getName() != null) {
            _hashCode += getName().hashCode();
        }
        if (getType() != null) {
            _hashCode += getType().hashCode();
        }
        if (getVersionId() != null) {
            _hashCode += getVersionId().hashCode();
        }
        if (getLangParts() != null) {
            // Arrays.hashCode of an empty array is 1, so an empty langParts adds 1 where a null
            // one adds nothing; this keeps the hash in step with equals, which also tells them
            // apart.
            _hashCode += java.util.Arrays.hashCode(getLangParts());
        }
        if (getMasterLang() != null) {
            _hashCode += getMasterLang().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(CtsWsObjectListEntry.class, true);

    static {
        // Six unqualified elements are described, one per stored field, each with minOccurs 0 so
        // it may be absent; nillable false means none is written as xsi:nil.
        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:sap-com:document:sap:soap:functions:mc-style", "CtsWsObjectListEntry"));
        org.apache.axis.description.ElementDesc elemField;
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("id");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Id"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("name");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Name"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("type");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Type"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("versionId");
        elemField.setXmlName(new javax.xml.namespace.QName("", "VersionId"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        // The field name must match the bean property; the XML name is the element the service
        // uses.
        elemField.setFieldName("langParts");
        elemField.setXmlName(new javax.xml.namespace.QName("", "LangParts"));
        elemField.setXmlType(new javax.xml.namespace.QName("urn:sap-com:document:sap:soap:functions:mc-style", "TableOfCtslangpart"));
        // LangParts has the table type, and each array element is written and read as an item
        // child inside the one LangParts element.
        elemField.setItemQName(new javax.xml.namespace.QName("", "item"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("masterLang");
        elemField.setXmlName(new javax.xml.namespace.QName("", "MasterLang"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // Returns the one description the static block filled; every serializer and deserializer
        // made here reads it.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // mechType is not used; each call makes a new BeanSerializer over the shared typeDesc,
        // including the item name for LangParts.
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
        // Builds a new BeanDeserializer per call over the same typeDesc, so reading expects the
        // element and item names that writing produces.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
