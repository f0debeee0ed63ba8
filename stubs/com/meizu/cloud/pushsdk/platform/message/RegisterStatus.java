// Stand-in for the unserved Meizu push SDK (a push service): the result of a register request
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus extends BasicPushStatus {

    private final String pushId;

    public RegisterStatus(String code, String message, String pushId) {
        super(code, message);
        this.pushId = pushId;
    }

    public String getPushId() {
        return pushId;
    }

    @Override
    public String toString() {
        return super.toString() + "{pushId='" + pushId + "'}";
    }
}
