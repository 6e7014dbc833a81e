/*
 * Keeps one socket connection to the data center and matches replies to sent messages. sendMessage
 * encodes a message, may register a MessageAckTask under the packet's control value with a 10 s
 * timeout, and then sends it. Received bytes go through DataCenterMsgParser, and each packet it
 * returns clears its pending task and reports the reply on the handler's thread. Connect,
 * disconnect and send-end events go to an optional OnConnectListener. The object must be created
 * on a thread with a Looper, because its Handler binds to that thread and delivers both timeouts
 * and replies there.
 */
package com.nortetor.cloud.cloud.datacenter;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.nortetor.cloud.cloud.datacenter.message.ConnectMessage;
import com.nortetor.cloud.cloud.datacenter.message.ConnectResponse;
import com.nortetor.open.socketclient.SocketClient;
import com.nortetor.open.socketclient.helper.SocketClientAddress;
import com.nortetor.open.socketclient.helper.SocketClientDelegate;
import com.nortetor.open.socketclient.helper.SocketClientSendingDelegate;
import com.nortetor.open.socketclient.helper.SocketPacket;
import com.nortetor.open.socketclient.helper.SocketResponsePacket;
import com.nortetor.open.utils.CommonUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据中心在线链接 模块
 *
 */
public class DataCenterOnlineConnection {
    public static final String Tag = DataCenterOnlineConnection.class.getName();
    private static final int DATA_CENTER_ONLINE_PORT = 42245;
    /**
     * Passed to the socket client as its timeout; the command timeout below is separate and is
     * given in milliseconds to postDelayed.
     */
    private static final int DATA_CENTER_SOCKET_TIMEOUT = 15000;
    private static final long COMMAND_TIMEOUT_PERIOD = 10 * 1000;

    private OnConnectListener onConnectListener;

    private SocketClient dataCenterSockClient = null;
    /**
     * Holds at most one pending task per control value.
     */
    private ConcurrentHashMap<Integer, MessageAckTask> ackTaskMap = new ConcurrentHashMap<>();
    private Handler handler = new Handler();
    private DataCenterMsgParser msgParser = new DataCenterMsgParser();

    public DataCenterOnlineConnection() {
        dataCenterSockClient = new SocketClient(new SocketClientAddress("203.0.113.10", DATA_CENTER_ONLINE_PORT, DATA_CENTER_SOCKET_TIMEOUT));
        dataCenterSockClient
                .registerSocketClientDelegate(new SocketClientDelegate.SimpleSocketClientDelegate() {
                    @Override
                    public void onConnected(SocketClient client) {
                        super.onConnected(client);

                        if (onConnectListener != null) {
                            onConnectListener.onConnected();
                        }
                    }

                    @Override
                    public void onDisconnected(SocketClient client) {
                        super.onDisconnected(client);

                        if (onConnectListener != null) {
                            onConnectListener.onDisconnect();
                        }
                    }

                    @Override
                    public void onResponse(SocketClient client, @NonNull SocketResponsePacket response) {
                        super.onResponse(client, response);
                        // The parser is called with every byte index of the buffer together with
                        // the whole buffer; any call may return a packet, so one buffer can yield
                        // several packets or none.
                        byte[] datas = response.getData();
                        if(datas != null && datas.length > 0 ){
                            Log.d("datacenter", "receiver byte:" + CommonUtil.bytesToHexString(datas));
                            for (int i = 0; i < datas.length; i++) {
                                DataCenterPacket packet = msgParser.dcParse(i, datas);
                                if (packet != null) {
                                    DataCenterOnlineConnection.this.onReceivePacket(packet);
                                }
                            }
                        }

                    }
                });

        // After each packet is sent, the listener is told and the bytes are logged as hex.
        dataCenterSockClient.registerSocketClientSendingDelegate(new SocketClientSendingDelegate.SimpleSocketClientSendingDelegate() {
            @Override
            public void onSendPacketEnd(SocketClient client, SocketPacket packet) {
                super.onSendPacketEnd(client, packet);

                if (onConnectListener != null) {
                    onConnectListener.onSendPacktEnd();
                }
                Log.d("datacenter", "send byte:" + CommonUtil.bytesToHexString(packet.getData()));
            }

            @Override
            public void onSendPacketBegin(SocketClient client, SocketPacket packet) {
                super.onSendPacketBegin(client, packet);
            }
        });

    }

