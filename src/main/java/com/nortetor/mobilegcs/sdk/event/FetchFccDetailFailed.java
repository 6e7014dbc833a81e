/*
 * Empty class with no state; only its type carries any meaning.
 */
package com.nortetor.mobilegcs.sdk.event;

public class FetchFccDetailFailed {
}
