package com.daldator.hide_code_no_androidx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldator.hide_code_no_androidx.R;
import com.daldator.hide_code_no_androidx.ScanResultActivity;
import com.daldator.hide_code_no_androidx.base_network.AbsRetrofitClient;
import com.daldator.hide_code_no_androidx.model.BluetoothDeviceModel;
import com.daldator.hide_code_no_androidx.util.SPUtils;
import com.priberio.lib.utils.bluetooth.BluetoothManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The Bluetooth scanner screens: saved list, search, connect. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class BluetoothActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the SDK init request goes to a closed port on this machine
        System.setProperty(AbsRetrofitClient.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
    }

    private static BluetoothManager.OnBluetoothListener listenerOf(Class<?> screen) {
        Map<Class<?>, BluetoothManager.OnBluetoothListener> listeners =
                ReflectionHelpers.getField(BluetoothManager.getInstance(), "listeners");
        return listeners.get(screen);
    }

    private List<Intent> startedActivities() {
        List<Intent> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(i);
        }
        return started;
    }

    private static View firstRow(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    @Test
    public void listsSavedScannersReturnsJumpAndOpensTheSearch() {
        ArrayList<BluetoothDeviceModel> saved = new ArrayList<>();
        BluetoothDeviceModel scanner = new BluetoothDeviceModel();
        scanner.setAddress("00:11:22:33:44:55");
        scanner.setName("Scanner A");
        saved.add(scanner);
        SPUtils.saveDeviceList(app, saved);

        BluetoothActivity activity = Robolectric.buildActivity(BluetoothActivity.class,
                new Intent().putExtra("authCode", "code")).setup().get();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("jump", shadowOf(activity).getResultIntent().getStringExtra("result"));
        assertEquals(View.GONE, activity.findViewById(R.id.emptyRl).getVisibility());
        View row = firstRow(activity.findViewById(R.id.recycler_view));
        assertEquals("Scanner A", ((TextView) row.findViewById(R.id.pdf_name_tv)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.deleteTv).getVisibility());

        startedActivities();
        activity.findViewById(R.id.add_iv).performClick();
        assertEquals(BluetoothSearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchAsksToTurnBluetoothOnAndListsEachFoundScannerOnce() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        startedActivities();
        BluetoothSearchActivity activity = Robolectric.buildActivity(BluetoothSearchActivity.class).setup().get();
        boolean asked = false;
        for (Intent i : startedActivities()) {
            asked |= BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(i.getAction());
        }
        assertTrue(asked);

        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
        shadowOf(device).setName("Scanner B");
        listenerOf(BluetoothSearchActivity.class).onFoundBluetoothDevice(device);
        listenerOf(BluetoothSearchActivity.class).onFoundBluetoothDevice(device);

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyRl).getVisibility());
        firstRow(list).findViewById(R.id.main_ll).performClick();
        Intent connect = shadowOf(activity).getNextStartedActivity();
        assertEquals(BluetoothConnectActivity.class.getName(), connect.getComponent().getClassName());
        assertEquals("00:11:22:33:44:66", connect.getStringExtra(BluetoothConnectActivity.EXTRA_DEVICE_ADDRESS));
        assertEquals("Scanner B", connect.getStringExtra(BluetoothConnectActivity.EXTRA_DEVICE_NAME));
    }

    @Test
    public void connectSavesTheScannerAndOpensTheResultOfATpidScan() {
        Intent intent = new Intent().putExtra(BluetoothConnectActivity.EXTRA_DEVICE_ADDRESS, "00:11:22:33:44:77")
                .putExtra(BluetoothConnectActivity.EXTRA_DEVICE_NAME, "Scanner C");
        BluetoothConnectActivity activity = Robolectric.buildActivity(BluetoothConnectActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        BluetoothManager.OnBluetoothListener listener = listenerOf(BluetoothConnectActivity.class);
        listener.onConnectSuccess("Scanner C");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.deviceConnectSuccessRl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyRl).getVisibility());
        boolean saved = false;
        for (BluetoothDeviceModel d : SPUtils.loadDeviceList(app)) {
            saved |= "00:11:22:33:44:77".equals(d.getAddress()) && "Scanner C".equals(d.getName());
        }
        assertTrue(saved);

        startedActivities();
        listener.onScanCodeResult("https://trace.invalid/t?id=1");
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        listener.onScanCodeResult("https://trace.invalid/t?tpid=ABC123");
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("ABC123", result.getStringExtra("result"));
    }
}
