/*
 * Lets the user pick a group type and then either reports the choice or upgrades an existing
 * conversation. onCreate reads a conversation id, a preset org-list model and an org id from the
 * intent, and closes at once when both the id and the model are missing. With the model, the org
 * lists come straight from it. Otherwise they are fetched by conversation id, and extra service
 * cells are added when the reply arrives. The lists sit in fields that the cell click handlers and
 * visibility updates read later. A local broadcast receiver closes the screen when another screen
 * reports a matching type choice or a finished upgrade.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.uidic.cells.C1T1TextCell;
import com.alibaba.android.dingtalkbase.utils.Lists;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.models.GroupOrgIdsObject;
import com.alibaba.android.dingtalkim.models.GroupTagOrgIdsObject;
import com.alibaba.android.dingtalkim.models.OrgIdNameObject;
import com.alibaba.android.dingtalkim.rpc.RpcCenter;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupTypeSelectActivity extends GroupMainOrgBaseActivity {

    /**
     * Set from the "cid" extra; when non-empty, choosing an org upgrades this conversation instead
     * of returning a tag choice.
     */
    private String conversationId;
    /**
     * Preset org lists from the intent; when present they are used instead of fetching by
     * conversationId, even if both are given.
     */
    private GroupTagOrgIdsObject groupTagOrgIds;

    private C1T1TextCell orgCell;
    private C1T1TextCell cooperCell;
    private C1T1TextCell normalCell;
    private TextView orgTipView;
    private TextView cooperTipView;

    /**
     * Orgs offered by the org cell; the cell and its tip are shown only while this list is
     * non-empty.
     */
    private List<OrgIdNameObject> innerOrgIds;
    /**
     * Owner and member org lists for the cooperative cell, which needs both non-empty; both are
     * passed on as extras when that cell is clicked.
     */
    private List<OrgIdNameObject> ownerOrgIds;
    private List<OrgIdNameObject> memberOrgIds;
    /**
     * Candidates for the enterprise service cell, filled only from the fetched reply;
     * deptServiceOrg is used when both are set.
     */
    private OrgIdNameObject innerServiceOrg;
    private OrgIdNameObject deptServiceOrg;

    /**
     * Registered in onCreate only after the parameter check passes, so it stays null on the
     * early-finish path; onDestroy unregisters it.
     */
    private BroadcastReceiver groupTypeReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_type_select);
        loadIntentParams();
        // Either source of org data is enough; with neither there is nothing to show, so the error
        // is traced and the screen closes before views are set up or the receiver is registered.
        if (TextUtils.isEmpty(conversationId) && groupTagOrgIds == null) {
            TraceUtils.logTraceError("im", null, "GroupTypeSelect param null");
            finish();
            return;
        }

        initViews();
        loadGroupOrgIds();
        registerGroupTypeReceiver();
    }

    private void registerGroupTypeReceiver() {
        groupTypeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A type chosen elsewhere closes this screen only when its conversation tag passes
                // ConversationUtils.matchesGroupTag, and a missing extra reads as 0. An upgrade
                // success closes it with no further check.
                if (intent != null && "action_group_type_selected".equals(intent.getAction())) {
                    long cTag = intent.getLongExtra("intent_key_conversation_tag", 0);
                    if (ConversationUtils.matchesGroupTag(cTag)) {
                        finish();
                    }
                } else if (intent != null && "action_group_upgrade_success".equals(intent.getAction())) {
                    finish();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("action_group_type_selected");
        intentFilter.addAction("action_group_upgrade_success");
        LocalBroadcastManager.getInstance(this).registerReceiver(groupTypeReceiver, intentFilter);
    }

    private void loadIntentParams() {
        if (getIntent() != null) {
            conversationId = getIntent().getStringExtra("cid");
            groupTagOrgIds = getIntent().getParcelableExtra("intent_key_group_tag_org_model");
            // Written to the orgId field inherited from the base class; it defaults to 0 and is
            // later passed on to the service upgrade screen.
            orgId = getIntent().getLongExtra("org_id", 0);
        }
    }

    private void initViews() {
        orgCell = (C1T1TextCell) findViewById(R.id.cell_org);
        cooperCell = (C1T1TextCell) findViewById(R.id.cell_cooper);
        normalCell = (C1T1TextCell) findViewById(R.id.cell_normal);

        orgCell.setTitleDrawables(0, ConversationUtils.getTagDrawable(2, new HashMap()));
        cooperCell.setTitleDrawables(0, ConversationUtils.getTagDrawable(13L, new HashMap()));
        orgTipView = (TextView) findViewById(R.id.tv_org_tip);
        cooperTipView = (TextView) findViewById(R.id.tv_cooper_tip);

        orgCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whatever innerOrgIds holds at click time, which is still null before the
                // fetch answers.
                chooseOrg(innerOrgIds);
            }
        });

        cooperCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-checks both lists at click time, and with either one empty the click does
                // nothing. The casts to ArrayList need the lists to be ArrayList instances at
                // runtime, or the rewrite throws ClassCastException.
                if (ownerOrgIds != null && !ownerOrgIds.isEmpty() && memberOrgIds != null && !memberOrgIds.isEmpty()) {
                    ((Navigator)Doraemon.getArtifact("NAVIGATOR")).from(GroupTypeSelectActivity.this).to("https://qr.app.example/action/upgrade_cooperative_group_internal", new IntentRewriter() {
                        @Override
                        public Intent onIntentRewrite(Intent intent) {
                            intent.putParcelableArrayListExtra("intent_key_group_org_owner", (ArrayList)ownerOrgIds);
                            intent.putParcelableArrayListExtra("intent_key_group_org_member", (ArrayList)memberOrgIds);
                            intent.putExtra("cid", conversationId);
                            return intent;
                        }
                    });
                }
            }
        });

        normalCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking the normal type reports tag 0 through the base class and closes the
                // screen without any upgrade call.
                selectGroupTag(0);
                finish();
            }
        });
    }

    /**
     * Shows the service cell by inflating its ViewStub, but only when orgIds is non-empty. A
     * ViewStub can be inflated once, and after that findViewById no longer finds it, so this must
     * run at most once per screen; the single fetch reply is where it runs.
     */
    private void addServiceCell(final List<OrgIdNameObject> orgIds) {
        if (Lists.isEmpty(orgIds)) {
            return;
        }
        ViewStub stub = (ViewStub) findViewById(R.id.cell_service_stub);
        View serviceView = stub.inflate();
        C1T1TextCell cell = (C1T1TextCell) serviceView.findViewById(R.id.cell_service);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Navigator)Doraemon.getArtifact("NAVIGATOR")).from(GroupTypeSelectActivity.this).to("https://qr.app.example/action/upgrade_service_group_internal", new IntentRewriter() {
                    @Override
                    public Intent onIntentRewrite(Intent intent) {
                        // orgIds is the final parameter captured from the reply, and its ArrayList
                        // cast has the same runtime requirement as on the cooperative cell.
                        intent.putParcelableArrayListExtra("intent_key_group_org_owner", (ArrayList)orgIds);
                        intent.putExtra("cid", conversationId);
                        intent.putExtra("org_id", orgId);
                        return intent;
                    }
                });
            }
        });
        cell.setTitleDrawables(0, ConversationUtils.getServiceGroupDrawable());
    }

    /**
     * Builds the enterprise service cell from deptServiceOrg, falling back to innerServiceOrg, and
     * returns with nothing inflated when both are null. isDept picks the title, icon and tip text
     * together; for example, a reply with only innerServiceOrg set gives the internal-service
     * title and description. Like addServiceCell, it inflates a stub, so it must run at most once.
     */
    private void addEnterpriseServiceCell() {
        final boolean isDept = deptServiceOrg != null;

        OrgIdNameObject orgIdObj = (deptServiceOrg != null) ? deptServiceOrg : innerServiceOrg;
        if (orgIdObj == null) {
            return;
        }
        ViewStub stub = (ViewStub) findViewById(R.id.cell_enterprise_service_stub);
        View serviceView = stub.inflate();
        C1T1TextCell cell = (C1T1TextCell) serviceView.findViewById(R.id.cell_service);

        final String title = getString(isDept ? R.string.dt_im_group_type_dept_service : R.string.dt_im_group_type_internal_service);
        cell.setTitle(title);
        final OrgIdNameObject clickOrg = orgIdObj;
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpgradeConfirmDialog(title, clickOrg);
            }
        });
        cell.setTitleDrawables(0, isDept ? ConversationUtils.getDeptServiceGroupDrawable() : ConversationUtils.getInnerServiceGroupDrawable());

        // The tip under the cooperative cell is rewritten to describe the service type;
        // updateCooperCellVisibility, called after this, still decides whether that tip is
        // visible.
        TextView cooperTipView = (TextView) findViewById(R.id.tv_cooper_tip);
        cooperTipView.setText(getString(isDept ? R.string.dt_im_group_type_dept_service_desc : R.string.dt_im_group_type_internal_service_desc));
    }

    /**
     * Asks for confirmation, then on OK shows a loading dialog and calls the upgrade RPC with the
     * conversation id and the chosen org id. Both outcomes dismiss the loading dialog. Success
     * shows a toast and closes the screen; failure traces the codes and shows an error toast while
     * the screen stays open. Cancel does nothing.
     */
    private void showUpgradeConfirmDialog(String title, final OrgIdNameObject serviceOrg) {
        new DDAppCompatAlertDialog.Builder(this)
                .setTitle(String.format(getString(R.string.dt_im_upgrade_to), title))
                .setMessage(String.format(getString(R.string.dt_im_upgrade_to_private_service_group_tips_AT_AT), serviceOrg.orgName, title))
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoadingDialog();
                        RpcCenter.getInstance().getGroupRpc().upgradeToInnerServiceGroup(conversationId, serviceOrg.orgId, DoraemonTools.getCallbackFactory().newCallback(new ApiEventListener() {
                            @Override
                            public void onDataReceived(Object data) {
                                onUpgradeSuccess((Void) data);
                            }

                            @Override
                            public void onException(String errorCode, String errorMsg) {
                                dismissLoadingDialog();
                                TraceUtils.logTraceError("im", null, StringUtils.concat("upgrade2InnerServiceGroup fail cid:", conversationId, ", orgId:", String.valueOf(serviceOrg.orgId), ", code:", errorCode, ",reason:", errorMsg));
                                AndTools.showErrorToast(errorCode, errorMsg);
                            }

                            // Not an override; only onDataReceived calls it.
                            public void onUpgradeSuccess(Void data) {
                                dismissLoadingDialog();
                                AndTools.showToast(getString(R.string.dt_group_upgrade_success));
                                finish();
                            }

                            @Override
                            public void onProgress(Object object, int progress) {
                            }
                        }, ApiEventListener.class, GroupTypeSelectActivity.this));
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Without a conversation, the chosen org is reported with tag value 2 and the screen closes,
     * and a null org is ignored. With a conversation, the upgrade is handed to the base class
     * together with orgCell, and org is passed even when it is null.
     */
    @Override
    protected void onOrgSelected(OrgIdNameObject org) {
        if (TextUtils.isEmpty(conversationId)) {
            if (org != null) {
                selectGroupTagWithOrg(2, org);
                finish();
            }
        } else {
            upgradeToOrgGroup(orgCell, conversationId, org);
        }
    }

    /**
     * Sets the title, then fills the org lists from whichever source onCreate found. The
     * preset-model path updates visibility at once, shows the normal cell and adds no service
     * cells. The fetch path does its updates only when the reply arrives and leaves the normal
     * cell as the layout sets it.
     */
    private void loadGroupOrgIds() {
        if (mActionBar != null) {
            mActionBar.setTitle(getString(R.string.dt_group_type_picker_title));
        }

        if (groupTagOrgIds != null) {
            innerOrgIds = groupTagOrgIds.innerOrgIds;
            ownerOrgIds = groupTagOrgIds.ownerOrgIds;
            memberOrgIds = groupTagOrgIds.memberOrgIds;
            updateOrgCellVisibility();
            updateCooperCellVisibility();
            setNormalCellVisible(true);
        } else if (!TextUtils.isEmpty(conversationId)) {
            // Fetches the lists by conversation id; onGroupOrgIdsReceived stores them in the
            // fields and builds the service cells from the same reply.
            RpcCenter.getInstance().getGroupRpc().getUpgradeGroupOrgId(conversationId, DoraemonTools.getCallbackFactory().newCallback(new ApiEventListener() {
                @Override
                public void onDataReceived(Object data) {
                    onGroupOrgIdsReceived((GroupOrgIdsObject) data);
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    // On failure the lists stay null, so no cells are added and visibility is not
                    // updated.
                    AndTools.showErrorToast(errorCode, errorMsg);
                    TraceUtils.logTraceError("im", null, StringUtils.concat("getUpgradeGroupOrgId fail code:", errorCode,
                            ", reason:", errorMsg));
                }

                public void onGroupOrgIdsReceived(GroupOrgIdsObject data) {
                    if (data != null) {
                        innerOrgIds = data.innerOrgIds;
                        ownerOrgIds = data.ownerOrgIds;
                        memberOrgIds = data.memberOrgIds;
                        innerServiceOrg = data.innerServiceOrgId;
                        deptServiceOrg = data.deptServiceOrgId;

                        // Service cells are added before the visibility updates, and a null or
                        // empty serviceOrgIds adds no service cell.
                        addServiceCell(data.serviceOrgIds);
                        addEnterpriseServiceCell();

                        updateOrgCellVisibility();
                        updateCooperCellVisibility();
                    } else {
                        // A null reply is only traced, and the cells keep the state the layout
                        // gave them.
                        TraceUtils.logTraceError("im", null, "getUpgradeGroupOrgId result null");
                    }
                }

                @Override
                public void onProgress(Object object, int progress) {
                }
            }, ApiEventListener.class, this));
        }
    }

    private void setNormalCellVisible(boolean visible) {
        normalCell.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void updateOrgCellVisibility() {
        // Null and empty lists are treated alike: both hide the cell and its tip.
        if (innerOrgIds != null && !innerOrgIds.isEmpty()) {
            orgCell.setVisibility(View.VISIBLE);
            orgTipView.setVisibility(View.VISIBLE);
        } else {
            orgCell.setVisibility(View.GONE);
            orgTipView.setVisibility(View.GONE);
        }
    }

    private void updateCooperCellVisibility() {
        // Shows the cooperative cell only when both lists are non-empty and ConversationUtils
        // reports the feature as enabled.
        if (ownerOrgIds != null && memberOrgIds != null && !ownerOrgIds.isEmpty() && !memberOrgIds.isEmpty()
                && ConversationUtils.isCooperativeGroupEnabled()) {
            cooperCell.setVisibility(View.VISIBLE);
            cooperTipView.setVisibility(View.VISIBLE);
        } else {
            cooperCell.setVisibility(View.GONE);
            cooperTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Guarded because the receiver is never registered when onCreate finished early; clearing
        // the field makes a second call harmless.
        if (groupTypeReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(groupTypeReceiver);
            groupTypeReceiver = null;
        }

        super.onDestroy();
    }
}
