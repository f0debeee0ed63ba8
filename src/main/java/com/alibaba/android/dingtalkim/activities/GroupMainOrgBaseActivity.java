package com.alibaba.android.dingtalkim.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.uidic.cells.C1T1TextCell;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.models.OrgIdNameObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;

import java.util.List;

/**
 * Base of the group-type screens that tie a group to one of the user's organisations: picks the
 * org (asking when there are several), reports a chosen group tag to the page that creates the
 * group, and starts the upgrade of an existing group to an org group.
 */
public abstract class GroupMainOrgBaseActivity extends IMBaseActivity {

    /** The org the screen was opened for, 0 when none. */
    protected long orgId;

    /** Called with the org that the user picked. */
    protected abstract void onOrgSelected(OrgIdNameObject org);

    /** One org is taken at once; several are offered in a list. An empty list picks nothing. */
    protected void chooseOrg(final List<OrgIdNameObject> orgs) {
        if (orgs == null || orgs.isEmpty()) {
            return;
        }
        if (orgs.size() == 1) {
            onOrgSelected(orgs.get(0));
            return;
        }
        String[] names = new String[orgs.size()];
        for (int i = 0; i < names.length; i++) {
            OrgIdNameObject org = orgs.get(i);
            names[i] = org == null || TextUtils.isEmpty(org.orgName) ? "" : org.orgName;
        }
        new AlertDialog.Builder(this)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onOrgSelected(orgs.get(which));
                    }
                })
                .show();
    }

    /** Reports the chosen tag (0 for a plain group) with no org. */
    protected void selectGroupTag(long tag) {
        selectGroupTagWithOrg(tag, null);
    }

    /**
     * Broadcasts "action_group_type_selected" with the tag under "intent_key_conversation_tag"
     * and the org, if any, under "intent_key_group_org_select".
     */
    protected void selectGroupTagWithOrg(long tag, OrgIdNameObject org) {
        Intent intent = new Intent("action_group_type_selected");
        intent.putExtra("intent_key_conversation_tag", tag);
        if (org != null) {
            intent.putExtra("intent_key_group_org_select", org);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Opens the upgrade of conversation cid to an internal group of org, as the cooperative and
     * service entries open theirs; cell is the entry that was tapped.
     */
    protected void upgradeToOrgGroup(C1T1TextCell cell, final String cid, final OrgIdNameObject org) {
        if (TextUtils.isEmpty(cid) || org == null) {
            return;
        }
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(this).to("https://qr.app.example/action/upgrade_inner_group_internal", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("cid", cid);
                intent.putExtra("org_id", org.orgId);
                intent.putExtra("intent_key_group_org_select", org);
                return intent;
            }
        });
    }
}
