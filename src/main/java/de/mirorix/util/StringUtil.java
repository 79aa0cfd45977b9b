package de.mirorix.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

public class StringUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * True for null, empty or whitespace only.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }

    /**
     * Null equals null.
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Cuts the text to at most maxLength characters at the last separator that fits and appends an
     * ellipsis; without such a separator it cuts in the word.
     */
    public static String shorten(String text, int maxLength, String separator) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        int end = text.lastIndexOf(separator, maxLength - 1);
        if (end <= 0) {
            end = maxLength - 1;
        }
        return text.substring(0, end).concat("…");
    }

    public static String formatString(Context context, int formatResId, String argument) {
        return context.getString(formatResId, argument);
    }

    /**
     * The label, a space and the query in bold.
     */
    public static CharSequence highlightQuery(Context context, String label, String query) {
        SpannableStringBuilder text = new SpannableStringBuilder(label).append(' ');
        if (query != null) {
            int start = text.length();
            text.append(query);
            text.setSpan(new StyleSpan(Typeface.BOLD), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
