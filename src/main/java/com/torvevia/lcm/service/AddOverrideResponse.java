/*
 * Holds the string result of an add-override call and converts it to and from a Response XML
 * element. argsToXML writes ResponseId, ResponseStatus and ResponseResult, and adds
 * ResponseErrorMessage only when the status id is 0. parseXMLArgs reads the same elements back in
 * that order, scanning forward to each start tag and taking the text of the event that follows it.
 */
package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class AddOverrideResponse extends AbstractResponse{

    private static final long serialVersionUID = 1L;
    
    /**
     * Starts as an empty string, so a response whose result was never set writes an empty
     * ResponseResult element.
     */
    private String result="";

	public String getResult() 
	{
		return result;
	}

	public void setResult(String result) 
	{
		this.result = result;
	}

    /**
     * Serializer errors of these two kinds are printed and passed to the caller as an
     * IOException, since the output may stop inside an open element.
     */
    @Override
    public void argsToXML(XmlSerializer serializer) throws XmlPullParserException, IOException {
        final String NAMESPACE = "";
        try {
        	serializer.startTag(NAMESPACE, "Response");
    	    serializer.startTag(NAMESPACE, "ResponseId");
    	    serializer.text(Integer.toString(this.getId()));
    	    serializer.endTag(NAMESPACE, "ResponseId");
    	    
    	    serializer.startTag(NAMESPACE, "ResponseStatus");
    	    serializer.text(Integer.toString(this.getStatusId()));
    	    serializer.endTag(NAMESPACE, "ResponseStatus");
    	    
    	    serializer.startTag(NAMESPACE, "ResponseResult");
    	    serializer.text(this.getResult());
    	    serializer.endTag(NAMESPACE, "ResponseResult");
    	    
    	    // A status id of 0 is the only case in which the error message is serialized.
    	    if(this.getStatusId() == 0){
    		    serializer.startTag(NAMESPACE, "ResponseErrorMessage");
                serializer.text(this.getErrorMessage());
                serializer.endTag(NAMESPACE, "ResponseErrorMessage");
    	    }
           serializer.endTag(NAMESPACE, "Response");
        } catch (IllegalArgumentException e) {
           e.printStackTrace();
           throw new IOException("Response serialization failed", e);
        } catch (IllegalStateException e) {
           e.printStackTrace();
           throw new IOException("Response serialization failed", e);
        }
    }
    
    @Override
    public void parseXMLArgs(XmlPullParser parser) throws XmlPullParserException, IOException{
        
    	
        int event = parser.getEventType();
        while ( event != XmlPullParser.END_DOCUMENT ){
            if ( (XmlPullParser.START_TAG == event) && "ResponseId".equals(parser.getName())) {
                break;
            }
            event = parser.next();
        }
        if(event != XmlPullParser.END_DOCUMENT)
            event = parser.next();
        // Integer.parseInt throws NumberFormatException if the ResponseId content is missing or
        // not a decimal number; the status read below follows the same rule.
        int lId = Integer.parseInt(parser.getText());
        this.setId(lId);
        
        event = parser.getEventType();
        while ( event != XmlPullParser.END_DOCUMENT ){
            if ( (XmlPullParser.START_TAG == event) && "ResponseStatus".equals(parser.getName())) {
                break;
            }
            event = parser.next();
        }
        if(event != XmlPullParser.END_DOCUMENT)
            event = parser.next();
        int lstatus = Integer.parseInt(parser.getText());
        this.setStatusId(lstatus);
        
        event = parser.getEventType();
        while ( event != XmlPullParser.END_DOCUMENT ){
            if ( (XmlPullParser.START_TAG == event) && "ResponseResult".equals(parser.getName())) {
                break;
            }
            event = parser.next();
        }
        if(event != XmlPullParser.END_DOCUMENT)
            event = parser.next();
        // The result is stored as read, since argsToXML writes it without URL encoding.
        String result = parser.getText();
        this.setResult(result);
       
        // With any non-zero status there is no ResponseErrorMessage element, so this scan runs to
        // END_DOCUMENT and the error message is set from getText at that position.
        event = parser.getEventType();
        while ( event != XmlPullParser.END_DOCUMENT ){
            if ( (XmlPullParser.START_TAG == event) && "ResponseErrorMessage".equals(parser.getName())) {
               break;
            }
            event = parser.next();
        }
        if(event != XmlPullParser.END_DOCUMENT)
           event = parser.next();
        String errorMessage = parser.getText();
        this.setErrorMessage(errorMessage);
    }

}
