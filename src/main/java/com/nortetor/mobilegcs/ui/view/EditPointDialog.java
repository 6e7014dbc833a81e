/*
 * Edit form for a waypoint's WGS latitude and longitude, with a save button. When built with a
 * waypoint, init fills both fields from its WGS coordinates. The save handler set through
 * setOnSaveClickListener parses and range-checks the text and converts WGS to GCJ. It then writes
 * both coordinate pairs into the waypoint, creating one if none was given, and hands it to the
 * caller as the clicked view's tag.
 */
package com.nortetor.mobilegcs.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.algorithms.geotransport.GCJPointer;
import com.nortetor.mobilegcs.algorithms.geotransport.WGSPointer;
import com.nortetor.mobilegcs.model.WayPoint;
import com.nortetor.mobilegcs.utils.ToastCommon;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class EditPointDialog extends LinearLayout {

    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Bind(R.id.et_lat)
    EditText etLat;

    @Bind(R.id.et_lon)
    EditText etLon;

    @Bind(R.id.btn_save)
    AppCompatButton btnSave;

    WayPoint wayPoint;
    public EditPointDialog(Context context) {
        super(context);
        init();
    }

    /**
     * wayPoint is assigned before init runs, which is what lets init prefill the fields. The
     * one-argument constructor leaves both fields empty.
     */
    public EditPointDialog(Context context, WayPoint wayPoint) {
        super(context);
        this.wayPoint = wayPoint;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.dialog_zone_point_edit, this);
        ButterKnife.bind(this);
        if (wayPoint != null) {
            if (!wayPoint.isTransport()){
                wayPoint.transportWgs();
            }
            etLat.setEnabled(true);
            etLon.setEnabled(true);

            // Locale.US keeps the decimal separator a dot, so the prefilled text parses again with
            // Double.parseDouble. The format shows seven places, so 22.5 appears as 22.5000000.
            DecimalFormat latlagDf = new DecimalFormat("0.0000000", DecimalFormatSymbols.getInstance(Locale.US));
            etLat.setText(latlagDf.format(wayPoint.getWgsLatitude()));
            etLon.setText(latlagDf.format(wayPoint.getWgsLongitude()));
        }
    }



    public void setTitle(String title) {

        tvTitle.setText(title);
    }

    public void setTitle(int res) {

        tvTitle.setText(res);
    }


    public void setOnSaveClickListener(final OnClickListener onSaveClickListener) {

        // Each call replaces the button's listener, so only the last onSaveClickListener given is
        // run.
        btnSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                double latD = 0;
                double lonD = 0;

                try {
                    // An empty field becomes -200, which the range check below rejects, so an
                    // empty entry shows the same limit message as an out-of-range one.
                    latD = Double.parseDouble((TextUtils.isEmpty(etLat.getText())) ? "-200" : etLat.getText().toString().trim());
                    lonD = Double.parseDouble((TextUtils.isEmpty(etLon.getText())) ? "-200" : etLon.getText().toString().trim());

                    // Both limits are open: latitude must lie strictly between -90 and 90, and
                    // longitude strictly between -180 and 180. Exactly 90 is rejected, while 45.5
                    // passes.
                    if (1 == compare(latD, 90) || 0 == compare(latD, 90) || 2 == compare(latD, -90) || 0 == compare(latD, -90)
                            || 1 == compare(lonD, 180) || 0 == compare(lonD, 180) || 2 == compare(lonD, -180) || 0 == compare(lonD, -180)) {
                        ToastCommon.getInstance().show(getContext(), R.string.latlon_limit);
                        return;
                    }
                } catch (NumberFormatException e) {
                    ToastCommon.getInstance().show(getContext(), R.string.latlon_limit);
                    return;
                }


                WGSPointer wgsPointer = new WGSPointer(latD, lonD);
                GCJPointer gcjPointer = wgsPointer.toGCJPointer();
                if (wayPoint == null){
                    wayPoint = WayPoint.buildDefaultForWgs(latD,lonD);
                }
                wayPoint.setLatitude(gcjPointer.getLatitude());
                wayPoint.setLongitude(gcjPointer.getLongitude());
                wayPoint.setWgsLatitude(latD);
                wayPoint.setWgsLongitude(lonD);
                // The caller reads the updated waypoint from the clicked view's tag.
                v.setTag(wayPoint);
                if (onSaveClickListener!=null) {
                    onSaveClickListener.onClick(v);
                }
            }
        });



    }

    /**
     * Returns 2 when v1 is less than v2, 1 when it is greater and 0 when they are equal, comparing
     * the exact BigDecimal values of the two doubles.
     */
    private int compare(double v1, double v2) {
        int result = 0;
        BigDecimal v1Decimal = new BigDecimal(v1);
        BigDecimal v2Decimal = new BigDecimal(v2);
        if (v1Decimal.compareTo(v2Decimal) < 0) { // v1 小于 v2
            result = 2;
        } else if (v1Decimal.compareTo(v2Decimal) > 0) { // v1 大于 v2
            result = 1;
        } else if (Double.doubleToLongBits(v1) == Double.doubleToLongBits(v2)) {
            // v1等于v2

        }
        return result;
    }

}
