/*
 * Shows a waypoint's flight, gimbal, snapshot and position settings in editable fields and writes
 * them back to that same WayPoint when Save is pressed. The constructor inflates the dialog
 * layout, binds the views and fills them from the waypoint, turning sentinel values into empty
 * fields; setOnSaveClickListener then installs the save handler. On save, each field is parsed,
 * with a default for empty input, then range-checked in turn. Only when all checks pass is the
 * waypoint updated and handed to the caller's listener as the clicked view's tag. Positions are
 * edited in WGS-84 and stored back as both WGS-84 and GCJ coordinates.
 */
package com.nortetor.mobilegcs.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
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

public class EditWayPointView extends LinearLayout {
    @Bind(R.id.btn_save)
    AppCompatButton btnSave;
    @Bind(R.id.et_alt)
    EditText etAlt;
    @Bind(R.id.et_speed)
    EditText etSpeed;
    @Bind(R.id.et_delay)
    EditText etDelay;
    @Bind(R.id.et_head)
    EditText etHead;
    @Bind(R.id.et_lon)
    EditText etLon;
    @Bind(R.id.et_lat)
    EditText etLat;

    @Bind(R.id.switch_shutter)
    Switch switchShutter;

    @Bind(R.id.et_ptz_pitch)
    EditText etPtzPitch;

    @Bind(R.id.et_ptz_yaw)
    EditText etPtzYaw;

    @Bind(R.id.sp_snapshot_mode)
    AppCompatSpinner spSnapshotMode;

    @Bind(R.id.tv_snapshot_params_title)
    TextView tvSnapshotParamsTitle;

    @Bind(R.id.et_snapshot_params)
    EditText etSnapshotParams;

    @Bind(R.id.ll_snapshot_params)
    LinearLayout llSnapshotParams;

    @Bind(R.id.ll_snapshot_mode)
    LinearLayout llSnapshotMode;


    /**
     * Looked up by id before ButterKnife.bind runs. It is the same btn_save view as btnSave, and
     * it is the button that receives the save handler.
     */
    Button saveBtn;
    /**
     * The waypoint being edited, held by reference, so a successful save changes the caller's
     * object in place.
     */
    WayPoint wayPoint;


    public EditWayPointView(Context context, WayPoint wayPoint) {
        super(context);
        this.wayPoint = wayPoint;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.dialog_edit_waypoint, this);

        saveBtn = (Button) this.findViewById(R.id.btn_save);


        ButterKnife.bind(this);

        // An altitude of -1000 and a speed, delay or heading of -1 mean unset and show as empty
        // fields; setSelection puts the cursor after the text.
        etAlt.setText(wayPoint.altitude == -1000 ? "" : "" + wayPoint.altitude);
        etAlt.setSelection(etAlt.length());

        etSpeed.setText(wayPoint.speed == -1 ? "" : "" + wayPoint.speed);
        etSpeed.setSelection(etSpeed.length());

        etDelay.setText(wayPoint.delay == -1 ? "" : "" + wayPoint.delay);
        etDelay.setSelection(etDelay.length());

        etHead.setText(wayPoint.head == -1 ? "" : "" + wayPoint.head);
        etHead.setSelection(etHead.length());

        switchShutter.setChecked(wayPoint.shutterSwitch);

        // Snapshot parameters and gimbal angles have no unset value and are always shown as
        // numbers.
        etSnapshotParams.setText("" + wayPoint.snapshotParams);

        etPtzPitch.setText(""+wayPoint.ptzPitch);

        etPtzYaw.setText(""+wayPoint.ptzYaw);

