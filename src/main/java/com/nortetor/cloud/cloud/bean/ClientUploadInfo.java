/*
 * Plain data holder of public fields describing a client's settings, its software and hardware
 * versions and types, and an insertion-ordered map of OnlineInfo entries keyed by string.
 */
package com.nortetor.cloud.cloud.bean;

import java.util.LinkedHashMap;

public class ClientUploadInfo {

    public String userid;
    public float span;
    public int wheelbase;
    public String boomid;
    public String client_soft_ver;
    public String client_hard_ver;
    public int client_soft_type;
    public int client_hard_type;
    public int fcu_type;
    public float speed;
    public int freq;
    public String sensitivity;
    public LinkedHashMap<String, OnlineInfo> modules;

}
