/*
 * Shows one ding's detail by mounting a detail component into the layout's container. The header
 * gets a back view, the ding alias as title and a more icon. As the component's dispatch parent,
 * the activity reacts to two events: a detail-loaded event carrying a DingListItemVO retitles the
 * screen by notify type, and a comment-click event sets a flag. While that flag is set, resuming
 * sends a local list refresh broadcast and restarts the component's presenter with the intent
 * extras. The more icon sends "dingMoreOpera" down to the component, and the component is
 * unmounted when the activity is destroyed.
 */
package com.alibaba.taurus.android.ding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.ui.components.events.IEventDispatcher;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.dinggov.ui.widget.header.HeaderWidget;
import com.alibaba.taurus.android.ding.components.detail.DingDetailComponent;
import com.alibaba.taurus.android.ding.kit.R;
import com.alibaba.taurus.ding.model.dinglist.DingListItemVO;
import com.alibaba.taurus.ding.utils.DingUtils;

public class DingDetailActivity extends BaseActionBarActivity implements IEventDispatcher, IEventHandler, HeaderWidget.OnItemClickListener {

    private static final String TAG = "DingDetailActivity";
    /**
     * Notify type codes compared against DingListItemVO.notifyType to choose the title. "vms"
     * selects the phone call title.
     */
    private static final String APP_NOTIFY = "app";
    private static final String SMS_NOTIFY = "sms";
    private static final String TEL_NOTIFY = "vms";
    private static final String SHAN_SMS_NOTIFY = "shan_sms";


    private DingDetailComponent dingDetailComponent;
    private boolean isCommentClick = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dingDetailComponent = new DingDetailComponent(this);
        // The extras given at mount are the same bundle later passed to the presenter's onStart to
        // reload the detail.
        dingDetailComponent.onComponentMounted(this, getIntent().getExtras());
        dingDetailComponent.setDispatchParent(this);
        FrameLayout dingDetailContainer = findViewById(R.id.ding_detail_container);
        dingDetailContainer.addView(dingDetailComponent.getView().getView());

        initTitle();
        initContent();
    }

    private void initTitle() {
        // Inflated without a parent, so the layout root's params are not applied. It is then given
        // the back label and set as the header's left view.
        TextView backTextView = (TextView) LayoutInflater.from(this).inflate(R.layout.ding_list_actionbar_back_ding, null);
        backTextView.setText(R.string.back_string);
        setLeftCustomView(backTextView);
        setTitle(DingUtils.getDingAlias());
        setRightIcon(R.drawable.ic_black_more);
        setHeaderMenuClickListener(this);
    }

    private void initContent() {

    }

    /**
     * Picks the title from the ding's notify type. A null or empty type keeps the current title,
     * and an unknown non-empty type falls back to the generic detail title. Example: "sms" shows
     * the SMS ding type name formatted with the ding alias.
     */
    private void setTitle(DingListItemVO dingListItemVO) {
        if (!TextUtils.isEmpty(dingListItemVO.notifyType)) {
            switch (dingListItemVO.notifyType) {
                case APP_NOTIFY:
                    setTitle(DingUtils.formatWithDingAlias(getResources().getString(R.string.app_ding_type_name)));
                    break;
                case SMS_NOTIFY:
                    setTitle(DingUtils.formatWithDingAlias(getResources().getString(R.string.sms_ding_type_name)));
                    break;
                case TEL_NOTIFY:
                    setTitle(DingUtils.formatWithDingAlias(getResources().getString(R.string.phone_call_ding_type_name)));
                    break;
                case SHAN_SMS_NOTIFY:
                    setTitle(DingUtils.formatWithDingAlias(getResources().getString(R.string.flash_sms_ding_type_name)));
                    break;
                default:
                    setTitle(getResources().getString(R.string.ding_detail_title));
                    break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ding_newding_detail_ding;
    }

    @Override
    public boolean dispatchEvent(Event event) {
        return handleEvent(event);
    }

    @Override
    public void setDispatchParent(IEventDispatcher dispatcher) {

    }

    @Override
    public boolean onItemClick(View view, String id) {
        if (TextUtils.equals(id, "right")) {
            Event moreOpraEvent = new Event<>("dingMoreOpera");
            dingDetailComponent.onReceiveEvent(moreOpraEvent);
            return true;
        }
        return false;
    }

    @Override
    public boolean handleEvent(Event event) {
        if (event == null) {
            return false;
        }
        if ("DING_DETAIL_LOAD".equals(event.type)) {
            // The instanceof check also rejects null data, so setTitle always gets a non-null
            // item.
            if (event.data instanceof DingListItemVO) {
                DingListItemVO dingListItemVO = (DingListItemVO) event.data;
                setTitle(dingListItemVO);
            }
        } else if ("DING_DETAIL_COMMENT_CLICK".equals(event.type)) {
            isCommentClick = true;
        }
        // Both handled types act only as side effects and are still reported as unconsumed.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming reloads nothing until a comment click has been reported through handleEvent.
        if (isCommentClick) {
            // refresh list
            Intent intent = new Intent();
            intent.setAction("dinglist_refresh");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            // Checked because both the component and the presenter it returns may be absent.
            if (dingDetailComponent != null && dingDetailComponent.getPresenter() != null) {
                // refresh detail ding
                dingDetailComponent.getPresenter().onStart(getIntent().getExtras());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dingDetailComponent != null) {
            // Pairs with the onComponentMounted call in onCreate.
            dingDetailComponent.onComponentUnMounted(this);
        }
    }
}
