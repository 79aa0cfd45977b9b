package de.mirorix.util;

import android.content.Context;

import java.util.Locale;

/**
 * Shows a wind direction as the server sends it ("N", "SW", "NNE" ...) in the user's language.
 */
public class WindDirectionUtil {

    /**
     * Each letter is replaced by the local short name of its direction; null gives "".
     */
    public static String getDisplayName(Context context, String windDirection) {
        if (windDirection == null) {
            return "";
        }
        AngleNames names = AngleNamesFactory.create(context);
        StringBuilder displayName = new StringBuilder();
        for (char letter : windDirection.toUpperCase(Locale.ROOT).toCharArray()) {
            switch (letter) {
                case 'N':
                    displayName.append(names.nameOf(CompassDirection.NORTH));
                    break;
                case 'E':
                    displayName.append(names.nameOf(CompassDirection.EAST));
                    break;
                case 'S':
                    displayName.append(names.nameOf(CompassDirection.SOUTH));
                    break;
                case 'W':
                    displayName.append(names.nameOf(CompassDirection.WEST));
                    break;
                default:
                    displayName.append(letter);
            }
        }
        return displayName.toString();
    }
}
