package com.alibaba.android.dingtalkbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.alibaba.android.dingtalkbase.widgets.voice.VoicePlayer;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.audio.AudioMagician;
import com.alibaba.doraemon.audio.AudioMagicianEx;
import com.alibaba.doraemon.cache.Cache;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import com.alibaba.doraemon.request.Request;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Doraemon's artifacts as the app asks for them: those the DD context registers at attach, and those the manifest names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class DoraemonArtifactsTest {

    private final BaseDDContext before = DingtalkBase.getInstance().getDDContext();

    @After
    public void restore() {
        VoicePlayer.getInstance().stop();
        VoicePlayer.getInstance().setPlayStreamType(AudioManager.STREAM_MUSIC);
        ReflectionHelpers.setField(DingtalkBase.getInstance(), "ddContext", before);
    }

    @Test
    public void theContextAndTheManifestRegisterTheArtifactsTheAppAsksFor() {
        Application app = RuntimeEnvironment.getApplication();
        RimetDDContext context = new RimetDDContext();
        context.setApplication(app);
        context.attachBaseContext(); // as LauncherApplication.initDingtalkBase does

        assertSame(Doraemon.getArtifact("NAVIGATOR"), Doraemon.getArtifact("NAVIGATOR")); // one for the app
        assertNotSame(Doraemon.getArtifact("THREAD"), Doraemon.getArtifact("THREAD")); // a new task runner each time
        assertTrue(Doraemon.getArtifact("IMAGE") instanceof ImageMagician);
        // "name:fetcher" meta-data of the manifest: made on the first ask, then kept
        Cache cache = (Cache) Doraemon.getArtifact("CACHE");
        cache.write("k", "v".getBytes(), null);
        assertTrue(((Cache) Doraemon.getArtifact("CACHE")).has("k"));
        assertTrue(Doraemon.getArtifact("AUDIO") instanceof AudioMagician);
        assertTrue(Doraemon.getArtifact("REQUEST") instanceof Request);
        assertNull(Doraemon.getArtifact("NO_SUCH_ARTIFACT"));

        // the second audio engine is the voice player: the earpiece stream reaches the next voice played
        AudioMagicianEx audioEx = (AudioMagicianEx) Doraemon.getArtifact("AUDIOEX");
        assertFalse(audioEx.isPlaying());
        audioEx.setPlayStreamType(AudioManager.STREAM_VOICE_CALL);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/voice.amr"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        VoicePlayer.getInstance().play("voice", "/voice.amr");
        ShadowLooper.idleMainLooper();
        assertTrue(audioEx.isPlaying());
        MediaPlayer player = ReflectionHelpers.getField(VoicePlayer.getInstance(), "mediaPlayer");
        assertEquals(AudioManager.STREAM_VOICE_CALL, shadowOf(player).getTheAudioStreamType());
    }

    @Test
    public void theLifecycleArtifactTellsNoBackgroundWhenTheOnlyScreenRotates() {
        Application app = RuntimeEnvironment.getApplication();
        RimetDDContext context = new RimetDDContext();
        context.setApplication(app);
        context.attachBaseContext();
        LifecycleMonitor lifecycle = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        int[] backgrounds = {0};
        lifecycle.registerAppStateListener(new APPStateListener() {
            @Override
            public void onEnterForeground() {
            }

            @Override
            public void onEnterBackground() {
                backgrounds[0]++;
            }
        });
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();

        Configuration rotated = new Configuration(app.getResources().getConfiguration());
        rotated.orientation = Configuration.ORIENTATION_LANDSCAPE;
        screen.configurationChange(rotated); // the screen is made anew
        assertEquals(0, backgrounds[0]);
        assertFalse(lifecycle.isBackground());
    }
}
