/*
 * Lists six call states; UNKNOWN is declared first, so its ordinal is 0.
 */
package com.quatenex.meetingsdk.net.constant;

public enum CallState {
    UNKNOWN, IDLE, REQUESTING, ANSWERING, BUSY, CLOSING;

    CallState() {
    }
}
