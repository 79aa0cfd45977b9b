package de.mirorix.util;

import android.content.Context;

public class AngleNamesFactory {

    /**
     * German names for a German locale, English names otherwise.
     */
    public static AngleNames create(Context context) {
        String language = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
        return "de".equals(language) ? new AngleNames("N", "O", "S", "W") : new AngleNames("N", "E", "S", "W");
    }
}
