/*
 * Settings screen that keeps two checkboxes in sync with CacheManager, hosts a
 * FlightRecordFragment in the content frame, and shows the app version label. Tapping the version
 * label starts an update check that shows a progress dialog while it runs. onCreate must inflate
 * the layout and bind the views before it touches any field, because every view field stays null
 * until ButterKnife.bind runs.
 */
package com.nortetor.mobilegcs.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.ui.base.TXGBaseActivity;
import com.nortetor.mobilegcs.ui.fragment.FlightRecordFragment;
import com.nortetor.mobilegcs.utils.CacheManager;
import com.nortetor.mobilegcs.utils.ToastCommon;
import com.nortetor.tupdate.TUpdate;
import com.nortetor.tupdate.callback.UpdateCheckCB;
import com.nortetor.tupdate.model.Update;

public class SettingActivity extends TXGBaseActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;

    @Bind(R.id.cb_voice_warning)
    CheckBox cbVoiceWarning;

    @Bind(R.id.fl_content)
    FrameLayout flContent;

    @Bind(R.id.cb_map_rectify)
    CheckBox mCbMapRectify;

    @Bind(R.id.ll_map_rectify)
    LinearLayout mLlMapRectify;

    @Bind(R.id.tv_version)
    TextView tvVersion;

    /**
     * Map implementation id read from CacheManager once, when the screen is created.
     */
    int curMapImple;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must come after setContentView, since views are found in the inflated layout; the
        // listener and setChecked calls below would hit null fields otherwise.
        ButterKnife.bind(this);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The stored value is applied before the listener is attached, so restoring it does not
        // fire a callback that writes the same value back.
        cbVoiceWarning.setChecked(CacheManager.getInstace().getVoiceSwitch());
        cbVoiceWarning.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CacheManager.getInstace().setVoiceSwitch(isChecked);
            }
        });

        // Same order as the voice switch: load the saved rectify flag first, then listen for user
        // changes that persist it.
        mCbMapRectify.setChecked(CacheManager.getInstace().getMapReactifySwitch());
        mCbMapRectify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CacheManager.getInstace().setMapReactifySwitch(isChecked);
            }
        });

        curMapImple = CacheManager.getInstace().getMapImpl();

        // commitAllowingStateLoss lets the transaction go through even after state was saved; the
        // fragment change may then be lost on restore instead of throwing.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, new FlightRecordFragment())
                .commitAllowingStateLoss();

        // Starts empty so that a failed package lookup still yields a label, just "V" with no
        // number.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getApplicationInfo().packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A versionName of "2.1.0" shows as "V2.1.0".
        tvVersion.setText("V" + versionName);
        tvVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onCheckStart opens the progress dialog; hasUpdate, noUpdate and onCheckError
                // each close it, and noUpdate alone also tells the user with a toast.
                TUpdate.check(new UpdateCheckCB() {
                    @Override
                    public void onCheckStart() {
                        showProgressDialog(getResources().getString(R.string.check_update));
                    }

                    @Override
                    public void hasUpdate(Update update) {
                        // The activity may finish while the check runs, so the dialog is only
                        // touched while it is still alive.
                        if (!isFinishing()) {
                            dismissProgressDialog();
                        }
                    }

                    @Override
                    public void noUpdate() {
                        if (!isFinishing()) {
                            dismissProgressDialog();
                            ToastCommon.getInstance().show(SettingActivity.this, R.string.this_is_the_lastest_verion);
                        }
                    }

                    @Override
                    public void onUserCancel() {

                    }

                    @Override
                    public void onCheckError(Throwable throwable) {
                        if (!isFinishing()) {
                            dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onCheckIgnore(Update update) {

                    }
                });
            }
        });

    }

    /**
     * Adds nothing beyond the base activity's onResume.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
