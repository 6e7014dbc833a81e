/*
 * Wraps a SeekBar and a TextView found inside this layout and keeps the text as a bubble over the
 * thumb, showing progress times step. initSeekBar must be called once the children exist, since it
 * looks them up by id. Before that, setProgress and setEnabled do nothing and getProgress returns
 * 0. Each progress change repositions the bubble on a posted runnable and is then passed to the
 * optional outer listener, as are touch start and stop events.
 */
package com.nortetor.mobilegcs.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nortetor.mobilegcs.R;

/**
 * 带气泡显示的Seekbar
 *
 *
 */
public class SeekBarRelativeLayout extends RelativeLayout {

    private TextView textView = null;
    private SeekBar seekBar = null;


    /**
     * Scales only the displayed number, not the SeekBar progress: progress 5 with step 10 shows
     * 50.
     */
    private int step = 1;
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = null;

    public SeekBarRelativeLayout(Context context) {
        super(context);
    }

    public SeekBarRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setText(String text) {
        textView.setText(text);
    }

    private void setMarginLeftForTextView(final int progress) {
        // Posted so the widths read below come after layout rather than being 0 before
        // measurement.
        post(new Runnable() {
            @Override
            public void run() {
                if (seekBar == null || textView == null) {
                    return;
                }

                LayoutParams lp = (LayoutParams) textView.getLayoutParams();
                int avaliableSpace = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
                // Maps progress onto the track width minus padding, then shifts by the left
                // padding and back by half the text width to centre it. Example: width 500,
                // padding 20 per side, max 100, progress 50 gives 230 + 20 - textWidth/2.
                lp.leftMargin = (int) ((float) progress / seekBar.getMax() * avaliableSpace);
                lp.leftMargin += seekBar.getPaddingLeft() - textView.getWidth() / 2;
                setText(Integer.toString(progress * step));
                textView.setLayoutParams(lp);
            }
        });
    }


    public void setProgress(int progress) {
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }
    }


    public int getProgress() {
        if (seekBar != null) {
            return seekBar.getProgress();
        }
        return 0;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void initSeekBar() {
        seekBar = (SeekBar) findViewById(R.id.seek_bar_relative_layout_seek_bar);
        textView = (TextView) findViewById(R.id.seek_bar_relative_layout_text_view);

        // If either child is missing, no listener is installed and neither the bubble nor the
        // outer listener ever reacts.
        if (seekBar != null && textView != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    setMarginLeftForTextView(progress);
                    if (onSeekBarChangeListener != null) {
                        onSeekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    if (onSeekBarChangeListener != null) {
                        onSeekBarChangeListener.onStartTrackingTouch(seekBar);
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (onSeekBarChangeListener != null) {
                        onSeekBarChangeListener.onStopTrackingTouch(seekBar);
                    }
                }
            });
        }
    }

    /**
     * Can be set before or after initSeekBar, because the inner listener reads this field on every
     * event.
     */
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        this.onSeekBarChangeListener = onSeekBarChangeListener;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }
}
