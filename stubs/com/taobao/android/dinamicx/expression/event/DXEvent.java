// Stand-in for the DinamicX rendering engine (maker SDK, not served): an event raised by a rendered node
package com.taobao.android.dinamicx.expression.event;

public class DXEvent {
    protected long eventId;
    protected boolean prepareBind;

    public DXEvent(long eventId) {
        this.eventId = eventId;
    }

    public long getEventId() {
        return eventId;
    }

    public boolean isPrepareBind() {
        return prepareBind;
    }

    public void setPrepareBind(boolean prepareBind) {
        this.prepareBind = prepareBind;
    }
}
