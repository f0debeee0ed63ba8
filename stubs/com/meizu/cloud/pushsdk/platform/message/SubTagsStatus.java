// Stand-in for the unserved Meizu push SDK (a push service): the result of a SubTags request
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus extends BasicPushStatus {

    public SubTagsStatus(String code, String message) {
        super(code, message);
    }
}
