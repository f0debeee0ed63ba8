package com.alibaba.android.dingtalkim.utils;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.android.rimet.realm.consts.ConfigKeyConsts;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

/** What an exclusive realm's settings allow in the chat screens; all read from RealmInterface. */
public class IMRealmUtils {

    /** Mail is available unless the realm sets "ding_mail_disable". */
    public static boolean isMailAvailable() {
        return !RealmInterface.getInterfaceImpl().getSettingConfigBoolean(ConfigKeyConsts.dingMailDisable, false);
    }

    /** Burn (secret) chat is blocked when the realm switches "secret_chat" off. */
    public static boolean isBurnChatBlocked() {
        return !RealmInterface.getInterfaceImpl().getSettingConfigBoolean(ConfigKeyConsts.secretChat, true);
    }

    public static void isRealmConversation(Conversation conversation, Callback<Boolean> callback) {
        RealmInterface.getInterfaceImpl().isRealmConversation(conversation, callback);
    }

    /**
     * Runs task unless it carries content out of an exclusive realm's conversation into one
     * outside it (scene 1: a forward), which is refused with a toast. Where the realm module can't
     * tell, the task runs.
     */
    public static void runAfterRealmCheck(final Activity activity, int scene, Conversation source,
                                          final Conversation target, final Runnable task) {
        if (task == null) {
            return;
        }
        if (scene != 1 || source == null || target == null) {
            task.run();
            return;
        }
        isRealmConversation(source, new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean sourceRealm) {
                if (sourceRealm == null || !sourceRealm) {
                    task.run();
                    return;
                }
                isRealmConversation(target, new Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean targetRealm) {
                        if (targetRealm != null && targetRealm) {
                            task.run();
                        } else if (AndTools.isActivityAlive(activity)) {
                            AndTools.showToast(activity, R.string.dt_im_realm_forward_forbidden);
                        }
                    }

                    @Override
                    public void onException(String code, String reason) {
                        task.run();
                    }

                    @Override
                    public void onProgress(Boolean data, int progress) {
                    }
                });
            }

            @Override
            public void onException(String code, String reason) {
                task.run();
            }

            @Override
            public void onProgress(Boolean data, int progress) {
            }
        });
    }
}
