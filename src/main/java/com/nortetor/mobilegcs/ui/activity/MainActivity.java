/*
 * Runs the home screen: a slowly zooming, blurred background that changes with the clock, a
 * connection panel, and entries to start flying or open settings. onCreate binds the views and
 * starts the zoom and blur. onResume picks the background for the current minute and redraws the
 * panel from the SDK manager's connection state. Connection events delivered on the main thread
 * then switch the panel between its connected and disconnected looks. A second back press within
 * the time window stores the latest posture latitude and longitude, destroys the SDK manager and
 * ends the process.
 */
package com.nortetor.mobilegcs.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.sdk.TXGSdkManager;
import com.nortetor.mobilegcs.ui.base.TXGBTBaseActivity;
import com.nortetor.mobilegcs.utils.CacheManager;
import com.nortetor.open.api.telemetry.TXGPostureData;
import com.nortetor.open.event.ClientConnectionFail;
import com.nortetor.open.event.ClientConnectionSuccess;
import com.nortetor.tupdate.TUpdate;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.util.Calendar;

public class MainActivity extends TXGBTBaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_connection_title)
    TextView tvConnectionTitle;
    @Bind(R.id.tv_connection_status)
    TextView tvConnectionStatus;
    @Bind(R.id.rl_connection)
    RelativeLayout rlConnection;
    @Bind(R.id.ll_start)
    LinearLayout llStart;
    @Bind(R.id.iv_connection_status)
    ImageView ivConnectionStatus;
    @Bind(R.id.iv_bg)
    ImageView ivBg;
    @Bind(R.id.blurView)
    BlurView blurView;
    @Bind(R.id.ll_setting)
    LinearLayout llSetting;

    /**
     * onResume indexes this array with minute/12, which gives 0 to 4 for minutes 0 to 59, so it
     * needs all five entries to cover index 4.
     */
    private int[] bgArr = new int[]{R.drawable.bg_main, R.drawable.bg_main2,
            R.drawable.bg_main3, R.drawable.bg_main4, R.drawable.bg_main5};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        llStart.setOnClickListener(this);

        // Scales the background from 100% to 120% around its centre over 10 seconds. REVERSE with
        // INFINITE plays every other pass backwards, so it shrinks back and repeats without end.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setDuration(10000);
        ivBg.startAnimation(scaleAnimation);

        llSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), SettingActivity.class);
                startActivity(intent);
            }
        });

        // The blur view covers the content root and uses the background image's drawable as its
        // window background, with RenderScript blur at radius 16. That Drawable reference is the
        // one present at onCreate, before onResume sets a new image resource.
        View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        Drawable windowBackground = ivBg.getDrawable();
        blurView.setupWith(rootView)
                .windowBackground(windowBackground)
                .blurAlgorithm(new RenderScriptBlur(this, true))
                .blurRadius(16);


        TUpdate.checkAuto();

    }

    @Override
    public void onResume() {
        super.onResume();
        // one background per 12-minute slice of the hour
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        // For example, minute 47 gives 47/12 = 3 in integer division, so bg_main4 is shown. Minute
        // 59 gives 4, the last entry.
        int bgIndex = minute/12;
        ivBg.setImageResource(bgArr[bgIndex]);



        // The panel is redrawn on every resume because the connection may have changed while
        // another activity was in front.
        if(TXGSdkManager.getInstance().hasConnected()){
            connected();
        }   else {
            disconnected();
        }
    }

    /**
     * Re-enables the panel and installs a new listener on each call, so a tap opens the
     * connection-type chooser inherited from the base activity.
     */
    private void disconnected(){
        rlConnection.setEnabled(true);
        rlConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectConnectTypeDialog();
            }
        });
        tvConnectionStatus.setText(R.string.click_connect);
        ivConnectionStatus.setImageResource(R.drawable.ic_contact_non);
    }

    /**
     * Disabling the panel stops it from handling taps, so the listener left by disconnected does
     * nothing while the connection is up.
     */
    private void connected(){
        rlConnection.setEnabled(false);
        tvConnectionStatus.setText(R.string.connect_success);
        ivConnectionStatus.setImageResource(R.drawable.ic_contact_ok);
    }

    /**
     * These handlers run on the main thread, which they need because they touch views. super runs
     * before the panel is changed.
     */
    @Override
    public void onEventMainThread(ClientConnectionSuccess event){
        super.onEventMainThread(event);
        connected();
    }

    @Override
    public void onEventMainThread(ClientConnectionFail event){
        super.onEventMainThread(event);
        disconnected();
    }


    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    /**
     * Time of the last press that showed the toast. Starting at zero means the first back press
     * always lands in the toast branch.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back must be pressed twice within 2 seconds to exit
        if(keyCode== KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN){
            // For example, with presses 1.5 s apart the second finds under 2000 ms elapsed and
            // exits. With presses 3 s apart the second only shows the toast again and restarts the
            // window.
            if((System.currentTimeMillis()-exitTime) > 2000){
                Toast.makeText(getApplicationContext(), R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // The position is saved only when posture data exists; when it is null nothing is
                // saved. The SDK manager is destroyed either way before finish and System.exit(0).
                TXGPostureData gpsData = TXGSdkManager.getInstance().getPostureData();
                if(gpsData != null){
                    CacheManager.getInstace().saveLastFccLocation(gpsData.getLat(),gpsData.getLon());
                }
                TXGSdkManager.getInstance().destroy();
                finish();
                System.exit(0);
            }
            // Returning true consumes the key, so the default back handling does not run for this
            // press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_start:
                Intent intent = new Intent(this, GroundActivity.class);
                // GroundActivity opens in the fly mode last stored in the cache.
                intent.putExtra(GroundActivity.SHOW_TYPE, CacheManager.getInstace().getLastFlyMode());
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
