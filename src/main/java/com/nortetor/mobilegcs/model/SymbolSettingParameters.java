/*
 * Two on-screen symbol switches, aim and range, both off until their setters enable them.
 */
package com.nortetor.mobilegcs.model;

public class SymbolSettingParameters {

    private boolean hasAimOpen = false;

    private boolean hasRangeOpen = false;

    public boolean isHasAimOpen() {
        return hasAimOpen;
    }

    public void setHasAimOpen(boolean hasAimOpen) {
        this.hasAimOpen = hasAimOpen;
    }

    public boolean isHasRangeOpen() {
        return hasRangeOpen;
    }

    public void setHasRangeOpen(boolean hasRangeOpen) {
        this.hasRangeOpen = hasRangeOpen;
    }
}
