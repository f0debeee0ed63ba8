package com.alibaba.android.dingtalkim.imtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.alibaba.android.dingtalk.auth.AuthServiceConfig;
import com.alibaba.android.dingtalk.auth.AuthServiceImpl;
import com.alibaba.android.dingtalk.config.base.ConfigBaseManager;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkim.activities.VideoPlayerActivityV2;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.video.handler.VideoPlayInfo;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dingtalk.gaea.config.GaeaServiceInterface;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.TaurusGaeaServiceImpl;
import com.alibaba.taurus.dingtalkadapter.encrypt.ModularIMInterfaceImpl;
import com.alibaba.taurus.dingtalkadapter.encrypt.TaurusEncryptModuleImpl;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.adapter.ImSdkAdapterInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;
import static com.alibaba.wukong.Callbacks.collect;

/** The rules on messages in preview, on the space files that messages carry and on opening a message to view it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class MessageFileRulesTest {

    private Application app;

    @Before
    public void signIn() throws Throwable {
        app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        StandInDDContext.install(app);
        ImSdkAdapterInitializer.init(app); // as RimetDDContext does
        // the signed-in user's engine and manager, as IMServiceImpl.createIMManager makes them
        AuthServiceImpl auth = new AuthServiceImpl(1001L, new AuthServiceConfig.Builder(app).domain("dingtalk").build());
        AuthService.getInstance().setAuthServiceImpl(auth);
        auth.createCurrentIMManager();
        ImSdkAdapterInitializer.initialize();
    }

    @After
    public void signOut() {
        ImSdkAdapterInitializer.reset();
        AuthService.getInstance().setAuthServiceImpl(null);
    }

    @Test
    public void onlyAMessageWhosePreviewIsCompleteIsOutOfPreview() {
        Message message = IMEngine.getIMService(MessageBuilder.class).buildTextMessage("report.pdf");
        assertFalse(MessageUtils.isPreviewMessage(message)); // no preview status: complete

        for (Message.MessagePreviewStatus status : Message.MessagePreviewStatus.values()) {
            message.updateLocalExtras(new HashMap<>(Collections.singletonMap("messagePreviewStatus", status.name())));
            assertEquals(status.name(), status != Message.MessagePreviewStatus.COMPLETE,
                    MessageUtils.isPreviewMessage(message));
        }
    }

    @Test
    public void aVirusOrMaliciousSpaceFileIsUnsafeOnlyWhileItsGraySwitchIsOn() throws Exception {
        SpaceDo virus = spaceFile(CSpaceUtil.VIRUS_STATUS_VIRUS);
        SpaceDo malicious = spaceFile(CSpaceUtil.VIRUS_STATUS_MALICIOUS);
        SpaceDo clean = spaceFile(0);

        assertFalse(CSpaceUtil.isUnsafeFile(virus));
        assertFalse(CSpaceUtil.isUnsafeFile(malicious));

        Map<String, Boolean> gray = new HashMap<>();
        gray.put("enable_unsafe_space_file_check_android", true);
        withGrayConfig(gray, () -> {
            assertTrue(CSpaceUtil.isUnsafeFile(virus));
            assertTrue(CSpaceUtil.isUnsafeFile(malicious));
            assertFalse(CSpaceUtil.isUnsafeFile(clean));
        });
        withGrayConfig(new HashMap<String, Boolean>(), () -> assertFalse(CSpaceUtil.isUnsafeFile(virus)));
    }

    @Test
    public void aSpaceFileTakesTheConversationAndEncryptionOfItsMessage() {
        List<Conversation> made = new ArrayList<>();
        IMEngine.getIMService(ConversationService.class).createConversation(collect(made), "Team", null, null,
                Conversation.TYPE_GROUP, 0L, null, 7L, 8L);
        Message message = IMEngine.getIMService(MessageBuilder.class).buildTextMessage("report.pdf");
        Map<String, String> extension = new HashMap<>();
        extension.put("f_encrypt", "true");
        message.updateExtension(extension);
        List<Message> sent = new ArrayList<>();
        message.sendTo(made.get(0), collect(sent));
        ShadowLooper.idleMainLooper();

        SpaceDo file = CSpaceUtil.attachMessageInfo(spaceFile(0), sent.get(0));
        assertEquals(made.get(0).conversationId(), file.cid);
        assertTrue(file.isEncrypt());

        SpaceDo known = spaceFile(0);
        known.cid = "cid-of-origin";
        assertEquals("cid-of-origin", CSpaceUtil.attachMessageInfo(known, sent.get(0)).cid);
    }

    @Test
    public void aCommonVideoOpensInThePlayerWithItsCoverAsThumbnail() {
        Message video = IMEngine.getIMService(MessageBuilder.class).buildCommonVideoMessage("https://media.example/clip.mp4",
                4L, "clip.mp4", "mp4", 2000L, 360, 640, "https://media.example/cover.jpg");
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // as RimetDDContext does
        InterfaceFactory.getInstance().registerInterface(OpenEncryptModule.class.getName(), new TaurusEncryptModuleImpl());
        InterfaceFactory.getInstance().registerInterface(IMInterface.class.getName(), new ModularIMInterfaceImpl());
        Map<String, BaseInterface> interfaces = ReflectionHelpers.getField(InterfaceFactory.getInstance(), "interfaces");
        try {
            PreviewUtils.openCommonVideoMessage(chat, null, video, video);
        } finally {
            interfaces.remove(OpenEncryptModule.class.getName());
            interfaces.remove(IMInterface.class.getName());
        }

        Intent player = shadowOf(chat).getNextStartedActivity();
        assertEquals(VideoPlayerActivityV2.class.getName(), player.getComponent().getClassName());
        VideoPlayInfo info = (VideoPlayInfo) player.getSerializableExtra("intent_key_video_info");
        assertEquals("https://media.example/cover.jpg", info.getThumbUrl());
    }

    /**
     * Runs the checks with the server's gray config answering the given switches. The app's config
     * chain is joined as a build with config would join it: the GaeaConfigInterface named in the
     * manifest's meta-data and the Taurus gaea service over the config bundle's ConfigService.
     */
    private void withGrayConfig(Map<String, Boolean> gray, Runnable checks) throws Exception {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        Bundle before = info.applicationInfo.metaData;
        Bundle meta = before == null ? new Bundle() : new Bundle(before);
        meta.putString("$Classpath:GaeaConfigInterface:com.alibaba.android.dingtalk.config.GaeaConfigInterfaceImpl", "");
        info.applicationInfo.metaData = meta;
        Map<String, BaseInterface> interfaces = ReflectionHelpers.getField(InterfaceFactory.getInstance(), "interfaces");
        BaseInterface registered = interfaces.get(GaeaServiceInterface.class.getName());
        TaurusGaeaServiceImpl gaea = new TaurusGaeaServiceImpl();
        gaea.initService(app);
        InterfaceFactory.getInstance().register(GaeaServiceInterface.class.getName(), gaea);
        BundlePlatform.registerService(ConfigService.class, (ConfigService) Proxy.newProxyInstance(
                ConfigService.class.getClassLoader(), new Class<?>[]{ConfigService.class},
                (proxy, method, args) -> "getBooleanConfig".equals(method.getName())
                        ? gray.getOrDefault((String) args[0], (Boolean) args[1])
                        : method.getName().startsWith("getBoolean") ? args[args.length - 1] : null));
        try {
            checks.run();
        } finally {
            BundlePlatform.unregisterService(ConfigService.class);
            if (registered == null) {
                interfaces.remove(GaeaServiceInterface.class.getName());
            } else {
                interfaces.put(GaeaServiceInterface.class.getName(), registered);
            }
            info.applicationInfo.metaData = before;
            ReflectionHelpers.setField(ConfigBaseManager.Companion.getInstance(), "classPathGaeaConfig", null);
        }
    }

    private static SpaceDo spaceFile(int virusStatus) {
        SpaceDo file = new SpaceDo();
        file.virusStatus = virusStatus;
        return file;
    }
}
