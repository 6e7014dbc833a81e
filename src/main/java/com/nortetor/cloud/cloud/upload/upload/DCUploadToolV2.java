/*
 * Uploads one local file to an HTTP server as a single gzip-compressed POST and reports the
 * outcome. uploadFile calls upload with the whole file range. upload compresses the file into a
 * temporary sibling file, builds the request URL from serverUrl, sends the compressed bytes
 * through outPutData, and maps the server's JSON reply to a ResultInfo. outPutData posts progress
 * to the shared Handler after each chunk through sendUpdateMessage. The whole call blocks on disk
 * and network I/O.
 */
package com.nortetor.cloud.cloud.upload.upload;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;

import com.nortetor.cloud.cloud.upload.entity.FailInfo;
import com.nortetor.cloud.cloud.upload.entity.FileBody;
import com.nortetor.cloud.cloud.upload.entity.ResultInfo;
import com.nortetor.cloud.cloud.upload.entity.SuccessInfo;
import com.nortetor.cloud.cloud.upload.entity.UpdateInfo;
import com.nortetor.cloud.cloud.upload.util.GsonUtil;
import com.nortetor.cloud.cloud.upload.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPOutputStream;

public class DCUploadToolV2 implements IUploadTool {
    private static final String Tag = DCUploadToolV2.class.getSimpleName();
    private Context mContext;

    /**
     * Local result codes. STATUS_SUCCESS has the same value 0 as the server's success code, and
     * uploadFile treats any other code as failure.
     */
    private final int STATUS_SUCCESS = 0;
    private final int STATUS_NETWORK_ERROR = 3;
    private final int STATUS_FETCH_DATA_ERROR = 4;

    private final int SO_TIMEOUT = 60000;
    private static final String SIGN_STR = "YOUR_SIGN_STR";
    private int dataCenterVersion = 0;
    private String serverUrl;
    private Handler mHandler;

    /**
     * serverUrl is used as a prefix with "api/v2/upload" appended directly, so it needs a trailing
     * slash. handler receives every progress message.
     */
    public DCUploadToolV2(Context context, int dataCenterVersion, @NonNull Handler handler, String serverUrl) {
        super();
        this.mContext = context;
        this.dataCenterVersion = dataCenterVersion;
        this.mHandler = handler;
        this.serverUrl = serverUrl;
    }

