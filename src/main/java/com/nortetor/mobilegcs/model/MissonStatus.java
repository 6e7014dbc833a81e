/*
 * Mission progress sample; wayDistance stays -1 until a distance is assigned.
 */
package com.nortetor.mobilegcs.model;

public class MissonStatus {
	public double lat;
	public double lon;
	public float hs;
	public float vs;
	public float wayDistance=-1;//航点距离
	public String time;//到达时间
}
