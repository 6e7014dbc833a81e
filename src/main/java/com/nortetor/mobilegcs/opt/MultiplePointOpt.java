/*
 * Event carrying a list of waypoints, tagged OPT_MULTIPLEPOINT; the list stays null until
 * assigned.
 */
package com.nortetor.mobilegcs.opt;

import com.nortetor.mobilegcs.model.WayPoint;

import java.util.List;

public class MultiplePointOpt extends BaseOpt {
	public List<WayPoint> points;
	public MultiplePointOpt() {
        super(OPT_MULTIPLEPOINT);
    }
}
