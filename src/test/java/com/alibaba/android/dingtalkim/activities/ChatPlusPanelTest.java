package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.chat.chatinput.PlusItemInputManager;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.MessageContent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The chat input's "+" button: the panel of the conversation's apps, and the photo that its camera sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatPlusPanelTest {

    private Application app;
    private final List<ActivityController<ModularChatMsgActivity>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Throwable {
        app = GroupScreensTest.signIn();
    }

    @After
    public void tearDown() {
        for (ActivityController<ModularChatMsgActivity> screen : screens) {
            screen.destroy();
        }
        GroupScreensTest.signOut();
    }

    @Test
    public void thePlusButtonShowsTheConversationsAppsAndASecondTapClosesThem() {
        ModularChatMsgActivity screen = open(GroupScreensTest.group("Design review", 7L, 8L));
        InputPanelView input = screen.inputPanelView;

        input.getAddAppButton().performClick();
        assertEquals(3, screen.getInputMode());
        assertEquals(View.VISIBLE, footer(screen).getVisibility());
        List<Object> titles = new ArrayList<>();
        for (View entry : entries(screen)) {
            titles.add(entry.getTag());
        }
        // the panel's own album, camera and video, then the group's apps from the "im_conversation" config
        assertEquals(app.getString(R.string.chat_app_title_album), titles.get(0));
        assertEquals(app.getString(R.string.chat_app_title_video), titles.get(2));
        shadowOf(Looper.getMainLooper()).idle(); // laid out as the screen shows it
        View window = screen.getWindow().getDecorView();
        for (View entry : ReflectionHelpers.<List<List<View>>>getField(footer(screen), "pages").get(0)) {
            int[] at = new int[2];
            entry.getLocationInWindow(at);
            assertTrue(titles.toString(), entry.getHeight() > 0 && at[0] + entry.getWidth() <= window.getWidth()
                    && at[1] + entry.getHeight() <= window.getHeight()); // the first page's entries lie on the screen
        }
        assertTrue(screen.findViewById(R.id.chat_msg_list).getHeight() > 0); // the messages keep their room above

        input.getAddAppButton().performClick();
        assertEquals(1, screen.getInputMode());
        assertEquals(View.GONE, ((View) ReflectionHelpers.getField(input, "footerContainer")).getVisibility());
    }

    @Test
    public void theCamerasPhotoIsSentToTheChatFromEitherCameraEntry() throws Exception {
        ModularChatMsgActivity screen = open(GroupScreensTest.group("Design review", 7L, 8L));
        ShadowActivity shadow = shadowOf(screen);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.inputPanelView.getAddAppButton().performClick();
        click(entries(screen).get(1)); // the camera
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(107, camera.requestCode);
        String photo = ReflectionHelpers.<PlusItemInputManager>getField(screen, "plusItemInputManager").getPendingImagePath();
        new File(photo).getParentFile().mkdirs();
        Files.write(new File(photo).toPath(), new byte[]{1}); // the camera writes the photo where it was told
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.getChatItemAdapter().getCount());
        assertTrue(screen.getChatItemAdapter().getItem(0).messageContent() instanceof MessageContent.ImageContent);

        screen.inputPanelView.getAddAppButton().performClick();
        for (View entry : entries(screen)) {
            if (app.getString(R.string.common_camera).equals(entry.getTag())) {
                click(entry); // the group's camera app, from the "im_conversation" config
            }
        }
        camera = shadow.getNextStartedActivityForResult();
        assertEquals(107, camera.requestCode);
        photo = ReflectionHelpers.getField(screen, "pendingCameraImagePath"); // the chat's own camera
        new File(photo).getParentFile().mkdirs();
        Files.write(new File(photo).toPath(), new byte[]{2});
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, screen.getChatItemAdapter().getCount());
    }

    private ModularChatMsgActivity open(Conversation conversation) { // as the chat list opens it
        Intent intent = new Intent(app, ModularChatMsgActivity.class).putExtra("conversation_id", conversation.conversationId());
        ActivityController<ModularChatMsgActivity> controller = Robolectric.buildActivity(ModularChatMsgActivity.class, intent).setup();
        screens.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static View footer(ModularChatMsgActivity screen) {
        return ReflectionHelpers.getField(screen.inputPanelView, "chatAppFooter");
    }

    private static List<View> entries(ModularChatMsgActivity screen) {
        List<View> entries = new ArrayList<>();
        for (List<View> page : ReflectionHelpers.<List<List<View>>>getField(footer(screen), "pages")) {
            entries.addAll(page);
        }
        return entries;
    }

    private static void click(View entry) {
        entry.findViewById(com.alibaba.android.dingtalkbase.R.id.icon_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
