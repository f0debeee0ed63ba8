/*
 * Deep-link entry point that hands the incoming URI to WelComeIn for parsing and finishes itself
 * on every path. If a PhoneMeetActivity or SwMeetLivePlayDetailActivity already exists, parseData
 * logs, resets WelComeIn and refuses. Otherwise onCreate posts a WelcomeInEvent when a
 * VisionActivity exists, or asks the host app's listener to open JUMP_URL for the configured host.
 * With Constant.TEST set it finishes before parsing anything.
 */
package com.quatenex.meetingsdk;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.sw_sdk.ui.ac.PhoneMeetActivity;
import com.quatenex.meetingsdk.event.WelcomeInEvent;
import com.quatenex.meetingsdk.external_invoke.WelComeIn;
import com.quatenex.meetingsdk.net.NetworkConfig;
import com.quatenex.meetingsdk.rxbus.RxBus;
import com.quatenex.meetingsdk.utils.MeetingStateUtil;
import com.solrelio.log.DLog;
import com.solrelio.log.ILogKey;

public class BridgeActivity extends AppCompatActivity {

    public final String TAG = BridgeActivity.class.getSimpleName();

    /**
     * The URI is parsed before the checks, so reset must undo it when refusing. The type checks
     * only choose the log text, and both refusing branches behave the same.
     */
    private boolean parseData() {
        Uri uri = getIntent().getData();
        DLog.debug(ILogKey.createKey(TAG), "BridgeActivity: parseData: " + uri);
        WelComeIn.getInstance().parseUri(uri);

        // PhoneMeetActivity is checked first. If both screens exist, the first branch decides.
        if (MeetingStateUtil.getInstance().isExistMainActivity(PhoneMeetActivity.class)) {
            if (WelComeIn.getInstance().typeIsSwMeet()) {
                DLog.debug(ILogKey.createKey(TAG), "BridgeActivity: parseData: prepare to join meet but there already is a PhoneMeetActivity");
            } else if (WelComeIn.getInstance().typeIsMeetLive()) {
                DLog.debug(ILogKey.createKey(TAG), "BridgeActivity: parseData: prepare to watch live but there already is a PhoneMeetActivity");
            } else DLog.debug(ILogKey.createKey(TAG), "BridgeActivity: parseData: unknown operate but there already is a PhoneMeetActivity");
            WelComeIn.getInstance().reset();
            return false;
        } else if (MeetingStateUtil.getInstance().isExistMainActivity(SwMeetLivePlayDetailActivity.class)) {
            if (WelComeIn.getInstance().typeIsSwMeet()) {
                DLog.debug(ILogKey.createKey(TAG), "BridgeActivity: parseData: prepare to join meet but there already is a SwMeetLivePlayDetailActivity");
            } else if (WelComeIn.getInstance().typeIsMeetLive()) {
                DLog.debug(ILogKey.createKey(TAG), "BridgeActivity: parseData: prepare to watch live but there already is a SwMeetLivePlayDetailActivity");
            } else DLog.debug(ILogKey.createKey(TAG), "BridgeActivity: parseData: unknown operate but there already is a SwMeetLivePlayDetailActivity");
            WelComeIn.getInstance().reset();
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // In test mode the activity closes without touching the intent or showing a layout.
        if (Constant.TEST) {
            finish();
            return;
        }

        setContentView(R.layout.activity_bridge);

        if (parseData()) {
            if (MeetingStateUtil.getInstance().isExistMainActivity(VisionActivity.class)) {
                DLog.debug(ILogKey.createKey(TAG), "onCreate: has activity, send event to join meet or watch live");
                RxBus.getDefault().post(new WelcomeInEvent());
            } else {
                DLog.debug(ILogKey.createKey(TAG), "onCreate: do not have activity, call url to start activity");
                VisionApp.getInstance().getInteractWithDingDingLisenter().jumpWebPage(Constant.JUMP_URL(NetworkConfig.getPHost()));
            }
        }
        // Reached on every path, so this activity never stays on the back stack.
        finish();
    }
}
