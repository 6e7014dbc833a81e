package com.nortetor.x30.pojo.R1;

/**
 * Channel bandwidth, answered as "&lt;index&gt; - &lt;n&gt; MHz".
 */
public class BandWidth {

    /**
     * The index and the width in MHz, null when the text holds neither.
     */
    public static GenericPair<Integer, Integer> ParseValue(String value) {
        return Frequency.ParsePair(value);
    }
}
