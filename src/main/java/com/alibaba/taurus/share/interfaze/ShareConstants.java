/*
 * Two shared string constants, named for a share intent filter and an auth code.
 */
package com.alibaba.taurus.share.interfaze;

public interface ShareConstants {

    String shareIntentFilter = "dd_share_intent_filter";

    String shareAuthCode = "dd_share_auth_code";
}
