package com.nortetor.mobilegcs.pojo;

public enum PhotoTakeMode {
    SINGLE(0),
    SUCCESSIVE(1),
    DELAY(2);

    private int index = 0;

    PhotoTakeMode(int index) {
        this.index = index;
    }

    /**
     * Any index outside 0 to 2 returns SINGLE. GlobalSetting persists these indexes, so changing
     * them remaps saved modes.
     */
    public static PhotoTakeMode GetByIndex(int index) {
        for (PhotoTakeMode mode : PhotoTakeMode.values()) {
            if (index == mode.getIndex()) {
                return mode;
            }
        }
        return SINGLE;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
