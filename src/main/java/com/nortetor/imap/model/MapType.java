/*
 * Base map styles that a map can be switched to with setMapType.
 */
package com.nortetor.imap.model;

public enum MapType {
    MAP_TYPE_NORMAL,
    MAP_TYPE_SATELLITE
}
