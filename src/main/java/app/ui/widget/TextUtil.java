package app.ui.widget;

import app.date.Strings;

public class TextUtil {

    /**
     * Splits the string at the given delimiter; returns null for an empty string.
     */
    public static String[] splitNonEmpty(String s, char delim) {
        // Any non-empty input goes to Strings.split; callers must handle a null result, never an
        // empty array.
        if (!Strings.isEmpty(s)) return Strings.split(s, delim);
        return null;
    }

}
