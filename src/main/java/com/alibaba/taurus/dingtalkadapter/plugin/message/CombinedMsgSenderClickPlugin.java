package com.alibaba.taurus.dingtalkadapter.plugin.message;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

/**
 * The unread plug-in that a click on one's own name in a combined (merge-forwarded) message
 * consults, second in the unread container's list: it adds nothing to UnreadClickPlugin, so the
 * click opens the message's read and unread list the same way.
 */
@RegisterPlugin("im_combined_msg_sender_profile_plugin")
public class CombinedMsgSenderClickPlugin extends UnreadClickPlugin {
}
