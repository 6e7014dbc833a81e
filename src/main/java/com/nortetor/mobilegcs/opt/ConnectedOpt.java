/*
 * Connection event with no payload, tagged with the OPT_CONNECTED string.
 */
package com.nortetor.mobilegcs.opt;

public class ConnectedOpt extends BaseOpt {
    public ConnectedOpt() {
        super(OPT_CONNECTED);
    }
}
