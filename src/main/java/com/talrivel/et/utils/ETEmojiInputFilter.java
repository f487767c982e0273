package com.talrivel.et.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Refuses typed or pasted text that ETStringUtils.isEmoji does not accept (emoji and other special
 * characters), so such text never reaches the field.
 */
public class ETEmojiInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Deletions (empty source) pass; an insertion is kept whole or dropped whole.
        if (end > start && !ETStringUtils.isEmoji(source.subSequence(start, end).toString())) {
            return "";
        }
        // Null keeps the inserted text exactly as typed, spans included; returning "" drops all of
        // it.
        return null;
    }
}
