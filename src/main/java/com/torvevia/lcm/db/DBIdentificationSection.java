package com.torvevia.lcm.db;

import com.torvevia.lcm.utilities.LCMException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

/**
 * Abstract class that helps to generate the DB Identification section for the
 * override XML
 */
public abstract class DBIdentificationSection
{

    /**
     * The XML representing the Database Identification section
     */
    private StringBuffer    idXmlSection	= null	                        ;

    /**
     * The info object the section is created for
     */
    private IInfoObject     infoObject		= null	                        ;

    /**
     * The override's XML start tag
     */
    private static final String	XML_START_TAG	= "["						;

    /**
     * The override's XML end tag
     */
    private static final String	XML_END_TAG	= "[/"						;

    /**
     * The override's XML tag end
     */
    private static final String	XML_TAG_END	= "]"						;
    
    /**
     * Infoobject title
     */
    private static final String	INFOOBJECT_TITLE = "INFOOBJECT_TITLE";

    /**
     * @param infoObject
     */
    public DBIdentificationSection(IInfoObject infoObject) 
    {
		super()													        ;
		
		this.infoObject                                 = infoObject	;
  
	}
    
    /**
     * Leaves infoObject null. Only subclasses that never read the info object or call
     * createTitleTag can use this constructor.
     */
    public DBIdentificationSection() 
    {
		super()													        ;
  
	}
    

    /**
     * @throws LCMException
     */
    public abstract void createIDSection() throws LCMException		    ;

    /**
     * @return StringBuffer
     */
    public StringBuffer getIdXmlSection() 	
    {
		// The buffer is created on first use and is never reset. Every createIDSection call on the
		// same instance appends to what is already there.
		if (this.idXmlSection == null) 							        {
			this.idXmlSection                           = new StringBuffer();
		}
		return this.idXmlSection								        ;
	}

    /**
     * @return IInfoObject
     */
    public IInfoObject getInfoObject() 
    {
		return this.infoObject								            ;
	}
	
    /**
     * @param propertyID The property ID for which the tag is to be created
     * @return String XML representing the tag start
     */
	protected String createPropertyIDTagStart(Object propertyID) 
	{

		String startTag                                     = ""							                                ;

		startTag                                            = startTag + XML_START_TAG                                      ;
		startTag                                            = startTag + propertyID.toString()                              ;
		startTag                                            = startTag + XML_TAG_END                                        ;

		return startTag															            ;

	}

	
    /**
     * @param propertyID The dataname for which the closing tag is to be generated
     * @return String XML representing the tag end
     */
	protected String createPropertyIDTagEnd(Object propertyID) 
	{

		String startTag                                     = ""							                                ;

		startTag                                            = startTag + XML_END_TAG                                        ;
		startTag                                            = startTag + propertyID.toString()                              ;
		startTag                                            = startTag + XML_TAG_END                                        ;

		return startTag															            ;

	}
	
	/**
	 * @return String the infoobject title tag
	 */
	protected String createTitleTag(){
		
		String startTag                                     = ""							                                ;

		startTag                                            = this.createPropertyIDTagStart(INFOOBJECT_TITLE)               ;
		startTag                                            = startTag + this.infoObject.getTitle()                         ;
		startTag                                            = startTag + this.createPropertyIDTagEnd(INFOOBJECT_TITLE)      ;
		
		return startTag;
		
	}
	
	/**
	 * @param elementName
	 * @param elementValue
	 * @return the input element name tag with a child tag being the given value
	 */
	protected String createChildTag(String elementName, Object elementValue){
		
		StringBuilder builder = new StringBuilder();
		
		builder.append(this.createPropertyIDTagStart(elementName));
		builder.append(elementValue);
		builder.append(this.createPropertyIDTagEnd(elementName));
		
		return builder.toString();
		
	}

}
