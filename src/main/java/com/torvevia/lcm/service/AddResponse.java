/*
 * Holds the string result of an add call and converts it to and from a Response XML element.
 * argsToXML writes ResponseId, ResponseStatus and ResponseResult, and adds ResponseErrorMessage
 * only when the status id is 0. parseXMLArgs reads the elements back in the same order by scanning
 * forward to each start tag and taking the text of the next event.
 */
package com.torvevia.lcm.service;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class AddResponse extends AbstractResponse{

    private static final long serialVersionUID = 1L;
    
    /**
     * Empty by default, so an unset result still writes an empty ResponseResult element.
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

    @Override
    public void argsToXML(XmlSerializer serializer) throws XmlPullParserException, IOException {
        final String NAMESPACE = "";
        try {
        	// Serializer errors of these two kinds are printed and rethrown as IOException, since
        	// the output may stop inside an open element.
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
    	    
    	    // The error message element is written only for status id 0.
    	    if(this.getStatusId() == 0){
    		    serializer.startTag(NAMESPACE, "ResponseErrorMessage");
                serializer.text(this.getErrorMessage());
                serializer.endTag(NAMESPACE, "ResponseErrorMessage");
    	    }
           serializer.endTag(NAMESPACE, "Response");
        } catch (IllegalArgumentException e) {
           e.printStackTrace();
           throw new IOException(e);
        } catch (IllegalStateException e) {
           e.printStackTrace();
           throw new IOException(e);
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
        // Integer.parseInt throws NumberFormatException if the content is missing or not a decimal
        // number; the status read below follows the same rule.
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
       
        // For a non-zero status the error element was never written, so the scan reaches
        // END_DOCUMENT and the error message is taken from getText there.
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
