/*
 * Builds the option lists for the preferences page as Vectors of "code|label" strings. Each list
 * starts with a default entry, either the user default locale or the local time zone. Locales from
 * the CMS session's language manager, or zones known to the web tier, follow it. The part before
 * the bar is the code and the rest is the label.
 */
package com.torvevia.lcm;

import com.torvevia.celib.utils.TimeZoneUtils;
import com.torvevia.foundation.language.LocaleConverter;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LocMessages;
import com.torvevia.webutil.TimeZoneHelper;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Obtains the locale and timezone options to display on the UI.
 */
public class PreferencesBean {

    private static final String defaultUserLocale = String.valueOf(LocaleConverter.ceLocaleUserDefault);

    private static final String defaultTimeZoneIndex = "0";

    public static Vector getInstalledLocales() {
        Vector pls = new Vector();
      List plLocales = null;
      pls.add(defaultUserLocale + "|" + LocMessages.label("lcm.preferences.locale.userdefault"));
      try {

          plLocales = CrystalEnterprise.getSessionMgr().getLanguageMgr().getInstalledLocales();
          Iterator iter = plLocales.iterator();

          while (iter.hasNext()) {
              Locale locale = (Locale) iter.next();
              String language = locale.getDisplayName(locale);
              // Codes here are LocaleConverter's numeric locale IDs, unlike getPvls, which uses
              // Locale.toString values such as en_US.
              String code = String.valueOf(LocaleConverter.convertToID(locale));

              pls.add(code + "|" + language);
          }
      } catch (SDKException.InvalidFileError e) {

          // When installed locales cannot be read this way, English in its own name is offered
          // besides the default entry.
          Locale enLoc = Locale.ENGLISH;
          int enCode = LocaleConverter.convertToID(enLoc);

          pls.add(String.valueOf(enCode) + "|" + enLoc.getDisplayName(enLoc));

      } catch (SDKException e) {
          
          // Other SDK failures are only logged; the list then holds just the default entry.
          LCMLogger.log(3, LocMessages.label("lcm.preferences.pvls.failed"));

      }
        return pls;
    }

	/**
	 * Obtains the list of supported locales from the CMS, with the locale
	 * names displayed in English
	 */
    public static Vector getPvls() {
        Vector pvls = new Vector();
        List pvLocales = null;
        pvls.add(defaultUserLocale + "|" + LocMessages.label("lcm.preferences.locale.userdefault"));

        try {
            pvLocales = CrystalEnterprise.getSessionMgr().getLanguageMgr().getSupportedLocales();
        } catch (SDKException e) {
            LCMLogger.log(3, LocMessages.label("lcm.preferences.pvls.failed"));
        }
        
        Locale productLocale = Locale.ENGLISH;

        if (pvLocales != null) {
            Iterator iter = pvLocales.iterator();

            while (iter.hasNext()) {
                Locale locale = (Locale) iter.next();

                // Names are in English whatever the locale, e.g. French shows as French, not
                // français.
                String localeName = locale.getDisplayName(productLocale);

                // Locales with an empty English display name are left out.
                if (localeName.length() > 0) {
                    String code = locale.toString();
                    pvls.add(code + "|" + localeName);
                }
            }
        }

        return pvls;
    }

    /**
     * Obtains a list of timezones that the web tier knows about.
	 * 
	 * @return Vector
	 */
    public static Vector getTimeZones() {
        Vector timeZones = new Vector();
        String defaultZoneName = LocMessages.label("lcm.preferences.tz.local");
        timeZones.add(defaultTimeZoneIndex + "|" + defaultZoneName);

        String[] tzNames = TimeZoneHelper.getTimeZoneNamesInDisplayOrder();
        int numberOfTimeZones = tzNames.length;
        for (int i = 0; i < numberOfTimeZones; i++) {
            int id = TimeZoneUtils.convertToID(tzNames[i]);
            // Only positive IDs are listed, which keeps 0 for the local entry; a zone with ID 5
            // gets the label key lcm.preferences.tz.5.
            if (id > 0)
            	timeZones.add(String.valueOf(id) + "|" + LocMessages.label("lcm.preferences.tz." + id));
        }
        return timeZones;
    }
    
     
}
