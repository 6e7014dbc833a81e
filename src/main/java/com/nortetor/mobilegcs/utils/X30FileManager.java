/*
 * Singleton that picks a directory for X30 files and creates it when absent. External storage is
 * used while it is mounted or built in; otherwise the app cache directory from StorageUtils is
 * used.
 */
package com.nortetor.mobilegcs.utils;

import android.content.Context;
import android.os.Environment;

import com.nortetor.open.utils.StorageUtils;

import java.io.File;

public class X30FileManager {
	private String savePath = null;
	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static X30FileManager instance = new X30FileManager();

	public static X30FileManager getInstance(){
		return instance;
	}


	/**
	 * savePath is rewritten on each call, so the result follows the storage state at call time.
	 */
	public String getCacheDir(Context context){

		File file = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable()) {
			savePath = Environment.getExternalStorageDirectory().getPath()+"/TopXGun/X30";
		} else {
			savePath = StorageUtils.getCacheDirectory(context).getPath() + "/X30";
		}
		file = new File(savePath);
		if (!file.exists())
			file.mkdirs();

		return file.getPath();
	}
}