        // Spinner position is snapshot mode minus one. Position 0 (mode 1) hides the parameter
        // row, position 1 (mode 2) labels it as a photo count, and position 2 (mode 3) labels it
        // as a delay time. The listener is set before the initial selection below so that this
        // selection also shapes the row.
        spSnapshotMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if(position == 0){
                    llSnapshotParams.setVisibility(View.GONE);
                } else if(position == 1){
                    llSnapshotParams.setVisibility(View.VISIBLE);
                    tvSnapshotParamsTitle.setText(R.string.snap_count);
                } else if(position == 2){
                    llSnapshotParams.setVisibility(View.VISIBLE);
                    tvSnapshotParamsTitle.setText(R.string.snap_delay_time);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // For example, snapshotMode 3 selects position 2, and save adds the 1 back.
        spSnapshotMode.setSelection(wayPoint.snapshotMode - 1);

        // -200 marks a point with no position. The lat/lon fields stay empty, and save leaves the
        // position as it is.
        if (wayPoint.getLatitude() != -200) {

            // Convert to WGS-84 only if not converted yet
            if (!wayPoint.isTransport()) {
                wayPoint.transportWgs();
            }

            etLat.setEnabled(true);
            etLon.setEnabled(true);

            // Locale.US keeps the decimal separator a '.', which Double.parseDouble on save needs;
            // for example, 31.2304 shows as 31.2304000.
            DecimalFormat latlagDf = new DecimalFormat("0.0000000", DecimalFormatSymbols.getInstance(Locale.US));//航点位置精确到小数点后7位
            etLat.setText(latlagDf.format(wayPoint.getWgsLatitude()));
            etLon.setText(latlagDf.format(wayPoint.getWgsLongitude()));
        } else {
            // The fields stay empty here, so save parses them as 0, which passes the range check
            // and is then not written.
            etLat.setHint(R.string.edit_disable);
            etLon.setHint(R.string.edit_disable);
        }


    }

