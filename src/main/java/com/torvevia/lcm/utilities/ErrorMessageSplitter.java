/*
 * Returns the text between a leading start pattern and the next end pattern, or the whole message
 * when that fails.
 */
package com.torvevia.lcm.utilities;

public class ErrorMessageSplitter {
	
	public static String errorSplitter(String fullErrorMessage,String startPattern,String endPattern)
	{
		String splittedMessage=null;
		
		if(fullErrorMessage != null && startPattern != null && endPattern != null)
		{
			if(fullErrorMessage.startsWith(startPattern))
			{
				// The search and the cut start one character past the start pattern: "ERR: disk
				// full;" with start "ERR:" and end ";" gives index 14 and "disk full".
				int indexOfEndPattern=fullErrorMessage.indexOf(endPattern,startPattern.length()+1);
				if(indexOfEndPattern!=-1)
				{
					splittedMessage=fullErrorMessage.substring(startPattern.length()+1,indexOfEndPattern);
				}
			}
			
			// Any null argument skips this and the method returns null.
			if(splittedMessage==null)
			{
				splittedMessage=fullErrorMessage;
			}
		}
		
		return splittedMessage;
	}

}
