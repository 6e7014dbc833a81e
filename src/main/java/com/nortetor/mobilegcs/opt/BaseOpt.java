/*
 * Base message type whose opt string names the event; the subclasses pass one OPT_ constant to
 * this constructor and add their own payload fields, so the opt value identifies which subclass
 * carries the data.
 */
package com.nortetor.mobilegcs.opt;

public class BaseOpt {
    /**
     * Every constant is this prefix plus a lowercase word (for example, OPT_STATUS is
     * "com.nortetor.status"), so constants must differ in the suffix to stay distinct.
     */
    public static final String OPT_BASE = "com.nortetor.";
    public static final String OPT_CONNECTED = OPT_BASE + "connected";
    public static final String OPT_DISCONNECTED = OPT_BASE + "disconnected";
    public static final String OPT_NOTIFY = OPT_BASE + "notify";
    public static final String OPT_ERROR = OPT_BASE + "error";

    public static final String OPT_MISSONSTART = OPT_BASE + "missonstart";
    public static final String OPT_MISSONPAUSE = OPT_BASE + "missonpause";
    public static final String OPT_MISSONRESUME = OPT_BASE + "missonresume";
    public static final String OPT_MISSONEND = OPT_BASE + "missonend";
    public static final String OPT_MISSONTURNBACK = OPT_BASE + "missonturnback";

    public static final String OPT_STATUS = OPT_BASE + "status";
    public static final String OPT_MULTIPLEPOINT = OPT_BASE + "multiplepoint";
    public static final String OPT_SCANANDCONNECT = OPT_BASE + "scanandconnect";
    public static final String OPT_REMOTECONTROL = OPT_BASE + "remotecontrol";
    public static final String OPT_SHOW_UNLOCK = OPT_BASE + "showunlock";
    public static final String OPT_HIDE_UNLOCK = OPT_BASE + "hideunlock";
    public static final String OPT_PHONEGPS = OPT_BASE + "phonegps";
    public static final String OPT_FCCGPS = OPT_BASE + "fccgps";
    public static final String OPT_ONEKEYFLY = OPT_BASE + "onekeyfly";
    public static final String OPT_CLICKFLY = OPT_BASE + "clickfly";
    public static final String OPT_DIDENTERSIMPLEMODE = OPT_BASE + "didentersimplemode";

    /**
     * Public and not final, so it can be changed after construction; the constructor stores
     * whatever string it is given, including null.
     */
    public String opt;

    public BaseOpt(String opt) {
        this.opt = opt;
    }
}
