/*
 * Notification event whose message field stays null until the caller assigns it.
 */
package com.nortetor.mobilegcs.opt;

public class NotifyOpt extends BaseOpt {
    public String message;
    public NotifyOpt() {
        super(OPT_NOTIFY);
    }
}
