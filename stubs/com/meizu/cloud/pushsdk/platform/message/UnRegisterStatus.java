// Stand-in for the unserved Meizu push SDK (a push service): the result of an unregister request
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatus extends BasicPushStatus {

    public UnRegisterStatus(String code, String message) {
        super(code, message);
    }

    public boolean isUnRegisterSuccess() {
        return SUCCESS_CODE.equals(getCode());
    }
}
