package com.alibaba.android.dingtalkbase.net.dev.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkbase.net.dev.DevLogNetInterceptor;
import com.alibaba.android.dingtalkbase.net.dev.model.NetPushDetailDO;
import com.alibaba.android.dingtalkbase.net.dev.model.NetRpcDetailDO;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.statistics.StatisticProxyFetcher;
import com.selrovel.protocol.core.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class DevNetLogActivitiesTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StandInDDContext.install(app);
    }

    /** The newest row of a history list: its text, after a tap on it. */
    private static String tapNewestRow(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.log_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        TextView row = (TextView) list.getChildAt(0);
        row.performClick();
        return row.getText().toString();
    }

    private static String allText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(allText(((ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return sb.toString();
    }

    @Test
    public void rpcHistoryListsTheRecordedCallAndOpensItsDetail() {
        DevLogNetInterceptor.getInstance().onRpcResult(new Request.Builder().url("/r/Test/getUser"),
                new Object[]{"u1", null}, Collections.singletonMap("name", "Ann"));

        RpcDevHistoryActivity history = Robolectric.buildActivity(RpcDevHistoryActivity.class).setup().get();
        assertEquals("RPC请求历史", history.getTitle().toString());
        assertTrue(tapNewestRow(history).endsWith("  /r/Test/getUser"));
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(RpcDevDetailActivity.class.getName(), detail.getComponent().getClassName());
        NetRpcDetailDO record = (NetRpcDetailDO) detail.getSerializableExtra("data");
        assertEquals("[\"u1\"]", record.request);
        assertEquals("{\"name\":\"Ann\"}", record.response);

        history.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(1));
        assertEquals(PushDevHistoryActivity.class.getName(),
                shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushHistoryListsTheRecordedPushAndOpensItsDetail() {
        DevLogNetInterceptor.getInstance().onPush("/push/test/hello", Collections.singletonMap("n", 1));

        PushDevHistoryActivity history = Robolectric.buildActivity(PushDevHistoryActivity.class).setup().get();
        assertEquals("下行消息", history.getTitle().toString());
        assertTrue(tapNewestRow(history).endsWith("  /push/test/hello"));
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(PushDevDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("{\"n\":1}", ((NetPushDetailDO) detail.getSerializableExtra("data")).objectJsonStr);
    }

    @Test
    public void pushDetailShowsThePushAsIndentedJson() {
        Intent intent = new Intent(app, PushDevDetailActivity.class)
                .putExtra("data", new NetPushDetailDO("/push/test/hello", "{\"n\":1}"));

        PushDevDetailActivity detail = Robolectric.buildActivity(PushDevDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("/push/test/hello", detail.getTitle().toString());
        assertEquals("{\n  \"n\": 1\n}", allText(detail.findViewById(R.id.root_view)).trim());
    }

    @Test
    public void rpcDetailStillShowsTheCallAfterTheScreenIsRecreated() {
        NetRpcDetailDO record = new NetRpcDetailDO();
        record.url = "/r/Test/getUser";
        Intent intent = new Intent(app, RpcDevDetailActivity.class).putExtra("data", record);
        BundlePlatform.init(app); // as LauncherApplication does
        Doraemon.registerArtifactFetcher("STATISTICS", new StatisticProxyFetcher()); // as the DD context does

        ActivityController<RpcDevDetailActivity> controller =
                Robolectric.buildActivity(RpcDevDetailActivity.class, intent).setup();
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertTrue(allText(controller.get().findViewById(R.id.view_pager)).contains("url: /r/Test/getUser"));
    }
}
