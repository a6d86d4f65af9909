/*
 * Carries a transport request and a response object as one serializable bean that Apache Axis maps
 * to and from XML. Values go in through the constructor or setters and come out through getters.
 * equals and hashCode combine both fields in a null-safe way and guard themselves against re-entry
 * on the same instance. A static type descriptor is built once at class load and handed to every
 * serializer and deserializer that the two static factories create.
 */
package com.torvevia.lcm.cts;

/**
 *  This class contains the request handle and the result of the 'get request' call or the new created 
 *  transport request.
 */

public class CtsWsRequestResponse  implements java.io.Serializable {
    /**
     * Written and read as the XML child element Request.
     */
    private com.torvevia.lcm.cts.CtsWsRequest request;
    /**
     * Written and read as the XML child element TraResponse.
     */
    private com.torvevia.lcm.cts.CtsWsResponse traResponse;

    public CtsWsRequestResponse() {
    }

    public CtsWsRequestResponse(
           com.torvevia.lcm.cts.CtsWsRequest request,
           com.torvevia.lcm.cts.CtsWsResponse traResponse) {
           this.request = request;
           this.traResponse = traResponse;
    }


    /**
     * Gets the request value for this CtsWsRequestResponse.
     * 
     * @return request
     */
    public com.torvevia.lcm.cts.CtsWsRequest getRequest() {
        return request;
    }


    /**
     * Sets the request value for this CtsWsRequestResponse.
     * 
     * @param request
     */
    public void setRequest(com.torvevia.lcm.cts.CtsWsRequest request) {
        this.request = request;
    }


    /**
     * Gets the traResponse value for this CtsWsRequestResponse.
     * 
     * @return traResponse
     */
    public com.torvevia.lcm.cts.CtsWsResponse getTraResponse() {
        return traResponse;
    }


    /**
     * Sets the traResponse value for this CtsWsRequestResponse.
     * 
     * @param traResponse
     */
    public void setTraResponse(com.torvevia.lcm.cts.CtsWsResponse traResponse) {
        this.traResponse = traResponse;
    }

    /**
     * Non-null only while equals runs on this instance. It holds the object being compared, so a
     * nested call back into equals on this instance, such as one reached through a cycle of
     * references, ends at once instead of recursing.
     */
    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof CtsWsRequestResponse)) return false;
        CtsWsRequestResponse other = (CtsWsRequestResponse) obj;
        // Always false at this point, because instanceof has already rejected null.
        if (obj == null) return false;
        if (this == obj) return true;
        // A nested call returns true only for the same argument that the outer call is comparing.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        // Set before the field comparisons, which may call back into this method, and cleared
        // again before returning.
        __equalsCalc = obj;
        boolean _equals;
        // A field matches when both sides are null or when this side's equals accepts the other
        // value. For example, null requests on both sides plus equal traResponse values give true.
        // A null request here against a non-null one there gives false.
        _equals = true && 
            ((this.request==null && other.getRequest()==null) || 
             (this.request!=null &&
              this.request.equals(other.getRequest()))) &&
            ((this.traResponse==null && other.getTraResponse()==null) || 
             (this.traResponse!=null &&
              this.traResponse.equals(other.getTraResponse())));
        __equalsCalc = null;
        return _equals;
    }

    /**
     * True only while hashCode is running on this instance.
     */
    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        // A nested call on this instance returns 0 instead of recursing.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Starts at 1 and adds the hash of each non-null field, wrapping on int overflow. For
        // example, a null request and a traResponse hashing to 7 give 8, and two null fields give
        // 1.
        int _hashCode = 1;
        if (getRequest() != null) {
            _hashCode += getRequest().hashCode();
        }
        if (getTraResponse() != null) {
            _hashCode += getTraResponse().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(CtsWsRequestResponse.class, true);

    static {
        // Runs once at class load. It registers the XML type and then describes request and
        // traResponse as non-nillable child elements, in that order.
        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:sap-com:document:sap:soap:functions:mc-style", "CtsWsRequestResponse"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("request");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Request"));
        elemField.setXmlType(new javax.xml.namespace.QName("urn:sap-com:document:sap:soap:functions:mc-style", "CtsWsRequest"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("traResponse");
        elemField.setXmlName(new javax.xml.namespace.QName("", "TraResponse"));
        elemField.setXmlType(new javax.xml.namespace.QName("urn:sap-com:document:sap:soap:functions:mc-style", "CtsWsResponse"));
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
        // Builds a new BeanSerializer on each call, driven by the shared typeDesc; mechType is not
        // used.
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
        // Builds a new BeanDeserializer on each call from the same typeDesc, so reading uses the
        // element names and types that writing uses.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
