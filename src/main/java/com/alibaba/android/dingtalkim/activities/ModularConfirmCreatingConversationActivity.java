package com.alibaba.android.dingtalkim.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;

/**
 * Confirms a new group chat with the chosen users ("choose_user_ids", user ids as strings or a long[]; the
 * optional "groupType" names the group's kind). Confirming creates the conversation, opens it and
 * closes this page with RESULT_OK; a failure keeps the page open for another try.
 */
public class ModularConfirmCreatingConversationActivity extends IMBaseActivity {
    private ArrayList<String> userIds;
    private Button confirmButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_creating_conversation);
        userIds = getIntent().getStringArrayListExtra("choose_user_ids");
        if (userIds == null) {
            // Pickers that return their choice hand the ids over as a long[].
            userIds = new ArrayList<>();
            long[] ids = getIntent().getLongArrayExtra("choose_user_ids");
            if (ids != null) {
                for (long id : ids) {
                    userIds.add(String.valueOf(id));
                }
            }
        }
        ((TextView) findViewById(R.id.tv_confirm_members)).setText(
                getString(R.string.confirm_create_group_members, userIds.size()));
        String groupType = getIntent().getStringExtra("groupType");
        TextView typeView = (TextView) findViewById(R.id.tv_confirm_group_type);
        typeView.setVisibility(TextUtils.isEmpty(groupType) ? View.GONE : View.VISIBLE);
        typeView.setText(groupType);
        confirmButton = (Button) findViewById(R.id.btn_confirm_create);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createConversation();
            }
        });
    }

    private void createConversation() {
        if (userIds.isEmpty()) {
            AndTools.showToast(R.string.create_group_error);
            return;
        }
        IMService service = BundlePlatform.getService(IMService.class);
        if (service == null) {
            AndTools.showToast(R.string.create_group_error);
            return;
        }
        confirmButton.setEnabled(false);
        service.createConversation2(this, userIds, new BaseServiceCallBack<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                onConversationCreated(conversation);
            }

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                // The service has already shown the error.
                confirmButton.setEnabled(true);
            }
        });
    }

    void onConversationCreated(Conversation conversation) {
        if (conversation == null) {
            confirmButton.setEnabled(true);
            return;
        }
        IMInterface.getInterfaceImpl().navToConversationPage(this, conversation.conversationId(), true);
        setResult(Activity.RESULT_OK);
        finish();
    }
}
