/*
 * Collects flight-controller details over the TXGLink connection after it comes up and publishes
 * them as an FccInfo event. ClientConnectionSuccess creates a fresh FccInfo, waits 300 ms and runs
 * a chain. The chain requests the controller id, then module status, then one version request per
 * online module, then, for the T1A type only, work speed and spray width. It ends in
 * postClientFccInfoEvent. Each step moves on after a timeout or failure too, and a null fccInfo,
 * set by ClientConnectionFail, stops the chain at the steps that check it. When no id was read,
 * the cloud API is asked for a fakeId before posting.
 */
package com.nortetor.gcssdk.cloud;

import android.content.Context;
import android.util.Log;

import com.nortetor.gcssdk.cloud.bean.FackIdResult;
import com.nortetor.gcssdk.cloud.bean.OnlineInfo;
import com.nortetor.gcssdk.connection.callback.Packetlistener;
import com.nortetor.gcssdk.event.ClientConnectionFail;
import com.nortetor.gcssdk.event.ClientConnectionSuccess;
import com.nortetor.gcssdk.event.FccInfo;
import com.nortetor.gcssdk.event.NetStatusChangeEvent;
import com.nortetor.gcssdk.message.TXGLinkPacket;
import com.nortetor.gcssdk.protocol.fileparameter.MsgFccID;
import com.nortetor.gcssdk.protocol.fileparameter.MsgMoudleStatus;
import com.nortetor.gcssdk.protocol.fileparameter.MsgMoudleVersion;
import com.nortetor.gcssdk.protocol.fileparameter.MsgSprayWidth;
import com.nortetor.gcssdk.protocol.fileparameter.MsgWorkSpeed;
import com.nortetor.gcssdk.protocol.type.FCUType;
import com.nortetor.gcssdk.protocol.type.MAV_RESULT;
import com.nortetor.gcssdk.protocol.type.ModuleType;
import com.nortetor.gcssdk.service.TXGLinkManager;
import com.nortetor.gcssdk.utils.CommonUtil;

