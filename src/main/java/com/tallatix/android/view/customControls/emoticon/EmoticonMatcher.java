/*
 * Holds one compiled pattern that matches a single code point from fixed ranges, so each find on
 * the returned Matcher yields one character; null text is matched as empty.
 */
package com.tallatix.android.view.customControls.emoticon;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the emoticons (emoji characters, as the emoticon keyboard enters them) in a text.
 */
public class EmoticonMatcher {

    private static final Pattern EMOTICON = Pattern.compile("[\\x{1F300}-\\x{1FAFF}\\x{2600}-\\x{27BF}]");

    public static Matcher getMatcher(String text) {
        return EMOTICON.matcher(text == null ? "" : text);
    }
}
