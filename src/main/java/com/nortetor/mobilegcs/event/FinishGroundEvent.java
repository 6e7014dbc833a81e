/*
 * Payload-free marker class: an instance carries no data beyond its type.
 */
package com.nortetor.mobilegcs.event;

public class FinishGroundEvent {

    public FinishGroundEvent(){

    }
}
