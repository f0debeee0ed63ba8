package com.alibaba.android.dingtalk.navigator.pwd;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.tools.PwdChecker;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.Callback;

/**
 * Decides whether entering the burn-chat list needs a password. It fetches the passcode and then
 * the hide_bossmode rule from PwdManager, one after the other, and checks both with PwdChecker
 * against the current user id. It then opens either the session list directly or the password
 * page, which is given the passcode. If either fetch fails, the error is dropped and nothing
 * opens.
 */
public class BurnChatEnterNavigator {
    /**
     * Opens the password page and passes the fetched passcode to it as the validate_pwd extra.
     */
    private static void navToPwdPage(Activity activity, final String pwd) {
        Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
        navigator.from(activity).to("https://qr.example/pwd/burn_chat.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("validate_pwd", pwd);
                return intent;
            }
        });
    }

    public static void enterBurnChat(final Activity activity) {
        // A null activity ends the call before any fetch starts, since every later step needs it
        // to navigate.
        if (activity == null) {
            return;
        }
        PwdManager.getInstance().fetchPassword(new Callback<String>() {
            @Override
            public void onSuccess(final String passcode) {
                // The rules fetch starts only after the passcode has arrived, so both values are
                // in hand at the check below.
                PwdManager.getInstance().fetchPasswordRules(new Callback<String>() {
                    @Override
                    public void onSuccess(final String rules) {
                        // This click statistic is logged only when both fetches succeed.
                        DoraemonTools.getStatistics().ctrlClicked(null, "chat_sunglass_click", null);
                        try {
                            // Either check passing is enough to skip the password page. The shake
                            // statistic and the password page follow only when both checks return
                            // false.
                            if (PwdChecker.checkSecurityCode(passcode, "", DingtalkBase.getInstance().getDDContext().getCurrentUid()) ||
                                    PwdChecker.checkSecurityCode(rules, "0", DingtalkBase.getInstance().getDDContext().getCurrentUid())) {
                                ContactInterface.getInterfaceImpl().navToBurnChatSessionList(activity);
                            } else {
                                DoraemonTools.getStatistics().ctrlClicked(null, "chat_bathhouse_shake", null);
                                navToPwdPage(activity, passcode);
                            }
                        } catch (Exception e) {
                            // 校验抛出异常时进入密码验证页面
                            navToPwdPage(activity, passcode);
                        }
                    }

                    @Override
                    public void onProgress(String s1, int i) {

                    }

                    // A rules fetch error is dropped, so nothing opens.
                    @Override
                    public void onException(String code, String reason) {

                    }
                });
            }

            @Override
            public void onProgress(String s, int i) {

            }

            // A passcode fetch error also ends the flow silently, and the rules fetch never
            // starts.
            @Override
            public void onException(String code, String reason) {

            }
        });
    }
}
