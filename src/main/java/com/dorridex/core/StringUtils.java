package com.dorridex.core;

import java.util.Vector;

public class StringUtils {
    /**
     * Splits text at every separator, keeping empty parts between separators. An empty text has
     * no parts at all, so an empty score list comes back without rows.
     */
    public static String[] split(String text, String separator) {
        Vector parts = new Vector();
        int start = 0;
        // Only the empty-text check matters here; the loop always leaves through break. For
        // example, "a;;b;" gives "a", "", "b", "".
        while (text.length() > 0) {
            int end = text.indexOf(separator, start);
            if (end < 0) {
                parts.addElement(text.substring(start));
                break;
            }
            parts.addElement(text.substring(start, end));
            start = end + separator.length();
        }
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
}
