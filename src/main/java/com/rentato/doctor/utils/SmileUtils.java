/*
 * A static map from emoticon text to drawable, filled once when the class loads, drives
 * getSmiledText, which lays an ImageSpan over every occurrence of each key; the characters stay in
 * the text underneath.
 */
package com.rentato.doctor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.rentato.doctor.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The chat's emoticons: a bracketed name in a message, such as "[微笑]", is shown as its picture.
 */
public class SmileUtils {

    /** Emoticon text and the picture that stands for it. */
    private static final Map<String, Integer> EMOTICONS = new LinkedHashMap<String, Integer>();

    static {
        EMOTICONS.put("[微笑]", R.drawable.smiley_smile);
        EMOTICONS.put("[大笑]", R.drawable.smiley_laugh);
        EMOTICONS.put("[害羞]", R.drawable.smiley_shy);
        EMOTICONS.put("[调皮]", R.drawable.smiley_tongue);
        EMOTICONS.put("[惊讶]", R.drawable.smiley_surprise);
        EMOTICONS.put("[流泪]", R.drawable.smiley_cry);
        EMOTICONS.put("[生气]", R.drawable.smiley_angry);
        EMOTICONS.put("[再见]", R.drawable.smiley_bye);
    }

    /**
     * The text with every known emoticon name replaced by its picture; other text is kept.
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        // A null text gives an empty span rather than failing.
        Spannable spannable = new SpannableString(text == null ? "" : text);
        String plain = spannable.toString();
        for (Map.Entry<String, Integer> entry : EMOTICONS.entrySet()) {
            String code = entry.getKey();
            // The search runs on the plain copy; its indexes match the Spannable because spans
            // never change the characters.
            int start = plain.indexOf(code);
            while (start >= 0) {
                // A fresh drawable for every occurrence, each with its own bounds and span;
                // Context.getDrawable needs API 21.
                Drawable drawable = context.getDrawable(entry.getValue());
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start,
                        start + code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the match: "[微笑][微笑]" gets spans at 0..4 and 4..8.
                start = plain.indexOf(code, start + code.length());
            }
        }
        return spannable;
    }
}
