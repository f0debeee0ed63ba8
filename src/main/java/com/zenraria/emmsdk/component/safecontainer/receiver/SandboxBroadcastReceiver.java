/*
 * Receives broadcasts whose action is the content-audit action and ignores every other action. For
 * a matching broadcast it keeps the intent's extras in an instance field and a static field, then
 * calls uploadKeywordsAudit with the context and intent. The KEY_ constants name extras the audit
 * intent is read by, though only the action string is used here.
 */
package com.zenraria.emmsdk.component.safecontainer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class SandboxBroadcastReceiver extends BroadcastReceiver {

    private static final String ACTION_KEYWORDS_AUDIT = "com.zenraria.emm.action.AUDIT_CONTENT";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PKG = "packageName";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_KEYWORDS = "keywords";
    private static final String KEY_AUDIT_TYPE = "auditType";
    private static final String KEY_TALKER = "talker";
    private static final String KEY_POLICY_ID = "policyId";

    private static final String TAG = "SandboxBroadcastReceiver";

    Bundle mbundle = null;
    /**
     * Static, so it holds the extras of the most recent matching broadcast across receiver
     * instances and after onReceive returns; each new match overwrites it, and a broadcast with no
     * extras sets it to null.
     */
    static Bundle sb;
    private static final String IS_SEND = "isSend";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant goes first in equals, so an intent with a null action is treated as a
        // non-match and does not throw.
        if (ACTION_KEYWORDS_AUDIT.equals(intent.getAction())) {
                mbundle = intent.getExtras();
                sb = mbundle;
                uploadKeywordsAudit(context, intent);
            }
    }

    /**
     * 上传关键词抓取内容
     */
    private void uploadKeywordsAudit(Context context, Intent intent) {

    }
}
