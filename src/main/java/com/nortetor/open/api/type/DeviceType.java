package com.nortetor.open.api.type;

/**
 * Add-on devices whose status TXGAddOn1Data reports.
 */
public enum DeviceType {
}
