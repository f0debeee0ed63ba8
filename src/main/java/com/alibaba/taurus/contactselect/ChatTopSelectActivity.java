/*
 * Hosts the picker limited to top (pinned) chats. onCreate tags the launching intent with
 * chatSelectType 3, chat_only_top and a hidden self entry. It then mounts a
 * ChatRecentContactSelectComponent with those extras and wires it to the shared event processor
 * before building the page. Events are handled the same way as in the sub-conversation picker: a
 * check opens the confirm page and a finish event closes this page.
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
import com.alibaba.taurus.contactselect.components.chatcontacts.ChatRecentContactSelectComponent;

public class ChatTopSelectActivity extends ContactSelectBaseActivity implements IEventHandler, HeaderWidget.OnItemClickListener {

    private ChatContactSelectComponent chatContactSelectComponent;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // These extras must be written before getExtras() below, since the component is mounted
        // with a copy of the extras taken at that moment.
        getIntent().putExtra("chatSelectType", 3);
        getIntent().putExtra("chat_only_top", true);
        // 聊天内会话选人里面，永远隐藏自己选择自己
        getIntent().putExtra("showMeInContactListKey", false);

        chatContactSelectComponent = new ChatRecentContactSelectComponent(this);
        chatContactSelectComponent.onComponentMounted(this, getIntent().getExtras());
        chatContactSelectComponent.setDispatchParent(mEventProcessor);

        initData();
        initView();

        setHeaderMenuClickListener(this);
    }

    private void initView() {
        // Unlike the sub-conversation picker, no entranceId is required, so the page is always
        // built.
        setTitle(R.string.chat_select_top_conv_title);
        FrameLayout recentContainer = findViewById(R.id.fr_recent_chat_container);
        recentContainer.addView(chatContactSelectComponent.getView().getContentView());
        // The confirm bar uses multi-choice mode only when multi-choice is allowed and
        // group-member picking is off; for example, supportMultiChoose true with chooseGroupMember
        // true gives false.
        addContactSelectConfirmComponentView(findViewById(R.id.fr_chat_contact_confirm_container), selectExternalParams.supportMultiChoose && !selectExternalParams.chooseGroupMember);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_group_select;
    }

    @Override
    public boolean handleEvent(Event event) {
        if (TextUtils.equals(event.type, "EVENT_SELECT_CHECK")) {
            // Ignored while another window, such as an opened confirm page, holds focus.
            if (hasWindowFocus()) {
                Bundle bundle = getIntent().getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // Formats selected_num with the selection count as text, for example "2" when two
                // models are selected, and stores it in the params passed to the confirm page.
                selectExternalParams.selectInnerPageTitle = String.format(getResources().getString(R.string.selected_num),
                        mActivityDataHelper.getContactSelectViewModel().getContactSelectData().getValue().size() + "");
                bundle.putSerializable("contactSelectExternalParams", selectExternalParams);
                // The handler is unregistered across the navigation call and registered again
                // right after it.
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
        // Once the header menu is clicked, this activity no longer handles events from
        // mEventProcessor.
        mEventProcessor.unregisterEventHandler(this);

        return false;
    }
}
