/*
 * Shows a group member selection component in a frame, with a confirm bar below it, under a header
 * titled from the intent or selectExternalParams. onCreate sets up the title first and then the
 * content. The content mounts the component with the intent extras plus the conversation id. The
 * header's right button sends a finish event carrying the current selection, taken from a view
 * model that is looked up by a key in those extras.
 */
package com.alibaba.taurus.contactselect;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.dinggov.ui.widget.header.HeaderWidget;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.components.groupmember.GroupMemberSelectComponent;
import com.alibaba.taurus.contactselect.models.ContactSelectDataStore;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectViewModel;

public class GroupMemberSelectActivity extends ContactSelectBaseActivity implements IEventHandler, HeaderWidget.OnItemClickListener {

    public static final String NEED_MEMBER_VISIBLE = "need_member_visible";

    // 群成员选择
    private GroupMemberSelectComponent mSelectReceiverComponent;

    /**
     * The extras Bundle kept by initContent, so onItemClick can later read the view model key from
     * it.
     */
    Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSelectReceiverComponent != null) {
            mSelectReceiverComponent.onComponentUnMounted(this);
        }
    }

    /**
     * 初始化内容区域
     */
    private void initContent() {
        final FrameLayout content = (FrameLayout) findViewById(R.id.fr_container);
        mSelectReceiverComponent = new GroupMemberSelectComponent(this);
        content.addView(mSelectReceiverComponent.getView().getContentView());
        // Component events go straight to mEventProcessor rather than through this activity's
        // handleEvent.
        mSelectReceiverComponent.setDispatchParent(mEventProcessor);
        bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Adds the conversation id from selectExternalParams to the extras before mounting,
        // overwriting any extra with the same key.
        bundle.putString("DingConversationId", selectExternalParams.conversationId);
        mSelectReceiverComponent.onComponentMounted(this, bundle);
        addContactSelectConfirmComponentView((FrameLayout) findViewById(R.id.fr_chat_contact_confirm_container));
        // When selectType is 8 and the scene is not that literal, both the confirm container and
        // the confirm view are hidden. initTitle has set header buttons for selectType 8.
        if (selectExternalParams.selectType == 8 && !"AUDIO_VIDEO_MEETING".equals(selectExternalParams.selectScene)) {
            findViewById(R.id.fr_chat_contact_confirm_container).setVisibility(View.GONE);
            mContactSelectConfirmComponent.getView().getContentView().setVisibility(View.GONE);
        }
    }

    private void initTitle() {
        // The title comes from the intent extra first, then selectPageTitle, then the default
        // string resource.
        String title = getIntent().getStringExtra("groupMemberTitle");
        if (TextUtils.isEmpty(title)) {
            title = selectExternalParams.selectPageTitle;
        }
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.contact_select_title_contact_select) : title);
        if (selectExternalParams.selectType == 8) {
            setLeftText(getString(R.string.contact_select_cancel));
            setRightText(getString(R.string.contact_select_sure));
        }
        setHeaderMenuClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_member_select;
    }

    @Override
    public boolean onItemClick(View view, String s) {
        // Only the "right" header item is handled, and false is returned in every case.
        if (TextUtils.equals(s, "right")) {
            String viewModelKey = bundle.getString("contactSelectViewModel");

            // The view model is fetched by the key found in the launch extras. Its current
            // selection value becomes the finish event's data.
            ContactSelectViewModel contactSelectViewModel = ContactSelectDataStore.getInstance().getViewModel(viewModelKey);
            Event event = new Event<>("EVENT_SELECT_FINISH");
            event.data = contactSelectViewModel.getContactSelectData().getValue();
            mEventProcessor.dispatchEvent(event);
        }
        return false;
    }
}
