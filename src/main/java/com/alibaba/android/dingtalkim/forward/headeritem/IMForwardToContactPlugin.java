/*
 * Adds a contacts entry to the forward header that opens the contact chooser. onInit reads from
 * the intent the forward mode, whether organisation contacts may be picked, a selection limit and
 * optional conversation ids. buildItem offers the cached entry only when the mode is 1 and
 * organisation picking is allowed. On click, it gathers the recipients already chosen in the
 * host's recipients view and the user ids parsed from the conversation ids, puts them in a bundle,
 * opens the chooser and logs click events.
 */
package com.alibaba.android.dingtalkim.forward.headeritem;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.IntentUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.util.ListUtils;
import com.alibaba.android.dingtalkim.forward.ForwardUtils;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.views.AdaptiveGridLayout;
import com.alibaba.android.dingtalkui.utils.ContextUtils;

import java.util.ArrayList;

/**
 * 转发到联系人头部
 */
public class IMForwardToContactPlugin extends AbsIMForwardBasePlugin {

    //========< 接收参数 >===============

    private int mForwardMode;                   // 转发模式
    private boolean pickOrgContact;             // 是否可以从组织通讯录选择
    /**
     * Default limit, also applied when the intent value is zero or negative; e.g. a count_limit of
     * -3 becomes 50.
     */
    private int countLimit = 50;
    private String[] conversationIds;

    //=========< 类变量 >================

    // 联系人入口项
    private AdaptiveGridLayout.GridLayoutObject contactItem;


    @Override
    public void onInit() {
        // 读取intent参数
        mForwardMode = IntentUtils.getIntExtra(intent, "intent_key_im_forward_mode", 0);
        // Defaults to true, so the entry is offered unless the intent turns it off.
        pickOrgContact = intent.getBooleanExtra("intent_key_pick_org_contact", true);
        countLimit = IntentUtils.getIntExtra(intent, "count_limit", 50);
        if (countLimit <= 0) {
            countLimit = 50;
        }
        if (intent.hasExtra("conversation_ids")) {
            // Stays null when the extra is absent; openContactChooser treats null and empty alike.
            conversationIds = intent.getStringArrayExtra("conversation_ids");
        }
    }

    @Override
    public AdaptiveGridLayout.GridLayoutObject buildItem(boolean fromNtg) {
        // 1. 符合转发模式
        if (mForwardMode == 1 && pickOrgContact) {

            // 2. 创建view
            if (contactItem == null) {
                // Created once and cached, so repeated show calls return the same item and
                // listener.
                contactItem = createItem(
                        ContextUtils.getString(R.string.dt_org_manage_contact),
                        ContextUtils.getString(R.string.icon_team),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openContactChooser();
                            }
                        }
                );
            }

            // 3. 返回view
            return contactItem;
        }

        return null;
    }

    // 调用联系人选择器
    private void openContactChooser() {

        // 1. 已选择的联系人
        ArrayList<UserIdentityObject> identity = null;
        // The recipients view is optional; without it, no preselected members are sent.
        if (host.getRecipientsView() != null) {
            identity = ForwardUtils.filterContacts(host.getRecipientsView().getRecipientList());
        }

        ArrayList<UserIdentityObject> conversations;

        Bundle bundle = new Bundle();
        // The selected-members key is only set when filtering left at least one contact.
        if (!ListUtils.isEmpty(identity)) {
            bundle.putParcelableArrayList("seleced_members", identity);
        }

        // 2. 从会话id中解析出的用户
        if (conversationIds != null && conversationIds.length > 0) {
            conversations = new ArrayList<>();
            UserIdentityObject userItem;
            for (String conversationId : conversationIds) {
                // Only ids containing a colon are parsed, and only a positive uid is kept; e.g. an
                // id without a colon, or one whose parsed uid is 0, is skipped.
                if (conversationId != null && conversationId.contains(":")) {
                    userItem = null;
                    long uid = ConversationUtils.getUidFromConversationId(conversationId);
                    if (uid > 0) {
                        userItem = new UserIdentityObject();
                        userItem.uid = uid;
                    }

                    if(userItem !=null) {
                        conversations.add(userItem);
                    }
                }
            }
            // The key is left out, rather than sent with an empty list, when no id yields a user.
            if (conversations.size() > 0) {

                bundle.putParcelableArrayList("key_request_select_user_list", conversations);
            }
        }

        bundle.putBoolean("hide_org_external", false);

        bundle.putBoolean("show_local_contact", ConversationUtils.isLocalContactEnabled());
        // Passes countLimit as the selection maximum, together with the string resource for the
        // limit message.
        ContactInterface.getInterfaceImpl().navToChoosePage(activity, null, 0, countLimit, R.string.create_conversation_choose_limit
                , false, bundle);

        //3. UT埋点
        if (mForwardMode == 1) {
            // The mode-specific event is logged first; forward_page_contact is then logged on
            // every click.
            DoraemonTools.getStatistics().ctrlClicked("contact_chooser_pickfromcontact");
        }
        DoraemonTools.getStatistics().ctrlClicked("forward_page_contact");
    }
}
