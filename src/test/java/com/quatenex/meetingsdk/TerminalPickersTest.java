package com.quatenex.meetingsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatenex.meetingsdk.net.NetworkConfig;
import com.quatenex.meetingsdk.net.http.TerminalBean;
import com.quatenex.meetingsdk.utils.GsonUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The terminal pickers: the account server's terminal list shows, and a row tap picks or drops it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class TerminalPickersTest {

    private static final String PAGE = "{\"result\":\"ok\",\"data\":{\"page_number\":0,\"list\":["
            + "{\"name\":\"Hall A\",\"devno\":\"1001\"},{\"name\":\"Hall B\",\"devno\":\"1002\"}]}}";

    private HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the SDK keeps the first application it is given; an earlier test's would hide this one
        ReflectionHelpers.setStaticField(VisionApp.class, "instance", null);
        VisionApp.getInstance().initMeetingSdk(app);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            byte[] body = PAGE.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // the account server stand-in on this machine, stored as the meeting start stores its host
        NetworkConfig.savePHost("127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void addTerminalListsTheServersTerminalsAndARowTapTogglesAllButLockedOnes() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTerminalActivity.class)
                .putExtra(AddTerminalActivity.INTENT_TERMINALS, "[\"1002\"]");
        AddTerminalActivity activity = Robolectric.buildActivity(AddTerminalActivity.class, intent).setup().get();
        RecyclerView list = waitForRows(activity);
        Button confirm = activity.findViewById(R.id.vision_confirm_btn);

        assertEquals("Hall A", rowName(list, 0));
        assertEquals("Hall B", rowName(list, 1));
        assertEquals("/ucsys/at/api/v1/terminal/terminal_user_list", requests.get(0));

        tapRow(list, 0);
        assertEquals("确定 (1)", confirm.getText().toString());
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vision_select_iv).isActivated());
        tapRow(list, 1); // passed in by the caller: locked
        assertEquals("确定 (1)", confirm.getText().toString());
        tapRow(list, 0);
        assertEquals("确定 (0)", confirm.getText().toString());
        assertFalse(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vision_select_iv).isActivated());
    }

    @Test
    public void selectTerminalListsTheServersTerminalsAndARowTapTogglesIt() throws Exception {
        SelectTerminalActivity activity = Robolectric.buildActivity(SelectTerminalActivity.class).setup().get();
        RecyclerView list = waitForRows(activity);
        Button confirm = activity.findViewById(R.id.vision_confirm_btn);

        assertEquals("Hall A", rowName(list, 0));
        assertEquals("Hall B", rowName(list, 1));

        tapRow(list, 1);
        assertEquals("确定 (1)", confirm.getText().toString());
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.vision_select_iv).isActivated());
        tapRow(list, 1);
        assertEquals("确定 (0)", confirm.getText().toString());
        assertFalse(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.vision_select_iv).isActivated());
    }

    @Test
    public void selectTerminalKeepsARowPassedInAndReturnsItOnce() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectTerminalActivity.class)
                .putExtra("INTENT_DATA", "[{\"name\":\"Hall A\",\"devno\":\"1001\"}]");
        SelectTerminalActivity activity = Robolectric.buildActivity(SelectTerminalActivity.class, intent).setup().get();
        RecyclerView list = waitForRows(activity);
        Button confirm = activity.findViewById(R.id.vision_confirm_btn);

        tapRow(list, 0); // passed in by the caller: locked
        confirm.performClick();
        String back = shadowOf(activity).getResultIntent().getStringExtra("INTENT_BACK_DATA");
        assertEquals(1, GsonUtil.fromJsonList(back, TerminalBean.ListBean.class).size());
    }

    private static RecyclerView waitForRows(Activity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.vision_recyclerView);
        for (int i = 0; i < 400 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        layOut(list);
        return list;
    }

    private static void layOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
    }

    private static String rowName(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.vision_name))
                .getText().toString();
    }

    private static void tapRow(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
        layOut(list);
    }
}
