/*
 * Error event whose message field stays null until the caller assigns it.
 */
package com.nortetor.mobilegcs.opt;

public class ErrorOpt extends BaseOpt {
    public String message;
    public ErrorOpt() {
        super(OPT_ERROR);
    }
}
