/*
 * Carries two display flags, aimStatus and rangeStatus; the constructor sets both together and
 * they stay public and writable afterward.
 */
package com.nortetor.mobilegcs.event;

public class SymbolSettingEvent {
    public boolean aimStatus;
    public boolean rangeStatus;

    public SymbolSettingEvent(boolean aimStatus, boolean rangeStatus) {
        this.aimStatus = aimStatus;
        this.rangeStatus = rangeStatus;
    }
}
