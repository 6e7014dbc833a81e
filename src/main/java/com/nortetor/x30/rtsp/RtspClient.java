/*
 * Declares native methods for an RTSP live-video session that lives on the native side and is
 * passed around as the long value init returns. The static block loads the Camera library when the
 * class loads; if that fails it only prints a warning.
 */
package com.nortetor.x30.rtsp;

public class RtspClient {
	
	public native long init(String user, int option);
	
	public native void startLive(long handle);
	
	public native int connect(long handle, String url);
	
	public native byte[] getRealVideoData(long handle);
	
	public native void stopLive(long handle);
	
	public native void disconnect(long handle);
	
	public native void attachCallback(RtspCallback callback);
	
	public native void detachCallback(RtspCallback callback);
	
	public native void destroy(long handle);
	
    static {
        try {
            System.loadLibrary("Camera");
        } catch (UnsatisfiedLinkError e) {
            System.err.println("###################     WARNING: Could not load library!       ###################");
        }
    }
}
