/*
 * Configures a networked camera and fetches files from it through the httpApi service proxy. Each
 * public method builds a query or action string, starts the request on the io scheduler, parses
 * the plain-text key=value reply and passes the outcome to a CameraSetting.CameraSettingCallback
 * on the Android main thread. Some operations start a second request from the first one's onNext:
 * locale then clock sync, colour then sharpness (for both reading and writing), and the file
 * search, which opens a handle, sets a condition and then reads results in pages of 30. The only
 * shared state is the httpApi proxy built in the constructor. Every public method returns false
 * only when its own guard rejects the arguments, and true once the request has started, so the
 * boolean never carries the camera's answer.
 */
package com.nortetor.x30.http;

import android.util.Log;

import com.nortetor.x30.pojo.X30.DayNightMode;
import com.nortetor.x30.pojo.X30.Defog;
import com.nortetor.x30.pojo.X30.Exposure;
import com.nortetor.x30.pojo.X30.ExposureDetail;
import com.nortetor.x30.pojo.X30.PhotographDetail;
import com.nortetor.x30.pojo.X30.PhotographStyle;
import com.nortetor.x30.pojo.X30.Resolution;
import com.nortetor.x30.pojo.X30.StorageDevice;
import com.nortetor.x30.pojo.X30.VideoParameter;
import com.nortetor.x30.pojo.X30.WhiteBalance;
import com.nortetor.x30.pojo.X30.X30File;
import com.nortetor.x30.pojo.X30.X30FileFinding;
import com.nortetor.x30.pojo.X30.X30FileType;
import com.nortetor.x30.pojo.X30.X30PictureFile;
import com.nortetor.x30.pojo.X30.X30RecordFile;
import com.nortetor.x30.setting.CameraSetting;
import com.nortetor.x30.util.CommonUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds no per-request state, so several requests can run at once. Each request's result reaches
 * only the callback that was passed to that call.
 */
public class X30Client {
    /**
     * The service proxy that every request goes through. The constructor sets it and nothing
     * reassigns it afterwards.
     */
    private HttpApi httpApi = null;

    /**
     * Builds the service proxy with credentials read from the gcs.camera.user and
     * gcs.camera.password system properties. Each property falls back to a fixed default when it
     * is unset, so the properties must be set before a client is created if other credentials are
     * needed.
     */
    public X30Client() {
        httpApi = ServiceGenerator.createService(HttpApi.class, System.getProperty("gcs.camera.user", "admin"),
                System.getProperty("gcs.camera.password", "admin"));
    }

    /**
     * Reads the main video encode format. The reply goes through VideoParameter.parse, and the
     * callback gets either onGetMainFormatSuccess with the parsed object or
     * onGetMainFormatFailure. It returns false only for a null callback.
     */
    public boolean getVideoEncodeConfig(final CameraSetting.CameraSettingCallback cb) {
        if(null == cb) {
            return false;
        }
        // subscribeOn(io) runs the HTTP call off the main thread. The map comes after
        // observeOn(mainThread), so parsing and all callback calls run on the Android main thread.
        httpApi
                .getVideoEncodeConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, VideoParameter>() {
                    @Override
                    public VideoParameter call(String s) {
                        VideoParameter params = new VideoParameter();
                        // A failed parse becomes null rather than an exception, so onNext takes
                        // the failure branch instead of onError.
                        if(!params.parse(s)) {
                            params = null;
                        }

                        return params;
                    }
                })
                .subscribe(new Subscriber<VideoParameter>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Transport errors and exceptions thrown inside map arrive here. Any exception
                    // from the callback itself is caught and dropped.
                    @Override
                    public void onError(Throwable e) {
                        try {
                            cb.onGetMainFormatFailure();
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onNext(VideoParameter videoParameter) {
                        if(null != videoParameter) {
                            cb.onGetMainFormatSuccess(videoParameter);
                        }
                        else {
                            cb.onGetMainFormatFailure();
                        }
                    }
                });
        return true;
    }

