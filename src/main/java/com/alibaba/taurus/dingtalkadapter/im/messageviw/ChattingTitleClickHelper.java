/*
 * Keeps the activity, message and title-row views from the latest bind, and one shared click
 * listener serves the title, extension and status views. A click on a title-related id collects
 * copyable strings and shows an IMDialogUtils copy dialog. When the first label child's tag holds
 * a CustomGroupRole with a name and a positive modifier, the dialog waits for an async fetch of
 * that user's profile. showCopyDialog always appends the visible status text last, so the entry
 * order is title text, then role text, then status.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.chat.member.model.CustomGroupRole;
import com.alibaba.android.dingtalkim.ut.IMUtUtils;
import com.alibaba.android.dingtalkim.utils.IMDialogUtils;
import com.alibaba.android.dingtalkim.utils.ViewUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * chatting title 复制
 */
class ChattingTitleClickHelper {
    private Activity activity;
    private Message message;
    private TextView titleView;
    private TextView extensionView;
    private TextView statusView;

    //群场景，用户身份栏
    private ViewGroup labelLayout;

    /**
     * Any view may be null and is then left without a listener. labelLayout gets no listener here
     * and is only read on click. Rebinding overwrites every field, so the shared listener always
     * uses the latest binding.
     */
    void bind(Activity act, Message message, TextView titleTextView, TextView extensionTextView, TextView statusTextView, ViewGroup labelLayout){
        this.activity = act;
        this.message = message;
        this.titleView = titleTextView;
        this.extensionView = extensionTextView;
        this.statusView = statusTextView;
        this.labelLayout = labelLayout;

        if(titleTextView != null){
            titleTextView.setOnClickListener(clickListener);
        }

        if(extensionTextView != null){
            extensionTextView.setOnClickListener(clickListener);
        }

        if(statusTextView != null){
            statusTextView.setOnClickListener(clickListener);
        }
    }

    /**
     * Field initializers run when the helper is constructed, so this listener is non-null before
     * bind attaches it.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            final int viewId = view.getId();
            if (viewId == R.id.chatting_title || viewId == R.id.user_status_tips
                || viewId == R.id.custom_role_label_id || viewId == R.id.chatting_title_extension
                || viewId == R.id.custom_role_label_id) { // 标题相关的点击事件合并到一块处理
                // Clicks on any other id do nothing. With no bound message the conversation passed
                // on is null.
                loadCopyDataAndShow(IMUtUtils.buildConversationProps(null == message ? null : message.conversation()));
                ViewUtils.disableClickTemporarily(view);
            }
        }
    };

    public View.OnClickListener getClickListener(){
        return clickListener;
    }

    /**
     * 标题栏复制：点击标题，弹出可复制的标题及群身份等信息
     */
    private void loadCopyDataAndShow(final Map<String, String> extras) {
        // Without a FragmentActivity no dialog is shown at all.
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        final FragmentActivity fragmentActivity = (FragmentActivity) activity;
        final List<IMDialogUtils.CopyData> copyDataList = new ArrayList<>();

        // titleView 没有创建，不能确定具体的位置。
        if (null == titleView) {
            // Here the list is still empty, so the dialog holds only the status text, if visible.
            showCopyDialog(fragmentActivity, copyDataList, extras);
            return;
        }

        int labelCount = labelLayout != null ? labelLayout.getChildCount() : 0;

        // labelLayout 不存在显示内容；
        if (null == labelLayout || labelLayout.getChildCount() <= 0 || labelLayout.getChildAt(0).getTag() == null) {
            copyDataList.add(new IMDialogUtils.CopyData(buildCopyText(), null)); // 会话目标名称
            showCopyDialog(fragmentActivity, copyDataList, extras);
            return;
        }

        // labelLayout存在 显示内容
        CustomGroupRole role = (CustomGroupRole) labelLayout.getChildAt(0).getTag();
        final String roleName = role.name;
        long modifier = role.modifier;
        // labelLayout有内容, 但是无法获取添加者。
        if (TextUtils.isEmpty(roleName) || modifier <= 0) {
            copyDataList.add(new IMDialogUtils.CopyData(buildCopyText(), null)); // 会话目标名称
            showCopyDialog(fragmentActivity, copyDataList, extras);
            return;
        }

        ContactInterface contactInterface = ContactInterface.getInterfaceImpl();
        // The profile arrives later through an EventButler callback tied to fragmentActivity.
        // copyDataList is captured and filled only then, and the dialog is shown from the
        // callback.
        contactInterface.getUserProfile(modifier, ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new ApiEventListener() {
            @Override
            public void onDataReceived(Object o) {
                handleUserProfile((UserProfileObject)o);
            }

            // Adds the title text first. A profile with a nickname adds roleName as the second
            // entry; otherwise the title text is added a second time.
            public void handleUserProfile(UserProfileObject modifyUserProfile) {
                copyDataList.add(new IMDialogUtils.CopyData(buildCopyText(), null)); // 会话目标名称
                if (null == modifyUserProfile || TextUtils.isEmpty(modifyUserProfile.nick)) {
                    copyDataList.add(new IMDialogUtils.CopyData(buildCopyText(), null));
                } else {
                    final String text = DingtalkBase.getInstance().getContext().getString(
                            com.alibaba.android.dingtalkim.R.string.dt_group_role_added_by, modifyUserProfile.nick, roleName);
                    copyDataList.add(new IMDialogUtils.CopyData(roleName, null));
                }
                showCopyDialog(fragmentActivity, copyDataList, extras);
            }

            //异常时直接走失败的逻辑
            @Override
            public void onException(String errorCode, String reason) {
                // On failure it falls back to the same single title entry as the no-label case.
                copyDataList.add(new IMDialogUtils.CopyData(buildCopyText(), null));
                showCopyDialog(fragmentActivity, copyDataList, extras);
            }

            @Override
            public void onProgress(Object o, int i) {

            }
        }, ApiEventListener.class, fragmentActivity));
    }

    /**
     * The status entry is added only while that view is visible. The dialog title comes from a
     * string resource.
     */
    private void showCopyDialog(FragmentActivity fragmentActivity, List<IMDialogUtils.CopyData> copyDataList, final Map<String, String> extras){
        if (statusView != null && statusView.getVisibility() == View.VISIBLE) {
            copyDataList.add(new IMDialogUtils.CopyData(statusView.getText().toString(), null));
        }

        String title = ContextUtils.getString(com.alibaba.android.dingtalkim.R.string.dt_im_click_to_copy_info);
        IMDialogUtils.showCopyDialog(fragmentActivity, title, copyDataList);
    }

    /**
     * Joins without a separator, e.g. title "Team" and extension "(Alice)" give "Team(Alice)". A
     * null view or text is skipped, so the result may be empty.
     */
    private String buildCopyText(){
        StringBuilder sb = new StringBuilder();
        if(titleView != null && titleView.getText() != null){
            sb.append(titleView.getText());
        }

        if(extensionView != null && extensionView.getText() != null){
            sb.append(extensionView.getText());
        }

        return sb.toString();
    }
}
