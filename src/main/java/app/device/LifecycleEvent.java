/*
 * Lifecycle events with numeric codes; toString returns the code, so SHUTDOWN prints "1" and
 * STARTUP prints "2".
 */
package app.device;

public enum LifecycleEvent {
    REGISTER(0),
    STARTUP(2),
    SHUTDOWN(1),
    DAY_CHANGE(3);

    LifecycleEvent(int type) {
        this.code = type;
    }

    private int code;

    public int getCode() {
        return this.code;
    }

    public String toString() {
        return String.valueOf(this.code);
    }

}
