package com.alibaba.android.dingtalkim.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.IMConstant;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * The group avatar of one conversation ("conversation_id" or "cid"): editing opens the group
 * avatar editor page, and restoring drops the custom icon so the automatic one shows again.
 */
public class GroupAvatarSettingActivity extends IMBaseActivity {
    private String conversationId;
    private Conversation conversation;
    private TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        conversationId = getIntent().getStringExtra("conversation_id");
        if (TextUtils.isEmpty(conversationId)) {
            conversationId = getIntent().getStringExtra("cid");
        }
        if (TextUtils.isEmpty(conversationId)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_group_avatar_setting);
        titleView = (TextView) findViewById(R.id.tv_avatar_group_title);
        findViewById(R.id.btn_avatar_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditor();
            }
        });
        findViewById(R.id.btn_avatar_restore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restoreAutomaticAvatar();
            }
        });
        loadConversation();
    }

    private void loadConversation() {
        ConversationService service = IMEngine.getIMService(ConversationService.class);
        if (service == null) {
            return;
        }
        service.getConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation data) {
                conversation = data;
                if (data != null) {
                    titleView.setText(data.title());
                }
            }

            @Override
            public void onException(String code, String reason) {
                AndTools.showErrorToast(code, reason);
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }
        }, conversationId);
    }

    void openEditor() {
        Bundle bundle = new Bundle();
        bundle.putString("url", IMConstant.groupAvatarUrl + "?cid=" + conversationId);
        LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(this, bundle);
    }

    /** Clears the custom and enterprise icon keys of the conversation's extension. */
    void restoreAutomaticAvatar() {
        if (conversation == null) {
            return;
        }
        Map<String, String> extension = new HashMap<>();
        extension.put("icon", "");
        extension.put("use_enterprise_icon", "");
        conversation.updateExtensionByKeys(extension, new Callback<Void>() {
            @Override
            public void onSuccess(Void data) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onException(String code, String reason) {
                AndTools.showErrorToast(code, reason);
            }

            @Override
            public void onProgress(Void data, int progress) {
            }
        });
    }
}
