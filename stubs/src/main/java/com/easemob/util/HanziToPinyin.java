// Stand-in for the Easemob chat SDK (com.easemob.util): Chinese characters to pinyin, through ICU's Han-Latin.
package com.easemob.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;

public class HanziToPinyin {
    private static final HanziToPinyin instance = new HanziToPinyin();
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public static HanziToPinyin getInstance() {
        return instance;
    }

    /** One token per character of the input; target is its pinyin (the character itself when it has none). */
    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        for (int i = 0; i < input.length(); i++) {
            Token token = new Token();
            token.target = transliterator.transliterate(input.substring(i, i + 1));
            tokens.add(token);
        }
        return tokens;
    }

    public static class Token {
        public String target;
    }
}
