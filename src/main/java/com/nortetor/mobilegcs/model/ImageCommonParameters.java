/*
 * Mutable set of image transmission settings that starts from fixed defaults and changes only
 * through its paired getters and setters.
 */
package com.nortetor.mobilegcs.model;

import com.nortetor.mobilegcs.pojo.FocusMode;
import com.nortetor.x30.pojo.X30.DayNightMode;
import com.nortetor.x30.pojo.X30.PhotographDetail;
import com.nortetor.x30.pojo.X30.WhiteBalance;

/**
 * 图传常用配置参数，包括：
 *      配置<profileIndex>
 *      昼夜模式<dayNightMode>{@link DayNightMode}
 *      分辨率<photographDetail>{@link PhotographDetail}
 *      对焦模式<focusMode>{@link FocusMode}
 *      白平衡<whiteBalance>{@link WhiteBalance}
 *
 */

public class ImageCommonParameters {

    /**
     * Stays -1 until setProfileIndex is called; none of the setters here check ranges or nulls.
     */
    private int profileIndex = -1;

    /**
     * With these defaults, a fresh instance reports colour mode, automatic focus and automatic
     * white balance.
     */
    private DayNightMode dayNightMode = DayNightMode.COLOR;

    /**
     * Built eagerly so getPhotographDetail returns a usable object before any setter runs; the
     * setter replaces the reference instead of copying fields.
     */
    private PhotographDetail photographDetail = new PhotographDetail();

    private FocusMode focusMode = FocusMode.AUTO;

    private WhiteBalance whiteBalance = WhiteBalance.AUTO;

    public int getProfileIndex() {
        return profileIndex;
    }

    public void setProfileIndex(int profileIndex) {
        this.profileIndex = profileIndex;
    }

    public DayNightMode getDayNightMode() {
        return dayNightMode;
    }

    public void setDayNightMode(DayNightMode dayNightMode) {
        this.dayNightMode = dayNightMode;
    }

    public PhotographDetail getPhotographDetail() {
        return photographDetail;
    }

    public void setPhotographDetail(PhotographDetail photographDetail) {
        this.photographDetail = photographDetail;
    }

    public FocusMode getFocusMode() {
        return focusMode;
    }

    public void setFocusMode(FocusMode focusMode) {
        this.focusMode = focusMode;
    }

    public WhiteBalance getWhiteBalance() {
        return whiteBalance;
    }

    public void setWhiteBalance(WhiteBalance whiteBalance) {
        this.whiteBalance = whiteBalance;
    }
}
