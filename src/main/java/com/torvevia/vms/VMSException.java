/*
 * Checked exception for version-management failures that logs its text through LCMLogger as soon
 * as it is built. Most constructors treat their string as a key into the LCMMessages bundle, which
 * is loaded once when the class initializes, and keep the resolved or formatted text in the public
 * errorMessage field. Constructors that take a cause also log its stack trace.
 */
package com.torvevia.vms;

import com.torvevia.lcm.utilities.LCMLogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.ResourceBundle;

public class VMSException extends Exception
{

	// Serial Version UID
    private static final long serialVersionUID = -3334350131158041541L;
	public String errorMessage="";
    public short errorCode = 0;

    private static ResourceBundle bundle = null;
    static
    {
        bundle = ResourceBundle.getBundle("LCMMessages");
    }

    public VMSException(String message)
    {
        super(message);
        this.errorMessage = message;
       
		// Unlike the key-based constructors, this one logs the text exactly as given, at level 0.
		LCMLogger.log(0,message);
    }

    public VMSException(String errorStr, short errCode)
    {
        // errorStr must be a bundle key; ResourceBundle.getString throws MissingResourceException
        // otherwise.
        errorMessage = bundle.getString(errorStr);
        errorCode = errCode;
        LCMLogger.log(3,errorMessage);
    }
    public VMSException(int classLogging,String errorStr, Object[] messageArgs)
    {
        super(bundle.getString(errorStr));
        // MessageFormat fills the placeholders, e.g. a pattern {0} not found with args {a.rpt}
        // gives a.rpt not found; the exception's own message stays the unformatted pattern.
        errorMessage = MessageFormat.format(bundle.getString(errorStr), messageArgs);
        LCMLogger.log(classLogging, errorMessage );
    }

    public VMSException(int classLogging,String errorStr)
    {
        super(bundle.getString(errorStr));
        errorMessage = bundle.getString(errorStr);
        LCMLogger.log(classLogging, errorMessage );
    }

    public VMSException(String errorStr, Object[] messageArgs, Exception cause)
    {
        super(cause);
        errorMessage = MessageFormat.format(bundle.getString(errorStr), messageArgs);
        LCMLogger.log(3, errorMessage );
        LCMLogger.log(3, getStackTrace(cause));
    }
    public VMSException(String errorStr, Exception cause)
    {
        super(cause);
        // Falls back to the raw string when the bundle has no such key, so plain text can be
        // passed here.
        if(bundle.containsKey(errorStr))
        	this.errorMessage = bundle.getString(errorStr);
        else
        	this.errorMessage = errorStr;

        LCMLogger.log(3, errorMessage);
        LCMLogger.log(3,getStackTrace(cause));
    }
    public VMSException(Exception cause)
    {
        // A cause without a message uses the key GeneralException.
        this((cause.getMessage() == null ? "GeneralException" : cause.getMessage()), cause);
    }

    private static String getStackTrace(Exception exception)
    {
        // write stack trace to a string
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);
        exception.printStackTrace(pw);
        pw.flush();
        sw.flush();

        return sw.toString();
    }
}
