/*
 * RxEvent carrying one public string id, set by its only constructor.
 */
package com.quatenex.meetingsdk.event;

public class ConferenceHistoryDetailDeleteEvent implements RxEvent {
    public ConferenceHistoryDetailDeleteEvent(String id) {
        this.id = id;
    }
    public String id;
}
