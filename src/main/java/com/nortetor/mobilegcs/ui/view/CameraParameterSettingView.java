/*
 * Shows the photo-taking mode as radio buttons and saves each change to the global settings. init
 * inflates and binds the layout, then asks a PhotoTakeController for the stored parameters. Its
 * callback replaces the held parameters and runs updateUI, which checks the buttons to match and
 * then attaches listeners to the three groups. From then on, each user choice edits the shared
 * parameters object and saves it through GlobalSetting, sometimes twice when a mode change also
 * checks a sub-button.
 */
package com.nortetor.mobilegcs.ui.view;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;
import com.nortetor.mobilegcs.controller.PhotoTakeController;
import com.nortetor.mobilegcs.model.PhotoTakeParameters;
import com.nortetor.mobilegcs.pojo.DelayTime;
import com.nortetor.mobilegcs.pojo.GlobalSetting;
import com.nortetor.mobilegcs.pojo.PhotoTakeMode;

public class CameraParameterSettingView extends LinearLayout {

    @Bind(R.id.rg_parameter)
    RadioGroup rgParameters;
    @Bind(R.id.ll_delay_time)
    LinearLayout llDelayTime;
    @Bind(R.id.rg_delay_time)
    RadioGroup rgDelayTime;
    @Bind(R.id.rd_single)
    RadioButton rdSingle;
    @Bind(R.id.rd_more)
    RadioButton rdMore;
    @Bind(R.id.rd_snapshot_3)
    RadioButton rdSnapshot3;
    @Bind(R.id.rd_snapshot_5)
    RadioButton rdSnapshot5;
    @Bind(R.id.rd_snapshot_7)
    RadioButton rdSnapshot7;
    @Bind(R.id.rg_snapshot_count)
    RadioGroup rgSnapshotCount;
    @Bind(R.id.ll_snapshot_count)
    LinearLayout llSnapshotCount;
    @Bind(R.id.rd_delay)
    RadioButton rdDelay;
    @Bind(R.id.rd_delay_time_3)
    RadioButton rdDelayTime3;
    @Bind(R.id.rd_delay_time_5)
    RadioButton rdDelayTime5;
    @Bind(R.id.rd_delay_time_7)
    RadioButton rdDelayTime7;

    private PhotoTakeController controller = null;
    /**
     * Holds defaults until the controller callback replaces it; all three listeners edit and save
     * this one object.
     */
    private PhotoTakeParameters parameters = new PhotoTakeParameters();

    public CameraParameterSettingView(Context context) {
        super(context);
        init();
    }

    public CameraParameterSettingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraParameterSettingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Binding comes first so the bound fields are set before any callback can reach updateUI.
     */
    private void init() {
        inflate(getContext(), R.layout.view_camera_parameter_setting, this);
        ButterKnife.bind(this);
        controller = new PhotoTakeController(new PhotoTakeController.PhotoTakeControllerCallback() {
            @Override
            public void onGetTakePhotoParameters(PhotoTakeParameters parameters) {
                CameraParameterSettingView.this.parameters = parameters;
                updateUI();
            }
        });
        // The UI is filled only through the callback; until it arrives, the groups keep the
        // layout's own state and have no listeners.
        controller.getTakePhotoParameters();
    }

