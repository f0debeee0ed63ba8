package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalk.photoui.activitys.AlbumActivity;
import com.alibaba.android.dingtalk.photoui.impl.PhotoUIImpl;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.chat.chatinput.PlusItemInputManager;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.ArtifactFetcher;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.impl.image.ImageMagicianImpl;
import com.alibaba.taurus.dingtalkadapter.main.MainImpl;
import com.alibaba.taurus.im.image.EncryptImagePreviewLoader;
import com.alibaba.taurus.media.image.preview.ImagePreviewActivity;
import com.alibaba.taurus.media.image.preview.ImagePreviewManager;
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
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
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
        // the panel's own video conference, camera and video, then the group's apps from the "im_conversation" config,
        // the album among them once
        assertEquals(app.getString(R.string.dt_conf_video_conf_simplified), titles.get(0));
        assertEquals(app.getString(R.string.chat_app_title_video), titles.get(2));
        assertEquals(1, titles.stream().filter(app.getString(R.string.chat_app_title_album)::equals).count());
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

    @Test
    public void theAlbumsPickedPictureIsSentToTheChatFromEitherAlbumEntryAndOpensOnATap() throws Exception {
        // as RimetDDContext does
        InterfaceFactory.getInstance().registerInterface(PhotoUIInterface.class.getName(), new PhotoUIImpl());
        InterfaceFactory.getInstance().registerInterface(MainModuleInterface.class.getName(), new MainImpl());
        ImagePreviewManager.getInstance().setPreviewLoader(new EncryptImagePreviewLoader()); // as ImPhase2_2Activator does
        Doraemon.registerArtifactFetcher("THREAD", new ArtifactFetcher() {
            @Override
            public void init(Context context) {
            }

            @Override
            public Object getArtifact() {
                return new com.alibaba.doraemon.threadpool.Thread();
            }
        });
        File picture = new File(app.getFilesDir(), "DCIM/beach.jpg");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Pictures(picture));
        ModularChatMsgActivity screen = open(GroupScreensTest.group("Design review", 7L, 8L));
        ShadowActivity shadow = shadowOf(screen);

        screen.inputPanelView.getAddAppButton().performClick();
        click(entries(screen).get(0)); // the panel's own video conference entry, whose tap opens the album
        pickAndSend(shadow);
        assertEquals(1, screen.getChatItemAdapter().getCount());
        assertTrue(screen.getChatItemAdapter().getItem(0).messageContent() instanceof MessageContent.ImageContent);

        screen.inputPanelView.getAddAppButton().performClick();
        for (View entry : entries(screen)) {
            if (app.getString(R.string.chat_app_title_album).equals(entry.getTag())) {
                click(entry); // the group's album app, from the "im_conversation" config
            }
        }
        pickAndSend(shadow);
        assertEquals(2, screen.getChatItemAdapter().getCount());

        // a tap on a picture opens the previewer on it, and Back returns to the chat
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(com.alibaba.taurus.im.kit.R.id.chatting_content_image).performClick();
        Intent started = shadow.getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), started.getComponent().getClassName());
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, started).setup().get();
        assertEquals(1, ((ViewPager) preview.findViewById(com.alibaba.taurus.media.image.R.id.vp_image_preview)).getAdapter().getCount());
        preview.onBackPressed();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void theRecordersVideoIsSentAsAVideoMessage() throws Exception {
        ImageMagician images = new ImageMagicianImpl(app);
        Doraemon.registerArtifactFetcher("IMAGE", new ArtifactFetcher() { // as RimetDDContext does
            @Override
            public void init(Context context) {
            }

            @Override
            public Object getArtifact() {
                return images;
            }
        });
        ModularChatMsgActivity screen = open(GroupScreensTest.group("Design review", 7L, 8L));
        ShadowActivity shadow = shadowOf(screen);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        screen.inputPanelView.getAddAppButton().performClick();
        click(entries(screen).get(2)); // the panel's own video
        ShadowActivity.IntentForResult recorder = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, recorder.intent.getAction());
        assertEquals(110, recorder.requestCode);
        File video = new File(app.getFilesDir(), "DCIM/clip.mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[]{1, 2, 3, 4});
        shadow.receiveResult(recorder.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.getChatItemAdapter().getCount());
        MessageContent.VideoContent sent = (MessageContent.VideoContent) screen.getChatItemAdapter().getItem(0).messageContent();
        assertEquals(4, sent.size());
    }

    /** On the album page that the chat opened: the device's one picture, picked and sent back to the chat. */
    private static void pickAndSend(ShadowActivity chat) throws InterruptedException {
        ShadowActivity.IntentForResult album = chat.getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        ActivityController<AlbumActivity> page = Robolectric.buildActivity(AlbumActivity.class, album.intent).setup();
        GridView grid = page.get().findViewById(com.alibaba.android.dingtalk.photoui.impl.R.id.album_grid);
        for (int i = 0; i < 100 && grid.getCount() == 0; i++) { // the media store is read on a worker
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        grid.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // as a user looks at the pick
        page.get().findViewById(com.alibaba.android.dingtalk.photoui.impl.R.id.album_send).performClick();
        for (int i = 0; i < 100 && !page.get().isFinishing(); i++) { // compressed on a worker
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowActivity pageShadow = shadowOf(page.get());
        assertEquals(Activity.RESULT_OK, pageShadow.getResultCode());
        chat.receiveResult(album.intent, pageShadow.getResultCode(), pageShadow.getResultIntent());
        page.destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's media store, holding the given pictures. */
    private static class Pictures extends ContentProvider {
        private final File[] files;

        Pictures(File... files) {
            this.files = files;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < files.length; i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    String column = projection[c];
                    row[c] = "_data".equals(column) ? files[i].getPath() : "mime_type".equals(column) ? "image/jpeg"
                            : "_id".equals(column) ? i + 1 : "date_modified".equals(column) ? files[i].lastModified() / 1000
                            : "_size".equals(column) ? files[i].length() : 0;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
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
