package com.alibaba.android.dingtalkim.models.messageselecthandler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.dingtalk.auth.AuthServiceConfig;
import com.alibaba.android.dingtalk.auth.AuthServiceImpl;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.activities.ModularChatMsgActivity;
import com.alibaba.android.dingtalkim.models.MessagesSelectManager;
import com.alibaba.android.dingtalkim.msgprocessor.ChatMessageProcessorManager;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;
import com.alibaba.doraemon.ArtifactFetcher;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.impl.image.ImageMagicianImpl;
import com.alibaba.doraemon.impl.statistics.StatisticProxyFetcher;
import com.alibaba.selrovel.photokit.PhotoMagician;
import com.alibaba.taurus.dingtalkadapter.encrypt.TaurusEncryptModuleImpl;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.adapter.ImSdkAdapterInitializer;

import com.alibaba.android.dingtalkim.activities.GroupScreensTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import javax.imageio.ImageIO;

/** The chat bar's save button: picked photos go to the phone's album. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SaveMediaSelectHandlerTest {

    private Application app;
    private final Map<String, Object> oldArtifacts = new HashMap<>();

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
        new DingTalkFrameworkImpl(app, false);
        GroupScreensTest.startApp(app);
        InterfaceFactory.getInstance().registerInterface(OpenEncryptModule.class.getName(), new TaurusEncryptModuleImpl());
        oldArtifacts.put("STATISTICS", artifacts().get("STATISTICS"));
        oldArtifacts.put("IMAGE", artifacts().get("IMAGE"));
        Doraemon.registerArtifactFetcher("STATISTICS", new StatisticProxyFetcher()); // as the DD context does
        ImageMagician images = new ImageMagicianImpl(app);
        Doraemon.registerArtifactFetcher("IMAGE", new ArtifactFetcher() {
            @Override
            public void init(Context context) {
            }

            @Override
            public Object getArtifact() {
                return images;
            }
        });
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void signOut() {
        GroupScreensTest.stopApp();
        for (Map.Entry<String, Object> old : oldArtifacts.entrySet()) {
            if (old.getValue() == null) {
                artifacts().remove(old.getKey());
            } else {
                artifacts().put(old.getKey(), old.getValue());
            }
        }
        ImSdkAdapterInitializer.reset();
        AuthService.getInstance().setAuthServiceImpl(null);
        ReflectionHelpers.setStaticField(DingTalkFramework.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFrameworkImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(PluginManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ChatMessageProcessorManager.class, "sInstance", null);
    }

    @Test
    public void theBarsSaveButtonPutsAPickedPhotoInTheAlbum() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        byte[] picture = png.toByteArray();
        File file = new File(app.getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(picture);
        }
        Conversation chat = GroupScreensTest.group("Trip photos", 7L, 8L);
        IMEngine.getIMService(MessageBuilder.class).buildImageMessage(file.getAbsolutePath(), "beach.png").sendTo(chat, null);
        shadowOf(Looper.getMainLooper()).idle();
        ModularChatMsgActivity screen = open(chat);
        MessagesSelectManager manager = screen.getMessagesSelectManager();

        manager.enterSelectMode(screen.getChatItemAdapter().getItem(0));
        View save = save(screen);
        save.performClick();
        settle();

        assertEquals(View.GONE, ((View) save.getParent()).getVisibility()); // done: the bar closes
        TextView toast = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals(app.getString(R.string.dt_im_save_photos_saving_succeed_tips), toast.getText().toString());
        Uri album = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Uri entry;
        try (Cursor found = app.getContentResolver().query(album, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DISPLAY_NAME + "=?", new String[]{"beach.png"}, null)) {
            assertTrue(found.moveToFirst());
            entry = ContentUris.withAppendedId(album, found.getLong(0));
        }
        try (InputStream saved = app.getContentResolver().openInputStream(entry)) {
            assertArrayEquals(picture, saved.readAllBytes());
        }
    }

    @Test
    public void aPickWithNoPhotoOrVideoSavesNothingAndTellsSo() throws Exception {
        Conversation chat = GroupScreensTest.group("Trip photos", 7L, 8L);
        IMEngine.getIMService(MessageBuilder.class).buildTextMessage("no picture here").sendTo(chat, null);
        shadowOf(Looper.getMainLooper()).idle();
        ModularChatMsgActivity screen = open(chat);
        MessagesSelectManager manager = screen.getMessagesSelectManager();

        manager.enterSelectMode(screen.getChatItemAdapter().getItem(0));
        save(screen).performClick();
        settle();

        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView text = tip.findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.dt_im_ios_batch_save_media_tips), text.getText().toString());
        assertTrue(manager.isSelectMode());
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isSelectMode());
        try (Cursor album = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(0, album.getCount());
        }
    }

    private static Map<String, Object> artifacts() {
        return ReflectionHelpers.getStaticField(Doraemon.class, "sArtifacts");
    }

    private View save(ModularChatMsgActivity screen) {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET); // saving asks for a network first
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        View save = find(screen.getWindow().getDecorView(), app.getString(R.string.dt_im_save_photos_saving_text));
        assertNotNull(save);
        assertEquals(View.VISIBLE, ((View) save.getParent()).getVisibility());
        return save;
    }

    /** Lets the album writer's thread finish, then the main looper. */
    private static void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        ExecutorService writer = ReflectionHelpers.getField(PhotoMagician.getInstance(), "mExecutor");
        writer.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ModularChatMsgActivity open(Conversation conversation) { // as the chat list opens it
        Intent intent = new Intent(app, ModularChatMsgActivity.class).putExtra("conversation_id", conversation.conversationId());
        ModularChatMsgActivity screen = Robolectric.buildActivity(ModularChatMsgActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The view under root whose content description is text. */
    private static View find(View root, String text) {
        if (text.contentEquals(String.valueOf(root.getContentDescription()))) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
