package com.alibaba.taurus.dingtalkadapter.user;

import com.alibaba.android.dingtalk.userbase.AccountInterface;

/**
 * The shell's account module, registered by RimetDDContext. Its only question from the chat,
 * showMedalEntry, keeps the base answer: the shell has no medal entrance, so chat avatars show no
 * medal.
 */
public class AccountImpl extends AccountInterface {
}
