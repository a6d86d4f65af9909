package com.torvevia.lcm.utilities.xml;

/**
 * Represents an XML tag
 *
 *
 */
public abstract class IntTag extends
        Tag {

    /**
     * Constructor
     * @param name The tag name.
     */
    protected IntTag(String name) {
        super(name);
    }

    /* (non-Javadoc)
     * @see com.torvevia.lcm.utilities.xml.Tag#getText()
     */
    public String getText() {
        // Never null, so write always emits this tag.
        return Integer.toString(getInt());
    }


    /* (non-Javadoc)
     * @see com.torvevia.lcm.utilities.xml.Tag#parseText()
     */
    public void parseText(String text) {
        // Throws NumberFormatException on non-numeric text. This includes the empty string that
        // parseXMLArgs passes for an element with no text.
        int value =Integer.parseInt(text);
        parseInt(value);
    }

    public abstract int getInt();
    
    public abstract void parseInt(int value); 
}
