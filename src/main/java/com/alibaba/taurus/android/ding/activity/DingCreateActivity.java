/*
 * Hosts the screen for creating or modifying a ding, with a type selector row and a content area,
 * each a component mounted into a container from the layout with the intent extras. The activity
 * is set as the dispatch parent of both components and routes their events. Type changes and
 * recipient results go to the content component, and a send-success event sends a local list
 * refresh broadcast and closes the screen. Header taps also become events: the right item asks the
 * content component to send, and the left item in modify mode asks it to confirm cancelling.
 */
package com.alibaba.taurus.android.ding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.ui.components.events.IEventDispatcher;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.dinggov.ui.widget.header.HeaderWidget;
import com.alibaba.taurus.android.ding.components.crateding.DingContentComponent;
import com.alibaba.taurus.android.ding.components.crateding.DingTypeSelectComponent;
import com.alibaba.taurus.android.ding.kit.R;
import com.alibaba.taurus.ding.utils.DingUtils;

public class DingCreateActivity extends BaseActionBarActivity implements IEventDispatcher, IEventHandler, HeaderWidget.OnItemClickListener {

    private final static String TAG = "DingCreateActivity";

    /**
     * Time of the last accepted send tap in milliseconds. Starting at 0 lets the first tap pass
     * the one-second check.
     */
    private long startTime = 0;

    private DingContentComponent dingContentComponent;
    private DingTypeSelectComponent dingTypeSelectComponent;

    /**
     * Mode read from the "DingSourceType" extra. Only "modify_ding" changes the header texts and
     * the cancel handling.
     */
    String opreType= "new_ding";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initContent();
    }

    private void initTitle() {
        Bundle bundle = getIntent().getExtras();

        opreType = "new_ding";
        if (bundle != null) {
            // When extras exist but lack this key, the mode becomes "chat" rather than "new_ding";
            // both are handled as creating.
            opreType = bundle.getString("DingSourceType", "chat");
        }

        setLeftText(getResources().getString(R.string.im_cancel));
        if ("modify_ding".equals(opreType)) {
            setRightText(getResources().getString(R.string.ding_modify_finish));
            setTitle(DingUtils.formatWithDingAlias(getResources().getString(R.string.ding_modify)));
        } else {
            setRightText(getResources().getString(R.string.send));
            setTitle(DingUtils.formatWithDingAlias(getResources().getString(R.string.create_ding)));
        }
        setHeaderMenuClickListener(this);
    }

    private void initContent() {
        FrameLayout ding_type_container = findViewById(R.id.ding_type_container);

        dingTypeSelectComponent = new DingTypeSelectComponent(this);
        // The component's view wrapper exposes the real Android view through its own getView().
        ding_type_container.addView(dingTypeSelectComponent.getView().getView());
        dingTypeSelectComponent.setDispatchParent(this);
        dingTypeSelectComponent.onComponentMounted(this, getIntent().getExtras());

        FrameLayout read_unread_list = findViewById(R.id.read_unread_list_container);
        dingContentComponent = new DingContentComponent(this);
        read_unread_list.addView(dingContentComponent.getView().getView());
        dingContentComponent.onComponentMounted(this, getIntent().getExtras());
        dingContentComponent.setDispatchParent(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ding_create_ding;
    }

    @Override
    public boolean dispatchEvent(Event event) {
        return handleEvent(event);
    }

    @Override
    public void setDispatchParent(IEventDispatcher dispatcher) {

    }

    @Override
    public boolean handleEvent(Event event) {
        // These events are only relayed, and the content component decides what they do. Returning
        // true marks them as consumed.
        if (TextUtils.equals(event.type, "dingTypeChanged") ||
                TextUtils.equals(event.type, "dingRecipientsSelectFinish")) {
            dingContentComponent.onReceiveEvent(event);
            return true;
        }

        if (TextUtils.equals(event.type, "dingSendSuccess")) {
            Intent broadcast = new Intent();
            broadcast.setAction("dinglist_refresh");
            // Only receivers registered in this process with LocalBroadcastManager for
            // "dinglist_refresh" get this broadcast.
            LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
            finish();
            return true;
        }
        return false;
    }


    @Override
    public boolean onItemClick(View view, String id) {
        if (TextUtils.equals(id, "right")) {
            // Example: taps at 5000 and 5600 ms send once, because 600 is not over 1000. A tap at
            // 6100 sends again, since the gap is measured from the last accepted tap.
            long endTime = System.currentTimeMillis();
            // ignore repeated taps within one second
            if ((endTime - startTime) > 1000) {
                startTime = endTime;
                Event event = new Event<>("dingSend");
                dingContentComponent.onReceiveEvent(event);
            }
            return true;
        }

        if (TextUtils.equals(id, "left")) {
            Event event = new Event<>("dingCancle");
            if ("modify_ding".equals(opreType)) {
                event.param = opreType;
                dingContentComponent.onReceiveEvent(event);
                return true;
            } else {
                // Outside modify mode, the left tap is not handled here and false is returned.
                return false;
            }
        }

        return false;
    }
}