import de.greenrobot.event.EventBus;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TopCloudManager {


    private static TopCloudManager instance;
    /**
     * Set through the setters and read only in onStart, so they must be set before onStart to have
     * any effect.
     */
    private boolean connectToFccCloud;
    private boolean connectToDataCenter;

    public static TopCloudManager getInstance() {
        if (instance == null) {
            instance = new TopCloudManager();
        }
        return instance;
    }

    /**
     * Given to onStart. FccCloudManager reports it as the terminal type.
     */
    private int softType;

    private Context context;


    /**
     * Shared controller info. A link success replaces it, a link failure nulls it, and link
     * callbacks fill it in step by step. Most callbacks copy it to a local and stop if it is null.
     */
    private FccInfo fccInfo;


    private TopCloudManager() {

    }

    /**
     * Starts the optional managers before registering, so that they are subscribed by the time
     * this object starts posting FccInfo.
     */
    public void onStart(Context context, int type) {
        this.context = context;
        this.softType = type;
        if (connectToFccCloud) {
            FccCloudManager.getInstance().onStart(context);
        }
        if (connectToDataCenter) {
            DataCenterManager.getInstance().onStart(context);
        }

        EventBus.getDefault().register(this);
    }

    /**
     * True from the start of fetchFccData until postClientFccInfoEvent runs.
     */
    private boolean isFetchFccInfo;

    /**
     * First step of the chain. Its listener is built with 800L, unlike the default listeners used
     * for the later steps.
     */
    private void fetchFccData() {
        isFetchFccInfo = true;

        TXGLinkManager.getIntance().sendTXGLinkMessage(new MsgFccID(), new Packetlistener(800L) {
            @Override
            public void onSuccess(Object data) {
                // Read once: a link failure nulls the field from another thread, and then this
                // fetch is dropped.
                final FccInfo fccInfo = TopCloudManager.this.fccInfo;
                if (fccInfo == null) return;
                TXGLinkPacket packet = (TXGLinkPacket) data;
                packet.data.resetIndex();
                // Only a 16-byte packet counts as an id. The first 12 bytes after resetIndex
                // become fccId and isFack is cleared. Any other length leaves fccId null, so
                // postClientFccInfoEvent later requests a fakeId.
                if (packet.length == 16) {
                    ByteBuffer byteBuffer = ByteBuffer.allocate(12);
                    for (int i = 0; i < 12; i++) {
                        byteBuffer.put(packet.data.getByte());
                    }
                    byte[] fccId = byteBuffer.array();
                    Log.d("flightData", "get FccID=" + CommonUtil.bytesToHexString(fccId));
                    fccInfo.isFack = false;
                    fccInfo.fccId = fccId;
                }
                // Success, timeout and failure all continue to the module status request.
                fetchMoudleStatus();

            }

            @Override
            public void onTimeout() {
                fetchMoudleStatus();
            }

            @Override
            public void onFaild() {
                super.onFaild();
                fetchMoudleStatus();
            }
        });

    }

    private void fetchMoudleStatus() {
        TXGLinkManager.getIntance().sendTXGLinkMessage(new MsgMoudleStatus(), new Packetlistener() {
            @Override
            public void onSuccess(Object data) {
                final FccInfo fccInfo = TopCloudManager.this.fccInfo;
                if (fccInfo == null) return;
                TXGLinkPacket txgLinkPacket = (TXGLinkPacket) data;
                MsgMoudleStatus.MoudleStatusResponse moudleStatusResponse = new MsgMoudleStatus.MoudleStatusResponse();
                moudleStatusResponse.unpack(txgLinkPacket);
                // Only MAV_RESULT_GET counts as a status reply. Any other result skips the version
                // requests.
                if (moudleStatusResponse.result == MAV_RESULT.MAV_RESULT_GET) {
                    HashMap<String, Integer> statusHashMap = moudleStatusResponse.statusMap;
                    // The map is rebuilt from entries with status 1 whose key ModuleType.getType
                    // recognizes. Each entry is stored under moduleType.getName() with online set
                    // to 1 and no version yet. Insertion order sets the order of the version
                    // requests.
                    fccInfo.modules = new LinkedHashMap<>();
                    for (Map.Entry<String, Integer> entry : statusHashMap.entrySet()) {
                        if (entry.getValue() == 1) {

                            ModuleType moduleType = ModuleType.getType(entry.getKey());

                            if (moduleType != null) {
                                OnlineInfo onlineInfo = new OnlineInfo();
                                onlineInfo.online = 1;
                                fccInfo.modules.put(moduleType.getName(), onlineInfo);
                            }

                        }
                    }
                    if (fccInfo.modules.size() > 0) {
                        // concatMap sends one version request at a time, in map order. Each inner
                        // Observable emits one item and completes, so toList emits once when all
                        // of them have finished. The next step then runs on the main thread.
                        Observable.from(fccInfo.modules.entrySet()).concatMap(new Func1<Map.Entry<String, OnlineInfo>, Observable<TXGLinkPacket>>() {
                            @Override
                            public Observable<TXGLinkPacket> call(Map.Entry<String, OnlineInfo> stringOnlineInfoEntry) {
                                // The module type's ordinal is the id sent to the controller. For
                                // example, a type at ordinal 3 sends moudleId 3.
                                return fetchModuleVersion(ModuleType.getType(stringOnlineInfoEntry.getKey()).ordinal());
                            }
                        }).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                // A version reply from the FCU module may have set fccType. Only
                                // T1A gets the extra speed and width requests.
                                if (fccInfo.fccType == FCUType.T1A.getNo()) {
                                    fetchWorkSpeedAndSparyWidth();
                                } else {
                                    postClientFccInfoEvent();
                                }

                            }
                        });
                    } else {
                        // No online module was recognized, so fccType is whatever the info held
                        // before this step.
                        if (fccInfo.fccType == FCUType.T1A.getNo()) {
                            fetchWorkSpeedAndSparyWidth();
                        } else {
                            postClientFccInfoEvent();
                        }
                    }


                } else {
                    if (fccInfo.fccType == FCUType.T1A.getNo()) {
                        fetchWorkSpeedAndSparyWidth();
                    } else {
                        postClientFccInfoEvent();
                    }
                }
            }

            @Override
            public void onTimeout() {
                // Without a status reply, the version and T1A steps are skipped and the info is
                // posted as collected so far.
                postClientFccInfoEvent();
            }

            @Override
            public void onFaild() {
                super.onFaild();
                postClientFccInfoEvent();
            }
        });
    }

    /**
     * Wraps a single version request as an Observable that emits one item and then completes. The
     * item is the packet on success, or null on failure, on timeout or when handling the reply
     * throws. Items are delivered on the main thread.
     */
    private Observable<TXGLinkPacket> fetchModuleVersion(final int moduleId) {
        return Observable.create(new Observable.OnSubscribe<TXGLinkPacket>() {
            @Override
            public void call(final Subscriber<? super TXGLinkPacket> subscriber) {
                MsgMoudleVersion msgMoudleVersion = new MsgMoudleVersion();
                msgMoudleVersion.moudleId = moduleId;
                subscriber.onStart();
                TXGLinkManager.getIntance().sendTXGLinkMessage(msgMoudleVersion, new Packetlistener() {
                    @Override
                    public void onSuccess(Object data) {
                        TXGLinkPacket txgLinkPacket = (TXGLinkPacket) data;
                        MsgMoudleVersion.MoudleVersionResponse moudleVersionResponse = new MsgMoudleVersion.MoudleVersionResponse();
                        moudleVersionResponse.unpack(txgLinkPacket);
                        try {
                            // On GET, ver becomes "first.second". For example, firstVer 2 and
                            // secondVer 15 give "2.15". A reply for the FCU module also copies its
                            // moudleType into fccType.
                            if (moudleVersionResponse.result == MAV_RESULT.MAV_RESULT_GET) {
                                int no = moudleVersionResponse.moudleId;
                                int firstVer = moudleVersionResponse.firstVer;
                                int secondVer = moudleVersionResponse.secondVer;
                                int moudleType = moudleVersionResponse.moudleType;

                                // This reads the field directly. A nulled fccInfo, or a module id
                                // missing from the map, throws here and is caught below, which
                                // emits null.
                                OnlineInfo onlineInfo = fccInfo.modules.get(ModuleType.getType(no).getName());
                                onlineInfo.ver = firstVer + "." + secondVer;
                                if (no == ModuleType.FCU.ordinal()) {
                                    fccInfo.fccType = moudleType;
                                }
                                fccInfo.modules.put(ModuleType.getType(no).getName(), onlineInfo);
                            }
                            // The packet is emitted even when the result is not GET, so the
                            // concatMap sequence keeps going.
                            subscriber.onNext(txgLinkPacket);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                        }

                    }

                    @Override
                    public void onFaild() {
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onTimeout() {
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Ends the chain. With a known id, the current info is posted at once. Otherwise a fakeId is
     * requested. Code 0 decodes the hex id into fccId, creating an FccInfo if needed, and posts
     * it. A network failure posts an info without an id. A non-zero code or an unsuccessful
     * response posts nothing.
     */
    private void postClientFccInfoEvent() {
        isFetchFccInfo = false;
        if(fccInfo != null && fccInfo.fccId != null){
            EventBus.getDefault().post(fccInfo);
        }else{
            Call<FackIdResult> call = CloudApiClient.getCloudApi().fakeId();
            call.enqueue(new Callback<FackIdResult>() {
                @Override
                public void onResponse(Call<FackIdResult> call, Response<FackIdResult> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().code == 0) {
                            if(fccInfo == null) fccInfo = new FccInfo();
                            fccInfo.fccId = CommonUtil.hexStringToByte(response.body().data.id);
                            EventBus.getDefault().post(fccInfo);
                        }

                    }
                }

                @Override
                public void onFailure(Call<FackIdResult> call, Throwable t) {
                    if(fccInfo == null) fccInfo = new FccInfo();
                    EventBus.getDefault().post(fccInfo);
                }
            });
        }

    }


    /**
     * The first byte of the reply is the result, compared with MAV_RESULT_ACCEPTED's ordinal. Only
     * then is the next short read as speed. Every outcome continues to the spray width step.
     */
    private void fetchWorkSpeedAndSparyWidth() {

        MsgWorkSpeed msgWorkSpeed = new MsgWorkSpeed(true);
        TXGLinkManager.getIntance().sendTXGLinkMessage(msgWorkSpeed, new Packetlistener() {
            @Override
            public void onSuccess(Object data) {
                final FccInfo fccInfo = TopCloudManager.this.fccInfo;
                if (fccInfo == null) return;
                TXGLinkPacket packet = (TXGLinkPacket) data;
                int accetpReuslt = packet.data.getByte();

                if(accetpReuslt == MAV_RESULT.MAV_RESULT_ACCEPTED.ordinal()){
                    int speed = packet.data.getShort();
                    fccInfo.speed = speed;
                }
                fetchSprayWidth();
            }

            @Override
            public void onFaild() {
                fetchSprayWidth();
            }

            @Override
            public void onTimeout() {
                fetchSprayWidth();
            }
        });
    }



    /**
     * Same reply layout as the work speed step. An accepted result's short is stored in span, and
     * every outcome ends by posting the info.
     */
    private void fetchSprayWidth() {

        MsgSprayWidth msgSprayWidth = new MsgSprayWidth(true);
        TXGLinkManager.getIntance().sendTXGLinkMessage(msgSprayWidth, new Packetlistener() {
            @Override
            public void onSuccess(Object data) {
                final FccInfo fccInfo = TopCloudManager.this.fccInfo;
                if (fccInfo == null) return;
                TXGLinkPacket packet = (TXGLinkPacket) data;
                int accetpReuslt = packet.data.getByte();

                if(accetpReuslt == MAV_RESULT.MAV_RESULT_ACCEPTED.ordinal()){
                    int sparyWidth = packet.data.getShort();
                    fccInfo.span = sparyWidth;
                }
                postClientFccInfoEvent();
            }

            @Override
            public void onFaild() {
                postClientFccInfoEvent();
            }

            @Override
            public void onTimeout() {
                postClientFccInfoEvent();
            }
        });
    }
    /**
     * Runs on an EventBus background thread. The 300 ms sleep blocks that thread before the first
     * request, and the fresh FccInfo drops any values from the previous connection.
     */
    public void onEventBackgroundThread(ClientConnectionSuccess event) {
        fccInfo = new FccInfo();
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        fetchFccData();
    }

    /**
     * Pending link callbacks that read the field find null and stop.
     */
    public void onEventBackgroundThread(ClientConnectionFail event) {
        this.fccInfo = null;
    }

    /**
     * When the network returns while the link is up, the current info is reposted, or a fakeId is
     * requested if no id is known. Unlike postClientFccInfoEvent, a failed request posts nothing
     * here.
     */
    public void onEventBackgroundThread(NetStatusChangeEvent event) {
        if (event.hasNetWork && TXGLinkManager.getIntance().isConected()) {
            if (fccInfo != null && fccInfo.fccId != null) {
                EventBus.getDefault().post(fccInfo);
            } else {
                Call<FackIdResult> call = CloudApiClient.getCloudApi().fakeId();
                call.enqueue(new Callback<FackIdResult>() {
                    @Override
                    public void onResponse(Call<FackIdResult> call, Response<FackIdResult> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().code == 0) {
                                if(fccInfo == null)fccInfo = new FccInfo();
                                fccInfo.fccId = CommonUtil.hexStringToByte(response.body().data.id);
                                EventBus.getDefault().post(fccInfo);
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<FackIdResult> call, Throwable t) {

                    }
                });

            }
        }
    }

    public FccInfo getFccInfo() {
        return fccInfo;
    }

    /**
     * Null when there is no info. Otherwise fccId, which may itself be null, is passed to
     * bytesToHexString.
     */
    public String getFccId() {
        return fccInfo != null ? CommonUtil.bytesToHexString(fccInfo.fccId) : null;
    }

    /**
     * Replaces the shared info that FccCloudManager reads when connecting and when building the
     * online report.
     */
    public void setFccInfo(FccInfo fccInfo) {
        this.fccInfo = fccInfo;
    }

    public int getSoftType() {
        return softType;
    }

    public void setConnectToFccCloudEnable(boolean enable){
        this.connectToFccCloud = enable;
    }
    public void setConnectToDataCenterEnable(boolean enable){
        this.connectToDataCenter = enable;
    }
}
