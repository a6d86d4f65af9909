/*
 * Carries a temporary job CUID for an add-resource-to-job call inside a Response XML element.
 * argsToXML writes ResponseId, ResponseStatus and ResponseTempJobCuid, and adds
 * ResponseErrorMessage only when the status id is 0. parseXMLArgs reads them back in that order by
 * scanning forward to each start tag and reading the text of the event after it.
 */
package com.torvevia.lcm.service;

import com.torvevia.lcm.utilities.LCMLogger;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class AddResourceToJobResponse extends AbstractResponse implements IResponse{

    private static final long serialVersionUID = 1L;
    
    /**
     * Defaults to an empty string, so an unset value serializes as an empty ResponseTempJobCuid
     * element.
     */
    private String tempJobCuid = "";

	public String getTempJobCuid() {
		return tempJobCuid;
	}

	public void setTempJobCuid(String tempJobCuid) {
		this.tempJobCuid = tempJobCuid;
	}

    /**
     * Serializer errors of these two kinds are logged at level 2 and rethrown as IOException,
     * since the output may end inside an open element.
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
    	    
    	    serializer.startTag(NAMESPACE, "ResponseTempJobCuid");
    	    serializer.text(this.getTempJobCuid());
    	    serializer.endTag(NAMESPACE, "ResponseTempJobCuid");
    	    
    	    // Only a status id of 0 adds the error message element.
    	    if(this.getStatusId() == 0){
    		    serializer.startTag(NAMESPACE, "ResponseErrorMessage");
                serializer.text(this.getErrorMessage());
                serializer.endTag(NAMESPACE, "ResponseErrorMessage");
    	    }
           serializer.endTag(NAMESPACE, "Response");
        } catch (IllegalArgumentException e) {
		LCMLogger.log(2, e.getMessage());
		throw new IOException(e);
        } catch (IllegalStateException e) {
		LCMLogger.log(2, e.getMessage());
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
        // Integer.parseInt throws NumberFormatException when the id text is missing or
        // non-numeric; the status read below follows the same rule.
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
            if ( (XmlPullParser.START_TAG == event) && "ResponseTempJobCuid".equals(parser.getName())) {
                break;
            }
            event = parser.next();
        }
        if(event != XmlPullParser.END_DOCUMENT)
            event = parser.next();
        // The value is stored as read, with no URL decoding, matching argsToXML, which writes it
        // unencoded.
        String TempJobCuid = parser.getText();
        this.setTempJobCuid(TempJobCuid);
        
       
        // With a non-zero status no ResponseErrorMessage element exists, so this scan ends at
        // END_DOCUMENT and the error message comes from getText at that point.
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
