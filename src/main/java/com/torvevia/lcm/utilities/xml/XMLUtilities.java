/*
 * Feeds values from an XML pull parser into Tag objects chosen by element name, plus helpers that
 * store dates as epoch-millisecond strings. parseXMLArgs walks the events from the parser's
 * current position to the end of the document. It hands each matched element's first text to that
 * Tag and fires its start and end callbacks around it.
 */
package com.torvevia.lcm.utilities.xml;

import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XMLUtilities {

    public static void parseXMLArgs(XmlPullParser parser, Collection<Tag> tagsToParse)
            throws XmlPullParserException, IOException {

        // Tags that share a name collapse to the last one seen in iteration order.
        Map<String, Tag> tagsMap = new HashMap<String, Tag>(tagsToParse.size());
        
        for (Tag curTag : tagsToParse){
            tagsMap.put(curTag.getName(), curTag);
        }
        
        Tag startedTextTag = null;

        while (XmlPullParser.END_DOCUMENT != parser.getEventType()) {
            int event = parser.getEventType();

            if (XmlPullParser.START_TAG == event) {
                // A start tag with no matching Tag resets this to null, so the text inside a
                // nested unknown element is never delivered to an enclosing tag.
                startedTextTag = tagsMap.get(parser.getName());
                if ( null != startedTextTag ){
                    startedTextTag.parseStartTag();
                }
            } else if (null != startedTextTag) {
                if (XmlPullParser.TEXT == event) {
                    startedTextTag.parseText(parser.getText());
                    
                    // if I have a text, there is no need to go on for this tag
                    startedTextTag = null; 
                } else if (XmlPullParser.END_TAG == event) {
                    // An element with no text, such as an empty element, receives an empty string
                    // before its end callback.
                    startedTextTag.parseText("");
                    startedTextTag.parseEndTag();
                    
                    // no need to go on for this tag
                    startedTextTag = null; 
                }
            } 
            // an XML tag that does not correspond to a text tag
            // see if it is an end tag
            else if (XmlPullParser.END_TAG == event) {
                // This branch is reached after text was delivered and startedTextTag was cleared,
                // so parseEndTag still runs for matched elements that had text.
                Tag endTag = tagsMap.get(parser.getName());
                if ( null != endTag ){
                    endTag.parseEndTag();
                }
            }
            parser.next();

        }
    }
    
    public static Date parseDateText(String dateText){
        if ( null == dateText){
            return null;
        }
        // The text is milliseconds since the epoch, so "1000" gives one second past it.
        // Non-numeric text throws NumberFormatException.
        return new Date(Long.parseLong(dateText));
    }
    
    public static String toDateText(Date date){
        if ( null == date){
            return null;
        }
        return Long.toString(date.getTime());
    }
}
