package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ToggleButton;

import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.context.IMModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class FilesHelperSettingsActivityTest {

    @Test
    public void stickyToggleShowsAndChangesTheConversationsTop() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        StandInDDContext.install(app);
        // The engine's conversation service is not in the build: one that holds a pinned files-helper chat.
        List<Boolean> stayOnTop = new ArrayList<>();
        Conversation pinned = (Conversation) Proxy.newProxyInstance(Conversation.class.getClassLoader(),
                new Class<?>[]{Conversation.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getTop": return 1L;
                        case "type": return 1;
                        case "stayOnTop": stayOnTop.add((Boolean) args[0]); return null;
                        default: return null;
                    }
                });
        List<String> asked = new ArrayList<>();
        IMModule.getInstance().registerService(ConversationService.class, (ConversationService) Proxy.newProxyInstance(
                ConversationService.class.getClassLoader(), new Class<?>[]{ConversationService.class}, (proxy, method, args) -> {
                    if ("getConversation".equals(method.getName())) {
                        asked.add((String) args[1]);
                        ((Callback<Conversation>) args[0]).onSuccess(pinned);
                    }
                    return null;
                }));

        Intent intent = new Intent(app, FilesHelperSettingsActivity.class).putExtra("conversation_id", "cid-files");
        FilesHelperSettingsActivity activity = Robolectric.buildActivity(FilesHelperSettingsActivity.class, intent).setup().get();
        ToggleButton toggle = activity.findViewById(R.id.conversation_sticky_toggle);

        assertEquals("cid-files", asked.get(0));
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertEquals(1, stayOnTop.size());
        assertFalse(stayOnTop.get(0));
        assertFalse(activity.isFinishing());
        IMModule.getInstance().registerService(ConversationService.class, null);
    }
}
