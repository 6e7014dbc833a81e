/*
 * Manages offline record files for the data center: it finds the file a writer should keep
 * appending to, uploads finished files, and archives uploaded ones into per-day backup folders.
 * onStart must run first, because it supplies the Context that the directory and disk-space
 * helpers may need, and it starts a scan when the network is up. A scan runs on a worker thread.
 * It first gives names of exactly 10 characters a fake id prefix, fetched from the cloud API and
 * then cached. It then passes eligible files to uploadFile, which starts the uploads on the main
 * thread. uploadHandlerList holds in-flight uploads keyed by local path. A successful upload
 * copies the file into the backup folder and deletes it; a failed one leaves it in place for the
 * next scan.
 */
package com.nortetor.cloud.cloud.datacenter;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.nortetor.cloud.cloud.CloudApiClient;
import com.nortetor.cloud.cloud.bean.FackIdResult;
import com.nortetor.cloud.cloud.upload.UplaodUtil;
import com.nortetor.cloud.cloud.upload.callback.RequestCallBack;
import com.nortetor.cloud.cloud.upload.entity.FailInfo;
import com.nortetor.cloud.cloud.upload.entity.FileBody;
import com.nortetor.cloud.cloud.upload.entity.SuccessInfo;
import com.nortetor.cloud.cloud.upload.upload.UploadHandler;
import com.nortetor.cloud.cloud.upload.util.Constant;
import com.nortetor.open.event.NetStatusChangeEvent;
import com.nortetor.open.utils.CommonUtil;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 数据中心 远程黑盒 文件上传模块
 *
 */
public class DataCenterFileUploader {

    private static DataCenterFileUploader sInstance = null;

    /**
     * Set by onStart. The directory getters fall back to its cache dir when external storage is
     * unavailable, and hasEnoughDiskSpace always uses it, so onStart must run before them.
     */
    private Context context = null;
    /**
     * Bound to the main looper; uploadFile posts here, so every check and addition it makes on
     * uploadHandlerList runs on one thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Used as the data center version sent with each upload; it stays 2 until onStart replaces it.
     */
    private int dataCenterVersionCode = 2;
    /**
     * One handler per upload in flight, looked up by the FileBody's local path; entries are
     * removed by the success and failure callbacks.
     */
    private List<UploadHandler> uploadHandlerList =  new ArrayList<>();
    /**
     * Cached after the first successful fakeId response and reused for every later rename in the
     * process; while it is null or empty, each scan requests it again.
     */
    private String fackFccID = null;

    /**
     * EventBus finds the public onEventMainThread method by its name and calls it on the main
     * thread from the moment of registration.
     */
    private DataCenterFileUploader() {
        EventBus.getDefault().register(this);
    }

    public static DataCenterFileUploader getInstance() {
        if(sInstance == null)
            sInstance = new DataCenterFileUploader();
        return sInstance;
    }

    public void onStart(@NonNull Context ctx, int dataCenterVersionCode) {
        // The Context is stored before the scan starts, since the scan's directory lookup may need
        // it.
        this.context = ctx;
        this.dataCenterVersionCode = dataCenterVersionCode;
        // Without a connection nothing is uploaded here; a false flag makes the scan take every
        // eligible file regardless of how recently it changed.
        if (CommonUtil.isNetworkConnected(context)) {
            checkOfflineFileNameThenUpload(false);
        }
    }

    public void onEventMainThread(NetStatusChangeEvent netStatusChangeEvent) {
    }


