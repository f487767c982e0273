/*
 * Each constructor appends one input filter after the filters the layout already set, so limits
 * such as maxLength still apply. The filter scans each inserted span and drops surrogate chars,
 * other-symbol characters, the zero-width joiner and the variation selector. It builds a new
 * string only once the first dropped character appears.
 */
package com.pelderio.smartvideophone.tianan.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that drops emoji and other characters outside the Basic Multilingual Plane (they
 * break the server's fields). The layout's own filters, such as maxLength, are kept.
 */
public class FilterEditText extends EditText {

    public FilterEditText(Context context) {
        super(context);
        addEmojiFilter();
    }

    public FilterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addEmojiFilter();
    }

    public FilterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addEmojiFilter();
    }

    private void addEmojiFilter() {
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        // The filter is placed last, so it runs after the existing filters.
        filters[old.length] = new EmojiFilter();
        setFilters(filters);
    }

    private static class EmojiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = null;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                // Surrogates cover everything outside the BMP, so U+1F600 arrives as two chars and
                // both are dropped. OTHER_SYMBOL catches BMP symbols such as U+2600. U+200D and
                // U+FE0F glue emoji sequences together.
                boolean drop = Character.isSurrogate(c)
                        || Character.getType(c) == Character.OTHER_SYMBOL
                        || c == '\u200d' || c == '\ufe0f';
                if (drop && kept == null) {
                    // The builder starts with the prefix kept before the first dropped char, and
                    // later kept chars are appended. For example, "ab☀c" becomes "abc".
                    kept = new StringBuilder(source.subSequence(start, i));
                } else if (!drop && kept != null) {
                    kept.append(c);
                }
            }
            // null keeps the input unchanged
            return kept;
        }
    }
}
