package com.nortetor.x30.pojo.R1;

import com.nortetor.x30.telnet.TelnetConstant;

import java.util.LinkedList;

/**
 * Queue of AT commands sent one after the other.
 */
public class R1Command {

    private final LinkedList<Command> commands = new LinkedList<>();

    public synchronized void addCommand(Command command) {
        commands.add(command);
    }

    public synchronized boolean isCommandQueueEmpty() {
        return commands.isEmpty();
    }

    /**
     * null when the queue is empty.
     */
    public synchronized Command getCurrentCommand() {
        return commands.peek();
    }

    public synchronized void removeFinishedCommand() {
        commands.poll();
    }

    /**
     * The TelnetConstant ID of a request, 0 for an unknown one.
     */
    public static int GetCommandID(String command) {
        if (TelnetConstant.GET_TXPOWER_REQUEST.equals(command)) {
            return TelnetConstant.ID_GET_TXPOWER;
        } else if (TelnetConstant.SET_TXPOWER_REQUEST.equals(command)) {
            return TelnetConstant.ID_SET_TXPOWER;
        } else if (TelnetConstant.GET_BANDWIDTH_REQUEST.equals(command)) {
            return TelnetConstant.ID_GET_BANDWIDTH;
        } else if (TelnetConstant.SET_BANDWIDTH_REQUEST.equals(command)) {
            return TelnetConstant.ID_SET_BANDWIDTH;
        } else if (TelnetConstant.GET_FREQUENCY_REQUEST.equals(command)) {
            return TelnetConstant.ID_GET_FREQUENCY;
        } else if (TelnetConstant.SET_FREQUENCY_REQUEST.equals(command)) {
            return TelnetConstant.ID_SET_FREQUENCY;
        } else if (TelnetConstant.GET_WIRELESS_STATUS.equals(command)) {
            return TelnetConstant.ID_GET_WIRELESS_STATUS;
        }
        return 0;
    }
}