    /**
     * Dispatch incoming result to the corresponding read handler
     *
     */
    private void onReceivePacket(DataCenterPacket packet) {
        // Packets are matched by control value alone; a packet with no pending task is dropped.
        MessageAckTask ackTask = ackTaskMap.get(packet.control);
        if (ackTask != null) {
            DataCenterResponse response = null;
            // Only control 0x01 is decoded, into a ConnectResponse; other matched controls reach
            // the listener with a null response.
            if (packet.control == 0x01) {
                response = new ConnectResponse(packet);
            }
            // Cancelling the delayed timeout and then posting the same task with a success result
            // makes it run once, promptly, as a success.
            handler.removeCallbacks(ackTask);
            ackTask.setAckResult(MessageAckTask.COMMAND_SUCCEED, response);
            handler.post(ackTask);
        }
    }

    private class MessageAckTask implements Runnable {
        private static final int COMMAND_SUCCEED = 0;
        private static final int COMMAND_TIMED_OUT = -1;

        private MessageListener listener;
        /**
         * Starts as timed out, so a run triggered only by the delayed post reports onTimeout.
         */
        private int ackResult = COMMAND_TIMED_OUT;
        private DataCenterResponse response;
        private int cmd;

        MessageAckTask(MessageListener listener, int cmd) {
            this.listener = listener;
            this.cmd = cmd;
        }

        void setAckResult(int result, DataCenterResponse response) {
            ackResult = result;
            this.response = response;
        }

        @Override
        public void run() {
            // Removes only this task, not a later one sent for the same command.
            ackTaskMap.remove(cmd, this);

            switch (ackResult) {
                case COMMAND_TIMED_OUT:
                    listener.onTimeout();
                    break;

                case COMMAND_SUCCEED:
                    listener.onResponse(response);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 设置连接回调监听
     *
     * @param onConnectListener
     */
    public void setConnectListener(OnConnectListener onConnectListener) {
        this.onConnectListener = onConnectListener;
    }

    /**
     * 连接
     */
    public void connect() {
        if (dataCenterSockClient != null) {
            dataCenterSockClient.connect();
        }
    }

    /**
     * 断开
     */
    public void disconnect() {
        if (dataCenterSockClient != null) {
            dataCenterSockClient.disconnect();
        }
    }

    /**
     * 数据中心是否已经连接
     * @return
     */
    public boolean isConnected() {
        if (dataCenterSockClient != null) {
            return dataCenterSockClient.isConnected();
        }
        return false;
    }

    /**
     * 数据中心是否正在连接中
     * @return
     */
    public boolean isConnecting() {
        if (dataCenterSockClient != null) {
            return dataCenterSockClient.isConnecting();
        }
        return false;
    }

    /**
     * 发送消息
     * @param message
     */
    public void sendMessage(DataCenterMessage message, MessageListener listener) {
        DataCenterPacket pack = message.pack();
        // With a null listener, the message is sent without tracking a reply or a timeout.
        if (listener != null) {
            MessageAckTask ackTask = new MessageAckTask(listener, pack.control);
            // The task is registered before sending so that a fast reply finds it. A later send
            // with the same control replaces this entry, and this task can then only time out. For
            // example, if two connect messages are sent back to back, the reply reaches the second
            // listener and the first gets onTimeout after 10 s.
            ackTaskMap.put(pack.control, ackTask);
            handler.postDelayed(ackTask, COMMAND_TIMEOUT_PERIOD);
        }
        dataCenterSockClient.sendData(pack.encodePacket());
    }

    /**
     * 发送连接信息
     */
    public void sendConnectMessage(String clientInfo, MessageListener listener) {

        // The listener receives a ConnectResponse only when the reply packet has control 0x01.
        ConnectMessage connectMessage = new ConnectMessage(clientInfo);
        sendMessage(connectMessage, listener);
    }

    /**
     * 连接回调监听
     *
     */
    public interface OnConnectListener {
        void onConnected();
        void onDisconnect();
        /**
         * Called after every packet sent, whether or not that packet waits for a reply.
         */
        void onSendPacktEnd();
    }
}
