// Stand-in for the unserved Meizu push SDK (a push service): the result of a SubAlias request
package com.meizu.cloud.pushsdk.platform.message;

public class SubAliasStatus extends BasicPushStatus {

    public SubAliasStatus(String code, String message) {
        super(code, message);
    }
}
