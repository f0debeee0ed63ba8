// Stand-in for the unserved Heytap (OPPO) push SDK (a push service): the results of its requests
package com.heytap.msp.push.callback;

public interface ICallBackResultService {

    void onRegister(int responseCode, String registerID, String appPackage, String content);

    void onUnRegister(int responseCode, String appPackage, String content);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);

    void onError(int errorCode, String registerId, String appPackage, String content);

    void onSetPushTime(int code, String result);
}
