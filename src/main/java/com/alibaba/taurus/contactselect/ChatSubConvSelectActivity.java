/*
 * Hosts the picker for choosing people inside a chat's sub-conversation. onCreate writes fixed
 * extras into the launching intent, mounts a ChatSubConvSelectComponent with those extras and
 * hooks it to the shared event processor. It then builds the page only when a positive entranceId
 * was passed, and finishes otherwise. Selection events come back through handleEvent:
 * "EVENT_SELECT_CHECK" opens the confirm page and "EVENT_SELECT_FINISH" closes this page.
 */
package com.alibaba.taurus.contactselect;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.dinggov.ui.widget.header.HeaderWidget;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.components.chatcontacts.ChatContactSelectComponent;
import com.alibaba.taurus.contactselect.components.chatcontacts.ChatSubConvSelectComponent;
import com.alibaba.taurus.contactselect.utils.ContactSelectLogger;

public class ChatSubConvSelectActivity extends ContactSelectBaseActivity implements IEventHandler, HeaderWidget.OnItemClickListener {

    private static final String TAG = "ChatSubConvSelectActivity";

    /**
     * Created and mounted in onCreate; initView adds its content view, so it must exist before
     * initView runs.
     */
    private ChatContactSelectComponent chatContactSelectComponent;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // These extras must be written before getExtras() below, because getExtras() hands the
        // component a copy of the extras as they are at that moment; chatSelectType 2 marks this
        // sub-conversation mode.
        getIntent().putExtra("chatSelectType", 2);
        // 聊天内会话选人里面，永远隐藏自己选择自己
        getIntent().putExtra("showMeInContactListKey", false);

        chatContactSelectComponent = new ChatSubConvSelectComponent(this);
        chatContactSelectComponent.onComponentMounted(this, getIntent().getExtras());
        chatContactSelectComponent.setDispatchParent(mEventProcessor);

        // initView runs last because it adds the content view of the already mounted component.
        initData();
        initView();

        setHeaderMenuClickListener(this);
    }

    private void initView() {
        // 初始化参数
        long entranceId = getIntent().getLongExtra("entranceId", 0L);
        // A missing extra defaults to 0L, so launching without entranceId, or with 0 or a negative
        // value, finishes the page before any view is added.
        if (entranceId > 0) {
            setTitle(getIntent().getStringExtra("activity_title"));
            FrameLayout recentContainer = findViewById(R.id.fr_recent_chat_container);
            recentContainer.addView(chatContactSelectComponent.getView().getContentView());
            addContactSelectConfirmComponentView(findViewById(R.id.fr_chat_contact_confirm_container), selectExternalParams.supportMultiChoose);
        } else {
            // 初始化不成功，直接finish
            ContactSelectLogger.logDebug(TAG, "invalid param, entranceId: " + entranceId);
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_group_select;
    }

    @Override
    public boolean handleEvent(Event event) {
        if (TextUtils.equals(event.type, "EVENT_SELECT_CHECK")) {
            // Skipped while another window has focus, such as a confirm page already on top, so
            // repeated check events are ignored.
            if (hasWindowFocus()) {
                Bundle bundle = getIntent().getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // The title is the selected_num resource formatted with the current selection
                // count as a string; with 3 selected models the argument is "3".
                selectExternalParams.selectInnerPageTitle = String.format(getResources().getString(R.string.selected_num),
                        mActivityDataHelper.getContactSelectViewModel().getContactSelectData().getValue().size() + "");
                bundle.putSerializable("contactSelectExternalParams", selectExternalParams);

                // The handler is removed for the duration of the navigation call and re-added
                // after it, so events dispatched during that call do not reach this activity.
                mEventProcessor.unregisterEventHandler(this);
                ARouter.getInstance().build("/contactselect/contact_search_confirm.html")
                        .with(bundle)
                        .withTransition(R.anim.bottom_in_animation, R.anim.no_animation)
                        .navigation(this);
                mEventProcessor.registerEventHandler(this);
            }
        } else if (TextUtils.equals(event.type, "EVENT_SELECT_FINISH")) {
            finish();
        }

        return false;
    }

    @Override
    public boolean onItemClick(View sender, String key) {
        // After any header menu click this activity stops receiving events from mEventProcessor;
        // the method returns false for every key.
        mEventProcessor.unregisterEventHandler(this);

        return false;
    }
}
