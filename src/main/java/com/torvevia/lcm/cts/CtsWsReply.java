/*
 * Holds the return code and the array of log items of a transport reply as an Axis bean, mapped to
 * XML by the static typeDesc that the serializer factories pass to Axis. equals compares the array
 * item by item and hashCode folds it in with Arrays.hashCode. Each is guarded by an instance field
 * against reentrant calls on the same object.
 */
package com.torvevia.lcm.cts;

/**
 * Reply part of a transport answer: the return code and the log items.
 */
public class CtsWsReply  implements java.io.Serializable {
    private java.lang.String returnCode;
    /**
     * May be null or empty, and the two differ: equals treats a null array and an empty one as
     * unequal, and hashCode gives 1 for null and 2 for an empty array.
     */
    private com.torvevia.lcm.cts.CtsWsLogItem[] logItems;

    public CtsWsReply() {
    }

    public java.lang.String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(java.lang.String returnCode) {
        this.returnCode = returnCode;
    }

    public com.torvevia.lcm.cts.CtsWsLogItem[] getLogItems() {
        return logItems;
    }

    public void setLogItems(com.torvevia.lcm.cts.CtsWsLogItem[] logItems) {
        this.logItems = logItems;
    }

    private java.lang.Object __equalsCalc = null;
    /**
     * Arrays.equals checks the lengths and then each pair of items in order by their own equals,
     * with two null items counting as a match, so the same items in another order are unequal.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof CtsWsReply)) return false;
        CtsWsReply other = (CtsWsReply) obj;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        _equals = true && 
            ((this.returnCode==null && other.getReturnCode()==null) || 
             (this.returnCode!=null &&
              this.returnCode.equals(other.getReturnCode()))) && 
            ((this.logItems==null && other.getLogItems()==null) || 
             (this.logItems!=null &&
              java.util.Arrays.equals(this.logItems, other.getLogItems())));
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = 1;
        if (getReturnCode() != null) {
            _hashCode += getReturnCode().hashCode();
        }
        if (getLogItems() != null) {
            // Arrays.hashCode starts at 1 and, for each item, takes 31 times the running value
            // plus the item's hash, using 0 for a null item. An empty array adds 1, and a single
            // item with hash 5 adds 36.
            _hashCode += java.util.Arrays.hashCode(getLogItems());
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(CtsWsReply.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:sap-com:document:sap:soap:functions:mc-style", "CtsWsReply"));
        org.apache.axis.description.ElementDesc elemField;
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("returnCode");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ReturnCode"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("logItems");
        elemField.setXmlName(new javax.xml.namespace.QName("", "LogItems"));
        // The array is written as one LogItems element of the table type, with each log item as a
        // child element named item.
        elemField.setXmlType(new javax.xml.namespace.QName("urn:sap-com:document:sap:soap:functions:mc-style", "TableOfCtsWsLogItem"));
        elemField.setItemQName(new javax.xml.namespace.QName("", "item"));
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
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
