/*
 * Marker RxEvent with no fields; only its class carries meaning.
 */
package com.quatenex.meetingsdk.event;

public class ExitLoginEvent implements RxEvent {
}
