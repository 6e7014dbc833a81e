package com.nortetor.mobilegcs.model;

import android.support.annotation.NonNull;

import com.nortetor.x30.pojo.X30.X30File;
import com.nortetor.x30.pojo.X30.X30FileType;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects X30 files in insertion order, with one fileType for the whole set.
 */
public class X30StorageFiles {

    private X30FileType fileType;

    private List<X30File> lstStorageFile = new ArrayList<>();

    public void addPictureFile(@NonNull X30File file) {

        lstStorageFile.add(file);
    }

    /**
     * Returns the internal list itself, so changes made by the caller affect this object.
     */
    public List<X30File> getStorageFile() {
        return lstStorageFile;
    }

    /**
     * Empties the list but keeps fileType.
     */
    public void clean() {
        lstStorageFile.clear();
    }

    public X30FileType getFileType() {
        return fileType;
    }

    public void setFileType(X30FileType fileType) {
        this.fileType = fileType;
    }
}
