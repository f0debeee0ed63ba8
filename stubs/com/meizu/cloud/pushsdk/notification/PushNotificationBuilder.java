// Stand-in for the unserved Meizu push SDK (a push service): how the SDK's notifications look
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {

    private int statusBarIcon;

    public void setStatusBarIcon(int statusBarIcon) {
        this.statusBarIcon = statusBarIcon;
    }

    public int getStatusBarIcon() {
        return statusBarIcon;
    }
}
