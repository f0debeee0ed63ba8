/*
 * Shows the video preview fragment for a local file path passed in the launching intent. launch
 * stores the path as an extra and onCreate reads it back. It then reuses a fragment already
 * attached under the tag "Fragment" or builds one from the path, and places it in the root
 * container.
 */
package com.alibaba.taurus.media.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * @deprecated
 * 视频预览界面：只能支持本地视频预览，项目中应该避免启动
 */
@Deprecated
public class VideoActivity extends AppCompatActivity {
    public static void launch(Context context, String path) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(EXTRA_PATH, path);

        context.startActivity(intent);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_layout);

        path = getIntent().getStringExtra(EXTRA_PATH);

        FragmentManager fm = getSupportFragmentManager();

        // Looking the fragment up by tag first keeps the instance the fragment manager restored
        // after recreation instead of creating a second copy.
        Fragment fragment = fm.findFragmentByTag("Fragment");
        if (fragment == null) {
            fragment = VideoFragment.newInstanceFromPath(path);
        }
        fm.beginTransaction().replace(R.id.root, fragment, "Fragment").commit();
    }

    private static final String EXTRA_PATH = "PATH";
    private String path = "";
}
