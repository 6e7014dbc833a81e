package com.nortetor.x30.pojo.R1;

/**
 * One AT command for the radio: a get, or a set whose parameter follows the command.
 */
public class Command {

    private final String command;
    private final boolean isGet;
    private final String parameter;

    public Command(String command, boolean isGet, String parameter) {
        this.command = command;
        this.isGet = isGet;
        this.parameter = parameter;
    }

    public String getCommand() {
        return command;
    }

    public boolean isGet() {
        return isGet;
    }

    public String getParameter() {
        return parameter;
    }
}
