package com.alibaba.taurus.share.impl.externale.present.factory;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares what another app sent to this one (ACTION_SEND / ACTION_SEND_MULTIPLE) into IM.
 */
public interface ShareHandler {

    void handleShare(Intent intent, Activity activity);
}
