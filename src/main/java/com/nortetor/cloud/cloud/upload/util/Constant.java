/*
 * Holds two base upload addresses as constants, each ending in a slash.
 */
package com.nortetor.cloud.cloud.upload.util;

public class Constant {
    public static final String uploadUrl = "https://upload.vendor.example/";
    public static final String uploadUrl_V2 = "http://203.0.113.10:3001/";
}
