/*
 * Keeps one RainbowTelnet session for each callback object and sends each request through the
 * session that belongs to the caller. connect must run first for a callback, because
 * getConnectionInfo looks that callback's session up in the map; disconnect removes the session
 * and closes it.
 */
package com.nortetor.x30.setting;

import com.nortetor.x30.pojo.R1.Command;
import com.nortetor.x30.pojo.R1.R1Command;
import com.nortetor.x30.pojo.R1.WirelessStatus;
import com.nortetor.x30.telnet.RainbowTelnet;
import com.nortetor.x30.telnet.TelnetConstant;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RainbowSetting {

    private static RainbowSetting sInstance = new RainbowSetting();

    // one telnet session for each caller, so that two callers' logins and requests never mix
    private Map<RainbowSettingCallback, RainbowTelnet> rainbowTelnets = new ConcurrentHashMap<>();

    private RainbowSetting() {}

    public static RainbowSetting GetInstance() {
        return sInstance;
    }

    public boolean connect(String ip, RainbowSettingCallback callback) {
        if (ip == null || ip.isEmpty() || callback == null) {
            return false;
        }

        // A new session is made on every connect; putting under a callback that is already there
        // replaces the earlier entry.
        rainbowTelnets.put(callback, new RainbowTelnet());
        // The command is null, so only the login steps run; requests are sent later through
        // sendATRequest.
        return rainbowTelnets.get(callback).connectThenRequest(ip, null, callback);
    }

    /**
     * Ends the caller's own session only, and lets it go.
     */
    public void disconnect(RainbowSettingCallback callback) {
        RainbowTelnet rainbowTelnet = rainbowTelnets.remove(callback);
        if (rainbowTelnet != null) {
            rainbowTelnet.disconnect();
        }
    }

    public boolean getConnectionInfo(RainbowSettingCallback callback) {
        if (callback == null) {
            return false;
        }

        // Queues a single get command for wireless status; the reply arrives as
        // onGetWirelessStatus or onWirelessNotConnect, and true only means the request was
        // started.
        R1Command command = new R1Command();
        command.addCommand(new Command(TelnetConstant.GET_WIRELESS_STATUS, true, null));

        rainbowTelnets.get(callback).sendATRequest(command, callback);

        return true;
    }


    public interface RainbowSettingCallback {

        void onConnectRainbowSuccess();
        void onConnectRainbowFailed();

        void onGetWirelessStatus(WirelessStatus status);

        void onWirelessNotConnect();

        // 接受指定命令的响应, 如为set命令， value的值为0
        void onReceiveResponse(boolean success, int commandID, int value);

        void onCompleteAllTasks();

        void onRequestFailed();
    }
}
