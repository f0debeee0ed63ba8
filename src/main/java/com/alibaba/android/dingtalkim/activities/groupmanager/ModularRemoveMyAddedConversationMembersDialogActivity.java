package com.alibaba.android.dingtalkim.activities.groupmanager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.taurus.im.kit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The one-member form of ModularRemoveMyAddedConversationMembersActivity: a dialog asks whether
 * to remove the single member of "intent_key_uids". Confirming returns that uid under
 * "intent_key_removed_uids" with RESULT_OK; cancelling closes with RESULT_CANCELED.
 */
public class ModularRemoveMyAddedConversationMembersDialogActivity extends IMBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Long> uids = ModularRemoveMyAddedConversationMembersActivity.readUids(getIntent(),
                ModularRemoveMyAddedConversationMembersActivity.KEY_UIDS);
        if (uids.isEmpty()) {
            finish();
            return;
        }
        final long uid = uids.get(0);
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.remove_added_member_confirm,
                        ModularRemoveMyAddedConversationMembersActivity.displayName(uid)))
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<Long> removed = new ArrayList<>();
                        removed.add(uid);
                        ModularRemoveMyAddedConversationMembersActivity.finishWithRemoved(
                                ModularRemoveMyAddedConversationMembersDialogActivity.this, removed);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!isFinishing()) {
                            finish();
                        }
                    }
                })
                .show();
    }
}
