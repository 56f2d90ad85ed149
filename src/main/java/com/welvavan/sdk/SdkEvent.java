package com.welvavan.sdk;

/**
 * The channel of the SDK's own events: listeners registered on EventNotifyCenter under this
 * class hear the event numbers the SDK sends, such as 1543 when the benefits centre closes.
 */
public final class SdkEvent {

    /**
     * Never instantiated; only the class object serves as a listener key.
     */
    private SdkEvent() {
    }
}