    @Override
    public Object uploadFile(FileBody fileBody) {
        // 开始上传
        Log.i(Tag, "------begin upload-------");
        // Always starts at offset 0 and uses the size from fileBody, so one call uploads the whole
        // file. That size is also sent in the query string.
        ResultInfo resultInfo = upload(fileBody.getLocalFilePath(), fileBody.getFileName(), 0, fileBody.getFileSize());
        Log.i(Tag, "上传返回值:" + resultInfo.toString());
        if (resultInfo.getCode() == STATUS_SUCCESS)
            return new SuccessInfo(fileBody.getLocalFilePath());
        else
            return new FailInfo(resultInfo.getMsg(), fileBody.getLocalFilePath());
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private ResultInfo upload(String filePath, String filename, long startPoint, long fileLength) {
        HttpURLConnection conn = null;
        ResultInfo stateInfo = new ResultInfo();
        String resultStr = "";
        String strRange = "";

        File sourceFile = new File(filePath);
        // The compressed copy is gzip data written beside the source under a ".zip" suffix, so the
        // source directory must be writable. Any leftover copy from an earlier call is removed
        // first.
        File zipFile = new File(sourceFile.getPath() + ".zip");
        if (zipFile.exists()) {
            zipFile.delete();
        }

        try {
            StringBuffer sbUrl = new StringBuffer(serverUrl);

            // For filename "a b.txt" and size 500 the query becomes
            // "filename=a+b.txt&filesize=500&ver=2.0". URLEncoder turns a space into "+".
            sbUrl.append("api/v2/upload?filename=").append(URLEncoder.encode(filename, "UTF-8")).append("&filesize=").append(fileLength).append("&ver=2.0");
            URL url = new URL(sbUrl.toString());
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);

            // With startPoint 0 and fileLength 500, endPoint is 500 and the range string is
            // "0-500/500". For any non-negative startPoint the sum is at least fileLength, so it
            // is clamped to fileLength.
            long endPoint = startPoint + fileLength;
            if (endPoint >= fileLength) {
                endPoint = fileLength;
            }
            strRange = startPoint + "-" + String.valueOf(endPoint) + "/" + fileLength;
            String value = "bytes " + strRange;

            RandomAccessFile raf = new RandomAccessFile(filePath, "r");
            FileOutputStream fileOutputStream = null;
            GZIPOutputStream gzipOutputStream = null;
            try {
                // Reading starts at startPoint and runs to end of file, not for fileLength bytes.
                raf.seek(startPoint);

                fileOutputStream = new FileOutputStream(zipFile);
                gzipOutputStream = new GZIPOutputStream(fileOutputStream);
                int len;
                int size = 1024;
                byte[] buf = new byte[size];
                while ((len = raf.read(buf)) != -1) {
                    gzipOutputStream.write(buf, 0, len);
                }
                // finish writes the gzip trailer while the file stream is still open. Without it
                // the temporary file would lack its trailer.
                gzipOutputStream.finish();
            } finally {
                // The file stream closes before the gzip stream, whose close can fail after an
                // earlier error; after a finish it has nothing left to write.
                raf.close();
                if (fileOutputStream != null) fileOutputStream.close();
                if (gzipOutputStream != null) gzipOutputStream.close();
            }

            // The declared length is the compressed size, not fileLength. The same value fixes the
            // streaming length, so the connection need not buffer the body.
            conn.setRequestProperty("Content-length", "" + zipFile.length());
            conn.setRequestMethod("POST"); // 以post方式提交表单，默认get方式

            conn.setDoOutput(true);
            conn.setRequestProperty("Content-type", "application/octet-stream");
            conn.setRequestProperty("Content-Encoding", "gzip");
            conn.setRequestProperty("Connection", "Keep-Alive");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                conn.setFixedLengthStreamingMode(zipFile.length());
            conn.setUseCaches(false);
            outPutData(conn, zipFile);
            // Only HTTP 200 is parsed as JSON. Any other status becomes STATUS_NETWORK_ERROR, with
            // the error body as the message.
            if (conn.getResponseCode() == 200) {
                resultStr = Utils.getStringFromInputStream(conn.getInputStream());
                stateInfo = (ResultInfo) GsonUtil.convertJson2Object(
                        resultStr, ResultInfo.class,
                        65537);
                if (stateInfo != null) {
                    // Server code 0 becomes success, with length set to endPoint. Server code 400
                    // becomes STATUS_NETWORK_ERROR. Any other code is returned unchanged, so
                    // uploadFile reports it as failure.
                    if (stateInfo.getCode() == 0) {
                        stateInfo.setCode(STATUS_SUCCESS);
                        stateInfo.setLength(endPoint);
                    } else if (stateInfo.getCode() == 400) {
                        stateInfo.setCode(STATUS_NETWORK_ERROR);
                        stateInfo.setMsg("Server Error");
                    }
                } else {
                    // When parsing yields null, the raw response body is kept as the message under
                    // STATUS_FETCH_DATA_ERROR.
                    stateInfo = new ResultInfo();
                    stateInfo.setCode(STATUS_FETCH_DATA_ERROR);
                    stateInfo.setMsg(resultStr);
                }
            } else {
                stateInfo.setCode(STATUS_NETWORK_ERROR);
                stateInfo.setMsg(Utils.getStringFromInputStream(conn.getErrorStream()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            stateInfo.setCode(STATUS_NETWORK_ERROR);
            stateInfo.setMsg(e.toString());
        } finally {
            // Removes the temporary file on every path. If outPutData already deleted it, delete
            // simply returns false.
            zipFile.delete();
            if (conn != null) {
                conn.disconnect();
            }
        }
        return stateInfo;
    }

    /**
     * 此处使用了写入固定长度缓冲区
     */
    private void outPutData(HttpURLConnection conn, File file) throws IOException {
        // Progress counts compressed bytes handed to the connection, and one message is sent per
        // read of up to 1024 bytes.
        OutputStream out = conn.getOutputStream();
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                int len;
                long totalLength = file.length();
                int hasWriteLength = 0;
                int size = 1024;
                byte[] buf = new byte[size];
                // 此处使用了写入固定长度缓冲区
                while ((len = in.read(buf, 0, size)) != -1) {
                    out.write(buf, 0, len);
                    // For a 2500-byte file the reads are 1024, 1024 and 452, giving progress 1024,
                    // 2048 and 2500 of 2500.
                    hasWriteLength += len;
                    //实时更新上传进度
                    sendUpdateMessage(totalLength, hasWriteLength);
                }
                out.flush();
            } finally {
                in.close();
            }
        } finally {
            out.close();
        }
        // Reached only after a complete write. On an exception the caller's finally block removes
        // the file instead.
        file.delete();
    }

    private void sendUpdateMessage(long totalLength, long hasWriteLength) {
        // Builds a pooled Message with what 0 and an UpdateInfo holding total bytes, written bytes
        // and true. It is queued on mHandler, so the handler's looper thread processes it, not the
        // uploading thread.
        Message msg = Message.obtain();
        msg.what = 0;
        UpdateInfo updateInfo = new UpdateInfo(totalLength, hasWriteLength, true);
        msg.obj = updateInfo;
        mHandler.sendMessage(msg);
    }
}