    /**
     * Writes the main-stream resolution and bit rate and gives the snapshot format the same width
     * and height. resolution is dereferenced before the request starts, so it must be non-null.
     * The outcome arrives as onSetX30Parameter(true or false).
     */
    public boolean setVideoEncodeConfig(final Resolution resolution, final CameraSetting.CameraSettingCallback cb) {
        if(null == cb) {
            return false;
        }
        // Width and Height each appear twice because the main format and the snapshot format get
        // the same dimensions. For a 1920x1080 resolution, both
        // Encode[0].MainFormat[0].Video.Width and Encode[0].SnapFormat[0].Video.Width become 1920.
        String action = "setConfig&Encode[0].MainFormat[0].Video.Width=%d&Encode[0].MainFormat[0].Video.Height=%d&Video.resolution=%s&Encode[0].MainFormat[0].Video.BitRate=%d&Encode[0].SnapFormat[0].Video.Width=%d&Encode[0].SnapFormat[0].Video.Height=%d";
        // The arguments must stay in placeholder order: width, height, resolution name, stream as
        // BitRate, then width and height again for the snapshot format.
        action = String.format(action, resolution.getWidth(), resolution.getHeight(), resolution.getResolution(), resolution.getStream(), resolution.getWidth(), resolution.getHeight());
        httpApi
                .setVideoEncodeConfig(action)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            cb.onSetX30Parameter(false);
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        // A write counts as accepted only when the reply text starts with OK. A
                        // reply of "OK\r\n" passes, while a null reply, an empty reply or an error
                        // text gives false.
                        if(null == s || s.isEmpty() || !s.startsWith("OK")) {
                            cb.onSetX30Parameter(false);
                        }
                        else {
                            cb.onSetX30Parameter(true);
                        }
                    }
                });
        return true;
    }

    /**
     * Sets the locale configuration and, only if the camera answers OK, goes on to set the clock
     * through setCurrentTime. Only failures are reported (onSyncSystemTimeFailure). A full success
     * produces no callback at all.
     */
    public boolean setLocalesConfig(final CameraSetting.CameraSettingCallback cb) {
        if(null == cb) {
            return false;
        }
        httpApi
                .setLocalesConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        if(null == s || s.isEmpty() || !s.startsWith("OK")) {
                            return false;
                        }
                        return true;
                    }
                })
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            cb.onSyncSystemTimeFailure();
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if(!aBoolean) {
                            cb.onSyncSystemTimeFailure();
                        }
                        else {
                            // setCurrentTime returns false only for a null callback. This branch
                            // covers that guard, because a later request failure is reported from
                            // inside setCurrentTime.
                            if(!setCurrentTime(cb)) {
                                cb.onSyncSystemTimeFailure();
                            }
                        }
                    }
                });
        return true;
    }

    /**
     * The second step of the time sync. It sends the time text from CommonUtils.GetCurrentTime and
     * reports only failure. The result of the whole sync comes through this callback, so it must
     * not be called on its own if a success signal is expected.
     */
    private boolean setCurrentTime(final CameraSetting.CameraSettingCallback cb) {
        if(null == cb) {
            return false;
        }
        // The time is read when this method runs, that is, after the locale reply has arrived, not
        // when setLocalesConfig was first called.
        String time = CommonUtils.GetCurrentTime();
        httpApi
                .setCurrentTime(time)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            cb.onSyncSystemTimeFailure();
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        // A reply starting with OK ends the sync silently, because the callback
                        // has no success method for it.
                        if(null == s || s.isEmpty() || !s.startsWith("OK")) {
                            cb.onSyncSystemTimeFailure();
                        }
                        else {
                            //do none.
                        }
                    }
                });
        return true;
    }

    /**
     * Reads the video input mode as an integer. The callback receives -1 when the request fails,
     * when the key is missing or when the reply is empty, so -1 covers every failure.
     */
    public boolean getVideoInModeConfig(final CameraSetting.CameraSettingCallback cb) {
        if(null == cb) {
            return false;
        }
        httpApi
                .getVideoInModeConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, Integer>() {
                    @Override
                    public Integer call(String s) {
                        return parseVideoInModeConfig(s);
                    }
                })
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            // -1 matches the value parseVideoInModeConfig returns when it finds
                            // nothing, so the callback sees one failure value.
                            cb.onGetVideoModeConfig(-1);
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onNext(Integer integer) {
                        cb.onGetVideoModeConfig(integer);
                    }
                });
        return true;
    }

    /**
     * Returns the integer after the first line that starts with table.VideoInMode[0].Config[0]=,
     * or -1 if no line does. For a reply "table.VideoInMode[0].Config[0]=1\r\n" it returns 1. A
     * non-numeric value throws NumberFormatException inside map, which leads onError to report -1.
     */
    private int parseVideoInModeConfig(String str) {
        int videoModeConfig = -1;
        if(null == str || str.isEmpty()) {
            return videoModeConfig;
        }

        // Lines must be CRLF-separated. A reply of just "\r\n" splits into a zero-length array,
        // because split drops trailing empty strings, and then yields -1.
        String[] datas = str.split("\r\n");
        if(null == datas || datas.length == 0) {
            return videoModeConfig;
        }
        for(String data : datas) {
            if (data.startsWith("table.VideoInMode[0].Config[0]=")) {
                // Removing the prefix leaves only the value text for Integer.parseInt.
                data = data.replace("table.VideoInMode[0].Config[0]=", "");
                videoModeConfig = Integer.parseInt(data);
                break;
            }
        }

        return videoModeConfig;
    }

    /**
     * index selects the second bracket of the white balance key, such as
     * VideoInWhiteBalance[0][index]. A negative index or a null callback returns false without a
     * request. Here subscribeOn is written before observeOn, which does not change where map or
     * the callback run.
     */
    public boolean getVideoInWhiteBalance(final int index, final CameraSetting.CameraSettingCallback cb) {
        if(index < 0 || null == cb) {
            return false;
        }
        httpApi
                .getVideoInWhiteBalance()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<String, WhiteBalance>() {
                    @Override
                    public WhiteBalance call(String s) {
                        return parseWhiteBalance(index, s);
                    }
                })
                .subscribe(new Subscriber<WhiteBalance>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            // The callback gets null both on a failed request and when
                            // parseWhiteBalance finds no matching line, so null is the only
                            // failure value it sees.
                            cb.onGetVideoInWhiteBalance(null);
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onNext(WhiteBalance whiteBalance) {
                        cb.onGetVideoInWhiteBalance(whiteBalance);
                    }
                });
            return true;
    }

    /**
     * Finds the first line starting with the white balance mode key for index and turns the value
     * into a WhiteBalance through WhiteBalance.GetByName. With index 1 the prefix is
     * table.VideoInWhiteBalance[0][1].Mode=. It returns null for an empty reply or when no line
     * matches.
     */
    private WhiteBalance parseWhiteBalance(final int index, String str) {
        WhiteBalance whiteBalance = null;
        if(null == str || str.isEmpty()) {
            return whiteBalance;
        }

        String[] datas = str.split("\r\n");
        if(null == datas || datas.length == 0) {
            return whiteBalance;
        }

        String tmpTitle = "table.VideoInWhiteBalance[0][%d].Mode=";
        // The prefix ends in "=", so index 1 does not match a line for index 11: the text
        // "[0][1]." is not part of "[0][11].".
        String tmpResult = String.format(tmpTitle, index);
        for(String data : datas) {
            if(data.startsWith(tmpResult)) {
                data = data.replace(tmpResult, "");
                whiteBalance = WhiteBalance.GetByName(data);
                break;
            }
        }

        return whiteBalance;
    }

    /**
     * Writes the white balance mode for one index. mode is dereferenced to build the action, so it
     * must be non-null. With index 0 the action is setConfig&VideoInWhiteBalance[0][0].Mode=
     * followed by mode.getName().
     */
    public boolean setVideoInWhiteBalance(final int index, final WhiteBalance mode, final CameraSetting.CameraSettingCallback cb) {
        if(index < 0 || null == cb) {
            return false;
        }

        String action = "setConfig&VideoInWhiteBalance[0][%d].Mode=%s";
        action = String.format(action, index, mode.getName());
        httpApi
                .setVideoInWhiteBalance(action)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            cb.onSetX30Parameter(false);
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        if(null == s || s.isEmpty() || !s.startsWith("OK")) {
                            cb.onSetX30Parameter(false);
                        }
                        else {
                            cb.onSetX30Parameter(true);
                        }
                    }
                });
        return true;
    }

    /**
     * Reads the day/night mode for one index and passes a DayNightMode, or null on any failure, to
     * onGetVideoInDayNight.
     */
    public boolean getVideoInDayNightMode(final int index, final CameraSetting.CameraSettingCallback cb) {
        if(index < 0 || null == cb) {
            return false;
        }

        httpApi
                .getVideoInDayNightMode()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, DayNightMode>() {
                    @Override
                    public DayNightMode call(String s) {
                        return parseDayNightMode(index, s);
                    }
                })
                .subscribe(new Subscriber<DayNightMode>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            cb.onGetVideoInDayNight(null);
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onNext(DayNightMode dayNightMode) {
                        cb.onGetVideoInDayNight(dayNightMode);
                    }
                });
        return true;
    }

    /**
     * Works like parseWhiteBalance but uses contains instead of startsWith, so the key may sit
     * anywhere in a line. The text after it is mapped through DayNightMode.GetByName.
     */
    private DayNightMode parseDayNightMode(final int index, String str) {
        DayNightMode mode = null;
        if(null == str || str.isEmpty()) {
            return mode;
        }

        String[] datas = str.split("\r\n");
        if(null == datas || datas.length == 0) {
            return mode;
        }

        String temp = "table.VideoInDayNight[0][%d].Mode=";
        temp = String.format(temp, index);
        for(String data : datas) {
            if(data.contains(temp)) {
                // replace removes every copy of the key, leaving the value text.
                data = data.replace(temp, "");
                mode = DayNightMode.GetByName(data);
                break;
            }
        }

        return mode;
    }

    /**
     * Writes the day/night mode for one index. mode must be non-null because its name goes into
     * the action. The OK rule decides onSetX30Parameter.
     */
    public boolean setVideoInDayNightMode(final int index, final DayNightMode mode, final CameraSetting.CameraSettingCallback cb) {
        if(index < 0 || null == cb) {
            return false;
        }

        String action = "setConfig&VideoInDayNight[0][%d].Mode=%s";
        action = String.format(action, index, mode.getName());
        httpApi
                .setVideoInDayNightMode(action)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            cb.onSetX30Parameter(false);
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        if(null == s || s.isEmpty() || !s.startsWith("OK")) {
                            cb.onSetX30Parameter(false);
                        }
                        else {
                            cb.onSetX30Parameter(true);
                        }
                    }
                });
        return true;
    }

    /**
     * Reads the exposure settings for one index into an ExposureDetail. The callback gets null
     * only on a failed request, an empty reply or a number that does not parse.
     */
    public boolean getVideoInExposure(final int index, final CameraSetting.CameraSettingCallback cb) {
        if(index < 0 || null == cb) {
            return false;
        }

        httpApi
                .getVideoInExposure()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, ExposureDetail>() {
                    @Override
                    public ExposureDetail call(String s) {
                        return parseExposure(index, s);
                    }
                })
                .subscribe(new Subscriber<ExposureDetail>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            cb.onGetVideoInExposure(null);
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onNext(ExposureDetail exposure) {
                        cb.onGetVideoInExposure(exposure);
                    }
                });
        return true;
    }

    /**
     * Builds an ExposureDetail whenever the reply has at least one line, so a reply with none of
     * the keys still yields an object with its default field values rather than null. Mode, iris
     * and gain values are parsed as integers; Value2 fills the shutter maximum and Value1 the
     * shutter minimum, both as doubles.
     */
    private ExposureDetail parseExposure(final int index, String str) {
        ExposureDetail exposure = null;
        if(null == str || str.isEmpty()) {
            return exposure;
        }

        String[] datas = str.split("\r\n");
        if(null == datas || datas.length == 0) {
            return exposure;
        }

        // Each key ends in "=", so no key is a prefix of another and the else-if order does not
        // affect which branch a line takes. A line with "IrisMax=" never matches "IrisMin=".
        String temp_exposureMode = "table.VideoInExposure[0][%d].Mode=";
        temp_exposureMode = String.format(temp_exposureMode, index);
        String temp_irisMax = "table.VideoInExposure[0][%d].IrisMax=";
        temp_irisMax = String.format(temp_irisMax, index);
        String temp_irisMin = "table.VideoInExposure[0][%d].IrisMin=";
        temp_irisMin = String.format(temp_irisMin, index);
        String temp_gainMax = "table.VideoInExposure[0][%d].GainMax=";
        temp_gainMax = String.format(temp_gainMax, index);
        String temp_gainMin = "table.VideoInExposure[0][%d].GainMin=";
        temp_gainMin = String.format(temp_gainMin, index);
        String temp_shutterMax = "table.VideoInExposure[0][%d].Value2=";
        temp_shutterMax = String.format(temp_shutterMax, index);
        String temp_shutterMin = "table.VideoInExposure[0][%d].Value1=";
        temp_shutterMin = String.format(temp_shutterMin, index);

        exposure = new ExposureDetail();
        for(String data : datas) {
            if(data.contains(temp_exposureMode)) {
                data = data.replace(temp_exposureMode, "");
                // A value that is not an integer throws here, and map sends that exception to
                // onError, which reports null.
                int intVal = Integer.parseInt(data);
                // The camera reports the mode as a number, which Exposure.GetByValue maps to the
                // enum.
                exposure.setExposure(Exposure.GetByValue(intVal));
            }
            else if(data.contains(temp_irisMax)) {
                data = data.replace(temp_irisMax, "");
                int intVal = Integer.parseInt(data);
                exposure.setIrisMax(intVal);
            }
            else if(data.contains(temp_irisMin)) {
                data = data.replace(temp_irisMin, "");
                int intVal = Integer.parseInt(data);
                exposure.setIrisMin(intVal);
            }
            else if(data.contains(temp_gainMax)) {
                data = data.replace(temp_gainMax, "");
                int intVal = Integer.parseInt(data);
                exposure.setGainMax(intVal);
            }
            else if(data.contains(temp_gainMin)) {
                data = data.replace(temp_gainMin, "");
                int intVal = Integer.parseInt(data);
                exposure.setGainMin(intVal);
            }
            else if(data.contains(temp_shutterMax)) {
                data = data.replace(temp_shutterMax, "");
                double doubleVal = Double.parseDouble(data);
                exposure.setShutterMax(doubleVal);
            }
            else if(data.contains(temp_shutterMin)) {
                data = data.replace(temp_shutterMin, "");
                double doubleVal = Double.parseDouble(data);
                exposure.setShutterMin(doubleVal);
            }
        }

        return exposure;
    }

    /**
     * Writes the exposure settings for one index. mode and mode.getExposure() are dereferenced, so
     * neither may be null. Because of %f, shutter values get six decimals: a shutter minimum of
     * 0.1 is sent as Value1=0.100000.
     */
    public boolean setVideoInExposure(final int index, final ExposureDetail mode, final CameraSetting.CameraSettingCallback cb) {
        if(index < 0 || null == cb) {
            return false;
        }

        // Value1 is the shutter minimum, Value2 the shutter maximum
        String action = "setConfig&VideoInExposure[0][%d].Mode=%d&VideoInExposure[0][%d].IrisMax=%d&VideoInExposure[0][%d].IrisMin=%d&VideoInExposure[0][%d].GainMax=%d&VideoInExposure[0][%d].GainMin=%d&VideoInExposure[0][%d].Value1=%f&VideoInExposure[0][%d].Value2=%f";
        // Every value is preceded by the index for its key. The shutter minimum fills Value1 and
        // the shutter maximum fills Value2. The camera reads a decimal point, whatever the locale.
        action = String.format(Locale.US, action, index,
                mode.getExposure().getValue(),
                index,
                mode.getIrisMax(),
                index,
                mode.getIrisMin(),
                index,
                mode.getGainMax(),
                index,
                mode.getGainMin(),
                index,
                mode.getShutterMin(),
                index,
                mode.getShutterMax());
        httpApi
                .setVideoInExposure(action)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            cb.onSetX30Parameter(false);
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        if(null == s || s.isEmpty() || !s.startsWith("OK")) {
                            cb.onSetX30Parameter(false);
                        }
                        else {
                            cb.onSetX30Parameter(true);
                        }
                    }
                });
        return true;
    }

    /**
     * Reads the colour settings and then, from onNext, the sharpness settings into the same
     * PhotographDetail. onGetPhotographDetail is called once, with the merged object or with null
     * when either step fails.
     */
    public boolean getVideoInColor(final int index, final CameraSetting.CameraSettingCallback cb) {
        if(index < 0 || null == cb) {
            return false;
        }

        httpApi
                .getVideoInColor()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, PhotographDetail>() {
                    @Override
                    public PhotographDetail call(String s) {
                        return parseColor(index, s);
                    }
                })
                .subscribe(new Subscriber<PhotographDetail>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            cb.onGetPhotographDetail(null);
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onNext(PhotographDetail photographDetail) {
                        // A null result means the colour reply was empty. The sharpness request is
                        // then skipped and the failure is reported right away.
                        if(null == photographDetail) {
                            cb.onGetPhotographDetail(null);
                        }
                        else {
                            // getVideoInSharpness returns false only when its guard fails. In that
                            // case no second request starts, so failure has to be reported here.
                            if(!getVideoInSharpness(index, photographDetail, cb)) {
                                cb.onGetPhotographDetail(null);
                            }
                        }
                    }
                });
        return true;
    }

    /**
     * Fills a new PhotographDetail from the colour keys for index: style as a PhotographStyle
     * name, and brightness, contrast, saturation, chroma suppression and gamma as integers. Keys
     * that are missing keep their defaults. setVideoInColor writes back only style, brightness,
     * contrast and saturation, not chroma suppression or gamma.
     */
    private PhotographDetail parseColor(final int index, String str) {
        PhotographDetail photographDetail = null;
        if(null == str || str.isEmpty()) {
            return photographDetail;
        }

        String[] datas = str.split("\r\n");
        if(null == datas || datas.length == 0) {
            return photographDetail;
        }

        // The object exists before the loop, so any non-empty reply yields a non-null result even
        // if no key matches.
        photographDetail = new PhotographDetail();
        String temp_style = "table.VideoColor[0][%d].Style=";
        temp_style = String.format(temp_style, index);
        String temp_brightness = "table.VideoColor[0][%d].Brightness=";
        temp_brightness = String.format(temp_brightness, index);
        String temp_chromaSuppress = "table.VideoColor[0][%d].ChromaSuppress=";
        temp_chromaSuppress = String.format(temp_chromaSuppress, index);
        String temp_contrast = "table.VideoColor[0][%d].Contrast=";
        temp_contrast = String.format(temp_contrast, index);
        String temp_gamma = "table.VideoColor[0][%d].Gamma=";
        temp_gamma = String.format(temp_gamma, index);
        String temp_saturation = "table.VideoColor[0][%d].Saturation=";
        temp_saturation = String.format(temp_saturation, index);
        for(String data : datas) {
            if(data.contains(temp_style)) {
                data = data.replace(temp_style, "");
                PhotographStyle style = PhotographStyle.GetByName(data);
                photographDetail.setStyle(style);
            }
            else if(data.contains(temp_brightness)) {
                data = data.replace(temp_brightness, "");
                int intVal = Integer.parseInt(data);
                photographDetail.setBrightness(intVal);
            }
            else if(data.contains(temp_contrast)) {
                data = data.replace(temp_contrast, "");
                int intVal = Integer.parseInt(data);
                photographDetail.setContrast(intVal);
            }
            else if(data.contains(temp_saturation)) {
                data = data.replace(temp_saturation, "");
                int intVal = Integer.parseInt(data);
                photographDetail.setSaturation(intVal);
            }
            else if(data.contains(temp_chromaSuppress)) {
                data = data.replace(temp_chromaSuppress, "");
                int intVal = Integer.parseInt(data);
                photographDetail.setChromaSuppress(intVal);
            }
            else if(data.contains(temp_gamma)) {
                data = data.replace(temp_gamma, "");
                int intVal = Integer.parseInt(data);
                photographDetail.setGamma(intVal);
            }
        }

        return photographDetail;
    }

    //VideoInSharpness
    private boolean getVideoInSharpness(final int index, final PhotographDetail photographDetail, final CameraSetting.CameraSettingCallback cb) {
        if(index < 0 || null == photographDetail || null == cb) {
            return false;
        }

        httpApi
                .getVideoInSharpness()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, PhotographDetail>() {
                    @Override
                    public PhotographDetail call(String s) {
                        // parseSharpness changes the object passed in and returns it, so the
                        // colour values already stored stay in the result.
                        return parseSharpness(index, s, photographDetail);
                    }
                })
                .subscribe(new Subscriber<PhotographDetail>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            cb.onGetPhotographDetail(null);
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onNext(PhotographDetail photographDetail) {
                        // parseSharpness may have returned null, in which case the whole colour
                        // read is reported as failed.
                        cb.onGetPhotographDetail(photographDetail);
                    }
                });
        return true;
    }

    /**
     * Sets sharpness and level on photographDetail from the keys for index and returns the same
     * object. It returns null for a negative index, an empty reply or a null object. Setting the
     * parameter to null changes only the local reference, not the caller's object.
     */
    private PhotographDetail parseSharpness(final int index, String str, PhotographDetail photographDetail) {
        if(index < 0 || null == str || str.isEmpty() || null == photographDetail) {
            photographDetail = null;
            return photographDetail;
        }

        String[] datas = str.split("\r\n");
        if(null == datas || datas.length == 0) {
            photographDetail = null;
            return photographDetail;
        }

        // With index 0 the keys are table.VideoInSharpness[0][0].Sharpness= and
        // table.VideoInSharpness[0][0].Level=.
        String temp_sharpness = "table.VideoInSharpness[0][%d].Sharpness=";
        temp_sharpness = String.format(temp_sharpness, index);
        String temp_level = "table.VideoInSharpness[0][%d].Level=";
        temp_level = String.format(temp_level, index);
        for(String data : datas) {
            if(data.contains(temp_sharpness)) {
                data = data.replace(temp_sharpness, "");
                int intVal = Integer.parseInt(data);
                photographDetail.setSharpness(intVal);
            }
            else if(data.contains(temp_level)) {
                data = data.replace(temp_level, "");
                int intVal = Integer.parseInt(data);
                photographDetail.setLevel(intVal);
            }
        }

        return photographDetail;
    }

    /**
     * Writes the colour settings and, only after the camera answers OK, the sharpness settings
     * from the same object. onSetX30Parameter(true) comes only from the sharpness step, so one
     * success covers both writes. getStyle() must be non-null.
     */
    public boolean setVideoInColor(final int index, final PhotographDetail photographDetail, final CameraSetting.CameraSettingCallback cb) {
        if(index < 0 || null == photographDetail || null == cb) {
            return false;
        }

        // Every value comes after its index. With index 0 and brightness, contrast and saturation
        // of 50, the tail reads
        // VideoColor[0][0].Brightness=50&VideoColor[0][0].Contrast=50&VideoColor[0][0].Saturation=50.
        String action = "setConfig&VideoColor[0][%d].Style=%s&VideoColor[0][%d].Brightness=%d&VideoColor[0][%d].Contrast=%d&VideoColor[0][%d].Saturation=%d";
        action = String.format(action,
                index, photographDetail.getStyle().getName(),
                index, photographDetail.getBrightness(),
                index, photographDetail.getContrast(),
                index, photographDetail.getSaturation());

        httpApi
                .setVideoInColor(action)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            cb.onSetX30Parameter(false);
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        if(null == s || s.isEmpty() || !s.startsWith("OK")) {
                            cb.onSetX30Parameter(false);
                        }
                        else {
                            // setVideoInSharpness reports the final outcome itself. This branch
                            // covers only its guard rejecting the arguments.
                            if(!setVideoInSharpness(index, photographDetail, cb)) {
                                cb.onSetX30Parameter(false);
                            }
                        }
                    }
                });
        return true;
    }

    /**
     * Writes sharpness and level for one index. It is public, so it can be called on its own, and
     * setVideoInColor also calls it as its second step. It reports once through onSetX30Parameter.
     */
    public boolean setVideoInSharpness(final int index, final PhotographDetail photographDetail, final CameraSetting.CameraSettingCallback cb) {
        if(index < 0 || null == photographDetail || null == cb) {
            return false;
        }

        String action = "setConfig&VideoInSharpness[0][%d].Sharpness=%d&VideoInSharpness[0][%d].Level=%d";
        action = String.format(action,
                index, photographDetail.getSharpness(),
                index, photographDetail.getLevel());

        httpApi
                .setVideoInSharpness(action)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            cb.onSetX30Parameter(false);
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        if(null == s || s.isEmpty() || !s.startsWith("OK")) {
                            cb.onSetX30Parameter(false);
                        }
                        else {
                            cb.onSetX30Parameter(true);
                        }
                    }
                });
        return true;
    }

    /**
     * Reads the defog mode for one index and passes a Defog, or null on any failure, to
     * onGetVideoInDefog.
     */
    public boolean getVideoInDefog(final int index, final CameraSetting.CameraSettingCallback cb) {
        if(index < 0 || null == cb) {
            return false;
        }

        httpApi
                .getVideoInDefog()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, Defog>() {
                    @Override
                    public Defog call(String s) {
                        return parseDefog(index, s);
                    }
                })
                .subscribe(new Subscriber<Defog>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            cb.onGetVideoInDefog(null);
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onNext(Defog defog) {
                        cb.onGetVideoInDefog(defog);
                    }
                });
        return true;
    }

    /**
     * Finds the first line that contains the defog mode key for index and maps its value through
     * Defog.GetByName. It returns null for an empty reply or when no line matches.
     */
    private Defog parseDefog(final int index, String str) {
        Defog defog = null;
        if(null == str || str.isEmpty()) {
            return defog;
        }

        String[] datas = str.split("\r\n");
        if(null == datas || datas.length == 0) {
            return defog;
        }

        String temp_mode = "table.VideoInDefog[0][%d].Mode=";
        temp_mode = String.format(temp_mode, index);
        for(String data : datas) {
            if(data.contains(temp_mode)) {
                data = data.replace(temp_mode, "");
                defog = Defog.GetByName(data);
                break;
            }
        }

        return defog;
    }

    /**
     * Writes the defog mode for one index. defog must be non-null because its name is formatted
     * into the action.
     */
    public boolean setVideoInDefog(final int index, final Defog defog, final CameraSetting.CameraSettingCallback cb) {
        if(index < 0 || null == cb) {
            return false;
        }

        String action = "setConfig&VideoInDefog[0][%d].Mode=%s";
        action = String.format(action, index, defog.getName());
        httpApi
                .setVideoInDefog(action)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            cb.onSetX30Parameter(false);
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        if(null == s || s.isEmpty() || !s.startsWith("OK")) {
                            cb.onSetX30Parameter(false);
                        }
                        else {
                            cb.onSetX30Parameter(true);
                        }
                    }
                });
        return true;
    }

    /**
     * Reads the storage device status and passes a StorageDevice, or null on failure, to
     * onGetStorageDevice.
     */
    public boolean getStorageDevice(final CameraSetting.CameraSettingCallback cb) {
        if(null == cb) {
            return false;
        }

        httpApi
                .getStorageDevice()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, StorageDevice>() {
                    @Override
                    public StorageDevice call(String s) {
                        return parseStorageDevice(s);
                    }
                })
                .subscribe(new Subscriber<StorageDevice>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            cb.onGetStorageDevice(null);
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onNext(StorageDevice storageDevice) {
                        cb.onGetStorageDevice(storageDevice);
                    }
                });
        return true;
    }

    /**
     * Reads only the first detail entry of the first device (info[0].Detail[0]) and ignores any
     * others. It returns a StorageDevice whenever the reply has lines, even if no key matches.
     */
    private StorageDevice parseStorageDevice(String str) {
        StorageDevice storageDevice = null;
        if(null == str || str.isEmpty()) {
            return storageDevice;
        }

        String[] datas = str.split("\r\n");
        if(null == datas || datas.length == 0) {
            return storageDevice;
        }

        String temp_isError = "list.info[0].Detail[0].IsError=";
        String temp_totalBytes = "list.info[0].Detail[0].TotalBytes=";
        String temp_type = "list.info[0].Detail[0].Type=";
        String temp_usedBytes = "list.info[0].Detail[0].UsedBytes=";

        storageDevice = new StorageDevice();
        for(String data : datas) {
            if(data.contains(temp_isError)) {
                data = data.replace(temp_isError, "");
                // Only the exact text false counts as no error. For example, "true", "False" or an
                // empty value all set the error flag.
                boolean isError = (data.compareTo("false") != 0);
                storageDevice.setError(isError);
            }
            else if(data.contains(temp_totalBytes)) {
                data = data.replace(temp_totalBytes, "");
                // Byte counts go through Double.parseDouble and are then truncated to long, so
                // "1024.0" and "1.5E10" are both accepted. "1024.0" becomes 1024.
                double dataDouble = Double.parseDouble(data);
                storageDevice.setTotalBytes((long) dataDouble);
            }
            else if(data.contains(temp_type)) {
                data = data.replace(temp_type, "");
                // The type text is stored exactly as the camera sent it.
                storageDevice.setRwType(data);
            }
            else if(data.contains(temp_usedBytes)) {
                data = data.replace(temp_usedBytes, "");
                double dataDouble = Double.parseDouble(data);
                storageDevice.setUsedBytes((long) dataDouble);
            }
        }

        return storageDevice;
    }

    /**
     * Opens a file-finding handle on the camera. The callback receives the handle, or 0 on
     * failure. 0 is the value the other search methods reject, so a failed create can't be passed
     * on by mistake.
     */
    public boolean createFileFindingHandle(final CameraSetting.CameraSettingCallback cb) {
        if(null == cb) {
            return false;
        }
        httpApi
                .createFindingHandle()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, Long>() {
                    @Override
                    public Long call(String s) {
                        return parseFileFindingHandle(s);
                    }
                })
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            cb.onCreateFileFindingHandle(0L);
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onNext(Long aLong) {
                        cb.onCreateFileFindingHandle(aLong);
                    }
                });
        return true;
    }

    /**
     * Closes a file-finding handle, for example with action close&object=123. Unlike the other
     * methods, the callback here is optional: a null cb just skips reporting. Only a handle of 0
     * is rejected.
     */
    public boolean destroyFileFindingHandle(final long findingHandle, final CameraSetting.CameraSettingCallback cb) {
        if(0 == findingHandle) {
            return false;
        }
        String action = "close&object=" + findingHandle;
        httpApi
                .destroyFindingHandle(action)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            if(null != cb) {
                                cb.onDestroyFileFindingHandle(false);
                            }
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        if(null != cb) {
                            if(null == s || s.isEmpty() || !s.startsWith("OK")) {
                                cb.onDestroyFileFindingHandle(false);
                            }
                            else {
                                cb.onDestroyFileFindingHandle(true);
                            }
                        }
                    }
                });
        return true;
    }

    /**
     * Removes every CRLF and expects the rest to start with result=, so "result=123456\r\n" gives
     * 123456. Any other reply gives 0. A non-numeric value throws inside map, which leads onError
     * to report 0.
     */
    private long parseFileFindingHandle(String str) {
        long handle = 0;
        if(null == str || str.isEmpty()) {
            return 0;
        }
        String temp = str.replace("\r\n", "");
        if(temp.startsWith("result=")) {
            temp = temp.replace("result=", "");
            handle = Long.parseLong(temp);
        }

        return handle;
    }

    /**
     * Sets the search condition on an open handle and, if the camera answers OK, collects every
     * match through searchFilesFromX30. The result arrives as onX30FileFinding: the collected
     * list, or null on failure. type must be non-null. The timestamps are inserted into the query
     * exactly as given. The handle stays open; closing it is up to destroyFileFindingHandle.
     */
    public boolean setFileFindCondition(final long findingHandle, final String startTimestamp, final String endTimestamp, final X30FileType type, final CameraSetting.CameraSettingCallback cb) {
        if(0 == findingHandle || null == startTimestamp || startTimestamp.isEmpty() || null == endTimestamp || endTimestamp.isEmpty() || null == cb) {
            return false;
        }

        // The channel is fixed at 0 and only one file type is searched. With handle 5 the action
        // starts findFile&object=5&condition.Channel=0.
        String action = "findFile&object=%d&condition.Channel=0&condition.Types[0]=%s&condition.StartTime=%s&condition.EndTime=%s";
        action = String.format(action, findingHandle, type.getType(), startTimestamp, endTimestamp);
        httpApi
                .setFileFindCondition(action)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            cb.onSetFileFindingConditionFailure();
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        if(null == s || s.isEmpty() || !s.startsWith("OK")) {
                            cb.onSetFileFindingConditionFailure();
                            return;
                        }

                        //condition accepted, start fetching the files.
                        final X30FileFinding paramsFileFinding = new X30FileFinding();
                        // searchFilesFromX30 returns false only when its guard fails, because
                        // request failures are reported from inside it.
                        if(!searchFilesFromX30(findingHandle, type, paramsFileFinding, cb)) {
                            cb.onX30FileFinding(null);
                        }
                    }
                });
        return true;
    }

    /**
     * Requests up to 30 results per page on the same handle and adds each page to
     * paramsFileFinding. It starts the next page from onNext until a page reports fewer than 30.
     * Each new page is a new asynchronous request started from the previous reply, not a call
     * waiting on the stack, so the method returns right after starting the first page. For 65
     * matches the pages hold 30, 30 and 5, and the callback receives all 65 after the third page.
     */
    private boolean searchFilesFromX30(final long findingHandle, final X30FileType type, final X30FileFinding paramsFileFinding, final CameraSetting.CameraSettingCallback cb) {
        if(0 == findingHandle || null == cb) {
            return false;
        }

        String action = "findNextFile&object=%d&count=%d";
        // The page size of 30 must match the stop threshold below. If exactly 60 files match, a
        // third request returns found=0 and ends the loop.
        action = String.format(action, findingHandle, 30);
        httpApi
                .searchFiles(action)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, X30FileFinding>() {
                    @Override
                    public X30FileFinding call(String s) {
                        return parseFiles(type, s);
                    }
                })
                .subscribe(new Subscriber<X30FileFinding>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        cb.onX30FileFinding(null);
                    }

                    @Override
                    public void onNext(X30FileFinding x30FileFinding) {
                        // Each page is added to the shared collector. TotalSize is then
                        // overwritten with the number collected so far, not the camera's count for
                        // that page.
                        paramsFileFinding.setType(x30FileFinding.getType());
                        paramsFileFinding.getLstFile().addAll(x30FileFinding.getLstFile());
                        paramsFileFinding.setTotalSize(paramsFileFinding.getLstFile().size());

                        // Sorts by last timestamp, newest first, because o2 is compared with o1.
                        // Timestamps 100 and 200 end up as 200 then 100. The whole list is sorted
                        // again after each page.
                        Collections.sort(paramsFileFinding.getLstFile(), new Comparator<X30File>() {
                            @Override
                            public int compare(X30File o1, X30File o2) {
                                return Long.valueOf(o2.getLastTimestamp()).compareTo(Long.valueOf(o1.getLastTimestamp()));
                            }
                        });

                        // This is the page's own found count from parseFiles. A count below 30
                        // marks the last page.
                        if(x30FileFinding.getTotalSize() < 30) {
                            cb.onX30FileFinding(paramsFileFinding);
                        }
                        else {
                            X30Client.this.searchFilesFromX30(findingHandle, type, paramsFileFinding, cb);
                        }
                    }
                });
        return true;
    }

    /**
     * Builds one page of results. It reads the found=N count, creates N empty file objects
     * (picture files for JPEG, record files for every other type) and fills each item i from the
     * lines items[i].Length, items[i].FilePath, items[i].EndTime and, for records only,
     * items[i].Duration. A reply without found= gives an empty, non-null result with a total of 0.
     */
    private X30FileFinding parseFiles(X30FileType fileType, String str) {
        X30FileFinding x30FileFinding = null;
        if(null == str || str.isEmpty()) {
            return x30FileFinding;
        }

        // Removing \r before splitting on \n makes CRLF and LF replies parse the same way.
        str = str.replace("\r", "");
        String[] datas = str.split("\n");
        if(null == datas || datas.length == 0) {
            return x30FileFinding;
        }

        int totalSize = 0;
        for(String data : datas) {
            // The first line containing found= sets the count, and the search stops there.
            if(data.contains("found=")) {
                data = data.replace("found=", "");
                totalSize = Integer.parseInt(data);
                break;
            }
        }

        x30FileFinding = new X30FileFinding();
        x30FileFinding.setType(fileType);
        x30FileFinding.setTotalSize(totalSize);
        if(totalSize > 0) {
            // The empty objects are created first so the second loop can fetch item i by position.
            // The count comes from found, not from how many items[...] lines exist.
            for(int i=0; i<totalSize; i++) {
                if(X30FileType.JPEG == fileType) {
                    X30PictureFile pictureFile = new X30PictureFile();
                    pictureFile.setType(fileType.getType());
                    x30FileFinding.addFile(pictureFile);
                }
                else {
                    X30RecordFile recordFile = new X30RecordFile();
                    recordFile.setType(fileType.getType());
                    x30FileFinding.addFile(recordFile);
                }
            }

            for(int index=0; index<totalSize; index++) {
                X30File file = x30FileFinding.getLstFile().get(index);

                // The keys include the closing bracket, so index 1 does not match the lines for
                // index 11.
                String strLength = String.format("items[%d].Length=", index);
                String strPath = String.format("items[%d].FilePath=", index);
                String strDuration = String.format("items[%d].Duration=", index);
                String strEndTime = String.format("items[%d].EndTime=", index);
                // Each item scans every line, so a page costs about items times lines comparisons.
                // That cost stays small because a page holds at most 30 items.
                for(String data : datas) {
                    if(data.contains(strLength)) {
                        data = data.replace(strLength, "");
                        long length = Long.parseLong(data);
                        file.setLength(length);
                    }
                    else if(data.contains(strPath)) {
                        data = data.replace(strPath, "");
                        file.setPath(data);
                    }
                    else if(data.contains(strEndTime)) {
                        data = data.replace(strEndTime, "");
                        // The EndTime text goes through CommonUtils.DataToTimestamp, and the
                        // result is the value the search sorts on.
                        long tmpTimestamp = CommonUtils.DataToTimestamp(data);
                        file.setLastTimestamp(tmpTimestamp);
                    }
                    else if (X30FileType.JPEG != fileType) {
                        if (data.contains(strDuration)) {
                            data = data.replace(strDuration, "");
                            long duration = Long.parseLong(data);
                            X30RecordFile recordFile = (X30RecordFile) file;
                            recordFile.setDuration(duration);
                        }
                    }
                }
            }
        }

        x30FileFinding.sortByLastTimestamp();
        return x30FileFinding;
    }

    /**
     * Downloads a camera file by its path and writes it under savePath using the file's title as
     * the name. The outcome is onDownloadFileSuccess with the absolute path and file type, or
     * onDownloadFileFailure. x30File is dereferenced right away, so it must be non-null.
     */
    public boolean downloadFileFromX30(final String savePath, final X30File x30File, final CameraSetting.CameraSettingCallback cb) {
        if(null == savePath || savePath.isEmpty() || null == cb) {
            return false;
        }
        Log.d("TXG_X30_FILE", x30File.getPath());
        httpApi
                .downloadX30File(x30File.getPath())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            cb.onDownloadFileFailure();
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // The try-with-resources closes the response body on every exit, including
                        // the early return below.
                        try (ResponseBody body = responseBody) {
                            InputStream is = responseBody.byteStream();

                            File baseDir = new File(savePath);
                            File file = new File(baseDir, x30File.getFileTitle());
                            String basePath = baseDir.getCanonicalPath();
                            // A trailing separator keeps a base of /data/x30 from also matching a
                            // sibling such as /data/x30other.
                            if(!basePath.endsWith(File.separator)) {
                                basePath = basePath + File.separator;
                            }
                            // If the resolved target is outside the base directory, nothing is
                            // written. With savePath /sdcard/x30 and a title of ../a.jpg, the
                            // target resolves to /sdcard/a.jpg and the download is reported as
                            // failed.
                            if(!file.getCanonicalPath().startsWith(basePath)) {
                                is.close();
                                cb.onDownloadFileFailure();
                                return;
                            }
                            // FileOutputStream replaces any existing file with the same name. Both
                            // streams close when the block ends, even if the copy throws.
                            try (FileOutputStream fos = new FileOutputStream(file);
                                 BufferedInputStream bis = new BufferedInputStream(is)) {
                                byte[] buffer = new byte[1024];
                                int len;
                                // Copies in 1024-byte chunks until read returns -1 at the end of
                                // the body.
                                while ((len = bis.read(buffer)) != -1) {
                                    fos.write(buffer, 0, len);
                                }
                                fos.flush();
                            }

                            // The file type is derived again from the file's own type string
                            // through X30FileType.GetByType.
                            cb.onDownloadFileSuccess(file.getAbsolutePath(), X30FileType.GetByType(x30File.getType()));
                        } catch (IOException e) {
                            e.printStackTrace();
                            cb.onDownloadFileFailure();
                        }

                    }
                });

        return true;
    }
}
