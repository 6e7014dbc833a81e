/*
 * Collects the files of one type with a total count; addFile appends in arrival order and
 * sortByLastTimestamp reorders the same list in place.
 */
package com.nortetor.x30.pojo.X30;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Files of one type found on the camera.
 */
public class X30FileFinding {

    private X30FileType type = null;
    private List<X30File> lstFile = new ArrayList<>();
    /**
     * Set on its own and not derived from the list, so it can differ from lstFile's size.
     */
    private int totalSize = 0;

    public X30FileType getType() {
        return type;
    }

    public void setType(X30FileType type) {
        this.type = type;
    }

    /**
     * Returns the list itself, so a caller's changes go straight into this object.
     */
    public List<X30File> getLstFile() {
        return lstFile;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public void addFile(X30File file) {
        lstFile.add(file);
    }

    /**
     * Newest first.
     */
    public void sortByLastTimestamp() {
        Collections.sort(lstFile, new Comparator<X30File>() {
            @Override
            public int compare(X30File o1, X30File o2) {
                // Comparing o2 to o1 reverses the order: timestamps 100 and 200 put 200 first; the
                // sort is stable, so equal timestamps keep their insertion order.
                return Long.valueOf(o2.getLastTimestamp()).compareTo(o1.getLastTimestamp());
            }
        });
    }
}
