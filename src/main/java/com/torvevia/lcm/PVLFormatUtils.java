/*
 * Formats timestamps and numbers for display, using the PVL locale and the time zone from
 * LocMessages. The integer type picks one of seven date or time styles.
 */
package com.torvevia.lcm;

import com.torvevia.lcm.utilities.LocMessages;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class PVLFormatUtils {

	public static String getPVLFormattedDate(long timeStamp, int type) {
		TimeZone tz = LocMessages.getTimeZone();
		Locale pvlLocale;
		Locale enLocale = null;
		DateFormat df = null;

		// English is used when no PVL locale is set.
		pvlLocale = Locale.ENGLISH;
		if (LocMessages.getLocalePVL() != null)
			pvlLocale = LocMessages.getLocalePVL();
		Date date = new Date(timeStamp);

		enLocale = new Locale("en", "US");

		if (type == 3) {

			// Types 3 and 7 produce the same medium date with a short time.
			df = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.MEDIUM, SimpleDateFormat.SHORT, pvlLocale);
 		
			if (!(df instanceof DateFormat)) {
				df = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.MEDIUM, SimpleDateFormat.SHORT, enLocale);
			}
		} else if (type == 7){
			df = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.MEDIUM, SimpleDateFormat.SHORT, pvlLocale);
			if (!(df instanceof DateFormat)) {
				df = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.MEDIUM, SimpleDateFormat.SHORT, enLocale);
			}
		} else if (type == 1) {
			df = SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM, pvlLocale);
			if (!(df instanceof DateFormat)) {
				df = SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM, enLocale);
			}
		} else if (type == 2) {
			df = SimpleDateFormat.getTimeInstance(SimpleDateFormat.MEDIUM, pvlLocale);
			if (!(df instanceof DateFormat)) {
				df = SimpleDateFormat.getTimeInstance(SimpleDateFormat.MEDIUM, enLocale);
			}
		} 
		else if (type == 4) { // Format is like Sep'07
			// Two quotes are a literal quote in the pattern, so September 2007 in English prints
			// as Sep'07.
			df = new SimpleDateFormat("MMM''yy", pvlLocale);
			
			if (!(df instanceof DateFormat)) {
				df = SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM, enLocale);
			}
		} else if (type == 5) { // Format is like Sep 07
			// dd is the day of the month, so September 7 prints as Sep 07, with no year shown.
			df = new SimpleDateFormat("MMM dd", pvlLocale);
			
			if (!(df instanceof DateFormat)) {
				df = SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM, enLocale);
			}
		} else if (type == 6) {
			df = SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT, pvlLocale);
			if (!(df instanceof DateFormat)) {
				df = SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT, enLocale);
			}
		}
		// Without a configured zone the formatter keeps the JVM default time zone.
		if (tz != null)
			df.setTimeZone(tz);
		String formattedDate = df.format(date);

		return (formattedDate);
	}

	// Formats a number for the given locale
	public static String getPVLFormattedNumber(Object number, java.util.Locale locale) {
		// Grouping and decimal signs follow the locale, e.g. 1234.5 prints as 1,234.5 for
		// Locale.US and as 1.234,5 for Locale.GERMANY.
		NumberFormat n = NumberFormat.getNumberInstance(locale);
		
		if (!(n instanceof NumberFormat)) {
			Locale enLocale = new Locale("en", "US");
			n = NumberFormat.getNumberInstance(enLocale);
		}
		
		return (n.format(number));
	}
	
}
