/*
 * Shows the conversation list inside a parent conversation passed in as the "p_conversation"
 * extra. The same conversation is handed to the SessionFragment as an argument, to the action bar
 * title and to the settings page opened from the menu. The first time the window attaches, a
 * one-page guide dialog is shown, and a stored preference keeps it from appearing again.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDUpgradeDialog;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.fragments.SessionFragment;
import com.alibaba.android.dingtalkim.session.SessionGrayUtil;
import com.alibaba.android.dingtalkui.icon.DtIconFontDrawable;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ChildrenSessionListActivity extends IMBaseActivity {

    /**
     * Preference key that defaults to true, so the guide shows until this flag is written false.
     */
    private static final String FIRST_ENTER_KEY = "first_enter_this_page";
    private static final int MENU_MORE_ID = Menu.FIRST + 1;
    private Conversation conversation;

    private DDUpgradeDialog guideDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        Intent intent = getIntent();
        // If the extra is missing this is null: the title is then left as it is and null is still
        // put into the fragment arguments.
        conversation = (Conversation)intent.getSerializableExtra("p_conversation");

        // The fragment reads the conversation under the same "p_conversation" key the activity
        // received it under.
        SessionFragment fragment = SessionGrayUtil.getFragment();
        Bundle b = new Bundle();
        b.putSerializable("p_conversation", conversation);
        fragment.setArguments(b);
        getSupportFragmentManager().beginTransaction().add(R.id.root_view, fragment).commit();

        if (conversation != null && mActionBar != null) {
            String masterTitle = conversation.title();
            if (!TextUtils.isEmpty(masterTitle)) {
                mActionBar.setTitle(masterTitle);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Always-visible toolbar action with an icon-font "more" glyph; the shown handler opens
        // the settings page when it is tapped.
        MenuItem item = menu.add(Menu.NONE, MENU_MORE_ID, 0, R.string.act_title_conference);
        item.setIcon(createMoreIcon(R.string.icon_more));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == MENU_MORE_ID) {
            Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
            // The rewriter attaches the current conversation to the navigation intent under
            // "p_conversation", so the settings page gets the same object.
            navigator.from(this).to("https://app.example/im/parent_conversation_setting.html"
                    , this.getApplication().getPackageName(), new IntentRewriter() {
                        @Override
                        public Intent onIntentRewrite(Intent intent) {
                            intent.putExtra("p_conversation", conversation);
                            return intent;
                        }
                    });
        }
        // Returns super's result even when the item was handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is read each time the window attaches, but it is cleared the first time, so the
        // guide appears only once per stored preference.
        boolean isFirst = PreferenceUtils.getBoolean(this, FIRST_ENTER_KEY, true);
        if (isFirst) {
            guideDialog = new DDUpgradeDialog(this);
            List<Bundle> bundleList = new ArrayList<>();
            Bundle bundle = new Bundle();
            bundle.putInt("resource", R.drawable.parent_conversation_guide);
            bundle.putString("title", getString(R.string.parent_conversation_guide_title));
            bundle.putString("content", getString(R.string.parent_conversation_guide_content));
            bundleList.add(bundle);
            guideDialog.setPages(bundleList);
            guideDialog.setMoreButtonText(getString(R.string.guide_more));
            guideDialog.setConfirmButtonText(getString(R.string.guide_text_i_know_that));
            guideDialog.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideDialog.dismiss();
                }
            });
            guideDialog.setMoreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideDialog.dismiss();
                    WebViewInterface.getInterfaceImpl().nav2WebView(ChildrenSessionListActivity.this, "https://partner.example/introduction/index", null);
                }
            });
            guideDialog.show();

            // The flag is written right after show, so the guide counts as seen even if it is
            // closed without either button.
            PreferenceUtils.putBoolean(this, FIRST_ENTER_KEY, false);
        }

    }

    /**
     * Builds a 24dp square icon-font drawable from the given string resource, tinted with the
     * theme icon color.
     */
    private Drawable createMoreIcon(int resId) {
        int iconColor = ContextUtils.getColor(R.color.ui_common_theme_icon_bg_color);
        int dimensionPixelSize = AndTools.dp2px(this, 24f);

        DtIconFontDrawable iconFontDrawable = new DtIconFontDrawable(getString(resId), iconColor);
        iconFontDrawable.setIconWidth(dimensionPixelSize);
        iconFontDrawable.setIconHeight(dimensionPixelSize);
        return iconFontDrawable;
    }
}
