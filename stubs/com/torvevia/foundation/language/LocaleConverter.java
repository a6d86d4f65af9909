/*
 * Stand-in for the BI platform SDK type com.torvevia.foundation.language.LocaleConverter (no registry serves the platform).
 */
package com.torvevia.foundation.language;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/** Converts between locales and the numeric locale IDs (Windows LCIDs) that the platform stores. */
public class LocaleConverter {
    /** The ID that stands for the user's default locale. */
    public static final int ceLocaleUserDefault = 0x0400;

    /** The locales the converter knows, with their IDs; the first locale of a language stands for it. */
    private static final Map<Locale, Integer> IDS = new LinkedHashMap<Locale, Integer>();

    static {
        String[] tags = { "en-US", "fr-FR", "de-DE", "es-ES", "it-IT", "ja-JP", "ko-KR", "zh-CN", "zh-TW", "pt-BR",
            "pt-PT", "nl-NL", "sv-SE", "da-DK", "fi-FI", "nb-NO", "pl-PL", "ru-RU", "cs-CZ", "hu-HU", "tr-TR",
            "th-TH", "ar-SA", "he-IL", "el-GR", "sk-SK", "sl-SI", "hr-HR", "ro-RO", "bg-BG", "uk-UA" };
        int[] ids = { 1033, 1036, 1031, 3082, 1040, 1041, 1042, 2052, 1028, 1046,
            2070, 1043, 1053, 1030, 1035, 1044, 1045, 1049, 1029, 1038, 1055,
            1054, 1025, 1037, 1032, 1051, 1060, 1050, 1048, 1026, 1058 };
        for (int i = 0; i < tags.length; i++) {
            IDS.put(Locale.forLanguageTag(tags[i]), Integer.valueOf(ids[i]));
        }
    }

    private LocaleConverter() {
    }

    /**
     * The ID of the locale: that of the same language and country, else that of the language,
     * else -1.
     */
    public static int convertToID(Locale locale) {
        if (locale == null) {
            return -1;
        }
        Integer id = IDS.get(new Locale(locale.getLanguage(), locale.getCountry()));
        if (id != null) {
            return id.intValue();
        }
        for (Map.Entry<Locale, Integer> entry : IDS.entrySet()) {
            if (entry.getKey().getLanguage().equals(locale.getLanguage())) {
                return entry.getValue().intValue();
            }
        }
        return -1;
    }

    /** The locale of the ID; the JVM's default locale for ceLocaleUserDefault, null for an unknown ID. */
    public static Locale convertToLocale(int id) {
        if (id == ceLocaleUserDefault) {
            return Locale.getDefault();
        }
        for (Map.Entry<Locale, Integer> entry : IDS.entrySet()) {
            if (entry.getValue().intValue() == id) {
                return entry.getKey();
            }
        }
        return null;
    }
}
