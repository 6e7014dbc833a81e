package com.nortetor.mobilegcs.map;

/**
 * Description :Marker的点击事件 .
 */
public interface OnMarkClickListener {

    /**
     * Marker的点击事件
     * @param mark 所点击的Mark对象
     */
    void onMarkClick(Object mark);

}
