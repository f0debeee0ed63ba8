package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.video.handler.VideoPlayInfo;
import com.alibaba.android.dingtalkim.video.play.VideoPlayerLayout;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.statistics.StatisticProxyFetcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class VideoPlayerActivityV2Test {

    @Test
    public void aLocalVideoIsPlayedWithoutTheProgressAndAPageWithoutOneCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        StandInDDContext.install(app);
        Doraemon.registerArtifactFetcher("STATISTICS", new StatisticProxyFetcher()); // as RimetDDContext.initDoraemon does
        File video = new File(app.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // the device's media player knows this file as a 2 s video
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("file://" + video.getPath()), null),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        VideoPlayInfo info = new VideoPlayInfo.Builder().setPlayPath(video.getPath()).setWidth(360).setHeight(640).build();

        VideoPlayerActivityV2 activity = Robolectric.buildActivity(VideoPlayerActivityV2.class,
                new Intent(app, VideoPlayerActivityV2.class).putExtra("intent_key_video_info", info)).setup().get();
        ShadowLooper.idleMainLooper();

        VideoPlayerLayout player = activity.findViewById(R.id.video_player);
        assertEquals(View.GONE, activity.findViewById(R.id.video_load_progress).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.video_play_btn).getVisibility());
        assertEquals(video.getPath(), player.getPlayingUrl());
        assertTrue(player.isPlaying());

        VideoPlayerActivityV2 empty = Robolectric.buildActivity(VideoPlayerActivityV2.class,
                new Intent(app, VideoPlayerActivityV2.class)).setup().get();
        assertTrue(empty.isFinishing());
    }
}
