/*
 * Filters a null message, or one whose sender id equals the current uid from UserEngineInterface
 * and whose localId is non-empty. The current user's messages with an empty localId still pass.
 */
package com.alibaba.android.dingtalkim.predownload.filter;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkim.predownload.LogUtil;
import com.alibaba.wukong.im.Message;

public class SenderByMyselfFilter implements IMessageFilter {

    @Override
    public boolean accept(Message message) {
        boolean result = message == null ||
                (message.senderId() == UserEngineInterface.getInterfaceImpl().getCurrentUid()
                        && !TextUtils.isEmpty(message.localId()));

        // 自己发送的且消息键不为空,过滤
        if (result) {
            LogUtil.logMessage("[SendByMySelfFilter] filter");
        }

        return result;
    }
}
