/*
 * Collects flight packets from the event bus into a queue and either streams them to a cloud
 * server over a socket or writes them to local files for later upload. MessageEvent handlers fill
 * the shared queue. A background thread drains it into combined frames while the socket is
 * connected and authenticated, and otherwise appends hex text to an offline file. The socket must
 * first receive a greeting packet and then receive the reply "1" before any frame is sent. Offline
 * files are renamed with a fake FCC id when they lack one, and are uploaded over HTTP when network
 * returns.
 */
package com.nortetor.gcssdk.cloud;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.nortetor.gcssdk.cloud.bean.ClientUploadInfo;
import com.nortetor.gcssdk.cloud.bean.FackIdResult;
import com.nortetor.gcssdk.cloud.upload.UplaodUtil;
import com.nortetor.gcssdk.cloud.upload.callback.RequestCallBack;
import com.nortetor.gcssdk.cloud.upload.entity.FailInfo;
import com.nortetor.gcssdk.cloud.upload.entity.FileBody;
import com.nortetor.gcssdk.cloud.upload.entity.SuccessInfo;
import com.nortetor.gcssdk.event.ClientConnectionFail;
import com.nortetor.gcssdk.event.FccInfo;
import com.nortetor.gcssdk.event.MessageEvent;
import com.nortetor.gcssdk.event.NetStatusChangeEvent;
import com.nortetor.gcssdk.manager.FlightRecord;
import com.nortetor.gcssdk.service.TXGLinkManager;
import com.nortetor.gcssdk.socketclient.SocketClient;
import com.nortetor.gcssdk.socketclient.helper.SocketClientAddress;
import com.nortetor.gcssdk.socketclient.helper.SocketClientDelegate;
import com.nortetor.gcssdk.socketclient.helper.SocketClientSendingDelegate;
import com.nortetor.gcssdk.socketclient.helper.SocketPacket;
import com.nortetor.gcssdk.socketclient.helper.SocketResponsePacket;
import com.nortetor.gcssdk.utils.CommonUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Single shared instance, with no constructor arguments. onStart must run before any event handler
 * or other method, because they use context and onlineSocketClient.
 */
public class DataCenterManager {
    public static final String IP = "203.0.113.10";
    public static final int ONLINE_PORT = 41245;
    private static DataCenterManager instance;
    private SocketClient onlineSocketClient;
    private Context context;
    /**
     * Unbounded queue shared by the event thread, which produces records, and the sending thread,
     * which drains them or takes them one at a time.
     */
    private LinkedBlockingQueue<FlightRecord> curData = new LinkedBlockingQueue<>();
    /**
     * Wall-clock time in milliseconds of the first record queued into an empty queue; authFcc
     * sends it in whole seconds.
     */
    private long firstRecordTime;
    /**
     * Set only after the server answers "1" on the current connection, and cleared on disconnect
     * or link failure; sending data requires it.
     */
    private boolean isOnlineAuthed;
    EnqueueSendingQueueThread enqueueSendingQueueThread;
    private FileOutputStream offlineFileOutputStream;
    int count41, count42, count43, count44, count45, count46 ,count47;
    /**
     * Counts the response packets on the current connection, so the first packet of each
     * connection is read as the server version.
     */
    private int reciverCount = 0;
    /**
     * Limits automatic reconnects to five in a row; a successful connect resets it.
     */
    private int socketRetryCount;
    private Handler handler = new Handler(Looper.getMainLooper());
    private String serverVersion;
    private FccInfo fackFccInfo = new FccInfo();
    /**
     * Volatile because the main and event threads write it while the sending thread's loop reads
     * it.
     */
    private volatile boolean startDistrubit;

    public static DataCenterManager getInstance() {
        if (instance == null) {
            instance = new DataCenterManager();
        }
        return instance;
    }

