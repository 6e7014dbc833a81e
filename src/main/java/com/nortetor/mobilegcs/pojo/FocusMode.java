/*
 * Lists the camera focus modes with the integer index each is stored under, and maps an index back
 * to its mode.
 */
package com.nortetor.mobilegcs.pojo;

public enum FocusMode {
    AUTO(0),
    FAR(1),
    NEAR(2),
    FINGER(3);

    private int index = 0;

    FocusMode(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Any index outside 0 to 3 resolves to AUTO.
     */
    public static FocusMode GetByIndex(int index) {
        for (FocusMode mode : FocusMode.values()) {
            if (index == mode.getIndex()) {
                return mode;
            }
        }
        return AUTO;
    }
}
