// Stand-in for the unserved Meizu push SDK (a push service): the result of a PushSwitch request
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus extends BasicPushStatus {

    public PushSwitchStatus(String code, String message) {
        super(code, message);
    }
}
