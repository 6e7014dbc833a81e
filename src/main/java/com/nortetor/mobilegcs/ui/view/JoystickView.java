/*
 * Wraps a joystick layout whose rocker and vertical bar turn touch input into velocity commands
 * for the connected aircraft. init inflates the layout, binds the two children, gives the rocker
 * its bitmaps and attaches both listeners. The rocker sets the x and y velocities and the bar sets
 * the z velocity, all in shared fields. Every change sends all three current values through
 * sendControlMsg.
 */
package com.nortetor.mobilegcs.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.sdk.TXGSdkManager;
import com.nortetor.mobilegcs.widget.Rocker;
import com.nortetor.mobilegcs.widget.VerticalControlBar;
import com.nortetor.open.api.TXGConnection;

public class JoystickView extends FrameLayout {

    @Bind(R.id.rocker)
    Rocker rocker;
    @Bind(R.id.rocker_v_control)
    VerticalControlBar rockerVControl;

    public JoystickView(Context context) {
        super(context);
        init();
    }

    public JoystickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JoystickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public Rocker getRocker() {
        return rocker;
    }

    public VerticalControlBar getRockerVControl() {
        return rockerVControl;
    }

    private void init(){

        // Inflate must come before ButterKnife.bind, which looks up rocker and rockerVControl
        // among the inflated children and fails if they are absent.
        inflate(getContext(), R.layout.view_joystick, this);
        ButterKnife.bind(this);

        Bitmap rocker_bg = BitmapFactory.decodeResource(getResources(), R.drawable.bg_rocker);
        Bitmap rocker_ctrl = BitmapFactory.decodeResource(getResources(), R.drawable.ic_rocker_control);
        rocker.setRockerBg(rocker_bg);
        rocker.setRockerCtrl(rocker_ctrl);

        rocker.setRudderListener(new Rocker.RudderListener() {
            @Override
            public void onSteeringWheelChanged(int action, int angle, float x, float y) {
                // The offset is scaled so that the edge of the action radius gives maxSpeed: with
                // radius 100 and y = -50, vel_x_d = 50*3/100 = 1.5; x = 100 gives vel_y_d = 3.
                vel_x_d = -y * maxSpeed / rocker.getActionRadius();
                vel_y_d = x * maxSpeed / rocker.getActionRadius();
                sendControlMsg(vel_x_d, vel_y_d, vel_z_d);
            }
        });

        rockerVControl.setOnControlListener(new VerticalControlBar.OnControlListener() {
            @Override
            public void onControl(int progress) {
                // Progress 25 gives -25*3/50 = -1.5, so positive progress yields a negative z
                // velocity.
                vel_z_d = -progress * maxSpeed / 50;
                sendControlMsg(vel_x_d, vel_y_d, vel_z_d);
            }
        });

    }

    double maxSpeed = 3;    //单位m/s
    double vel_x_d;
    double vel_y_d;
    double vel_z_d;

    /**
     * The fields keep their values even when there is no connection, so nothing is sent then, but
     * the next input resends the latest x, y and z together.
     */
    private void sendControlMsg(double vel_x_d, double vel_y_d, double vel_z_d){
        TXGConnection connection = TXGSdkManager.getInstance().getConnection();
        if(connection != null){
            connection.getControlApi().virtualControl(vel_x_d, vel_y_d, (float)vel_z_d, 0, null);
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive results to the nearest pixel: 35 dp at density 1.5 is 52.5 +
        // 0.5 = 53 px.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        rocker.setVisibility(visibility);
    }
}
