/*
 * Wraps an Apache Commons Net TelnetClient with raw byte writes, a read that gathers whatever has
 * arrived, and matching of expected texts at the start or end of that read. connect must run
 * before the other calls; until then the streams are null, so sends are skipped and reads return
 * null.
 */
package com.nortetor.x30.telnet;

import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.telnet.TelnetClient;

public class TelnetUtil {

    private static final String Tag = "TELNET";

    /**
     * Size of one read chunk; a longer reply is joined over several reads.
     */
    private static final int MAX_BUFFER_SIZE = 4096;

    private TelnetClient telnetClient = null;

    private InputStream is = null;

    private OutputStream os = null;



    public void disconnect() {
        try {
            if (telnetClient != null) {
                telnetClient.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendRequest(String msg) throws Exception {
        if (msg == null || msg.isEmpty()) {
            return;
        }

        if (os != null) {
            // Encoded with the platform default charset.
            byte[] content = msg.getBytes();
            os.write(content, 0, content.length);
            os.flush();
        }
    }

    public void connect(String deviceIp) throws Exception {
        if (deviceIp == null || deviceIp.isEmpty()) {
            return;
        }

        telnetClient = new TelnetClient(TelnetConstant.DEFAULT_TERMTYPE);
        telnetClient.setDefaultTimeout(TelnetConstant.DEFAULT_TIMEOUT);
        // The connect attempt uses the 5 second default timeout; the 10 second read timeout is set
        // once the connection is open.
        telnetClient.connect(deviceIp, TelnetConstant.DEFAULT_PORT);
        telnetClient.setSoTimeout(TelnetConstant.DEFAULT_TIMEOUT * 2);

        is = telnetClient.getInputStream();
        os = telnetClient.getOutputStream();
    }


    /**
     * Blocks on the first read up to the socket timeout, then keeps reading only while available()
     * reports more bytes, so it returns what had arrived by then rather than a known complete
     * reply. A timeout or other error is printed and whatever was gathered, or null, is returned.
     * Each chunk is decoded on its own with the default charset.
     */
    private String receiveResponse() {
        String result = null;
        if (is != null) {
            try {
                byte[] buffer = new byte[MAX_BUFFER_SIZE];
                int len;
                do {
                    len = is.read(buffer);
                    if (len >= 0) {
                        result = (result == null ? "" : result) + new String(buffer, 0, len);
                    }
                } while (len >= 0 && is.available() > 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public String fetchResponse() {
        String result = receiveResponse();
        if (result == null || result.isEmpty()) {
            return null;
        } else {
            return result.trim();
        }
    }

    /**
     * Same matching as the overload below, applied to a string the caller supplies instead of a
     * fresh read.
     */
    public String findSpecialResult(String result, String[] symbols) {
        if (result == null || result.isEmpty() || symbols == null || symbols.length == 0) {
            return null;
        }

        for (String symbol : symbols) {
            if (symbol == null || symbol.isEmpty()) {
                continue;
            }

            if (isEndWithOrStartWith(result, symbol)) {
                return symbol;
            }
        }

        return null;
    }

    /**
     * Symbols are tried in array order, and the first one the trimmed reply starts or ends with is
     * returned, not the reply itself.
     */
    public String findSpecialResult(String[] symbols) {
        if (symbols == null || symbols.length == 0) {
            return null;
        }

        String result = receiveResponse();
        if (result != null) {
            result = result.trim();
        }

        if (result == null || result.isEmpty()) {
            return null;
        }

        for (String symbol : symbols) {
            if (symbol == null || symbol.isEmpty()) {
                continue;
            }

            if (isEndWithOrStartWith(result, symbol)) {
                return symbol;
            }
        }

        return null;
    }




    private boolean isEndWithOrStartWith(String result, String s) {
        if (result == null || result.isEmpty() || s == null || s.isEmpty()) {
            return false;
        }

        if (result.startsWith(s) || result.endsWith(s)) {
            return true;
        }

        return false;
    }
}
