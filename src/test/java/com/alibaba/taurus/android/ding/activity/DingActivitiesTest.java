package com.alibaba.taurus.android.ding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.widget.TaurusStickyRecyclerView;
import com.alibaba.taurus.android.ding.kit.R;
import com.alibaba.taurus.config.core.ConfigActivator;
import com.alibaba.taurus.ding.inter.DingInnerService;
import com.alibaba.taurus.dingtalkadapter.encrypt.TaurusEncryptModuleImpl;
import com.alibaba.taurus.im.base.model.ding.DingListModel;
import com.alibaba.taurus.im.base.model.ding.DingModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class DingActivitiesTest {

    @Test
    public void theListShowsItsTabsAndTheEmptyTipAndThePlusOpensANewDing() throws Exception {
        Application app = start();
        new ConfigActivator().start(null); // the list asks the config for the unread-count server
        List<String> askedTabs = new ArrayList<>();
        // the ding service answers every tab with no dings
        BundlePlatform.registerService(DingInnerService.class, dingService((name, args) -> {
            if ("queryDingList".equals(name)) {
                askedTabs.add((String) args[0]);
                ((BaseServiceCallBack<DingListModel>) args[3]).onSuccess(new DingListModel());
            }
        }));

        DingListActivity list = Robolectric.buildActivity(DingListActivity.class).setup().get();
        waitUntilLoaded();

        assertEquals(Arrays.asList("all"), askedTabs);
        View page = list.findViewById(R.id.ding_list_container);
        List<String> texts = shownTexts(list.findViewById(R.id.ding_sliding_tab));
        assertEquals(Arrays.asList(app.getString(R.string.ding_list_tab_all), app.getString(R.string.ding_list_tab_unread),
                app.getString(R.string.ding_list_tab_sent)), texts);
        View empty = page.findViewById(R.id.ding_list_empty_tip);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(shownTexts(empty).contains(app.getString(R.string.ding_has_no_messages)));

        list.findViewById(R.id.ding_add_icon).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(DingCreateActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("new_ding", started.getStringExtra("DingSourceType"));
    }

    @Test
    public void tappingTheUnreadPagesStickyHeaderMarksAllRead() throws Exception {
        start();
        new ConfigActivator().start(null);
        UserInfo me = new UserInfo(); // the signed-in account, as the account bundle keeps it
        me.userId = "u-me";
        LoginManager.getInstance().setUserInfo(me);
        List<String> markedFor = new ArrayList<>();
        BundlePlatform.registerService(DingInnerService.class, dingService((name, args) -> {
            if ("queryDingList".equals(name)) {
                ((BaseServiceCallBack<DingListModel>) args[3]).onSuccess(new DingListModel());
            } else if ("revokeDing".equals(name)) { // what the presenter's markReadAll calls
                markedFor.add((String) args[0]);
            }
        }));
        DingListActivity list = Robolectric.buildActivity(DingListActivity.class).setup().get();
        waitUntilLoaded();

        // the unread page lies beside the first one, its "all read" header drawn over its rows
        TaurusStickyRecyclerView unread = stickyList(list.getWindow().getDecorView());
        unread.draw(new Canvas(Bitmap.createBitmap(unread.getWidth(), unread.getHeight(), Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        float x = unread.getWidth() / 2f;
        unread.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5f, 0));
        unread.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 5f, 0));
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("u-me"), markedFor);
    }

    @Test
    public void theDetailShowsTheLoadedDingAndAnErrorWithoutTheDingService() throws Exception {
        Application app = start();

        DingDetailActivity missing = open(DingDetailActivity.class, "im_ding_dingid", "ding-7");
        assertEquals(app.getString(R.string.contact_service_not_avaliable), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) missing.findViewById(R.id.ding_detail_text)).getText().toString());

        List<String> askedIds = new ArrayList<>();
        BundlePlatform.registerService(DingInnerService.class, dingService((name, args) -> {
            if ("queryDing".equals(name)) {
                askedIds.add((String) args[0]);
                DingModel ding = new DingModel();
                ding.dingId = (String) args[0];
                ding.bodyType = "text";
                ding.textType = "plaintext";
                ding.dingBody = "{\"text\":\"Bring the slides\"}";
                ding.notifyType = "app";
                ding.createTime = System.currentTimeMillis();
                ding.creator = new DingModel.Target();
                ding.creator.userId = "u-ann";
                ding.creator.userName = "Ann";
                ((BaseServiceCallBack<DingModel>) args[1]).onSuccess(ding);
            }
        }));
        DingDetailActivity detail = open(DingDetailActivity.class, "im_ding_dingid", "ding-7");
        waitUntilLoaded();

        assertEquals(Arrays.asList("ding-7"), askedIds);
        assertEquals("Bring the slides", ((TextView) detail.findViewById(R.id.ding_detail_text)).getText().toString());
        assertEquals("Ann", ((TextView) detail.findViewById(R.id.ding_detail_sender)).getText().toString());
        // the loaded ding's notify type titles the page
        assertTrue(shownTexts(detail.getWindow().getDecorView()).contains(app.getString(R.string.app_ding_type_name)));
    }

    @Test
    public void aNewDingOpensAnEmptyTextEditorWithNoReceiversYet() {
        Application app = start();

        DingCreateActivity create = open(DingCreateActivity.class, "DingSourceType", "new_ding");

        EditText editor = create.findViewById(R.id.ding_content_text);
        assertTrue(editor.isShown());
        assertEquals("", editor.getText().toString());
        assertEquals(app.getString(R.string.ding_msg_input_tip, "5000"), editor.getHint().toString());
        List<String> texts = shownTexts(create.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.im_ding_choose_receivers)));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(app.getString(R.string.im_cancel), app.getString(R.string.send))));
        assertFalse(create.isFinishing());
    }

    @Test
    public void sendingBeforeTheDingHasLoadedSaysSoAndKeepsTheEditorOpen() {
        Application app = start();
        // a page's ding without its model: the editor opens and no content ever arrives
        DingCreateActivity create = open(DingCreateActivity.class, "DingSourceType", "JsApi");

        create.onItemClick(null, "right"); // the header's send

        assertEquals(app.getString(R.string.im_data_error), ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
    }

    private interface Answer {
        void answer(String method, Object[] args);
    }

    private static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        // as RimetDDContext does when the IM is configured
        InterfaceFactory.getInstance().registerInterface(OpenEncryptModule.class.getName(), new TaurusEncryptModuleImpl());
        // the router keeps the first application it is given
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ARouter.init(app);
        return app;
    }

    /** The ding service of the ding bundle, as a stand-in that answers as the test says. */
    private static DingInnerService dingService(Answer answer) {
        return (DingInnerService) Proxy.newProxyInstance(DingInnerService.class.getClassLoader(),
                new Class<?>[]{DingInnerService.class}, (proxy, m, args) -> {
                    answer.answer(m.getName(), args);
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
    }

    private static <T extends Activity> T open(Class<T> cls, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(key, value);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper(); // the components bind their data on the main looper
        return activity;
    }

    /** Loads end on the main looper after a background step; the loading spinner goes when they do. */
    private static void waitUntilLoaded() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            Dialog spinner = ShadowDialog.getLatestDialog();
            if (spinner == null || !spinner.isShowing()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("still loading");
    }

    private static TaurusStickyRecyclerView stickyList(View view) {
        if (view instanceof TaurusStickyRecyclerView && ((TaurusStickyRecyclerView) view).getItemDecorationCount() > 1) {
            return (TaurusStickyRecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TaurusStickyRecyclerView found = stickyList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && !(view instanceof EditText)) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
