package com.alibaba.taurus.im.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.dingtalkadapter.im.groupannounce.ChatGroupTopCardBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class TemplateManagerTest {

    @Test
    public void theGroupTopCardsDefaultStyleComesFromTheShippedTemplate101() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does

        // as the group top card asks for it when a card carries no style of its own
        ChatGroupTopCardBean.Style style = TemplateManager.getInstance().parseTemplate("101", ChatGroupTopCardBean.Style.class);
        assertEquals("#FFFFF7E6", style.getPacked().getBgValue());
        assertEquals(ChatGroupTopCardBean.Style.BgType.COLOR, style.getPacked().getBgType());
        assertEquals(14, style.getPacked().getTitleTextSize());
        assertEquals(16, style.getExpanded().getTitleTextSize());
        assertEquals("#FF0089FF", style.getExpanded().getFooterTextColor());

        assertNull(TemplateManager.getInstance().parseTemplate("no-such-template", ChatGroupTopCardBean.Style.class));
    }
}
