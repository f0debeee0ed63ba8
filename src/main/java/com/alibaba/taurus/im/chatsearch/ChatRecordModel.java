/*
 * Package-private holder pairing one chat search result with its display name and avatar.
 */
package com.alibaba.taurus.im.chatsearch;

import com.alibaba.android.ark.AIMSearchChatResult;

class ChatRecordModel {
    public String avatarMediaId;
    public String avatarUrl;
    public String name;
    public AIMSearchChatResult searchResult;
}
