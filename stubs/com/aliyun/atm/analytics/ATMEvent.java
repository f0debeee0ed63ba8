// Stand-in for the maker's ATM analytics event: an event id, page, name and arguments
package com.aliyun.atm.analytics;

import java.util.Map;

public class ATMEvent {
    public final int eventId;
    public final String page;
    public final String name;
    public final Map<String, String> args;

    public ATMEvent(int eventId, String page, String name, Map<String, String> args) {
        this.eventId = eventId;
        this.page = page;
        this.name = name;
        this.args = args;
    }

    @Override
    public String toString() {
        return eventId + " " + page + " " + name + " " + args;
    }
}
