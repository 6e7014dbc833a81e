/*
 * Payload-free marker class whose only constructor takes no arguments.
 */
package com.nortetor.mobilegcs.event;

public class ScanEvent {

    public ScanEvent(){}
}
