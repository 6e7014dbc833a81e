/*
 * Empty event class; its type alone is the message, with no fields.
 */
package com.nortetor.open.event;

public class ClientConnectionFail {
}
