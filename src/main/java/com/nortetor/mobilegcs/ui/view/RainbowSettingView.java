/*
 * Holds three drop-down selectors, for transmit power, bandwidth and frequency, and opens a popup
 * list below whichever one is tapped. init inflates the layout and binds the fields, then gives
 * each selector a listener that hands the tapped view to popupDropbox. That method picks the list
 * layout from the view's id and builds a fresh popup on every tap.
 */
package com.nortetor.mobilegcs.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class RainbowSettingView extends LinearLayout {
    @Bind(R.id.sp_tx_power)
    DropboxSelectedItem spTxPower;
    @Bind(R.id.sp_band_width)
    DropboxSelectedItem spBandWidth;
    @Bind(R.id.sp_frequency)
    DropboxSelectedItem spFrequency;

    public RainbowSettingView(Context context) {
        super(context);

        init();
    }

    public RainbowSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public RainbowSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_r1_setting, this);

        ButterKnife.bind(this);

        spTxPower.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupDropbox(view);
            }
        });


        spBandWidth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupDropbox(view);
            }
        });


        spFrequency.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupDropbox(view);
            }
        });
    }

    private void popupDropbox(View view) {
        // -1 marks an id with no list layout; such a view returns before any popup is built.
        int layoutID = -1;
        switch (view.getId())  {
            case R.id.sp_tx_power:
                layoutID = R.layout.tx_dropbox_list;
                break;
            case R.id.sp_band_width:
                layoutID = R.layout.bw_dropbox_list;
                break;
            case R.id.sp_frequency:
                layoutID = R.layout.frequency_dropbox_list;
                break;
        }
        if(layoutID == -1) return;

        // Inflating with a null parent drops the list root's layout parameters, so the popup's own
        // width and height decide its size.
        View contentView = LayoutInflater.from(getContext()).inflate(layoutID, null);
        final PopupWindow mPopupWindow = new PopupWindow(contentView);

        // The popup takes the selector's current width; for example, a 300-pixel selector opens a
        // 300-pixel list, and before layout the width is 0.
        int width = view.getWidth();
        mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        mPopupWindow.setWidth(width);

        // A background drawable together with outside touchability lets a touch outside the list
        // dismiss it, and focusability lets the popup take key events such as back.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);

        // The list appears aligned with the selector's left edge and 20 pixels below its bottom.
        mPopupWindow.showAsDropDown(view, 0, 20);
    }
}
