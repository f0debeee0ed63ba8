package com.alibaba.taurus.ai.agent.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.ai.agent.kit.view.RecordEventMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class AIAgentMaskActivityTest {

    @Test
    public void showsRecordingThenPauseTipsAndCancelCloses() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AIAgentMaskActivity.start(caller, "https://agent.invalid/index.html");
        Intent started = shadowOf(caller).getNextStartedActivity();

        AIAgentMaskActivity mask = Robolectric.buildActivity(AIAgentMaskActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        TextView tips = mask.findViewById(R.id.tv_tips);
        assertEquals(app.getString(R.string.taurus_ai_agent_recording_tips),
                ((TextView) mask.findViewById(R.id.tv_ai_text)).getText().toString());
        assertEquals(app.getString(R.string.taurus_ai_recording_tips), tips.getText().toString());

        BundlePlatform.sendMessage(new RecordEventMessage("ai.voiceToText.pauseRecord"));
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.taurus_ai_pause_tips), tips.getText().toString());
        assertFalse(mask.isFinishing());

        BundlePlatform.sendMessage(new RecordEventMessage("ai.voiceToText.cancelRecord"));
        ShadowLooper.idleMainLooper();
        assertTrue(mask.isFinishing());
    }
}
