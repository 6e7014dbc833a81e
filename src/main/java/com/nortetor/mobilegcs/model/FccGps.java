/*
 * Plain holder for an aircraft GPS fix: latitude, longitude and altitude.
 */
package com.nortetor.mobilegcs.model;

public class FccGps {
	public double latitude;
	public double longitude;
	public float altitude;
}
