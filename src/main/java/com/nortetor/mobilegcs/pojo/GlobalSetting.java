/*
 * Keeps the app's camera and overlay settings in one private preferences file, turning enum
 * constants into stored ints and back. A single eagerly created instance is shared through
 * GetInstance, and init must supply a Context before any get or save call, because each call opens
 * the preferences through that context. Getters fall back to a default when a key is absent;
 * savers write with commit. Resolution, condition, photo take and symbol values are also cached in
 * fields, while focus mode is read from the file each time.
 */
package com.nortetor.mobilegcs.pojo;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nortetor.mobilegcs.model.ImageCommonParameters;
import com.nortetor.mobilegcs.model.PhotoTakeParameters;
import com.nortetor.mobilegcs.model.SymbolSettingParameters;
import com.nortetor.x30.pojo.X30.Resolution;

public class GlobalSetting {

    /**
     * All keys below live in this file, so renaming it would leave earlier saved settings unread.
     */
    private static final String FILE_NAME = "gcs_1.5";
    private static final String RESOLUTION_KEY = "resolution";
    private static final String CONDITION_KEY = "condition";
    private static final String TAKE_MODE_KEY = "take_mode";
    private static final String DELAY_TIME_KEY = "delay_time";
    private static final String SNAPSHOT_COUNT_KEY = "snapshot_count";
    private static final String FOCUS_MODE_KEY = "focus_mode";
    private static final String AIM_KEY = "aim";
    private static final String RANGE_KEY = "range";
    private static GlobalSetting sInstance = new GlobalSetting();
    private Context context = null;
    /**
     * Cached copies that every matching get or save overwrites.
     */
    private Resolution resolution = Resolution.SD;
    private boolean photographCondition = true;
    /**
     * Shared mutable object: getPhotoTakeParameters fills and returns this same instance, so a
     * caller holding it sees later reads.
     */
    private PhotoTakeParameters photoTakeParameters = new PhotoTakeParameters();
    /**
     * Held only in memory with no key behind it, so it starts as a new object each process.
     */
    private ImageCommonParameters imageCommonParameters = new ImageCommonParameters();
    private SymbolSettingParameters symbolSettingParameters = new SymbolSettingParameters();

    private GlobalSetting() {

    }

    /**
     * Must run before any getter or saver; with a null context they throw NullPointerException at
     * getSharedPreferences.
     */
    public void init(@Nullable Context context){
        this.context = context;
    }

    public static GlobalSetting GetInstance() {
        return sInstance;
    }

    public Resolution getResolution() {
        SharedPreferences prefs = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // A missing key yields SD's index, so a first launch reads SD.
        int resIndex = prefs.getInt(RESOLUTION_KEY, Resolution.SD.getIndex());
        resolution = Resolution.GetByIndex(resIndex);
        return resolution;
    }

    public void saveResolution(Resolution res) {
        SharedPreferences prefs = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(RESOLUTION_KEY, res.getIndex());
        // commit blocks until the write finishes, then the cache is updated.
        editor.commit();
        this.resolution = res;
    }

    public boolean getCondition() {
        SharedPreferences prefs = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // Defaults to true when never saved.
        photographCondition = prefs.getBoolean(CONDITION_KEY, true);
        return photographCondition;
    }

    public void saveCondition(boolean condition) {
        SharedPreferences prefs = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(CONDITION_KEY, condition);
        editor.commit();
        this.photographCondition = condition;
    }

    public PhotoTakeParameters getPhotoTakeParameters() {
        SharedPreferences prefs = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        // Mode is read first because it decides which extra key matters: DELAY reads seconds,
        // SUCCESSIVE the shot count, anything else forces ZERO delay.
        int takeModeIndex = prefs.getInt(TAKE_MODE_KEY, PhotoTakeMode.SINGLE.getIndex());
        PhotoTakeMode takeMode = PhotoTakeMode.GetByIndex(takeModeIndex);
        photoTakeParameters.setMode(takeMode);

        if (takeMode == PhotoTakeMode.DELAY){
            // Stored as seconds, not enum index; for example 7 maps back to SEVEN, and an
            // unmatched number to THREE.
            int delayTime = prefs.getInt(DELAY_TIME_KEY, DelayTime.THREE.getTime());
            DelayTime time = DelayTime.GetByTime(delayTime);
            photoTakeParameters.setTime(time);
        } else if (takeMode == PhotoTakeMode.SUCCESSIVE){
            // Three shots when no count was saved.
            int snapshotCount = prefs.getInt(SNAPSHOT_COUNT_KEY, 3);
            photoTakeParameters.setSnapshotCount(snapshotCount);
        } else {
            photoTakeParameters.setTime(DelayTime.ZERO);
        }
        return photoTakeParameters;
    }

    public void savePhotoTakeParameters(@NonNull PhotoTakeParameters param) {
        SharedPreferences prefs = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        //save photo mode
        PhotoTakeMode photoTakeMode = param.getMode();
        // Mode is stored by index, read back by PhotoTakeMode.GetByIndex.
        editor.putInt(TAKE_MODE_KEY, photoTakeMode.getIndex());

        //save photo delay time
        if (PhotoTakeMode.DELAY == photoTakeMode) {
            // Seconds from getTime, the form GetByTime expects on read; for SINGLE nothing beyond
            // the mode is written, so earlier delay and count keys stay in the file.
            editor.putInt(DELAY_TIME_KEY, param.getTime().getTime());
        } else if (PhotoTakeMode.SUCCESSIVE == photoTakeMode){
            //save snapshot count
            editor.putInt(SNAPSHOT_COUNT_KEY, param.getSnapshotCount());
        }

        //commit modified
        editor.commit();
        // The caller's object becomes the cache, so later getter calls write into that same
        // instance.
        this.photoTakeParameters = param;
    }

    public SymbolSettingParameters getSymbolSettingParameters() {
        SharedPreferences prefs = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        //get aim flag from sp
        boolean aimFlag = prefs.getBoolean(AIM_KEY, false);
        // Both overlay flags default to false when unsaved.
        symbolSettingParameters.setHasAimOpen(aimFlag);

        //get range flag from sp
        boolean rangeFlag = prefs.getBoolean(RANGE_KEY, false);
        symbolSettingParameters.setHasRangeOpen(rangeFlag);

        return symbolSettingParameters;
    }
    public void saveSymbolSettingParameters(@NonNull SymbolSettingParameters param) {

        SharedPreferences prefs = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        //save aim flag
        editor.putBoolean(AIM_KEY, param.isHasAimOpen());

        //save range flag
        editor.putBoolean(RANGE_KEY, param.isHasRangeOpen());

        //commit modified
        editor.commit();
        // Replaces the cache with the caller's object, as the photo saver does.
        this.symbolSettingParameters = param;
    }

    public FocusMode getFocusModeParameter() {
        SharedPreferences prefs = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // Not cached; AUTO when the key is absent.
        int focusModeIndex = prefs.getInt(FOCUS_MODE_KEY, FocusMode.AUTO.getIndex());
        return FocusMode.GetByIndex(focusModeIndex);
    }

    public void saveFocusModeParameter(FocusMode focusMode) {
        SharedPreferences prefs = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Only the file changes here; the next getFocusModeParameter call reads it back.
        editor.putInt(FOCUS_MODE_KEY, focusMode.getIndex());
        editor.commit();
    }

    public ImageCommonParameters getImageCommonParameters() {
        // Returns the in-memory object without touching preferences, so changes made through it
        // last only for the process.
        return imageCommonParameters;
    }
}