    /**
     * 获取一个飞控的离线文件
     * @param fccId
     * @return
     */
    public DataCenterOfflineFile getCurrentAviableOfflineFile(long lastTime, String fccId) {

        // The offline folder also contains the backup subfolder, which the isDirectory check below
        // skips.
        File fileDir = new File(getDataCenterOfflineFileDir());
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File[] files = fileDir.listFiles();
        if (files == null) {
            return null;
        }
        long time = 0;
        File currentFile = null;

        // The window starts at 30000 ms and shrinks to each match's gap, so the loop ends on the
        // qualifying file modified closest before lastTime. For example, with lastTime 100000,
        // files modified at 80000 and 95000 have gaps 20000 and 5000, and the second wins; one
        // modified at 60000 (gap 40000) never qualifies. A file modified after lastTime has a
        // negative gap and beats any earlier one.
        time = 30000;
        // fccId must not be null, because String.startsWith throws NullPointerException on a null
        // prefix.
        for (File file : files) {
            long timeDifference = lastTime - file.lastModified();
            // 不是目录
            // 文件大小不为0
            // 文件后缀不是zip
            // 上次修改时间到当前时间小于30秒
            if(!file.isDirectory() && file.length() > 0  && !file.getName().endsWith(".zip")
                    && timeDifference < time && file.getName().startsWith(fccId)) {
                time = timeDifference;
                currentFile = file;
            }
        }
        // The wrapper opens the chosen file in append mode, so new records continue it; null means
        // nothing qualified or the folder could not be listed.
        return currentFile != null ? new DataCenterOfflineFile(currentFile) : null;
    }

