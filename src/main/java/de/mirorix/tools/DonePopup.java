package de.mirorix.tools;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.MyApplication;
import de.mirorix.framework.OAModel;

/**
 * Defines the content of the popup text.
 */
@OAModel
public class DonePopup {
    /** The title of the popup. */
    private String title;

    /** The two lines of the popup message. */
    private String line1, line2;

    /**
     * @return the title
     */
    public String getTitle() {
        return valueOrDefault(title, R.string.Geschafft_);
    }

    /**
     * @return the message by joining the first and the second line.
     */
    public String getMessage() {
        // The two lines are separated by one blank line. Each is replaced by its default when
        // missing.
        return getFirstLine() + "\n\n" + getSecondLine();
    }

    /**
     * @return the first line
     */
    private String getFirstLine() {
        return valueOrDefault(line1, R.string.Alle_notwendigen_Punkte_wurden_erreicht_);
    }

    /**
     * @return the second line
     */
    private String getSecondLine() {
        return valueOrDefault(line2, R.string.Das_Teilnahmeformular_jetzt_abschicken_);
    }

    /**
     * Returns a specified value or a default value, if the field value cannot
     * be used.
     *
     * @param useValue
     *            the useValue to check
     * @param defaultResource
     *            the default resource if value is not given
     * @return the value in case it is accepted or the alternative
     */
    private static String valueOrDefault(final String useValue,
                                         final int defaultResource) {
        // Null, empty and whitespace-only values all count as missing. Any other value is returned
        // untrimmed.
        return useValue == null || useValue.trim().length() <= 0 ? MyApplication
                .getStringById(defaultResource) : useValue;
    }
}
