package com.torvevia.lcm.utilities;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class LCMException extends Exception 
{
    
	/**
	 * After construction this holds the resolved text. If the lookup failed it holds the raw key.
	 * Some constructors also append a stack trace.
	 */
	public String errorMessage = "";
	/**
	 * The bundle stays null until setLocaleException runs. Before that, getString throws
	 * NullPointerException, which the constructors catch, so the raw key is kept.
	 */
	private static ResourceBundle bundle = null;
	private static Locale locale;
    
	/**
	 * This bundle is separate from LocMessages' bundle. Setting one locale does not change the
	 * other.
	 */
	public static void setLocaleException(Locale userLocale)
	{
		locale = userLocale;
		bundle = ResourceBundle.getBundle("com.torvevia.lcm.ApplicationResources",locale);
	}
	
	// This constructor accepts a plain error message, which is logged at info level.
	public LCMException  (String errorType) 
	{
		super (errorType);
        // no NLS required for errorType
		errorMessage = errorType;
        LCMLogger.log(1, errorMessage);
	}
    
    public  LCMException (Throwable t)
    {
        super(t);
		String ss = LCMUtilities.getStackTrace(t);
        // no NLS required for errorType
		errorMessage = ss;
        LCMLogger.log(3, errorMessage);
    }

	/**
	 * @param debugLevel   - Log level the message is written with.
	 * @param errorType    - Resource key of the error message.
	 * @param errorMessage - Arguments for the message format.
     */
	public LCMException(int debugLevel, String errorType, Object[] errorMessage) 
	{
		super (errorType);
		this.errorMessage = errorType;
        
        //NLS required here
        try
        {
            // The catch also covers MessageFormat errors. For example, the pattern "Job {0}
            // failed" with {"A"} gives "Job A failed", while a bad pattern leaves the raw key.
            this.errorMessage   = MessageFormat.format(bundle.getString(errorType), errorMessage);
        }
        catch(Throwable e)
        {
            //do nothing
        }
        
        LCMLogger.log(debugLevel, this.errorMessage);
	}

	/**
	 * @param debugLevel - Log level the message is written with.
	 * @param errorType - Resource key of the error message.
	 */
	public LCMException(int debugLevel, String errorType) 
	{
		super (errorType);
		this.errorMessage = errorType;
        
        //NLS required here
        try
        {
            // No MessageFormat is applied here, so placeholders such as {0} and doubled quotes
            // appear literally.
            this.errorMessage = bundle.getString(errorType);
        }
        catch(Throwable e)
        {
            //do nothing
        }

		LCMLogger.log(debugLevel, this.errorMessage);
	}

	/**
	 * @param errorType    - Resource key of the error message.
	 * @param errorMessage - Arguments for the message format.
	 * @param exception - This exception's stack trace is appended to the message.
     */
	public LCMException(String errorType, Object[] errorMessage, Exception exception) 
	{
		// Exception(Throwable) makes getMessage() return the cause's toString(), not errorType.
		super (exception);
		String ss;
		this.errorMessage   = errorType;
        
        //NLS required here
        try
        {
            this.errorMessage   = MessageFormat.format(bundle.getString(errorType), errorMessage);
        }
        catch(Throwable e)
        {
            //do nothing
        }
		ss  = LCMUtilities.getStackTrace(exception);
		// The stack trace is appended with no separator.
		this.errorMessage = this.errorMessage.concat(ss);
        LCMLogger.log(3, this.errorMessage);
	}

	// Similar to the above.
	public LCMException(String errorType, Throwable t) 
	{
        super(t);
		String ss;
		this.errorMessage   = errorType;
        
        //NLS required here
        try
        {
            this.errorMessage = bundle.getString(errorType);
        }
        catch(Throwable e)
        {
            //do nothing
        }
        
		ss  = LCMUtilities.getStackTrace(t);
		// if exception is due to Recycle Bin non-support, errorMessage should be empty
		if(ss.contains(LocMessages.label("job.recyclebin.message")))
		{
			this.errorMessage   = "";
			ss = "";
		}
		else
		{
			this.errorMessage = this.errorMessage.concat(ss);
		}
		LCMLogger.log(3, this.errorMessage);
	}
    
    //informational message is logged at info level
	public LCMException (String internalMessage, boolean b)
	{
		// The boolean only selects this overload. Its value is never read.
		super(internalMessage);
		errorMessage = internalMessage;
        
        //NLS required here
        try
        {
            this.errorMessage = bundle.getString(internalMessage);
        }
        catch(Throwable e)
        {
            //do nothing
        }
        
        LCMLogger.log(1, errorMessage);
	}

	public LCMException(Exception ex, String errorType) 
	{
		// Here getMessage() returns the key, not the resolved text.
		super (errorType, ex);
		String ss = "";
		this.errorMessage   = errorType;
		// If there is no bundle or no key, errorMessage keeps the raw key.
		try
        {
			this.errorMessage   = bundle.getString(errorType);
		}
        catch(Throwable e)
        {
            //do nothing
		}
		try
        {
			// A nested LCMException contributes its resolved errorMessage. A null localized
			// message contributes "".
			this.errorMessage   = this.errorMessage.concat("\n").concat(ex instanceof LCMException? ((LCMException)ex).errorMessage : ((ex.getLocalizedMessage()==null) ? "" : ex.getLocalizedMessage()));
			ss   = this.errorMessage;
			ss  += LCMUtilities.getStackTrace(ex);
		}
        catch(Throwable e)
        {
            //do nothing
		}
		// This is logged at info level, even though it includes a stack trace.
		LCMLogger.log(1, ss);
	}

	private static final long serialVersionUID = -3334350131158041541L;
}
