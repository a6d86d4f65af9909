/*
 * Returns the text between startString and the first later endString, skipping one character after
 * startString; without both, returns s unchanged.
 */
package com.torvevia.vms;

public class VMSErrorMessageSplitter
{
	public static String errorSplitter(String s,String startString,String endString)
	{
		String errorMessage = null;
		if(s.startsWith(startString))
		{
		  int idx = s.indexOf(endString, startString.length()+1);
		  if(idx != -1)
		  {
			 errorMessage = s.substring(startString.length()+1,idx);
		  }
		}
		if(errorMessage != null)
		{
			return errorMessage;
		}
		return s;
	}

}
