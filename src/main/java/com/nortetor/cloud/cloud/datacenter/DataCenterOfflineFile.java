/*
 * Wraps one offline record file and its output stream. A writer opens it by path or File in append
 * mode, or by path plus a client info header, which truncates the file first. The writer then
 * calls addData for each record and close at the end. Each record is one CRLF-terminated line of
 * time, type and data separated by tabs. If the stream cannot be opened, out stays null and
 * addData writes nothing.
 */
package com.nortetor.cloud.cloud.datacenter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 数据中心 离线文件  飞控数据记录到文件中 统一由数据中心模块上传
 *
 */
public class DataCenterOfflineFile {

    /**
     * These values are written as the second tab-separated field of a record.
     */
    public static final int DATA_TYPE_TEMETRY_DATA = 1;
    public static final int DATA_TYPE_USER_OPT_DATA = 2;
    public static final int DATA_TYPE_CHANGE_DATA = 3;
    public static final int DATA_TYPE_CMD_DATA = 4;
    public static final int DATA_TYPE_FCC_ACK_DATA = 5;


    // 文件在本地的位置
    private String path;
    private File file;
    /**
     * Null when opening failed; addData and close both check it.
     */
    private FileOutputStream out = null;

    /**
     * @param path file的本地路径
     */
    public DataCenterOfflineFile(String path) {
        this.path = path;
        file = new File(path);
        try {
            out = new FileOutputStream(path,true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public DataCenterOfflineFile(File file) {
        this.path = file.getPath();
        this.file = file;
        try {
            out = new FileOutputStream(path,true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public DataCenterOfflineFile(String path, String clientInfo) {
        this.path = path;
        file = new File(path);
        try {
            // Opening without append replaces any existing content, so the client info line, ended
            // by CRLF, becomes the first line of the file.
            out = new FileOutputStream(path);
            out.write(clientInfo.getBytes());
            out.write("\r\n".getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取离线文件对象
     *
     * @return
     */
    public File getFile() {
        return file;
    }

    /**
     * Tabs in the data become spaces and CRLF becomes LF, so only the trailing CRLF ends a record
     * and the three fields stay split by tab. For example, time 5, type 2 and data "a TAB b CRLF
     * c" give "5 TAB 2 TAB a b LF c CRLF".
     */
    private String packData(long time, int type, String data) {
        return time + "\t" + type + "\t" + data.replaceAll("\\t", " ").replaceAll("\\r\\n", "\n") +"\r\n";
    }

    private void writeData(byte[] bytes) {
        try {
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加数据
     *
     * @param time      当前时间
     * @param dataType  数据类型
     * @param allData   数据
     */
    public void addData(long time, int dataType, String allData) {
        if (out != null) {
            writeData(packData(time, dataType, allData).getBytes());
        }
    }

    /**
     * 结束当前文件记录
     */
    public void close() {
        // The stream is never reopened, so an addData after close fails inside writeData and only
        // prints the exception.
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
