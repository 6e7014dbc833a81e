package com.nortetor.x30.http;

import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The camera's HTTP interface. Gets read a whole configuration table; sets and file searches
 * send the action that X30Client builds, which ServiceGenerator keeps unescaped.
 */
public interface HttpApi {

    String CONFIG = "cgi-bin/configManager.cgi";
    String GET_CONFIG = CONFIG + "?action=getConfig&name=";
    String FILE_FIND = "cgi-bin/mediaFileFind.cgi";

    @GET(GET_CONFIG + "Encode")
    Observable<String> getVideoEncodeConfig();

    @GET(CONFIG)
    Observable<String> setVideoEncodeConfig(@Query(value = "action", encoded = true) String action);

    /**
     * The time format of setCurrentTime and of the file search.
     */
    @GET(CONFIG + "?action=setConfig&Locales.TimeFormat=yyyy-MM-dd%20HH:mm:ss")
    Observable<String> setLocalesConfig();

    @GET("cgi-bin/global.cgi?action=setCurrentTime")
    Observable<String> setCurrentTime(@Query("time") String time);

    @GET(GET_CONFIG + "VideoInMode")
    Observable<String> getVideoInModeConfig();

    @GET(GET_CONFIG + "VideoInWhiteBalance")
    Observable<String> getVideoInWhiteBalance();

    @GET(CONFIG)
    Observable<String> setVideoInWhiteBalance(@Query(value = "action", encoded = true) String action);

    @GET(GET_CONFIG + "VideoInDayNight")
    Observable<String> getVideoInDayNightMode();

    @GET(CONFIG)
    Observable<String> setVideoInDayNightMode(@Query(value = "action", encoded = true) String action);

    @GET(GET_CONFIG + "VideoInExposure")
    Observable<String> getVideoInExposure();

    @GET(CONFIG)
    Observable<String> setVideoInExposure(@Query(value = "action", encoded = true) String action);

    @GET(GET_CONFIG + "VideoColor")
    Observable<String> getVideoInColor();

    @GET(CONFIG)
    Observable<String> setVideoInColor(@Query(value = "action", encoded = true) String action);

    @GET(GET_CONFIG + "VideoInSharpness")
    Observable<String> getVideoInSharpness();

    @GET(CONFIG)
    Observable<String> setVideoInSharpness(@Query(value = "action", encoded = true) String action);

    @GET(GET_CONFIG + "VideoInDefog")
    Observable<String> getVideoInDefog();

    @GET(CONFIG)
    Observable<String> setVideoInDefog(@Query(value = "action", encoded = true) String action);

    @GET("cgi-bin/storageDevice.cgi?action=getDeviceAllInfo")
    Observable<String> getStorageDevice();

    @GET(FILE_FIND + "?action=factory.create")
    Observable<String> createFindingHandle();

    @GET(FILE_FIND)
    Observable<String> setFileFindCondition(@Query(value = "action", encoded = true) String action);

    @GET(FILE_FIND)
    Observable<String> searchFiles(@Query(value = "action", encoded = true) String action);

    @GET(FILE_FIND)
    Observable<String> destroyFindingHandle(@Query(value = "action", encoded = true) String action);

    @GET("cgi-bin/RPC_Loadfile{path}")
    Observable<ResponseBody> downloadX30File(@Path(value = "path", encoded = true) String path);
}
