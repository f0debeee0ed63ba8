/*
 * Handles taps on the chat title area. Taps on the nickname or the title box copy conversation
 * info, and taps on the subtitle's right drawable either copy the same info or open an encryption
 * page. bind must run first with a non-null activity, box and view, since it stores the state the
 * other methods read; until then copyConversationInfo and openEncryptionPage return at once. Group
 * chats get a labelled copy dialog of alias, title and nickname text; other chats get a plain copy
 * dialog, or, when the pre-opt switch is on and AndTools.isPcOnline() is true, an action sheet
 * that also links to a help page.
 */
package com.alibaba.android.dingtalkim.chat.title;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.ClipboardWrapper;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.dingtalkim.chat.guide.ChatGuideContract;
import com.alibaba.android.dingtalkim.encrypt.EncryptManager;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.onebox.OneBoxCenter;
import com.alibaba.android.dingtalkim.openencrypt.OpenEncryptPlugin;
import com.alibaba.android.dingtalkim.plugininterface.container.ChatConfigContainer;
import com.alibaba.android.dingtalkim.ut.IMUtUtils;
import com.alibaba.android.dingtalkim.utils.IMDialogUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMNavigator;
import com.alibaba.android.dingtalkim.utils.ViewUtils;
import com.alibaba.android.dingtalkim.views.textview.Compound;
import com.alibaba.android.dingtalkim.views.textview.OnCompoundClickListener;
import com.alibaba.android.dingtalkim.views.textview.OnCompoundTouchListener;
import com.alibaba.android.dingtalkui.actionsheet.style.ExplainStyle;
import com.alibaba.android.dingtalkui.actionsheet.style.NormalStyle;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ChatTitleClickUseCase implements View.OnClickListener, OnCompoundClickListener {

    /**
     * Opened from the "PC online" action-sheet item in showCopyActionSheet.
     */
    private static final String DOC_URL = "https://docs.example/i/p/help/docs/pc-online";

    /**
     * Set together in bind; all three stay null when bind returned early, which makes
     * copyConversationInfo and openEncryptionPage return immediately.
     */
    private OneBoxCenter oneBoxCenter;
    private ChatGuideContract.View chatView;
    private FragmentActivity activity;

    /**
     * 点击前预处理，
     * 开启时（且满足其他条件）以操作菜单展示可拷贝内容及"PC端已在线"入口
     */
    public interface TitleClickPreOpt {
        boolean isEnabled(); // 预处理开关，true 开启，false 关闭
    }

    /**
     * Null by default, so the action-sheet path in copyConversationInfo stays off until setPreOpt
     * supplies a switch that reports enabled.
     */
    private TitleClickPreOpt preOpt;

    /**
     * 绑定点击事件
     */
    public void bind(FragmentActivity activity, OneBoxCenter oneBox, ChatGuideContract.View chatView, ChatConfigContainer container) {
        // Binding is skipped entirely when clicks are disabled by config, so no listeners are
        // attached and the fields stay null.
        if (null == activity || null == oneBox || null == chatView || !isClickEnabled(container)) {
            return;
        }
        this.chatView = chatView;
        this.activity = activity;
        this.oneBoxCenter = oneBox;

        TextView nickNameTv = oneBoxCenter.getNickNameView();
        if (null != nickNameTv) {
            nickNameTv.setOnClickListener(this);
        }

        // The box-level listener also routes to onClick, so both the nickname and the box lead to
        // copyConversationInfo.
        oneBoxCenter.setClickListener(this);

        TextView subTextTv = oneBoxCenter.getSubTextView();
        if (null != subTextTv) {
            // Wraps this as the OnCompoundClickListener, so drawable taps on the subtitle arrive
            // in onCompoundClick rather than onClick.
            subTextTv.setOnTouchListener(new OnCompoundTouchListener(this));
        }
    }

    // 设置预处理开关
    public void setPreOpt(TitleClickPreOpt opt) {
        preOpt = opt;
    }

    @Override
    public void onClick(View v) {
        // Tracks the tap before copying; this path always copies, unlike the right drawable, which
        // may open the encryption page instead.
        DoraemonUT.ctrlClicked("Button-chat_nickname_click", null);

        copyConversationInfo();
        ViewUtils.disableClickTemporarily(v);
    }

    @Override
    public void onCompoundClick(View view, Compound compound) {
        // Only taps on the right compound drawable react. With encryption enabled they try
        // the encryption page, otherwise they copy conversation info.
        if (compound == Compound.RIGHT) {
            // The encryption switch decides per tap; if encryption is enabled but the conversation
            // does not pass the checks in openEncryptionPage, the tap has no visible effect.
            if (!OpenEncryptPlugin.getInstance().isEncryptEnabled()) {
                copyConversationInfo();
            } else {
                openEncryptionPage();
            }
            ViewUtils.disableClickTemporarily(view);
        }
    }

    /**
     * 是否允许点击和拷贝内容的配置开关
     */
    private boolean isClickEnabled(ChatConfigContainer container) {
        // Parsed as (gray && container != null) ? container.isTitleClickEnabled() : true, so
        // clicks stay enabled when the base IM gray switch is off or no container is given; only
        // with both present does the container decide.
        return IMGrayUtil.isBaseImGrayEnabled() && null != container ? container.isTitleClickEnabled() : true;
    }

    // 拷贝会话信息
    public void copyConversationInfo() {
        if (null == oneBoxCenter || null == activity || null == chatView) {
            return;
        }
        Conversation conversation = chatView.getConversation();
        if (conversation == null) {
            return;
        }

        final TextView nickNameTv = oneBoxCenter.getNickNameView();
        // Group chat: the list is sized for up to three entries, namely alias, title and nickname
        // text.
        if (ChatUtil.isGroupChat(chatView.getConversation())) {
            String alias = conversation.alias();
            String title = conversation.originalTitle();
            List<IMDialogUtils.CopyData> dataList = new ArrayList<IMDialogUtils.CopyData>(3);
            if (!TextUtils.isEmpty(alias)) {
                dataList.add(new IMDialogUtils.CopyData(alias, ContextUtils.getString(R.string.dt_im_conversation_alias)));
            }
            IMDialogUtils.CopyData titleData = new IMDialogUtils.CopyData(title, null);
            // The title gets its own label only when an alias is listed, so the two rows can be
            // told apart; with no alias the dialog shows the bare title.
            if (!TextUtils.isEmpty(alias)) {
                titleData.label = ContextUtils.getString(R.string.dt_im_conversation_title);
            }
            dataList.add(titleData);
            // The nickname view's text is included unless the conversation hides its subtitle;
            // with an alias, this gives three rows.
            if (null != nickNameTv && !ConversationUtils.isSubTitleHidden(conversation)){
                dataList.add(new IMDialogUtils.CopyData(nickNameTv.getText().toString(), null));
            }
            String title1 = ContextUtils.getString(R.string.dt_im_click_to_copy_conv_info);
            IMDialogUtils.showCopyDialog(activity, title1, dataList);
        } else {
            final TextView tvSubText = oneBoxCenter.getSubTextView();
            // All three must hold: a switch was set, it reports enabled, and the PC check passes;
            // otherwise the plain copy dialog is used. A missing view yields a null text, which
            // showCopyActionSheet treats as empty.
            if (null != preOpt && preOpt.isEnabled() && AndTools.isPcOnline()) {
                String subText = null != tvSubText ? tvSubText.getText().toString() : null;
                String nickName = null != nickNameTv ? nickNameTv.getText().toString() : null;
                showCopyActionSheet(activity, subText, nickName, true);
            } else {
                // Subtitle text first, then nickname, each only when its view exists.
                List<String> dataList = new ArrayList<String>(2);
                if (null != tvSubText) {
                    dataList.add(tvSubText.getText().toString());
                }
                if (null != nickNameTv) {
                    dataList.add(nickNameTv.getText().toString());
                }
                String title = ContextUtils.getString(R.string.dt_im_click_to_copy_info);
                IMDialogUtils.showCopyTextDialog(activity, title, dataList);
            }

        }

    }

    /**
     * Builds copyable items plus an optional link under a non-clickable header. Example: subText
     * "Mobile online", nickName "Team A", showPCOnline true gives header, "Mobile online",
     * PC-online link, "Team A", four items in all.
     */
    private void showCopyActionSheet(final FragmentActivity activity, String subText, String nickName, boolean showPCOnline) {
        List<IMDialogUtils.ClickDtActionSheetItemBuilder> builders = new ArrayList<IMDialogUtils.ClickDtActionSheetItemBuilder>();
        if (!TextUtils.isEmpty(subText)) {
            IMDialogUtils.ClickDtActionSheetItemBuilder subTextBuilder = new IMDialogUtils.ClickDtActionSheetItemBuilder(activity);
            subTextBuilder.setStyle(new NormalStyle());
            subTextBuilder.setText(subText);
            subTextBuilder.setClickable(true);
            subTextBuilder.setItemClickListener(new IMDialogUtils.ClickDtActionSheetItemBuilder.ItemClickListener() {
                @Override
                public void onItemClick(IMDialogUtils.ClickDtActionSheetItemBuilder clickBuilder) {
                    String copyString = clickBuilder.getText();
                    String copyTitleString = ContextUtils.getString(R.string.dt_common_copied);
                    ClipboardWrapper.copyText(activity, copyString, copyTitleString);
                }
            });
            builders.add(subTextBuilder);

            // The link is only added inside the subtitle branch, so an empty subtitle drops it
            // even when showPCOnline is true.
            if (showPCOnline) {
                IMDialogUtils.ClickDtActionSheetItemBuilder onlineBuilder = new IMDialogUtils.ClickDtActionSheetItemBuilder(activity);
                onlineBuilder.setStyle(new NormalStyle());
                String btnTitle = ContextUtils.getString(R.string.dt_im_pc_online);
                // The color span covers only the appended " >" range, from btnTitle.length() to
                // the end of the combined string, so only the arrow is tinted.
                String btnTitleWithArrow = btnTitle + " >";
                SpannableString span = new SpannableString(btnTitleWithArrow);
                int color = ContextUtils.getColor(R.color.ui_common_level3_base_color);
                span.setSpan(new ForegroundColorSpan(color), btnTitle.length(), btnTitleWithArrow.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                onlineBuilder.setText(span);
                onlineBuilder.setClickable(true);
                onlineBuilder.setItemClickListener(new IMDialogUtils.ClickDtActionSheetItemBuilder.ItemClickListener() {
                    @Override
                    public void onItemClick(IMDialogUtils.ClickDtActionSheetItemBuilder clickBuilder) {
                        DoraemonUT.ctrlClicked("Button-chat_PConline_click", null);
                        // Uses the activity field rather than the parameter; when called from
                        // copyConversationInfo both hold the same activity.
                        IMNavigator.openWebUrl((Context) ChatTitleClickUseCase.this.activity, DOC_URL);
                    }
                });
                builders.add(onlineBuilder);
            }
        }

        if (!TextUtils.isEmpty(nickName)) {
            IMDialogUtils.ClickDtActionSheetItemBuilder nickNameBuilder = new IMDialogUtils.ClickDtActionSheetItemBuilder(activity);
            nickNameBuilder.setStyle(new NormalStyle());
            nickNameBuilder.setText(nickName);
            nickNameBuilder.setClickable(true);
            nickNameBuilder.setItemClickListener(new IMDialogUtils.ClickDtActionSheetItemBuilder.ItemClickListener() {
                @Override
                public void onItemClick(IMDialogUtils.ClickDtActionSheetItemBuilder clickBuilder) {
                    // Copies the builder's own text, which is the nickName passed in.
                    String copyString = clickBuilder.getText();
                    String copyTitleString = ContextUtils.getString(R.string.dt_common_copied);
                    ClipboardWrapper.copyText(activity, copyString, copyTitleString);
                }
            });
            builders.add(nickNameBuilder);
        }

        // The header is inserted at index 0 only when at least one item exists, so it sits on top
        // and never appears alone.
        if (builders.size() > 0) {
            String copytitleString = ContextUtils.getString(R.string.dt_im_click_to_copy_info);

            IMDialogUtils.ClickDtActionSheetItemBuilder titleBuilder = new IMDialogUtils.ClickDtActionSheetItemBuilder(activity);
            titleBuilder.setStyle(new ExplainStyle());
            titleBuilder.setText(copytitleString);
            titleBuilder.setClickable(false);

            builders.add(0, titleBuilder);
        }

        // With both texts empty nothing was added, so no sheet is shown.
        if (builders.size() == 0) {
            return;
        }

        IMDialogUtils.showActionSheet(this.activity, builders, null, null);
    }

    private void openEncryptionPage() {
        if (null == chatView || null == activity) {
            return;
        }
        Conversation conversation = chatView.getConversation();
        if (conversation == null) {
            return;
        }

        // Each check below returns silently, so the page opens only for a conversation
        // EncryptManager reports as encrypted and with both gray switches on; no copy happens as a
        // fallback.
        if (!EncryptManager.getInstance().isEncryptedChecked(conversation, true)) {
            return;
        }

        if (!IMGrayUtil.isChatSafetyUeOptEnabled()) {
            return;
        }

        if (!IMGrayUtil.isEncryptGuideMultiLanguage()) {
            return;
        }

        IMUtUtils.trackConversationClick(conversation, "ThirdPartyEncryptionLogoClick");
        // The org id is converted to a corp id, which is appended as a corpId query parameter only
        // when non-empty; otherwise the base URL is used unchanged.
        String corpId = ConversationUtils.toCorpId(ConversationUtils.getOrgId(conversation));
        String url = "https://web.example/safety/encrypt.html?lwfrom=20160511153723743";
        if (!TextUtils.isEmpty(corpId)) {
            url = StringUtils.concat(url,"&corpId=", corpId);
        }
        WebViewInterface.getInterfaceImpl().nav2WebView(activity, url, "");

    }
}
