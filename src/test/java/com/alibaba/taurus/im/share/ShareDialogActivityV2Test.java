package com.alibaba.taurus.im.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.taurus.contactselect.ContactSelectParam;
import com.alibaba.taurus.contactselect.ContactSelectService;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.im.base.model.share.LinkModel;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.share.handler.LinkShareHandler;
import com.alibaba.taurus.user.interfaze.model.User;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ShareDialogActivityV2Test {

    @Test
    public void aLinkSharedToOnePersonShowsThemAndTheLinkAndCancelTellsTheSharer() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        StandInDDContext.install(app);
        // the router keeps the first application it is given, and starts pages without a context from it
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ARouter.init(app);
        // the contact picker, which hands its choice back through the request's event handler
        List<ContactSelectParam> pickers = new ArrayList<>();
        BundlePlatform.registerService(ContactSelectService.class, (ContactSelectService) Proxy.newProxyInstance(
                ContactSelectService.class.getClassLoader(), new Class<?>[]{ContactSelectService.class}, (proxy, m, args) -> {
                    if ("showContactSelect".equals(m.getName())) {
                        pickers.add((ContactSelectParam) args[1]);
                    }
                    return null;
                }));
        List<String> told = new ArrayList<>();
        LinkModel link = new LinkModel();
        link.title = "Weekly report";
        link.url = "https://report.example/week";

        new IMShareServiceImpl().share(new LinkShareHandler(link), new IMShareCallback() {
            @Override
            public void onSuccess() {
                told.add("success");
            }

            @Override
            public void onFailure(String errorCode, String errorInfo) {
                told.add("failure " + errorCode);
            }

            @Override
            public void onCancel() {
                told.add("cancel");
            }
        });
        User friend = new User();
        friend.accountId = "uid-7";
        friend.name = "Li Lei";
        Event<List<ContactSelectModel>> chosen = new Event<>("EVENT_SELECT_FINISH");
        chosen.data = new ArrayList<>(List.of(new ContactSelectModel(friend)));
        assertTrue(pickers.get(0).getEventHandler().handleEvent(chosen));

        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareDialogActivityV2.class.getName(), dialog.getComponent().getClassName());
        ShareDialogActivityV2 activity = Robolectric.buildActivity(ShareDialogActivityV2.class, dialog).setup().get();
        View page = activity.getWindow().getDecorView();
        assertEquals(app.getString(R.string.dialog_send_title), ((TextView) activity.findViewById(R.id.tv_tips)).getText().toString());
        assertTrue(shows(page, "Li Lei"));
        assertTrue(shows(page, "Weekly report"));

        // offline, send leaves the dialog on screen, so that the sharer can cancel or try again
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_container).getVisibility());

        activity.findViewById(R.id.btn_cancel).performClick();
        assertEquals(List.of("cancel"), told);
        assertTrue(activity.isFinishing());
        IMShareManager.getInstance().clear(); // the share state is the app's singleton: leave none for other tests
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
