package com.nortetor.x30.pojo.X30;

/**
 * Transport of the live video: TCP for quality, UDP for speed.
 */
public enum X30ConnectMode {
    TCP,
    UDP
}