    /**
     * Registers for EventBus events and builds the socket client with a 15-second timeout. It
     * connects nothing here; connection starts when an FccInfo event arrives.
     */
    public void onStart(final Context context) {
        EventBus.getDefault().register(this);
        this.context = context;
        onlineSocketClient = new SocketClient(new SocketClientAddress(IP, ONLINE_PORT, 15 * 1000));
        onlineSocketClient.registerSocketClientDelegate(new SocketClientDelegate.SimpleSocketClientDelegate() {
            @Override
            public void onConnected(SocketClient client) {
                super.onConnected(client);
                // Both counters restart for the new connection. Closing the offline file means the
                // next offline period opens a fresh file named after its own first record.
                reciverCount = 0;
                socketRetryCount = 0;
                closeOfflineFileOutStream();
            }

            @Override
            public void onDisconnected(SocketClient client) {
                super.onDisconnected(client);
                isOnlineAuthed = false;
                reciverCount = 0;
                // Reconnects only while the phone has network, the link to the aircraft side is up
                // and fewer than five retries have run. The sixth consecutive drop stops retrying
                // until an FccInfo event connects again.
                if (CommonUtil.isNetworkConnected(context) && socketRetryCount < 5 && TXGLinkManager.getIntance().isConected()) {
                    onlineSocketClient.connect();
                    socketRetryCount++;
                }
            }

            @Override
            public void onResponse(SocketClient client, @NonNull SocketResponsePacket responsePacket) {
                super.onResponse(client, responsePacket);
                if (responsePacket != null) {
                    reciverCount++;
                    // Handshake order: the first packet is the server version, which triggers
                    // authFcc once an FCC id is known. A later "1" is answered with the client
                    // info JSON and marks the session authed.
                    if (reciverCount == 1) {
                        serverVersion = responsePacket.getMessage();
                        // 发送鉴权信息
                        FccInfo fccInfo = TopCloudManager.getInstance().getFccInfo();
                        if (fccInfo != null && fccInfo.fccId != null) {
                           authFcc();
                        }
                    } else if (responsePacket.getMessage().equals("1")) {
                        // Newline-terminated JSON, matching the header line written at the start
                        // of offline files.
                        onlineSocketClient.sendString(packClientUploadInfo() + "\n");
                        isOnlineAuthed = true;
                    }
                }
            }
        });
        onlineSocketClient.registerSocketClientSendingDelegate(new SocketClientSendingDelegate.SimpleSocketClientSendingDelegate() {
            @Override
            public void onSendPacketEnd(SocketClient client, SocketPacket packet) {
                super.onSendPacketEnd(client, packet);
                Log.d("flightData", "send online-" + CommonUtil.bytesToHexString(packet.getData()));
            }

            @Override
            public void onSendPacketBegin(SocketClient client, SocketPacket packet) {
                super.onSendPacketBegin(client, packet);
            }
        });
        // Offline files left from earlier sessions are uploaded right away if the network is
        // already up.
        if (CommonUtil.isNetworkConnected(context)) {
            checkOfflineFileNameThanUpload();
        }
    }
    /**
     * Nulls the field even if close fails, so saveOfflineData will open a new file next time.
     */
    private void closeOfflineFileOutStream() {
        if (offlineFileOutputStream != null) {
            try {
                offlineFileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            offlineFileOutputStream = null;
        }
    }
    /**
     * Offline files named only by a seconds count have a 10-character name because no FCC id was
     * known when they were created. If any exist, an id is needed before uploading. If the fake-id
     * request fails, nothing is uploaded until the next call, such as on a network change.
     */
    public void checkOfflineFileNameThanUpload() {
        File f = new File(getCacheDir());
        if (!f.exists()) {
            f.mkdirs();
        }
        File[] files = f.listFiles();
        if (files == null) {
            return;
        }
        boolean exist0Name = false;
        for (File file : files) {
            // The flag is overwritten on each file, and the break keeps the first match.
            exist0Name = file.getName().length() == 10;
            if (exist0Name) break;
        }

        if (exist0Name) {
            // A fake id is requested only once per instance. Once fackFccInfo.fccId is set, later
            // calls rename with it and upload.
            if (fackFccInfo.fccId == null) {
                // 需要伪造ID
                CloudApiClient.getCloudApi().fakeId().enqueue(new Callback<FackIdResult>() {
                    @Override
                    public void onResponse(Call<FackIdResult> call, Response<FackIdResult> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().code == 0) {
                            fackFccInfo.fccId = CommonUtil.hexStringToByte(response.body().data.id);
                            renameOfflineFileName(fackFccInfo);
                            uploadOfflineData();
                        }
                    }

                    @Override
                    public void onFailure(Call<FackIdResult> call, Throwable t) {

                    }
                });
            } else {
                renameOfflineFileName(fackFccInfo);
                uploadOfflineData();
            }
        } else {
            uploadOfflineData();
        }
    }

