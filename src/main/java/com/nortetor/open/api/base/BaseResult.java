package com.nortetor.open.api.base;

/**
 * A command's result: the text that goes with its TXGResultCode.
 */
public class BaseResult {
    public String message;

    public BaseResult(String message) {
        this.message = message;
    }
}