    /**
     * Runs on each callback. On the first run no listener is attached yet, so the checks here save
     * nothing. On a later run the listeners from the run before are still attached, so a check
     * that changes the selection saves through them before they are replaced below.
     */
    private void updateUI() {
        PhotoTakeMode mode = parameters.getMode();
        // Chooses by the mode's index: 1 checks the successive button and shows the count row, 2
        // checks the delay button and shows the delay row, and any other index checks the single
        // button and hides both rows.
        switch (mode.getIndex()) {
            case 1: {
                rgParameters.check(R.id.rd_more);
                llDelayTime.setVisibility(GONE);
                llSnapshotCount.setVisibility(VISIBLE);
                break;
            }
            case 2: {
                rgParameters.check(R.id.rd_delay);
                llDelayTime.setVisibility(VISIBLE);
                llSnapshotCount.setVisibility(GONE);
                break;
            }
            default: {
                rgParameters.check(R.id.rd_single);
                llDelayTime.setVisibility(GONE);
                llSnapshotCount.setVisibility(GONE);
                break;
            }
        }

        // Only the sub-group of the current mode gets its button checked; the other sub-group
        // keeps whatever it had.
        if (mode == PhotoTakeMode.DELAY) {
            int delayTime = parameters.getTime().getTime();
            checkRadioButtonByTime(delayTime);
        }
        else if (mode == PhotoTakeMode.SUCCESSIVE) {
            int count = parameters.getSnapshotCount();
            checkRadioButtonBySnapcount(count);
        }

        // Any delay choice also sets the mode to delay before saving. A checked id outside the
        // three buttons falls back to three seconds in getDelayTimeByCheckedId.
        rgDelayTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                int delayTime = getDelayTimeByCheckedId(checkedId);
                parameters.setMode(PhotoTakeMode.DELAY);
                parameters.setTime(DelayTime.GetByTime(delayTime));
                GlobalSetting.GetInstance().savePhotoTakeParameters(parameters);
            }
        });

        // Same pattern for counts: the mode becomes successive and the count is saved; an unknown
        // id gives 3.
        rgSnapshotCount.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                int count = getSnapshotCountByCheckedId(checkedId);
                parameters.setMode(PhotoTakeMode.SUCCESSIVE);
                parameters.setSnapshotCount(count);
                GlobalSetting.GetInstance().savePhotoTakeParameters(parameters);
            }
        });

        // Each mode saves here. For successive and delay the sub-group listener saves as well, but
        // RadioGroup.check fires it only when the checked button changes.
        rgParameters.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rd_single: {
                        llDelayTime.setVisibility(GONE);
                        llSnapshotCount.setVisibility(GONE);
                        parameters.setMode(PhotoTakeMode.SINGLE);
                        GlobalSetting.GetInstance().savePhotoTakeParameters(parameters);
                        break;
                    }
                    case R.id.rd_more: {
                        llDelayTime.setVisibility(GONE);
                        llSnapshotCount.setVisibility(VISIBLE);
                        parameters.setMode(PhotoTakeMode.SUCCESSIVE);
                        // Reuses the stored count to check a button. For a stored 4 the default
                        // checks the 3 button, and if that changes the selection, the count
                        // listener saves 3 in its place.
                        int count = parameters.getSnapshotCount();
                        checkRadioButtonBySnapcount(count);
                        GlobalSetting.GetInstance().savePhotoTakeParameters(parameters);
                        break;
                    }
                    case R.id.rd_delay: {
                        llDelayTime.setVisibility(VISIBLE);
                        llSnapshotCount.setVisibility(GONE);
                        parameters.setMode(PhotoTakeMode.DELAY);
                        // Mirrors the count case: a stored time other than 3, 5 or 7 checks the 3
                        // button, and if the selection changed, the delay listener then saves
                        // DelayTime.GetByTime(3).
                        int delayTime = parameters.getTime().getTime();
                        checkRadioButtonByTime(delayTime);
                        GlobalSetting.GetInstance().savePhotoTakeParameters(parameters);
                    }
                }
            }
        });
    }

    /**
     * Starts from DelayTime.THREE, so an id that is not one of the three delay buttons, such as
     * the -1 that RadioGroup passes after its check is cleared, still yields a time.
     */
    private int getDelayTimeByCheckedId(int checkId) {
        int delayTime = DelayTime.THREE.getTime();
        switch (checkId) {
            case R.id.rd_delay_time_3: {
                delayTime = DelayTime.THREE.getTime();
                break;
            }
            case R.id.rd_delay_time_5: {
                delayTime = DelayTime.FIVE.getTime();
                break;
            }
            case R.id.rd_delay_time_7: {
                delayTime = DelayTime.SEVEN.getTime();
                break;
            }
        }
        return delayTime;
    }

    private int getSnapshotCountByCheckedId(int checkId) {
        int count = 3;
        switch (checkId) {
            case R.id.rd_snapshot_3: {
                count = 3;
                break;
            }
            case R.id.rd_snapshot_5: {
                count = 5;
                break;
            }
            case R.id.rd_snapshot_7: {
                count = 7;
                break;
            }
        }
        return count;
    }

    /**
     * Maps a count to its button; any count but 5 or 7 lands on the 3 button, so a stored 0 or 10
     * shows as 3.
     */
    private void checkRadioButtonBySnapcount(int count) {
        switch (count) {
            case 3: {
                rgSnapshotCount.check(R.id.rd_snapshot_3);
                break;
            }
            case 5: {
                rgSnapshotCount.check(R.id.rd_snapshot_5);
                break;
            }
            case 7: {
                rgSnapshotCount.check(R.id.rd_snapshot_7);
                break;
            }
            default: {
                rgSnapshotCount.check(R.id.rd_snapshot_3);
                break;
            }
        }
    }

    /**
     * Same fallback for times taken from DelayTime.getTime: anything but 5 or 7 checks the 3
     * button.
     */
    private void checkRadioButtonByTime(int time) {
        switch (time) {
            case 3: {
                rgDelayTime.check(R.id.rd_delay_time_3);
                break;
            }
            case 5: {
                rgDelayTime.check(R.id.rd_delay_time_5);
                break;
            }
            case 7: {
                rgDelayTime.check(R.id.rd_delay_time_7);
                break;
            }
            default: {
                rgDelayTime.check(R.id.rd_delay_time_3);
                break;
            }
        }
    }


}
