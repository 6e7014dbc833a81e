/*
 * Remote control event with integer angle and power, tagged OPT_REMOTECONTROL.
 */
package com.nortetor.mobilegcs.opt;

public class RemoteControlOpt extends BaseOpt {
	public int angle;
	public int power;
	public RemoteControlOpt() {
        super(OPT_REMOTECONTROL);
    }
}
