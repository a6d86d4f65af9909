/*
 * Translates SDK message keys through a resource bundle that is loaded lazily for a locale shared
 * statically by the whole SDK.
 */
package com.torvevia.sdk.lcm;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

class Localizer {

	private static ResourceBundle bundle = null;
	private static boolean bundleLoaded = false;
	private static Locale locale = Locale.getDefault();

	private Localizer() {
	}

	static void setLocale(Locale param) {
		locale = param;
		bundleLoaded = false;
	}

	static String translate(final String key, Object... args) {
		if (!bundleLoaded) {
			// The flag is set before loading, so a failed load is logged once and not retried
			// until setLocale resets it.
			bundleLoaded = true;

			try {
				bundle = ResourceBundle.getBundle("com.torvevia.sdk.lcm.ApplicationResources", locale);
			} catch (MissingResourceException e) {
				Logger.record("Unable to load appplication resources !");
				Logger.record(e.getLocalizedMessage());
				Logger.record("Localized messages will not be displayed properly.");
			}
		}

		// With no bundle loaded or no entry for the key, the key itself is returned;
		// translate("lcm.sdk.job.created") then yields that same string.
		try {
			return MessageFormat.format(bundle.getString(key), args);
		} catch (NullPointerException e) {
			Logger.record("*** Can not find resource for message '" + key + "': " + e.getLocalizedMessage());
			return key;
		} catch (MissingResourceException e) {
			Logger.record("*** Can not find resource for message '" + key + "': " + e.getLocalizedMessage());
			return key;
		}
	}
}