    /**
     * Prefixes each 10-character name with the hex FCC id. A file "<ten-digit seconds>" becomes
     * "<hex id><ten-digit seconds>", the same layout createNewOfflineFile uses when an id is
     * known.
     */
    private void renameOfflineFileName(FccInfo fccInfo) {
        File f = new File(getCacheDir());
        if (!f.exists()) {
            f.mkdirs();
        }
        File[] files = f.listFiles();
        for (File file : files) {
            boolean exist0Name = file.getName().length() == 10;
            if (exist0Name) {
                String rename = CommonUtil.bytesToHexString(fccInfo.fccId) + file.getName();
                File renameFile = new File(getCacheDir() + "/" + rename);
                file.renameTo(renameFile);
            }
        }
    }

    /**
     * Selects only non-empty files unchanged for over 30000 ms (30 s), so a file still being
     * appended to is left for a later pass.
     */
    private void uploadOfflineData() {
        File f = new File(getCacheDir());
        if (!f.exists()) {
            f.mkdirs();
        }
        File[] files = f.listFiles();
        final List<File> fileList = new ArrayList<>();
        for (File file : files) {
            long divTime = System.currentTimeMillis() - file.lastModified();
            if (file.length() > 0 && divTime > 30000) {
                fileList.add(file);
            }
        }
        if (fileList.size() > 0) {
            uploadFile(fileList);
        }
    }

