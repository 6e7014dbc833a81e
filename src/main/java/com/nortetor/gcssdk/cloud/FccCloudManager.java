/*
 * Keeps one MQTT connection to a cloud broker for the current flight controller, using credentials
 * fetched over HTTP. An FccInfo event arrives on an EventBus background thread. If the network is
 * up, the handler reads the shared FccInfo from TopCloudManager, hex-encodes its id and asks the
 * cloud API to authorize it. On code 0, connect opens an MQTT client whose client id is that hex
 * id. On its first connection the client subscribes to its own id and publishes an online report.
 * A ClientConnectionFail event, or an automatic reconnect while the aircraft link is down, tears
 * the client down. onStart must run before any event, because it stores the Context the client
 * needs and registers the subscriber.
 */
package com.nortetor.gcssdk.cloud;

import android.content.Context;
import android.util.Log;

import com.nortetor.gcssdk.cloud.bean.ClientMqttInfo;
import com.nortetor.gcssdk.cloud.bean.CloudMessage;
import com.nortetor.gcssdk.cloud.bean.OnlineInfo;
import com.nortetor.gcssdk.cloud.bean.ValidateReuslt;
import com.nortetor.gcssdk.cloud.upload.util.GsonUtil;
import com.nortetor.gcssdk.event.ClientConnectionFail;
import com.nortetor.gcssdk.event.FccInfo;
import com.nortetor.gcssdk.protocol.telemeasuringdata.MsgPose;
import com.nortetor.gcssdk.service.TXGLinkManager;
import com.nortetor.gcssdk.utils.CommonUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FccCloudManager {
    /**
     * Created on the first getInstance call and returned to every later caller.
     */
    private static FccCloudManager instance;

    /**
     * The current connection, or null when there is none. connect replaces it and disconnectMqtt
     * nulls it; it is read from both MQTT callback threads and EventBus threads.
     */
    private MqttAndroidClient mqttAndroidClient;
    public static final String TOPIC_ONLINE = "online";

    private final String serverUri = "tcp://203.0.113.10:1883";

    /**
     * Null until onStart. It is used to build the MQTT client, to read the package version and to
     * check the network.
     */
    private Context context;

    private FccCloudManager() {
    }

    public static FccCloudManager getInstance() {
        if (instance == null) {
            instance = new FccCloudManager();
        }
        return instance;
    }


    /**
     * The Context is stored before registering, so that an event delivered right after
     * registration already finds it set.
     */
    public void onStart(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
    }

    /**
     * Unregistering first means no new event can start a connection while the client is being
     * closed.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mqttAndroidClient != null) {
            mqttAndroidClient.close();
        }
    }

    /**
     * Only a successful HTTP response whose body has code 0 leads to connect, with the returned
     * username and password and with the id as the MQTT client id. Any other outcome, including a
     * network failure, leaves things unconnected until the next FccInfo event.
     */
    private void getAuthInfoThanConnectMqtt(final String fccId) {
        Call<ValidateReuslt> call = CloudApiClient.getCloudApi().authFcc(fccId);
        call.enqueue(new Callback<ValidateReuslt>() {
            @Override
            public void onResponse(Call<ValidateReuslt> call, Response<ValidateReuslt> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().code == 0) {
                        ValidateReuslt reuslt = response.body();
                        connect(reuslt.data.username, reuslt.data.password, fccId);
                    }
                }
            }

            @Override
            public void onFailure(Call<ValidateReuslt> call, Throwable t) {

            }
        });
    }


    /**
     * Nothing happens when TopCloudManager has no info yet or has no id. Otherwise the raw id
     * bytes become hex text, and that text is used as the authorization key.
     */
    private void connectToFccCloud() {
        final FccInfo fccInfo = TopCloudManager.getInstance().getFccInfo();
        if (fccInfo != null && fccInfo.fccId != null) {
            String fccId = CommonUtil.bytesToHexString(fccInfo.fccId);
            getAuthInfoThanConnectMqtt(fccId);
        }
    }


    /**
     * An existing client is reused when its client id equals the requested one, so repeated
     * FccInfo events for the same controller do not open a second connection. Otherwise a fresh
     * client is built, configured and connected asynchronously. The result arrives in
     * connectComplete.
     */
    private void connect(String user, String password, final String clientId) {

        final FccInfo fccInfo = TopCloudManager.getInstance().getFccInfo();
        if (fccInfo != null) {
            if (mqttAndroidClient != null && clientId.equals(mqttAndroidClient.getClientId())) {
                Log.d("Fcc Cloud", "mqtt has create");
            } else {
                Log.d("Fcc Cloud", "connect user:" + user + ":" + clientId);
                // A client for another id is disconnected and closed before it is replaced.
                disconnectMqtt();
                mqttAndroidClient = new MqttAndroidClient(context, serverUri, clientId);
                mqttAndroidClient.setCallback(new MqttCallbackExtended() {

                    @Override
                    public void connectComplete(boolean reconnect, String serverUrl) {
                        Log.d("Fcc Cloud", "mqtt connect serverUrl:" + serverUrl + "-reconnect=" + (reconnect ? "true" : "false"));
                        try {
                            // reconnect is true only for the automatic reconnects enabled below.
                            // The subscription and the online report are sent once per client, not
                            // on each reconnect.
                            if (!reconnect) {
                                // Read once: a link failure nulls the field from another thread.
                                MqttAndroidClient client = mqttAndroidClient;
                                if (client != null) client.subscribe(clientId, 0);
                                // The report is published after the subscribe call is issued. Both
                                // use the same client reference or skip when it has been nulled.
                                sendOnLineMessage();
                            }else {
                                //on reconnect, keep the cloud session only while the aircraft link is still connected
                                if(!TXGLinkManager.getIntance().isConected()){
                                    // Dropping the client here stops automatic reconnects from
                                    // keeping a cloud session alive without an aircraft.
                                    disconnectMqtt();
                                }
                            }

                        } catch (MqttException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void connectionLost(Throwable cause) {
                        // The handler only logs. Recovery is left to Paho's automatic reconnect,
                        // which later calls connectComplete with reconnect set to true.
                        if (cause != null && cause.getMessage() != null) {
                            Log.d("Fcc Cloud", "mqtt connectionLost:" + cause.getMessage());
                        }
                    }

                    @Override
                    public void messageArrived(String topic, MqttMessage message) throws Exception {
                        // Every message on the subscribed topic goes to onReceiveMessage, which
                        // only logs it.
                        onReceiveMessage(message);
                    }

                    @Override
                    public void deliveryComplete(IMqttDeliveryToken token) {
                        try {
                            // The token carries the published message, so its payload is logged as
                            // confirmation of delivery.
                            MqttMessage message = token.getMessage();
                            Log.d("Fcc Cloud", "publish success:" + new String(message.getPayload()));
                        } catch (MqttException e) {
                            e.printStackTrace();
                        }

                    }
                });

                MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();
                mqttConnectOptions.setAutomaticReconnect(true);
                // When isFack is set, the session is clean and the broker keeps no state for this
                // client id. Otherwise the broker keeps a persistent session under the id.
                if (fccInfo.isFack) {
                    mqttConnectOptions.setCleanSession(true);
                } else {
                    mqttConnectOptions.setCleanSession(false);
                }
                // Paho reads both values in seconds: 15 s to establish the connection and a 10 s
                // keep-alive ping interval.
                mqttConnectOptions.setConnectionTimeout(15);
                mqttConnectOptions.setUserName(user);
                mqttConnectOptions.setKeepAliveInterval(10);
                // The password from the authorization response must be non-null here, because
                // toCharArray is called on it directly.
                mqttConnectOptions.setPassword(password.toCharArray());

                try {
                    mqttAndroidClient.connect(mqttConnectOptions);
                } catch (MqttException e) {
                    e.printStackTrace();
                    // Dropping the failed client lets the next FccInfo event connect again.
                    disconnectMqtt();
                }
            }

        }
    }

    /**
     * Builds a type 0 CloudMessage holding the terminal type, the app version, the region and the
     * controller's id, type and module versions, then publishes it as JSON on TOPIC_ONLINE.
     */
    private void sendOnLineMessage() {
        MqttMessage message = new MqttMessage();
        CloudMessage<ClientMqttInfo> cloudMessage = new CloudMessage<>();
        cloudMessage.type = 0;

        ClientMqttInfo uploadInfo = new ClientMqttInfo();

        uploadInfo.terminalType = TopCloudManager.getInstance().getSoftType();

        uploadInfo.appVersion = CommonUtil.getPackageVerson(context);


        MsgPose msgPose = TXGLinkManager.getIntance().getMsgPose();
        if (msgPose != null) {
            // The region is longitude then latitude, joined by a comma. For example, lon 113.9 and
            // lat 22.5 give "113.9,22.5". Without a pose, region stays unset.
            String regionDesc = msgPose.lon + "," + msgPose.lat;
            uploadInfo.region = regionDesc;
        }
        FccInfo fccInfo = TopCloudManager.getInstance().getFccInfo();
        if (fccInfo != null) {
            if (fccInfo.fccId != null) {
                String fccId = CommonUtil.bytesToHexString(fccInfo.fccId);
                cloudMessage.clientid = fccId;
                uploadInfo.fcu_id = fccId;
            }

            uploadInfo.type = fccInfo.fccType;
            if (fccInfo.modules != null) {
                uploadInfo.moduleVersion = new HashMap<>();
                // Each module name maps to its version string. A module whose version reply never
                // arrived maps to null.
                for (Map.Entry<String, OnlineInfo> entry : fccInfo.modules.entrySet()) {
                    uploadInfo.moduleVersion.put(entry.getKey(), entry.getValue().ver);
                }
            }
        }

        cloudMessage.data = uploadInfo;
        cloudMessage.time = System.currentTimeMillis();

        // String.getBytes uses the platform default charset, so the JSON is encoded that way.
        message.setPayload(GsonUtil.convertObject2Json(cloudMessage).getBytes());
        try {
            // The field is read once because a link failure can null it from an EventBus thread
            // between the check and the publish.
            MqttAndroidClient client = mqttAndroidClient;
            if (client != null) {
                client.publish(TOPIC_ONLINE, message, null, null);
            }

        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    private void feedbackMessage(int messageId, long time) {
        MqttMessage message = new MqttMessage();
        CloudMessage cloudMessage = new CloudMessage<>();
        cloudMessage.type = 1;
        cloudMessage.messageId = messageId;
        cloudMessage.time = time;
        message.setPayload(GsonUtil.convertObject2Json(cloudMessage).getBytes());

    }

    /**
     * The payload is decoded with the default charset and logged together with the message id.
     */
    private void onReceiveMessage(MqttMessage message) {
        String messageBody = new String(message.getPayload());
        Log.d("Fcc Cloud", "receive success:" + message.getId() + ":" + messageBody);

    }


    /**
     * Losing the aircraft link ends the cloud session on the EventBus background thread.
     */
    public void onEventBackgroundThread(ClientConnectionFail event) {
        disconnectMqtt();
    }

    /**
     * disconnect is called before close. The finally block nulls the field even when either call
     * throws, so the next connect always builds a fresh client.
     */
    private void disconnectMqtt() {
        if (mqttAndroidClient != null) {
            try {
                mqttAndroidClient.disconnect();
                mqttAndroidClient.close();
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                mqttAndroidClient = null;
            }

        }
    }

    /**
     * The posted object is not used directly. connectToFccCloud re-reads TopCloudManager's current
     * info, and no network means no attempt.
     */
    public void onEventBackgroundThread(FccInfo fccInfo) {

        if (CommonUtil.isNetworkConnected(context)) {
            connectToFccCloud();
        }

    }
}
