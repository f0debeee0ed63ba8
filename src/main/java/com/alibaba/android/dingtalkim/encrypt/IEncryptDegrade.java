/*
 * Lets callers ask whether an org or a conversation is degraded.
 */
package com.alibaba.android.dingtalkim.encrypt;

interface IEncryptDegrade {

    boolean isDegradedOrg(long orgId);

    boolean isDegradedConversation(long cid);

}