    private void uploadFile(final List<File> dataFiles) {
        // Runs the upload on the main looper through the handler. Each upload call is started
        // there, whichever thread reached this method.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<FileBody> fileBodyList = new ArrayList<>();
                for (File file : dataFiles) {
                    FileBody fileBody = new FileBody(file.getPath());
                    fileBody.setFileSize(file.length());
                    fileBodyList.add(fileBody);
                }
                UplaodUtil.upload(context, fileBodyList, "https://upload.sample-cloud.example/", new RequestCallBack() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(SuccessInfo successInfo, boolean isLastFile) {
                        // 上传成功标记上传 删除已上传文件
                        Log.d("offline upload success", "offline upload" +successInfo.getLocalPath());
                        // Each successful file is deleted so it is not sent again. A failed file
                        // stays in the cache directory and is picked up by the next
                        // uploadOfflineData pass.
                        File file = new File(successInfo.getLocalPath());
                        file.delete();
                    }

                    @Override
                    public void onFailure(FailInfo failInfo, boolean isLastFile) {

                    }
                });
            }
        });

    }

    public void onDestroy() {

    }

    /**
     * Builds a 16-byte packet: the FCC id bytes, then firstRecordTime in seconds as four
     * big-endian bytes. For example, seconds 0x01020304 is written as 01 02 03 04. Bytes not
     * filled stay zero because array() returns the whole allocated buffer.
     */
    public void authFcc() {
        ByteBuffer byteBuffer = ByteBuffer.allocate(16);
        FccInfo fccInfo = TopCloudManager.getInstance().getFccInfo();
        if (fccInfo != null) {
            byteBuffer.put(fccInfo.fccId);
            int seconds = (int) (firstRecordTime / 1000);
            byteBuffer.put((byte) (seconds >> 24));
            byteBuffer.put((byte) (seconds >> 16));
            byteBuffer.put((byte) (seconds >> 8));
            byteBuffer.put((byte) (seconds >> 0));
            byte[] raw = byteBuffer.array();
            onlineSocketClient.sendData(raw);

        }
    }

    /**
     * Lazily creates the sender thread. After ClientConnectionFail clears the field, the next
     * start gets a new Thread object, since a Thread can be started only once.
     */
    private EnqueueSendingQueueThread getEnqueueSendingQueueThread() {
        if (enqueueSendingQueueThread == null) {
            enqueueSendingQueueThread = new EnqueueSendingQueueThread();
        }

        return enqueueSendingQueueThread;
    }

    /**
     * EventBus calls this off the main thread. Only packets whose control byte is 0x41 to 0x4c
     * inclusive are queued, each stamped with the current time.
     */
    public void onEventBackgroundThread(MessageEvent messageEvent) {
        if (messageEvent.getPacket().control >= 0x41 && messageEvent.getPacket().control <= 0x4c) {
            // Checking for an empty queue makes firstRecordTime mark the start of each batch that
            // begins after the queue has been fully drained.
            if (curData.size() == 0) {
                firstRecordTime = Calendar.getInstance().getTimeInMillis();
            }
            try {
                curData.put(new FlightRecord(Calendar.getInstance().getTimeInMillis(), messageEvent.getData(), messageEvent.getPacket()));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tears down all online state. Interrupting the sender ends its loop, including a blocked
     * take(), and clearing the queue drops records that were neither sent nor saved.
     */
    public void onEventBackgroundThread(ClientConnectionFail clientConnectionFail) {
        startDistrubit = false;
        isOnlineAuthed = false;
        onlineSocketClient.disconnect();
        closeOfflineFileOutStream();
        if (enqueueSendingQueueThread != null) {
            enqueueSendingQueueThread.interrupt();
            enqueueSendingQueueThread = null;
        }

        curData.clear();

    }

    /**
     * Runs on the main thread when connectivity returns, retrying any pending offline uploads.
     */
    public void onEventMainThread(NetStatusChangeEvent netStatusChangeEvent) {
        if (netStatusChangeEvent.hasNetWork) {
            checkOfflineFileNameThanUpload();
        }
    }

    /**
     * An FccInfo event starts both paths. The sender thread starts if the link is up, and the
     * socket connects if there is network and an id, unless a connect is already under way.
     */
    public void onEventMainThread(FccInfo fccInfo) {
        if (TXGLinkManager.getIntance().isConected()) {
            startDistributeTask();
        }
        if (CommonUtil.isNetworkConnected(context) && fccInfo.fccId != null) {
            if (!onlineSocketClient.isConnected() && !onlineSocketClient.isConnecting()) {
                onlineSocketClient.connect();
            }
        }
    }

    private void startDistributeTask() {
        startDistrubit = true;
        if (!getEnqueueSendingQueueThread().isAlive()) {
            getEnqueueSendingQueueThread().start();
        }
    }


    private void stopDistributeTask() {
        startDistrubit = false;
    }

    /**
     * Uses external cache when storage is mounted or not removable, and otherwise internal cache.
     * Both paths end in the "cmddata" subdirectory, which every file method here lists.
     */
    private String getCacheDir() {
        String cacheDir = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cacheDir = context.getExternalCacheDir().getPath() + "/cmddata";
        } else {
            cacheDir = context.getCacheDir().getPath() + "/cmddata";
        }
        return cacheDir;
    }

    /**
     * Closes any open file, then names the new one by the hex FCC id followed by the head record's
     * time in seconds, or by the seconds alone if there is no id. The file starts with one line of
     * client info JSON. On success the new stream is also stored in offlineFileOutputStream.
     */
    private FileOutputStream createNewOfflineFile() {
        FileOutputStream outputStream = null;
        try {
            if (offlineFileOutputStream != null) {
                offlineFileOutputStream.close();
            }
            // The head record's time names the file. peek() leaves that record in the queue, so it
            // is still written.
            FlightRecord head = curData.peek();
            long time = head != null ? head.time : Calendar.getInstance().getTimeInMillis();
            File f = new File(getCacheDir());
            if (!f.exists()) {
                f.mkdirs();
            }

            FccInfo fccInfo = TopCloudManager.getInstance().getFccInfo();
            byte[] fccIdByte = null;
            if (fccInfo != null) {
                fccIdByte = fccInfo.fccId;
            }
            String fcc = "";
            if (fccIdByte != null) {
                fcc = CommonUtil.bytesToHexString(fccIdByte);
                // String concatenation appends the decimal seconds to the hex id, so the name has
                // no separator.
                fcc += time / 1000;
            } else {
                fcc = "" + time / 1000;
            }

            outputStream = new FileOutputStream(getCacheDir() + "/"  + fcc);
            outputStream.write(packClientUploadInfo().getBytes());
            outputStream.write("\n".getBytes());
            offlineFileOutputStream = outputStream;
            Log.d("flightData", "create new offlinefile:" + fcc);
            return outputStream;
        } catch (IOException e) {
            e.printStackTrace();
            // A file opened before a failed write is closed, so a failing disk does not hold one
            // handle per record.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        return null;
    }

    /**
     * Writes one record as hex text with no separator: the control byte, the packet data, then the
     * control byte again. The file is opened lazily on the first record of an offline period.
     */
    private void saveOfflineData(FlightRecord flightRecord) {
        if (offlineFileOutputStream == null) {
            createNewOfflineFile();
        }
        if (offlineFileOutputStream == null) {
            // The offline file could not be created; the record cannot be kept.
            return;
        }

        ByteBuffer byteBuffer = ByteBuffer.allocate(flightRecord.packet.length + 2);
        byteBuffer.put((byte) flightRecord.packet.control);
        byteBuffer.put(flightRecord.packet.data.getData().array());
        byteBuffer.put((byte) flightRecord.packet.control);

        try {
            String cs = CommonUtil.bytesToHexString(byteBuffer.array());
            byte[] raw = cs.getBytes();
            offlineFileOutputStream.write(raw);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Consumer of curData, started by startDistributeTask. It runs until startDistrubit is cleared
     * or the thread is interrupted.
     */
    class EnqueueSendingQueueThread extends Thread {

        @Override
        public void run() {
            super.run();

            try {
                // The loop runs until startDistrubit is cleared or the thread is interrupted. While
                // online and authed, it drains everything queued and sends one combined frame about
                // once per second.
                while (startDistrubit && !isInterrupted()) {
                    if (onlineSocketClient.isConnected() && isOnlineAuthed
                            && CommonUtil.isNetworkConnected(context)) {
                        ArrayList<FlightRecord> sendingDatas = new ArrayList<>();
                        // drainTo empties the queue at once without blocking, so records arriving
                        // while this batch is built go into the next batch.
                        curData.drainTo(sendingDatas);
                        if (sendingDatas.size() > 0) {
                            // The frame size is 2 bytes per record for the control byte written
                            // before and after its data, plus the data size. For example, two
                            // records with 10 and 20 data bytes give 2+10+2+20 = 34.
                            int length = 0;
                            for (FlightRecord data : sendingDatas) {
                                length += 2;
                                length += data.packet.data.size();
                            }
                            ByteBuffer byteBuffer = ByteBuffer.allocate(length);
                            for (FlightRecord data : sendingDatas) {
                                byteBuffer.put((byte) data.packet.control);
                                byteBuffer.put(data.packet.data.getData().array());
                                byteBuffer.put((byte) data.packet.control);
                                switch (data.packet.control) {
                                    case 0x41:
                                        count41++;
                                        break;
                                    case 0x42:
                                        count42++;
                                        break;
                                    case 0x43:
                                        count43++;
                                        break;
                                    case 0x44:
                                        count44++;
                                        break;
                                    case 0x45:
                                        count45++;
                                        break;
                                    case 0x46:
                                        count46++;
                                        break;
                                    case 0x47:
                                        count47++;
                                        break;
                                }

                            }
                            uploadOnlineData(byteBuffer.array());
                        }
                        // Waits about a second between batches, so records reach the server in one
                        // frame per second at most.
                        Thread.sleep(1000);
                    } else if (!CommonUtil.isNetworkConnected(context)) {
                        // no network: write records to the offline file
                        FlightRecord take = curData.take();
                        if (take != null) {
                            saveOfflineData(take);
                        }
                    }
                }
                
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Checks the connection and auth state again, because the sender loop tested them before
     * building the frame and the socket may have dropped meanwhile.
     */
    public void uploadOnlineData(byte[] raw) {
        if (onlineSocketClient.isConnected() && isOnlineAuthed) {
            onlineSocketClient.sendData(raw);
            Log.d("flightData", "send data:" + CommonUtil.bytesToHexString(raw));
        }
    }

    /**
     * Serialises device and app details with Gson. Hardware type is fixed at 2, and the FCC type,
     * modules, span and speed are filled only when FccInfo is known.
     */
    private String packClientUploadInfo() {
        ClientUploadInfo clientUploadInfo = new ClientUploadInfo();
        clientUploadInfo.client_hard_type = 2;
        clientUploadInfo.client_hard_ver = Build.VERSION.RELEASE;
        clientUploadInfo.client_soft_type = TopCloudManager.getInstance().getSoftType();
        clientUploadInfo.client_soft_ver = CommonUtil.getPackageVerson(context);
        FccInfo fccInfo = TopCloudManager.getInstance().getFccInfo();
        if (fccInfo != null) {
            clientUploadInfo.fcu_type = fccInfo.fccType;
            clientUploadInfo.modules = fccInfo.modules;
            clientUploadInfo.span = fccInfo.span;
            clientUploadInfo.speed = fccInfo.speed;
        }
        Gson gson = new Gson();
        return gson.toJson(clientUploadInfo);
    }
}
