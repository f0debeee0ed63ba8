/*
 * Lets the user pick a group conversation within an organization and returns the pick to the
 * caller as a local broadcast. A GroupConversationFragment lists the groups. A local broadcast
 * with action "choose_enterprise_group_conversation" delivers the chosen item to
 * handleChosenConversation. That method sends the conversation's chat id and title back, using a
 * chat id cached in local extras when one exists. Otherwise it fetches the id over RPC and caches
 * it on the conversation before finishing. Back, home and collapsing the search view each send an
 * empty result, so a listener gets an answer on those exits as well.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.core.view.MenuItemCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.HighlightUtil;
import com.alibaba.android.dingtalkbase.utils.IntentUtils;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.fragments.GroupConversationFragment;
import com.alibaba.android.dingtalkim.rpc.RpcCenter;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.io.Serializable;
import java.util.Map;

public class ChooseEnterpriseGroupConversationActivity extends IMBaseActivity implements View.OnClickListener {

    /**
     * Read from the "org_id" extra and 0 when absent. It goes into the fragment arguments, the
     * chat-id request and the contact picker bundle.
     */
    private long orgId;
    private GroupConversationFragment groupFragment;
    private final int chooseMode = 1;

    private final BroadcastReceiver conversationReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Only this action is handled; the chosen item arrives as a Serializable under
            // "conversation".
            if ("choose_enterprise_group_conversation".equals(intent.getAction())) {
                Serializable serializableExtra = intent.getSerializableExtra("conversation");
                handleChosenConversation(serializableExtra);
            }
        }
    };

    /**
     * Accepts either a DingtalkConversation or a Conversation; any other type, a null value, or a
     * DingtalkConversation without mConversationMap returns without sending anything.
     */
    private void handleChosenConversation(final Object chosen) {
        if (null == chosen) {
            return;
        }
        final Map<String, String> localExtra;
        final String conversationTitle;
        final String cid;
        if (chosen instanceof DingtalkConversation) {
            DingtalkConversation dtConversation = (DingtalkConversation)chosen;
            localExtra = dtConversation.mLocalExtra;
            if (dtConversation.mConversationMap == null) {
                return;
            }
            cid = dtConversation.mConversationMap.get("cid");
            // The display title may carry search highlight markup, which is stripped before it is
            // returned to the caller.
            conversationTitle = HighlightUtil.removeHighlightTags(dtConversation.title);
        } else if (chosen instanceof Conversation) {
            Conversation finalConversation = (Conversation)chosen;
            localExtra = finalConversation.localExtras();
            cid = finalConversation.conversationId();
            conversationTitle = finalConversation.title();
        } else {
            return;
        }

        // A non-empty cached "chat_id" lets the fast path below skip the network request.
        String chatId = (localExtra == null ? null : localExtra.get("chat_id"));
        if (TextUtils.isEmpty(chatId)) {
            final String capturedTitle = conversationTitle;
            final String capturedConversationId = cid;
            // Slow path: the listener's onDataReceived casts the RPC result to the chat id string,
            // and errors only show a toast and leave the activity open.
            ApiEventListener apiEventListener = ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new ApiEventListener() {
                @Override
                public void onDataReceived(Object o) {
                    onChatIdReceived((String) o);
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    AndTools.showErrorToast(errorCode, errorMsg);
                }

                public void onProgress(Object data, int progress) {
                    // DO NOTHING
                }

                // Responses that arrive after the activity is destroyed are dropped, including the
                // caching step.
                public void onChatIdReceived(final String chatId) {
                    if (!isDestroyed()) {
                        sendChooseResult(chatId, capturedTitle);

                        // Caches the new chat id so the next pick of this conversation takes the
                        // fast path. It writes to the plain Conversation, or to the wrapped one,
                        // or falls back to looking the conversation up by id.
                        if (chosen instanceof Conversation) {
                            ((Conversation) chosen).updateLocalExtras("chat_id", chatId);
                        } else if((chosen instanceof DingtalkConversation) && ((DingtalkConversation)chosen).mConversation != null){
                            ((DingtalkConversation) chosen).mConversation.updateLocalExtras("chat_id", chatId);
                        } else {
                            // Lookup by the captured conversation id; failures are ignored because
                            // the result has already been sent.
                            ConversationService conversationService = IMEngine.getIMService(ConversationService.class);
                            conversationService.getConversation(new Callback<Conversation>() {
                                @Override
                                public void onException(String code, String message) {
                                    // ignore
                                }

                                @Override
                                public void onProgress(Conversation data, int progress) {
                                    // ignore
                                }

                                @Override
                                public void onSuccess(Conversation data) {
                                    if (data != null) {
                                        data.updateLocalExtras("chat_id", chatId);
                                    }
                                }
                            }, capturedConversationId);
                        }
                        // Finishes right after sending, without waiting for the cache lookup to
                        // complete.
                        finish();
                    }
                }
            }, ApiEventListener.class, this);
            // 从server拉取chatId
            RpcCenter.getInstance().getConversationRpc().fetchChatId(orgId, cid, apiEventListener);

        } else {
            // Fast path: the cached chat id is returned and the activity closes at once.
            sendChooseResult(chatId, conversationTitle);
            finish();
        }
    }

    /**
     * Callers pass the chat id, or empty strings for no choice; it is broadcast under
     * "conversation_id" together with the title.
     */
    private void sendChooseResult(String cid, String title) {
        Intent result = new Intent("choose_enterprise_group_conversation_back");
        result.putExtra("conversation_id", cid);
        result.putExtra("conversation_title", title);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(result);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        readOrgId(getIntent());
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", DingtalkBase.getInstance().getDDContext().getUid());
        bundle.putLong("org_id", orgId);
        bundle.putBoolean("choose_enterprise_group_conversation", true);
        // Defaults to true, so only the user's own groups are listed unless the caller passes
        // false.
        bundle.putBoolean("intent_key_only_show_my_group", getIntent().getBooleanExtra("intent_key_only_show_my_group", true));

        groupFragment = new GroupConversationFragment();
        groupFragment.setArguments(bundle);
        // The fragment transaction is committed with commitAllowingStateLoss.
        getSupportFragmentManager().beginTransaction().add(R.id.ll_fragment_container, groupFragment).commitAllowingStateLoss();

        IntentFilter conversationFilter = new IntentFilter();
        conversationFilter.addAction("choose_enterprise_group_conversation");
        // Registered here and unregistered in onDestroy, so picks are only received while this
        // instance exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(conversationReceiver, conversationFilter);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only orgId is refreshed; the fragment keeps the org_id it was created with.
        readOrgId(intent);
    }

    private void readOrgId(Intent intent) {
        this.orgId = IntentUtils.getLongExtra(intent, "org_id", 0L);
    }

    private void initContentView(){
        setContentView(R.layout.activity_choose_group_conversation);
        // The create-group row is clickable unless the caller passes false for
        // "intent_key_allow_create_group", in which case it is hidden.
        if (getIntent() != null && getIntent().getBooleanExtra("intent_key_allow_create_group", true)) {
            ((RelativeLayout) findViewById(R.id.rl_create_new)).setOnClickListener(this);
        } else {
            ((RelativeLayout) findViewById(R.id.rl_create_new)).setVisibility(View.GONE);
        }

        // The title is cleared because the expanded search view takes over the action bar.
        mActionBar.setTitle("");
    }

    @Override
    public void onBackPressed() {
        // Empty id and title tell the listener that nothing was chosen.
        sendChooseResult("", "");//如果是直接返回的话，则返回的内容和title都应该传空
        super.onBackPressed();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Sends the empty result and still lets super handle the home action.
            sendChooseResult("", "");//同上
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuItem menuItem = menu.add(Menu.NONE, 1, 0, "");
        final SearchView searchView = AndTools.createSearchView(this, R.string.search_group);
        searchView.clearFocus();

        menuItem.setActionView(searchView);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // The search view opens at once, so collapsing it acts as the way out of the screen.
        menuItem.expandActionView();

        MenuItemCompat.setOnActionExpandListener(menuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return false;
            }

            // Collapsing sends an empty result, finishes, and returns true to allow the collapse.
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                sendChooseResult("", "");
                finish();
                return true;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            public boolean onQueryTextChange(String queryText) {
                // Each query change is handed to the fragment, and its return value decides
                // whether the event counts as handled.
                return groupFragment.search(queryText);
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_create_new) {
            // Opens the contact picker to create a new group in this organization, flagged with
            // "choose_enterprise_group_conversation" and carrying orgId as
            // "choose_enterprise_oid".
            Bundle bundle = new Bundle();
            bundle.putInt("choose_mode", 0);
            bundle.putString("title", getString(R.string.act_create_conversation));
            bundle.putInt("choose_people_action", 1);
            bundle.putInt("count_limit_tips", R.string.create_conversation_choose_limit);
            bundle.putLong("choose_enterprise_oid", orgId); // enterprise oid
            bundle.putInt("count_least", 2);
            bundle.putBoolean("choose_enterprise_group_conversation", true);
            ContactInterface.getInterfaceImpl().navToChoosePage(this, bundle);
        }
    }

   @Override
    public void onDestroy() {
        if (conversationReceiver != null) {
            // Matches the registration in onCreate so the receiver does not outlive the activity.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(conversationReceiver);
        }
        super.onDestroy();
    }

}
