package com.alibaba.android.dingtalkim.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Member;

/**
 * Group management for the owner or an admin: who may @all, and whether the group can be found
 * by its group id. Extras: "conversation" (the group) and "intent_key_role_type" (MASTER or ADMIN).
 * A switch whose update fails goes back to its old state.
 */
public class ModularConversationOwnerManagerActivity extends IMBaseActivity {
    private Conversation conversation;
    private Switch atAllSwitch;
    private Switch searchableSwitch;
    /** Set while a switch is moved back in code, so the listener sends nothing. */
    private boolean reverting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object extra = getIntent().getSerializableExtra("conversation");
        if (!(extra instanceof Conversation)) {
            finish();
            return;
        }
        conversation = (Conversation) extra;
        setContentView(R.layout.activity_conversation_owner_manager);
        setTitle(R.string.dt_im_conversation_setting_admin_title);
        int roleType = getIntent().getIntExtra("intent_key_role_type", Member.RoleType.ADMIN.typeValue());
        ((TextView) findViewById(R.id.tv_owner_manager_role)).setText(
                roleType == Member.RoleType.MASTER.typeValue() ? R.string.conversation_owner : R.string.owner_manager_role_admin);

        atAllSwitch = (Switch) findViewById(R.id.switch_at_all_limit);
        atAllSwitch.setChecked(conversation.getAtAllType() != 0);
        atAllSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!reverting) {
                    updateAtAllLimit(isChecked);
                }
            }
        });

        searchableSwitch = (Switch) findViewById(R.id.switch_group_searchable);
        // Only a group that has a group id can be made searchable by it.
        searchableSwitch.setVisibility(conversation.groupId() > 0 ? View.VISIBLE : View.GONE);
        searchableSwitch.setChecked(conversation.groupIdSearchable());
        searchableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!reverting) {
                    updateSearchable(isChecked);
                }
            }
        });
    }

    /** 1 lets only the owner and admins @all, 0 lets everyone. */
    private void updateAtAllLimit(final boolean limited) {
        conversation.updateAtAllType(limited ? 1 : 0, revertOnFailure(atAllSwitch, limited));
    }

    private void updateSearchable(final boolean searchable) {
        conversation.updateSearchable(revertOnFailure(searchableSwitch, searchable), searchable, true);
    }

    private Callback<Void> revertOnFailure(final Switch view, final boolean newValue) {
        return new Callback<Void>() {
            @Override
            public void onSuccess(Void data) {
            }

            @Override
            public void onException(String code, String reason) {
                AndTools.showErrorToast(code, reason);
                reverting = true;
                view.setChecked(!newValue);
                reverting = false;
            }

            @Override
            public void onProgress(Void data, int progress) {
            }
        };
    }
}
