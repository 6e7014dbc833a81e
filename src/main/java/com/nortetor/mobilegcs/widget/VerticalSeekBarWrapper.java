/*
 * A FrameLayout with no behaviour of its own: the three constructors pass their arguments straight
 * to FrameLayout, so measuring, layout and drawing are all FrameLayout's.
 */
package com.nortetor.mobilegcs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds a VerticalSeekBar, which turns itself; the wrapper only frames it.
 */
public class VerticalSeekBarWrapper extends FrameLayout {

    public VerticalSeekBarWrapper(Context context) {
        super(context);
    }

    public VerticalSeekBarWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBarWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
