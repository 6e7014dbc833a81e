package com.nortetor.x30.rtsp;

/**
 * X30 RTSP连接及视频拉取的回调
 */
public interface RtspCallback {

	/**
	 * RTSP连接及视频拉取的回调
	 */
	public void ConnectCallback(int state);
}
