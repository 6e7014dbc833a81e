/*
 * Frame layout wrapping a vertical seek bar that works as a spring-centred stick. Progress 50 is
 * the rest position. While a listener is set, progress changes are reported as an offset from 50.
 * When the finger lifts, the thumb animates back to 50. Each constructor runs init, which inflates
 * the layout, binds the fields, centres the bar and installs the seek-bar callbacks. Other methods
 * rely on those fields existing. A touch listener set on this view is also given to the inner seek
 * bar.
 */
package com.nortetor.mobilegcs.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class VerticalControlBar extends FrameLayout {

    @Bind(R.id.seekbar_v_control)
    VerticalSeekBar seekbarVControl;

    Handler handler;
    @Bind(R.id.seekBarContainer1)
    VerticalSeekBarWrapper seekBarContainer1;
    long statusSendTime = 0;
    int sendCount = 0;
    OnControlListener listener;

    public VerticalControlBar(Context context) {
        super(context);
        init();
    }

    public VerticalControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalControlBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private View.OnTouchListener onTouchListener;

    /**
     * The listener is also put on the inner seek bar, because that bar takes its own touches. It
     * is stored so that onTouchEvent can call it.
     */
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        super.setOnTouchListener(onTouchListener);
        this.onTouchListener = onTouchListener;
        this.seekbarVControl.setOnTouchListener(onTouchListener);
    }

    public void reset() {
        // Centring makes the listener's next offset 0.
        seekbarVControl.setProgress(50);
    }

    private void init() {
        // Inflating must precede bind, because bind finds the bound views among the inflated
        // children.
        inflate(getContext(), R.layout.view_vertical_control, this);
        ButterKnife.bind(this);
        // Centring before the change listener is attached means this first setProgress notifies
        // nobody.
        reset();
        handler = new Handler();
        seekbarVControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(listener != null) {
                    long curTime = System.currentTimeMillis();
                    if(curTime - statusSendTime > 50) {
                        // Progress 80 gives +30, and progress 20 gives -30.
                        listener.onControl(progress -50);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if(seekBar.getProgress() != 50){
                    sendCount = 0;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 松开的时候复位
                ObjectAnimator anim = ObjectAnimator.ofInt(seekBar, "progress", 50);
                // The animator sets progress step by step, and each step fires onProgressChanged.
                // The listener therefore sees offsets shrinking to 0 as the thumb returns.
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.setDuration(150);
                anim.start();
            }
        });
    }

    private void stopToListen(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onControl(0);
                sendCount = sendCount + 1;
                if(sendCount < 3){
                    stopToListen();
                }
            }
        },100);
    }

    /**
     * Passing null stops all reports, since onProgressChanged checks for a listener first.
     */
    public void setOnControlListener(OnControlListener onControlListener){
        this.listener = onControlListener;
    }

    public interface OnControlListener {
        // progress为相对中间位置的偏移量
        void onControl(int progress);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An enabled view has already passed the event to the listener in dispatchTouchEvent.
        if(onTouchListener != null && !isEnabled()){
            onTouchListener.onTouch(this,event);
        }
        return super.onTouchEvent(event);
    }
}