    /**
     *
     * 检测到网络连接成功 检查文件名是否符合要求  再上传
     */
    public void checkOfflineFileNameThenUpload(final boolean isCheckTime) {
        // Listing, renaming and the fake id request run off the calling thread; uploadFile later
        // moves to the main thread by itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File fileDir = new File(getDataCenterOfflineFileDir());
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                File[] files = fileDir.listFiles();
                if (files == null) {
                    return;
                }
                boolean hasNoFccId = false;
                for (File file : files) {
                    // A name of exactly 10 characters marks a file that still lacks its id prefix;
                    // the loop stops at the first one, so the flag is true when at least one
                    // exists.
                    if (file.getName().length() == 10) {
                        hasNoFccId = true;
                    } else {
                        hasNoFccId = false;
                    }
                    if (hasNoFccId) break;
                }

                if (hasNoFccId) {
                    if(fackFccID == null || fackFccID.isEmpty()){
                        CloudApiClient.getCloudApi().fakeId().enqueue(new Callback<FackIdResult>() {
                            @Override
                            public void onResponse(Call<FackIdResult> call, Response<FackIdResult> response) {
                                // Renaming and uploading happen only on a successful response with
                                // code 0. Any other response, or a network failure, leaves the
                                // files unrenamed and skips this scan's upload; the next call
                                // requests the id again.
                                if(response.isSuccessful() && response.body() != null) {
                                    if(response.body().code == 0) {
                                        fackFccID = response.body().data.id;
                                        renameOfflineFileName(fackFccID);
                                        uploadOfflineData(isCheckTime);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<FackIdResult> call, Throwable t) {
                            }
                        });
                    } else {
                        // With a cached id, no network request is needed before renaming and
                        // uploading.
                        renameOfflineFileName(fackFccID);
                        uploadOfflineData(isCheckTime);
                    }
                } else {
                    uploadOfflineData(isCheckTime);
                }
            }
        }).start();
    }

    /**
     * 从服务器获取到一个假的id后调用
     * @param fccId
     */
    private void renameOfflineFileName(String fccId) {
        if (fccId == null || fccId.isEmpty()) {
            // do nothing
        } else {
            File fileDir = new File(getDataCenterOfflineFileDir());
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            File[] files = fileDir.listFiles();
            boolean hasNoFccId = false;
            for (File file : files) {
                // Only 10-character names are renamed: the id is put in front of the old name and
                // the file stays in the same folder. Names that are already prefixed are longer,
                // so they are never renamed twice.
                hasNoFccId = file.getName().length() == 10 ? true : false;
                if (hasNoFccId) {
                    String name = fccId + file.getName();
                    file.renameTo(new File(getDataCenterOfflineFileDir() + "/" + name));
                }
            }
        }
    }


    /**
     * 检测到网络连接成功 上传存在的文件
     */
    private void uploadOfflineData(boolean isCheckTime) {
        File fileDir = new File(getDataCenterOfflineFileDir());
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File[] files = fileDir.listFiles();
        List<File> fileList = new ArrayList<>();
        for (File file : files) {
            // With isCheckTime, only files untouched for more than 28000 ms are taken; a file
            // modified 20 s ago stays behind, while one idle for 30 s goes. Without the flag,
            // every non-empty, non-directory, non-zip file is taken.
            long timeDifference =  System.currentTimeMillis() - file.lastModified();
            // 不是目录
            // 文件大小不为0
            // 文件后缀不是zip
            // 检查时间时，上次修改时间到当前时间须大于28秒
            if(!file.isDirectory() && file.length() > 0 && !file.getName().endsWith(".zip")) {
                if(isCheckTime) {
                    if(timeDifference > 28000L) {
                        fileList.add(file);
                    }
                } else {
                    fileList.add(file);
                }
            }
        }
        // An empty selection starts no upload at all.
        if(fileList.size() > 0) {
            uploadFile(fileList);
        }
    }

    /**
     * 移除任务
     * @param localPath
     */
    private void removeTask(String localPath) {
        // The iterator's own remove lets entries be dropped during the loop, and every handler
        // with that path is removed, not only the first.
        for (Iterator<UploadHandler> iter = uploadHandlerList.iterator();
             iter.hasNext(); ) {
            UploadHandler item = iter.next();
            if (item.getFileBody().getLocalFilePath().equals(localPath)) {
                iter.remove();
            }
        }
    }

    /**
     * 是否有该任务
     * @param localPath
     * @return
     */
    private boolean hasTask(String localPath) {
        // Linear scan by local path; uploadFile consults it so that a file already being uploaded
        // is not started again.
        for (UploadHandler item : uploadHandlerList) {
            if (item.getFileBody().getLocalFilePath().equals(localPath)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 上传文件
     * @param dataFiles
     */
    private void uploadFile(final List<File> dataFiles) {
        // Posting to the main looper serializes the list checks and additions even when several
        // scan threads call in at once.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<FileBody> fileBodies = new ArrayList<>();
                for (File item : dataFiles) {
                    FileBody body = new FileBody(item.getPath());
                    body.setFileSize(item.length());
                    fileBodies.add(body);
                    // A path already in flight is skipped, for example when two scans overlap
                    // before the first upload has finished.
                    if(!hasTask(body.getLocalFilePath())) {
                        // Each request carries the version code from onStart and targets
                        // Constant.uploadUrl_V2; the returned handler is kept until a callback
                        // removes it.
                        UploadHandler uploadHandler = UplaodUtil.upload(context, dataCenterVersionCode, body, Constant.uploadUrl_V2, new RequestCallBack() {
                            @Override
                            public void onStart() {
                                // do nothing
                            }

                            @Override
                            public void onLoading(long totalSize, long uploadedSize, boolean isUploading) {
                                // do nothing
                            }

                            @Override
                            public void onSuccess(final SuccessInfo info) {
                                // Archiving touches the disk, so it runs on a new thread; the
                                // delete follows on the same thread after copyFileToCache returns.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        File file = new File(info.getLocalPath());
                                        copyFileToCache(file);
                                        file.delete();
                                    }
                                }).start();
                                removeTask(info.getLocalPath());
                            }

                            @Override
                            public void onFailure(FailInfo error) {
                                // On failure the file stays in the offline folder, so the next
                                // scan picks it up again.
                                removeTask(error.getLocalPath());
                            }
                        });
                        uploadHandlerList.add(uploadHandler);
                    }
                }
            }
        });
    }


    /**
     * 文件成功上传到数据中心后 移动到cache目录去
     * @param file
     */
    private void copyFileToCache(File file) {
        File allCache = new File(getBackUpCacheDir());
        if(!allCache.exists()) {
            allCache.mkdirs();
        }
        File[] dirs = allCache.listFiles();
        // The backup folder holds one subfolder per day. Once it has more than 30 entries, the
        // entries are sorted newest first and only the single oldest is deleted per call, so 31
        // entries shrink to 30 before the day folder below may be added.
        if(dirs.length > 30) {
            List<File> dirList = Arrays.asList(dirs);
            // Entries compare by the part of the name before the first dot, parsed as yyyy-MM-dd,
            // with later days first; if either name fails to parse, the pair falls back to plain
            // name order.
            Collections.sort(dirList, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    int res = 0;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date ldate = sdf.parse(lhs.getName().split("\\.")[0]);
                        Date rdate = sdf.parse(rhs.getName().split("\\.")[0]);
                        if(ldate.getTime() > rdate.getTime()){
                            res = -1;
                        } else if(ldate.getTime() == rdate.getTime()){
                            res = 0;
                        } else {
                            res = 1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        res = lhs.getName().compareTo(rhs.getName());
                    }
                    return res;
                }
            });
            // After the newest-first sort, the last element is the oldest day.
            deleteDir(dirList.get(dirList.size()-1));
        }
        String filename = file.getName();
        // The name from index 24 to the end must parse as a long, read as seconds since the epoch.
        // A shorter name or a non-numeric tail throws out of the archive thread before any copy is
        // made.
        long time = Long.parseLong(filename.substring(24,filename.length()));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Seconds are multiplied by 1000 for Date, and the day is formatted in the device's
        // default time zone; that string names the target subfolder.
        String date = sdf.format(new Date(time * 1000));
        File dateFile = new File(getBackUpCacheDir() +"/" + date);
        if (!dateFile.exists()) {
            dateFile.mkdirs();
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(file);
            // The target is opened without append, so an earlier copy with the same name in that
            // day's folder is overwritten.
            fos = new FileOutputStream(dateFile.getPath() + "/" + file.getName());

            BufferedInputStream bis = new BufferedInputStream(fis);
            BufferedOutputStream bos = new BufferedOutputStream(fos);

            // Copies in 1024-byte chunks until read returns -1 at the end of the file.
            byte[] buf = new byte[1024];
            int bytesRead;
            while((bytesRead = bis.read(buf)) != -1) {
                bos.write(buf, 0, bytesRead);
            }
            // The buffer is flushed before the file stream closes, so the copy keeps its tail.
            bos.flush();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) fis.close();
                if (fos != null) fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes depth first: children go before their folder, and the first failure stops the walk
     * and returns false, leaving the rest in place; a plain file is simply deleted.
     */
    private static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i=0; i<children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // 目录此时为空，可以删除
        return dir.delete();
    }

    /**
     * Uses the same storage choice as getDataCenterOfflineFileDir, one level deeper, so the backup
     * folder sits inside the offline folder as a subdirectory.
     */
    protected String getBackUpCacheDir() {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = Environment.getExternalStorageDirectory().getPath() + "/NorteTor/datacenter/flightrecord/backup";
        } else {
            cachePath = context.getCacheDir().getPath() + "/datacenter/flightrecord/backup";
        }
        return cachePath;
    }

    /**
     * 获取数据中心离线文件的缓存目录
     *
     * @return
     */
    public String getDataCenterOfflineFileDir() {
        // Uses external storage when it is mounted or cannot be removed; otherwise it uses the
        // app's internal cache, which needs the Context from onStart.
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = Environment.getExternalStorageDirectory().getPath() + "/NorteTor/datacenter/flightrecord";
        } else {
            cachePath = context.getCacheDir().getPath() + "/datacenter/flightrecord";
        }
        return cachePath;
    }

    /**
     * 判断是否有足够的剩余空间来缓存离线文件
     *
     * @return
     */
    public boolean hasEnoughDiskSpace() {
        File cacheDir = null;
        // Uses the same storage test as the folder getters, but measures the app's external or
        // internal cache dir; for example, total 1000 with usable 100 gives true, and usable 99
        // gives false, because total / 10 is integer division.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cacheDir = context.getExternalCacheDir();
        } else {
            cacheDir = context.getCacheDir();
        }
        long free = cacheDir.getUsableSpace();
        long total = cacheDir.getTotalSpace();
        // Enough means at least a tenth of the volume is still usable.
        return free >= total / 10 ? true : false;
    }


}
