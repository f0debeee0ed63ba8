package com.alibaba.android.dingtalkim.activities.aitranslate.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.dingtalk.auth.AuthServiceConfig;
import com.alibaba.android.dingtalk.auth.AuthServiceImpl;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtilsV2;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.adapter.ImSdkAdapterInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class AISettingActivityTest {

    private Application app;

    @Before
    public void signIn() throws Throwable {
        app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        StandInDDContext.install(app);
        ImSdkAdapterInitializer.init(app); // as RimetDDContext does
        AuthServiceImpl auth = new AuthServiceImpl(1001L, new AuthServiceConfig.Builder(app).domain("dingtalk").build());
        AuthService.getInstance().setAuthServiceImpl(auth);
        auth.createCurrentIMManager();
        ImSdkAdapterInitializer.initialize();
    }

    @After
    public void signOut() {
        PreferenceUtilsV2.getPreferences().edit()
                .remove(PreferenceUtilsV2.hashKey(AISettingUtilsKt.USER_AGREEMENT_PREF_KEY)).commit(); // the agreement the test gave
        ImSdkAdapterInitializer.reset();
        AuthService.getInstance().setAuthServiceImpl(null);
    }

    @Test
    public void autoTranslateStaysOffUntilTheUserAgreementIsAccepted() {
        List<Conversation> made = new ArrayList<>();
        IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation data) {
                made.add(data);
            }

            @Override
            public void onException(String code, String reason) {
                throw new AssertionError(code + " " + reason);
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }
        }, "Tokyo office", null, null, Conversation.TYPE_GROUP, 0L, null, 7L, 8L);
        shadowOf(Looper.getMainLooper()).idle();
        // the extras IMNavigator.navToChatAiSettings gives the page
        Intent intent = new Intent(app, AISettingActivity.class).putExtra("cid", made.get(0).conversationId());

        AISettingActivity screen = Robolectric.buildActivity(AISettingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ToggleButton receive = screen.findViewById(R.id.ai_auto_trans_receive_setting_switch);
        CheckBox agree = screen.findViewById(R.id.cb_agree_user_agreement);
        assertFalse(agree.isChecked());
        assertFalse(receive.isChecked());
        AlertDialog hint = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        hint.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // declined: nothing to revoke
        shadowOf(Looper.getMainLooper()).idle();

        receive.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(receive.isChecked());
        assertEquals(View.GONE, screen.findViewById(R.id.ai_auto_trans_receive_language_from).getVisibility());
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());

        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(agree.isChecked());
    }
}
