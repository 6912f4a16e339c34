package xfkj.elvalia.utils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The app's language and the watch's language codes.
 */
public class LanguageUtils {

    /**
     * Languages in the order of the watch's language codes (ProtocolPacker.getSetLanguage).
     */
    private static final List<String> WATCH_LANGUAGES = Arrays.asList("zh", "en", "ja", "ko", "de",
            "fr", "es", "it", "pt", "ru", "ar", "th", "vi", "tr", "pl", "nl", "cs", "uk", "iw", "hi", "in");

    /**
     * The watch's code for a language; English for one the watch lacks.
     */
    public static int getLanguageCode(String language) {
        int code = WATCH_LANGUAGES.indexOf(language);
        return code < 0 ? WATCH_LANGUAGES.indexOf("en") : code;
    }

    public static boolean isZh() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    public static void applyLanguage(Locale locale) {
        com.blankj.utilcode.util.LanguageUtils.applyLanguage(locale);
    }
}
