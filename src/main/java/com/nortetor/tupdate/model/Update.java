package com.nortetor.tupdate.model;

/**
 * The newest version as the update server describes it, read from its JSON answer.
 */
public class Update {

    private int versionCode;
    private String versionName;
    /** Where the newest version's package is downloaded from. */
    private String updateUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }
}
