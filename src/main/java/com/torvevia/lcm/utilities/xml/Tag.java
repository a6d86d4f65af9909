package com.torvevia.lcm.utilities.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * Represents an XML tag
 *
 */
public abstract class Tag {
    private final String name;
    
    /**
     * The name is the key parseXMLArgs uses to match parsed elements to this tag.
     */
    protected Tag(String name){
        this.name = name;
    }
    
    /** Returns the tag name*/
    public String getName(){
        return name;
    }

    /** Get the text to print for this tag.*/
    public abstract String getText();
    
    /** Parse a text */
    public abstract void parseText(String text);
    
    /** To be called when a start tag  is parsed*/
    protected void parseStartTag(){
    }
    
    /** To be called when an end tag  is parsed*/
    protected void parseEndTag(){
    }
    
    /** Writes the tag in the XML stream*/
    public void write(XmlSerializer serializer, String namespace) 
    throws IllegalArgumentException, IllegalStateException, IOException{
        String text = getText();
        
        // A null text omits the element entirely rather than writing an empty one.
        if ( null == text){
            return;
        }
        String tagName = getName();
        serializer.startTag(namespace, tagName);
        serializer.text(text);
        serializer.endTag(namespace, tagName);
        
    }
    
}
