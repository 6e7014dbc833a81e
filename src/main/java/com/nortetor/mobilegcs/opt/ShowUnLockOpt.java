/*
 * Payload-free event tagged OPT_SHOW_UNLOCK, the counterpart of HideUnLockOpt.
 */
package com.nortetor.mobilegcs.opt;

public class ShowUnLockOpt extends BaseOpt {
	public ShowUnLockOpt() {
        super(OPT_SHOW_UNLOCK);
    }
}
