// Stand-in for the maker's anetwork DefaultFinishEvent: how a request ended (HTTP code or a negative error code, and a description)
package anetwork.channel.aidl;

public class DefaultFinishEvent {
    private final int httpCode;
    private final String desc;

    public DefaultFinishEvent(int httpCode, String desc) {
        this.httpCode = httpCode;
        this.desc = desc;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getDesc() {
        return desc;
    }
}
