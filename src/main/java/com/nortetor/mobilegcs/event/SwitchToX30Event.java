/*
 * Mutable event holding one enable flag, false until a caller sets it.
 */
package com.nortetor.mobilegcs.event;

public class SwitchToX30Event {
    public boolean enable;
}
