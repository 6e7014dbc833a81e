/*
 * Disconnection event with no payload, tagged with the OPT_DISCONNECTED string.
 */
package com.nortetor.mobilegcs.opt;

public class DisconnectedOpt extends BaseOpt {
    public DisconnectedOpt() {
        super(OPT_DISCONNECTED);
    }
}
