/*
 * Identifies which map implementation is behind an IMapDelegate.
 */
package com.nortetor.imap.model;

/**
 * 地图实现
 */
public enum MapImpType {
    MAP_IMP_TYPE_MAPBOX,
    MAP_IMP_TYPE_GOOGLE
}
