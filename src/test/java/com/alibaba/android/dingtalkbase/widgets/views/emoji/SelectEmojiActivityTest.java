package com.alibaba.android.dingtalkbase.widgets.views.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class SelectEmojiActivityTest {

    @Test
    public void aPickedEmojiIsHandedBackAsItsText() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        StandInDDContext.install(app); // as LauncherApplication.initDingtalkBase does
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);

        SelectEmojiActivity activity = Robolectric.buildActivity(SelectEmojiActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.emoji_grid);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent picked = shadowOf(activity).getResultIntent();
        assertEquals(SelectEmojiActivity.EMOJI_TYPE_STATIC, picked.getStringExtra(SelectEmojiActivity.EXTRA_EMOJI_TYPE));
        assertEquals(new String(Character.toChars(0x1F4AC)), picked.getStringExtra(SelectEmojiActivity.EXTRA_EMOJI));
    }
}
