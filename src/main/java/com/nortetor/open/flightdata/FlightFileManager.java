package com.nortetor.open.flightdata;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Flight records: one file per connection, holding the bytes received over the link, named
 * yyyy-MM-dd_HH-mm-ss.tlog after the time the link came up.
 */
public class FlightFileManager {
    private static final String EXTENSION = ".tlog";
    private static FlightFileManager instance = new FlightFileManager();

    public static FlightFileManager getInstance() {
        return instance;
    }

    private File getRecordDir(Context context) {
        // external files can be shared with other apps
        File dir = context.getExternalFilesDir("FlightRecord");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "FlightRecord");
        }
        dir.mkdirs();
        return dir;
    }

    // opens a new record file for a connection starting now
    public OutputStream createRecord(Context context) throws IOException {
        String name = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
        return new FileOutputStream(new File(getRecordDir(context), name + EXTENSION), true);
    }

    // record files, newest first
    public List<File> getRecordFiles(Context context) {
        File[] files = getRecordDir(context).listFiles();
        List<File> list = new ArrayList<>(files == null ? Collections.<File>emptyList() : Arrays.asList(files));
        Collections.sort(list, Collections.reverseOrder());
        return list;
    }

    public void deleteAllRecord(Context context) {
        for (File file : getRecordFiles(context)) {
            file.delete();
        }
    }
}
