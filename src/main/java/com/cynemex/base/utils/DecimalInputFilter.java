/*
 * Filters each edit of a numeric text field, allowing digits and a decimal point, at most two
 * decimal places and values up to 2147483647. Returning an empty string drops the edit, returning
 * the replaced span leaves the field as it was, and otherwise the typed text is kept.
 */
package com.cynemex.base.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {

    private final static int MAX_INT_VALUE = 2147483647;

    private final static int MAX_DECIMAL_PLACES = 2;

    private final static String DECIMAL_SEPARATOR = ".";

    private final static String ZERO_STRING = "0";

    Pattern NUMBER_PATTERN = Pattern.compile("([0-9]|\\.)*");


    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String text = source.toString();
        String destText = dest.toString();
        // Deletions arrive with an empty source, and returning "" lets them through.
        if (TextUtils.isEmpty(text)) return "";

        Matcher matcher = NUMBER_PATTERN.matcher(source);

        if (destText.contains(DECIMAL_SEPARATOR)) {
            if (!matcher.matches()) return "";
            if (text.contains(DECIMAL_SEPARATOR)) return "";
            // Limits the digits after the point by caret position. In "12.3" with the caret at 4,
            // 4 - 2 = 2 passes and "12.34" is allowed; in "12.34" with the caret at 5, 5 - 2 = 3
            // is rejected.
            if (dend - destText.indexOf(DECIMAL_SEPARATOR) > MAX_DECIMAL_PLACES) {
                return dest.subSequence(dstart, dend);
            }
        } else {
            if (!matcher.matches()) return "";
            if (DECIMAL_SEPARATOR.equals(source.toString()) && TextUtils.isEmpty(destText)) return "";
            // A field holding just "0" accepts only "." next, so "05" cannot be typed.
            if (!DECIMAL_SEPARATOR.equals(source.toString()) && ZERO_STRING.equals(destText)) return "";
        }

        // The value is checked as if the text were appended at the end, whatever the caret
        // position.
        double value = Double.parseDouble(destText + text);

        if (value > MAX_INT_VALUE) return dest.subSequence(dstart, dend);

        return dest.subSequence(dstart, dend) + text;
    }
}