    public void setOnSaveClickListener(final OnClickListener onSaveClickListener) {

        // Each call replaces the previous handler. A null listener is allowed: the waypoint is
        // still updated and tagged, and only the callback is skipped.
        saveBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {

                final float alt;
                final float speed;
                final int delay;
                final int head;
                final boolean shutterSwitch = switchShutter.isChecked();
                final float ptzPitch;
                final float ptzYaw;

                // Converts the spinner position back to a snapshot mode, e.g. position 1 gives
                // mode 2.
                final int snapshotAction = spSnapshotMode.getSelectedItemPosition() + 1;//用于表明航线点拍照为何种模式
                final int snapshotParams;

                final double lat;
                final double lon;
                // A value that is not a number shows the range toast of its field and returns
                // with nothing written.
                int limit = R.string.height_limit;
                // limit is moved on before each parse, so a failure reports the field being
                // parsed; for example, 'abc' in the speed field fails while limit is speed_limit.
                // Latitude and longitude share one message.
                try {
                    // Empty fields fall back to defaults: altitude 10, speed 5, delay, heading and
                    // gimbal angles 0, snapshot parameter 3, and latitude and longitude 0. Delay,
                    // heading and the snapshot parameter must be whole numbers.
                    alt = Float.parseFloat(TextUtils.isEmpty(etAlt.getText()) ? "10" : etAlt.getText().toString().trim());
                    limit = R.string.speed_limit;
                    speed = Float.parseFloat(TextUtils.isEmpty(etSpeed.getText()) ? "5" : etSpeed.getText().toString().trim());
                    limit = R.string.delay_limit;
                    delay = Integer.parseInt(TextUtils.isEmpty(etDelay.getText()) ? "0" : etDelay.getText().toString().trim());
                    limit = R.string.head_limit;
                    head = Integer.parseInt(TextUtils.isEmpty(etHead.getText()) ? "0" : etHead.getText().toString().trim());
                    limit = R.string.ptz_pitch_limit;
                    ptzPitch = Float.parseFloat(TextUtils.isEmpty(etPtzPitch.getText()) ? "0" : etPtzPitch.getText().toString().trim());
                    limit = R.string.ptz_yaw_limit;
                    ptzYaw = Float.parseFloat(TextUtils.isEmpty(etPtzYaw.getText()) ? "0" : etPtzYaw.getText().toString().trim());
                    limit = snapshotAction == 3 ? R.string.snapshot_delay_limit : R.string.snapshot_count_limit;
                    snapshotParams = Integer.parseInt(TextUtils.isEmpty(etSnapshotParams.getText()) ? "3" : etSnapshotParams.getText().toString().trim());
                    limit = R.string.latlon_limit;
                    lat = Double.parseDouble(TextUtils.isEmpty(etLat.getText()) ? "0" : etLat.getText().toString().trim());
                    lon = Double.parseDouble(TextUtils.isEmpty(etLon.getText()) ? "0" : etLon.getText().toString().trim());
                }catch (NumberFormatException ne){
                    ToastCommon.getInstance().show(getContext(),limit);
                    return;
                }

                // Checks run in this order and stop at the first failure, so only one toast shows.
                // Bounds are altitude -500 to 3000, speed above 0 up to 20, delay 0 to 36000 and
                // heading 0 to 360, all inclusive except the speed floor.
                if (alt > 3000 || alt < -500) {
                    ToastCommon.getInstance().show(getContext(), R.string.height_limit);
                    return;
                }

                if (speed > 20 || speed <= 0) {
                    ToastCommon.getInstance().show(getContext(), R.string.speed_limit);
                    return;
                }

                if (delay > 36000 || delay < 0) {
                    ToastCommon.getInstance().show(getContext(), R.string.delay_limit);
                    return;
                }

                if (head > 360 || head < 0) {
                    ToastCommon.getInstance().show(getContext(), R.string.head_limit);
                    return;
                }

                // Mode 3 allows a delay of 0 to 10 and mode 2 a count of 1 to 10. Mode 1 has no
                // check, so its value, 3 when left empty, is stored as it is.
                if(snapshotAction == 3){//根据航线点设置的拍照参数不同来做合理性的校验
                    if(snapshotParams > 10 || snapshotParams < 0) {
                        ToastCommon.getInstance().show(getContext(), R.string.snapshot_delay_limit);
                        return;
                    }
                }else if(snapshotAction == 2){
                    if(snapshotParams > 10 || snapshotParams < 1) {
                        ToastCommon.getInstance().show(getContext(), R.string.snapshot_count_limit);
                        return;
                    }
                }

                // Gimbal pitch must be -100 to 75 and yaw 0 to 360, both inclusive.
                if( ptzPitch > 75 || ptzPitch < -100 ) {
                    ToastCommon.getInstance().show(getContext(), R.string.ptz_pitch_limit);
                    return;
                }

                if(ptzYaw < 0 || ptzYaw > 360) {
                    ToastCommon.getInstance().show(getContext(), R.string.ptz_yaw_limit);
                    return;
                }

                // These bounds are exclusive: latitude must lie strictly between -90 and 90, and
                // longitude strictly between -180 and 180. For example, 90.0 gives compare 0 and
                // is rejected, while 89.9999999 gives 2 and passes.
                if (1 == compare(lat, 90) || 0 == compare(lat, 90)
                        || 2 == compare(lat, -90) || 0 == compare(lat, -90)
                        || 1 == compare(lon, 180) || 0 == compare(lon, 180)
                        || 2 == compare(lon, -180) || 0 == compare(lon, -180)) {
                    ToastCommon.getInstance().show(getContext(), R.string.latlon_limit);
                    return;
                }

                // Reached only when every check has passed, so a rejected save leaves the waypoint
                // untouched.
                wayPoint.altitude = alt;
                wayPoint.speed = speed;
                wayPoint.delay = delay;
                wayPoint.head = head;
                wayPoint.shutterSwitch = shutterSwitch;
                wayPoint.snapshotMode = snapshotAction;
                wayPoint.snapshotParams = snapshotParams;
                wayPoint.ptzPitch = ptzPitch;
                wayPoint.ptzYaw = ptzYaw;

                // The typed coordinates are WGS-84. The main latitude and longitude take their GCJ
                // conversion, while the WGS fields take the values as typed.
                if (wayPoint.getLatitude() != -200) {
                    GCJPointer gcjPointer = new WGSPointer(lat, lon).toGCJPointer();
                    wayPoint.setLatitude(gcjPointer.getLatitude());
                    wayPoint.setLongitude(gcjPointer.getLongitude());
                    wayPoint.setWgsLatitude(lat);
                    wayPoint.setWgsLongitude(lon);
                }


                // The caller's listener gets the edited waypoint through the clicked view's tag.
                v.setTag(wayPoint);

                if (onSaveClickListener != null)
                    onSaveClickListener.onClick(v);
            }
        });

    }

    // Returns 1 if val1 > val2, 2 if val1 < val2, otherwise 0
    private int compare(double val1, double val2) {
        // new BigDecimal(double) keeps the exact binary value, so the comparison has no tolerance:
        // equal doubles give 0, and any difference, however small, gives 1 or 2.
        int result = 0;
        BigDecimal tempVal1 = new BigDecimal(val1);
        BigDecimal tempVal2 = new BigDecimal(val2);

        if (tempVal1.compareTo(tempVal2) < 0) {
            result = 2;
        } else if (tempVal1.compareTo(tempVal2) > 0) {
            result = 1;
        } else if (Double.doubleToLongBits(val1) == Double.doubleToLongBits(val2))
            result = 0;

        return result;
    }

}
