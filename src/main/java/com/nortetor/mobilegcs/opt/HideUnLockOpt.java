/*
 * Payload-free event tagged OPT_HIDE_UNLOCK, the counterpart of ShowUnLockOpt.
 */
package com.nortetor.mobilegcs.opt;

public class HideUnLockOpt extends BaseOpt {
	public HideUnLockOpt() {
        super(OPT_HIDE_UNLOCK);
    }
}
