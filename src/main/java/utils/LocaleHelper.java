package utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies a language to a context's resources and to the default locale.
 */
public class LocaleHelper {

    /** Codes of the language list entries 1-14, in the same order. */
    public static class Languages {
        public static final String[] codes = {"en", "hi", "bn", "pt", "es", "ru", "ja", "ko", "tr", "fr", "de", "ar", "it", "th"};
    }

    /** Applies the device language, used until one is picked. */
    public static void initLocale(Context context, String deviceLanguage) {
        setLanguage(context, deviceLanguage);
    }

    public static void setLanguageByIndex(Context context, int index) {
        setLanguage(context, Languages.codes[index]);
    }

    public static void setLanguage(Context context, String code) {
        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
