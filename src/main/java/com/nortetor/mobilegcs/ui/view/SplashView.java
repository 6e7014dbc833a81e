package com.nortetor.mobilegcs.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * The shutter flash over the live view: splash() shows it white at once and fades it out.
 */
public class SplashView extends View {

    private static final int FADE_DURATION = 300;

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        setAlpha(0f);
    }

    public void splash() {
        animate().cancel();
        setAlpha(1f);
        animate().alpha(0f).setDuration(FADE_DURATION);
    }
}
