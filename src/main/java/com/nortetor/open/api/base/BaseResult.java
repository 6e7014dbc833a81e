package com.nortetor.open.api.base;

/**
 * A command's result: its TXGResultCode and the text that goes with it.
 */
public class BaseResult {
    public int code;
    public String message;

    public BaseResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
