/*
 * Pairs a transport reply, with its return code and log items, with a URL, as an Axis bean. The
 * static typeDesc maps the reply to a nested element typed with the XML type that CtsWsReply
 * registers for itself, and maps the URL to a string element. For the nested part, equals and
 * hashCode delegate to the reply's own equals and hashCode. Each is guarded against reentrant
 * calls on this instance.
 */
package com.torvevia.lcm.cts;

/**
 * Answer of a transport call: the reply with its return code and log, and a URL.
 */
public class CtsWsTraResponse  implements java.io.Serializable {
    /**
     * May be null when the Reply element is absent; two responses with null replies then compare
     * on the URL alone.
     */
    private com.torvevia.lcm.cts.CtsWsReply reply;
    private java.lang.String url;

    public CtsWsTraResponse() {
    }

    public com.torvevia.lcm.cts.CtsWsReply getReply() {
        return reply;
    }

    public void setReply(com.torvevia.lcm.cts.CtsWsReply reply) {
        this.reply = reply;
    }

    public java.lang.String getUrl() {
        return url;
    }

    public void setUrl(java.lang.String url) {
        this.url = url;
    }

    private java.lang.Object __equalsCalc = null;
    /**
     * The reply comparison calls CtsWsReply.equals, which compares return codes and log item
     * arrays. That call takes the reply's lock while this response's lock is held.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof CtsWsTraResponse)) return false;
        CtsWsTraResponse other = (CtsWsTraResponse) obj;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        _equals = true && 
            ((this.reply==null && other.getReply()==null) || 
             (this.reply!=null &&
              this.reply.equals(other.getReply()))) && 
            ((this.url==null && other.getUrl()==null) || 
             (this.url!=null &&
              this.url.equals(other.getUrl())));
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    /**
     * Adds the reply's hashCode and the URL's String hash to 1. A reply whose fields are both null
     * hashes to 1, so that reply with URL "A" gives 1 + 1 + 65 = 67.
     */
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = 1;
        if (getReply() != null) {
            _hashCode += getReply().hashCode();
        }
        if (getUrl() != null) {
            _hashCode += getUrl().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(CtsWsTraResponse.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:sap-com:document:sap:soap:functions:mc-style", "CtsWsTraResponse"));
        org.apache.axis.description.ElementDesc elemField;
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("reply");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Reply"));
        // The nested reply uses the same XML type name that CtsWsReply registers in its own
        // typeDesc.
        elemField.setXmlType(new javax.xml.namespace.QName("urn:sap-com:document:sap:soap:functions:mc-style", "CtsWsReply"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("url");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Url"));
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
        // mechType is ignored; a new bean serializer is built per call on typeDesc.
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
        // A new bean deserializer per call, reading Reply and Url back into the properties.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
