package com.nortetor.x30.pojo.R1;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Radio channel, answered as "&lt;channel&gt; - &lt;n&gt; MHz".
 */
public class Frequency {

    private static final Pattern PAIR = Pattern.compile("\\s*(\\d+)\\s*-\\s*(\\d+)\\s*MHz.*", Pattern.DOTALL);

    /**
     * The channel and the frequency in MHz, null when the text holds neither.
     */
    public static GenericPair<Integer, Integer> ParseValue(String value) {
        return ParsePair(value);
    }

    static GenericPair<Integer, Integer> ParsePair(String value) {
        Matcher matcher = PAIR.matcher(value == null ? "" : value);
        if (!matcher.matches()) {
            return null;
        }
        return new GenericPair<>(Integer.valueOf(matcher.group(1)), Integer.valueOf(matcher.group(2)));
    }
}
