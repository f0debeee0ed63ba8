/*
 * Callback that receives a user's recent content object for a chat post.
 */
package com.alibaba.android.dingtalk.circlebase.itf;

import com.alibaba.android.dingtalk.circlebase.idl.object.CCGetUserRecentContentObject;

public interface IGetChatPostCallback {

    void onChatPostReceived(CCGetUserRecentContentObject post);

}
