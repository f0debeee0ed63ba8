/*
 * Shows the files helper conversation through ChatMsgActivity with chat input turned off, and puts
 * a single always-visible settings action in the title bar. Choosing that action opens a settings
 * page: either a web page through the Doraemon navigator, whose rewritten intent carries the
 * conversation id and title, the menu seed, a clear-top flag and two disabled options, or, when
 * the ConversationUtils switch is off, the native page reached through IMInterface. The home item
 * finishes the screen.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;

public class FilesHelperActivity extends ChatMsgActivity {

    /**
     * Id of the settings item, matched again in onOptionsItemSelected.
     */
    private final int settingsMenuId = 2;

    /**
     * Despite its name, this opens the files helper settings page and does not touch the chat
     * view.
     */
    private void refreshChatView() {
        if (ConversationUtils.isWebSettingsEnabled()) {
            ((Navigator)Doraemon.getArtifact("NAVIGATOR")).from(this).to("https://qr.chat.example/fileshelper/settings.html", new IntentRewriter() {
                public Intent onIntentRewrite(Intent intent) {
                    // With no conversation loaded, the id and title are left out and only the
                    // remaining extras are sent.
                    if (FilesHelperActivity.this.conversation != null) {
                        intent.putExtra("conversation_id", FilesHelperActivity.this.conversation.conversationId());
                        intent.putExtra("conversation_title", FilesHelperActivity.this.conversation.title());
                    }

                    intent.putExtra("intent_key_menu_seed", mMenuSeed);
                    // CLEAR_TOP reuses an instance of the target already in the task and closes
                    // the activities above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Both of these options are turned off for the settings page.
                    intent.putExtra("intent_key_cs_show_burn_chat", false);
                    intent.putExtra("intent_key_cs_show_add_member", false);
                    return intent;
                }
            });
        } else {
            IMInterface.getInterfaceImpl().nav2FileHelperSettingPage(this, getConversationId());
        }

    }

    @Override
    protected boolean isTitleBarEnabled() {
        return AndTools.isTitleBarEnabled(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem moreItem = menu.add(0, settingsMenuId, 0, R.string.title_activity_settings);
        // The title icon is built from a string resource with createTitleIcon.
        moreItem.setIcon(createTitleIcon(R.string.icon_more, false));
        moreItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case settingsMenuId:
                refreshChatView();
                break;
            case android.R.id.home:
                finish();
                break;
        }
        // Reports every item as handled, including ids it does not recognise.
        return true;
    }

    @Override
    protected boolean isChatInputEnabled() {
        return false;
    }
}
