/*
 * A FrameLayout with the three standard view constructors and no behavior of its own; each
 * constructor only passes its arguments to the superclass.
 */
package com.nortetor.mobilegcs.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GcsMapView extends FrameLayout{

    public GcsMapView(Context context) {
        super(context);
    }

    public GcsMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GcsMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
