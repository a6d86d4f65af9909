/*
 * Holds process-wide static state: the user's locale, a second locale, a time zone, a locale code
 * and the ApplicationResources bundle. setLocale replaces the English bundle loaded at class
 * initialization, and every later label call reads from the replaced bundle.
 */
package com.torvevia.lcm.utilities;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;

public class LocMessages extends Exception
{
	static Locale locale;
    static Locale localePVL;
    static TimeZone timeZone;
	static String localeCode;
	/**
	 * Loaded in English at class initialization, so label works before setLocale is ever called.
	 */
	private static ResourceBundle bundle = ResourceBundle.getBundle("com.torvevia.lcm.ApplicationResources",Locale.ENGLISH);

	public static void setLocaleCode(String localeCode)
	{
		LocMessages.localeCode = localeCode;
	}

	public static void setLocale(Locale userLocale)
	{
		locale = userLocale;
		bundle = ResourceBundle.getBundle("com.torvevia.lcm.ApplicationResources",locale);
	}

	public static String label( final String id )
	{
		try
		{
			return bundle.getString(id);
		}
		catch(Exception ex)
		{
			// A missing key makes label return the id itself, so label("x.y") returns "x.y".
			return id;
		}
	}
	
    public static String label( final String id, final Object ... values )
    {
       // With no values, MessageFormat is skipped, so apostrophes and braces in the text stay
       // exactly as written.
       if( null != values && values.length > 0 )
       {
          return MessageFormat.format( label( id ), values );
       }
       return label( id );
     }

	public static String getJson()
	{
		String jsonResult = "{";
		for( String key : bundle.keySet() )
		{
			if (key.startsWith("override"))
			{
				String value = bundle.getString(key);
				// Each value is wrapped in single quotes below, so single quotes inside it become
				// double quotes. For example, it's is written as it"s.
				value = value.replace("'", "\"");
				jsonResult += "'" + key + "':'" + value + "',";
			}
		}
		// drop the trailing comma, if any entry was written
		if (jsonResult.endsWith(","))
		{
			// With no override keys nothing is removed, and the result is "{}".
			jsonResult = jsonResult.substring(0, jsonResult.length()-1);
		}
		jsonResult += "}";
		return jsonResult;
	}

	public static String getLocaleCode()
	{
		return localeCode;
	}

	public static Locale getLocale()
	{
		return locale;
	}
    
    public static Locale getLocalePVL()
	{
		return localePVL;
	}
    
    public static void setLocalePVL(Locale localePVL)
	{
		LocMessages.localePVL = localePVL;
	}
    
    public static TimeZone getTimeZone()
	{
		return timeZone;
	}
    
    public static void setTimeZone(TimeZone timezone)
	{
		LocMessages.timeZone = timezone;
	}
}
