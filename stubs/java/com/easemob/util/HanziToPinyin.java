// Stands in for the Easemob chat SDK (com.easemob), which no registry serves; written from the app's calls.
package com.easemob.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Spells Chinese characters in pinyin (through ICU's Han-Latin transliteration) so that contacts
 * sort by initial. Each character of the text gives one token; a character that has no pinyin
 * stays as it is.
 */
public class HanziToPinyin {
    private static HanziToPinyin instance;
    private final Transliterator transliterator;

    private HanziToPinyin() {
        transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII");
    }

    public static synchronized HanziToPinyin getInstance() {
        if (instance == null)
            instance = new HanziToPinyin();
        return instance;
    }

    public ArrayList<Token> get(String text) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        for (int i = 0; i < text.length(); ) {
            int end = i + Character.charCount(text.codePointAt(i));
            String source = text.substring(i, end);
            String target;
            synchronized (transliterator) {
                target = transliterator.transliterate(source).trim();
            }
            tokens.add(new Token(source, target.isEmpty() ? source : target));
            i = end;
        }
        return tokens;
    }

    public static class Token {
        public final String source;
        public final String target;

        Token(String source, String target) {
            this.source = source;
            this.target = target;
        }
    }
}
