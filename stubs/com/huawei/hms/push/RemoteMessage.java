// Stand-in for the unserved Huawei push SDK (a push service): a pushed message, read from the intent's extras
package com.huawei.hms.push;

import android.os.Bundle;

public class RemoteMessage {

    public static final String KEY_DATA = "message_body";
    public static final String KEY_MESSAGE_ID = "message_id";

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    /** The message's data payload. */
    public String getData() {
        return bundle.getString(KEY_DATA);
    }

    public String getMessageId() {
        return bundle.getString(KEY_MESSAGE_ID);
    }
}
