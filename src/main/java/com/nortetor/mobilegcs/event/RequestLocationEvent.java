/*
 * Mutable location result that MapLocationManager fills with lat, lon and isSuccess and then
 * posts, leaving address unset.
 */
package com.nortetor.mobilegcs.event;

public class RequestLocationEvent {

    public boolean isSuccess;
    public String address;
    public double lat;
    public double lon;
}
