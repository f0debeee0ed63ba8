package com.alibaba.android.dingtalk.plugin;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.dingtalk.plugin.biz.BizCode;
import com.alibaba.android.dingtalk.plugin.biz.Module;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkim.plugin.extension.IChatEmotionMenuPlugin;
import com.alibaba.android.dingtalkim.plugin.extension.IGroupCustomRolePlugin;
import com.alibaba.android.dingtalkim.plugin.impl.def.ChatEmotionMenuPlugin;
import com.alibaba.android.dingtalkim.plugin.impl.education.EduGroupCustomRolePlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The chat's business plug-ins through Lego's IM manager, as the chat asks it (by the conversation's biz
 * code and the plug-in type): a plug-in built for its biz code answers that code; else the type's declared
 * default answers (the default-implementation switch is on unless configured off); a type without one: null.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LegoPluginsTest {

    private static final BizCode EDUCATION = () -> "education";
    private Map<Module, PluginManager> managers;

    @Before
    public void start() {
        StandInDDContext.install(RuntimeEnvironment.getApplication()); // the config that the switch reads
        managers = ReflectionHelpers.getField(Lego.getInstance(), "managers");
        ReflectionHelpers.setField(Lego.getInstance(), "managers", new ConcurrentHashMap<Module, PluginManager>());
    }

    @After
    public void restore() {
        ReflectionHelpers.setField(Lego.getInstance(), "managers", managers);
    }

    @Test
    public void aBizCodesPluginAnswersItElseTheTypesDefault() {
        PluginManager im = Lego.getInstance().getManager(Module.IM);
        assertNull(im.getPlugin(EDUCATION, IGroupCustomRolePlugin.class)); // no default declared

        EduGroupCustomRolePlugin education = im.getPlugin(EduGroupCustomRolePlugin.class); // as the IM plug-ins are put in
        assertSame(education, im.getPlugin(EDUCATION, IGroupCustomRolePlugin.class));
        assertNull(im.getPlugin(() -> "payGroup", IGroupCustomRolePlugin.class));

        IChatEmotionMenuPlugin menus = im.getPlugin(EDUCATION, IChatEmotionMenuPlugin.class);
        assertTrue(menus instanceof ChatEmotionMenuPlugin);
        assertSame(menus, im.getPlugin(() -> "default", IChatEmotionMenuPlugin.class)); // kept under its own code
    }

    @Test
    public void aRegisteredPluginAnswersItsBizCode() {
        PluginManager im = Lego.getInstance().getManager(Module.IM);
        EduGroupCustomRolePlugin education = new EduGroupCustomRolePlugin();

        im.registerPlugin(education);

        assertSame(education, im.getPlugin(EDUCATION, IGroupCustomRolePlugin.class));
    }
}
