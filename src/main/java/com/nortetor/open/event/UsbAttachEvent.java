/*
 * Field-less event that UsbReceiver posts when a USB device arrives or is allowed.
 */
package com.nortetor.open.event;

public class UsbAttachEvent {
}
