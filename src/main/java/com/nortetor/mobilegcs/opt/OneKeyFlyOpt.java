/*
 * Payload-free event tagged OPT_ONEKEYFLY; only its opt string distinguishes it.
 */
package com.nortetor.mobilegcs.opt;

public class OneKeyFlyOpt extends BaseOpt {
	public OneKeyFlyOpt() {
        super(OPT_ONEKEYFLY);
    }
}
