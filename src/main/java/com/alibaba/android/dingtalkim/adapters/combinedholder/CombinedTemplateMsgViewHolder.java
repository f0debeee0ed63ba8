/*
 * Renders a combined message whose first inner message carries a template: a header with icon,
 * title and text, a grid of member avatars with names, and up to two action buttons that open
 * URLs. bindMessage parses the template into templateObject and then fills the header, the user
 * list and the buttons in turn. The user list loads asynchronously, first profiles and then
 * display names. Each callback compares a captured template with the current one, so a holder
 * rebound to another message ignores late results. initViews must run before bindMessage because
 * each bind step writes to the views it finds.
 */
package com.alibaba.android.dingtalkim.adapters.combinedholder;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.utils.EventButlerUtil;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.adapters.combinedholder.bean.CombinedTemplateMsgObject;
import com.alibaba.android.dingtalkim.adapters.combinedholder.bean.MoreItem;
import com.alibaba.android.dingtalkim.adapters.combinedholder.bean.UserItem;
import com.alibaba.android.dingtalkim.adapters.combinedholder.list.UserAdapter;
import com.alibaba.android.dingtalkim.utils.CollectionUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 合并消息可复用消息打包，自定展示的消息
 */

public class CombinedTemplateMsgViewHolder extends BaseCombinedMsgViewHolder implements View.OnClickListener {
    private static final String TAG = "CombinedTemplateMsgViewHolder";
    /**
     * Cap passed to buildUserItemList. A member count above it also adds a "more" entry.
     */
    private static final int MAX_USER_ITEMS = 9;

    private final ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");

    private ImageView iconView;
    private TextView titleView;
    private TextView textView;
    private RecyclerView userRecyclerView;
    private View splitterView;
    private LinearLayout actionLayout;
    private View actionSplitterView;
    private TextView action1View;
    private TextView action2View;
    private UserAdapter userAdapter;

    /**
     * Replaced on every bind. The async callbacks in bindUserList compare against it to detect
     * that they are stale.
     */
    private CombinedTemplateMsgObject templateObject;

    @Override
    public void bindMessage(Activity context, long nickId, Message msg, int position) {
        super.bindMessage(context, nickId, msg, position);

        // model is whatever the base bindMessage left, which can be the previous one when msg was
        // null.
        if (model == null) {
            return;
        }
        Message firstMsg = model.getFirstMessage();
        // Only the first inner message is parsed. A null result makes each bind step clear or hide
        // its views.
        templateObject = CombinedTemplateMsgObject.parseFromMessage(firstMsg);

        // header部分
        bindHeader();

        // 群成员头像
        bindUserList();

        // 操作按钮
        bindActionButtons();
    }


    /**
     * A null template clears the icon and both texts, so a reused row shows nothing from its
     * previous message.
     */
    private void bindHeader() {
        if (templateObject == null) {
            iconView.setImageDrawable(null);
            titleView.setText("");
            textView.setText("");
            return;
        }
        String iconUrl = null;
        // The icon is stored as a media id and converted to an http URL. If the conversion fails,
        // iconUrl stays null and is passed on as null.
        try {
            iconUrl = MediaIdManager.transferToHttpUrl(templateObject.mIcon);
        } catch (MediaIdEncodingException e) {

        }
        imageMagician.setImageDrawable(iconView, iconUrl, null);
        titleView.setText(templateObject.mTitle);
        textView.setText(templateObject.mText);
    }

    private void bindUserList() {
        // The adapter is created and attached once per holder and reused on later binds.
        if (userAdapter == null) {
            userAdapter = new UserAdapter(activity);
            userRecyclerView.setAdapter(userAdapter);
        }

        if (templateObject == null) {
            userAdapter.setItems(Collections.<UserItem>emptyList());
            userAdapter.notifyDataSetChanged();
            return;
        }
        // When uids is empty, the adapter is cleared.
        final List<Long> uids = templateObject.mUids;
        if (!CollectionUtils.isEmpty(uids)) {
            // A snapshot of the template for this bind. Every callback below returns early once
            // templateObject no longer refers to it.
            final CombinedTemplateMsgObject template = templateObject;
            ApiEventListener<List<UserProfileObject>> listener = new ApiEventListener<List<UserProfileObject>>() {
                @Override
                public void onDataReceived(List<UserProfileObject> userObjectList) {
                    onProfilesReceived(userObjectList);
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    // A profile failure is only traced; the adapter keeps whatever items it
                    // already had.
                    IMTraceUtils.trace(TAG, "getUserProfileList exp, code: ", errorCode, ", reason: ", errorMsg);
                }

                @Override
                public void onProgress(Object result, int progress) {
                }

                protected void onProfilesReceived(final List<UserProfileObject> userObjectList) {
                    if (userObjectList == null) {
                        return;
                    }
                    // 判断后台数据是否已经被丢弃
                    if (template != templateObject) {
                        return;
                    }
                    // 完成拉取数据操作
                    loadDisplayNames(uids, new Callback<Map<Long, String>>() {
                        @Override
                        public void onSuccess(Map<Long, String> entry) {
                            onNamesLoaded(entry);
                        }

                        @Override
                        public void onException(String errorCode, String errorMsg) {
                            // loadDisplayNames reports onException only for an empty uid list,
                            // which the check above rules out. Any other name failure arrives as
                            // onSuccess with an empty map.
                            if (template != templateObject) {
                                return;
                            }
                            showUserItems(userObjectList, null);
                        }

                        @Override
                        public void onProgress(Map<Long, String> data, int progress) {
                            onNamesProgress(data, progress);
                        }

                        public void onNamesProgress(Map<Long, String> namesMap, int index) {
                        }

                        public void onNamesLoaded(Map<Long, String> namesMap) {
                            if (template != templateObject) {
                                return;
                            }
                            showUserItems(userObjectList, namesMap);
                        }
                    });
                }
            };

            // The listener is wrapped together with the activity before being handed to the
            // contact service.
            ContactInterface.getInterfaceImpl().getUserProfileList(uids, EventButlerUtil.wrap(listener, ApiEventListener.class, activity));
        } else {
            userAdapter.setItems(Collections.<UserItem>emptyList());
            userAdapter.notifyDataSetChanged();
        }
    }

    /**
     * For example, with mGroupUserCount 15 and a cap of 9, the list built by the template gets a
     * trailing MoreItem labelled with the "more" string that points at mActionUrl. With a count of
     * 9 it does not.
     */
    private void showUserItems(final List<UserProfileObject> userObjectList, Map<Long, String> namesMap) {
        List<UserItem> userItems = templateObject.buildUserItemList(userObjectList, namesMap, MAX_USER_ITEMS);
        //根据群成员数量判断是否需要显示【更多群成员】
        if (templateObject.mGroupUserCount > MAX_USER_ITEMS) {
            final String moreText = getString(R.string.more);
            userItems.add(new MoreItem(moreText, templateObject.mActionUrl));
        }
        userAdapter.setItems(userItems);
    }

    private void bindActionButtons() {
        if (templateObject == null) {
            splitterView.setVisibility(View.GONE);
            actionLayout.setVisibility(View.GONE);
            return;
        }

        // Action 1 needs both a title and a URL. Action 2 also needs isTodayMsg, so a
        // business-notice button appears only on that day's message.
        boolean showAction1 = !TextUtils.isEmpty(templateObject.mActionTitle) && !TextUtils.isEmpty(templateObject.mActionUrl);
        boolean showAction2 = !TextUtils.isEmpty(templateObject.mBizNoticeTitle) && !TextUtils.isEmpty(templateObject.mBizNoticeActionUrl) && templateObject.isTodayMsg;

        // When neither button qualifies, the splitter and the whole action row are hidden.
        // Otherwise each button and the splitter between them are toggled on their own.
        if (!showAction1 && !showAction2) {
            splitterView.setVisibility(View.GONE);
            actionLayout.setVisibility(View.GONE);
        } else {
            splitterView.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);

            if (showAction1) {
                action1View.setVisibility(View.VISIBLE);
                action1View.setText(templateObject.mActionTitle);
                // This holder handles the clicks; onClick tells the two buttons apart by view id.
                action1View.setOnClickListener(this);
            } else {
                action1View.setVisibility(View.GONE);
            }

            if (showAction2) {
                actionSplitterView.setVisibility(View.VISIBLE);
                action2View.setVisibility(View.VISIBLE);

                action2View.setText(templateObject.mBizNoticeTitle);
                action2View.setOnClickListener(this);
            } else {
                actionSplitterView.setVisibility(View.GONE);
                action2View.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_combined_template_msg;
    }

    @Override
    public void initViews(Activity context, View convertView) {
        iconView = (ImageView) convertView.findViewById(R.id.icon);
        titleView = (TextView) convertView.findViewById(R.id.tv_title);
        textView = (TextView) convertView.findViewById(R.id.tv_text);
        splitterView = convertView.findViewById(R.id.v_splitter);
        actionLayout = (LinearLayout) convertView.findViewById(R.id.ll_action);
        action1View = (TextView) convertView.findViewById(R.id.tv_action_1);
        action2View = (TextView) convertView.findViewById(R.id.tv_action_2);
        actionSplitterView = convertView.findViewById(R.id.v_action_splitter);

        userRecyclerView = (RecyclerView) convertView.findViewById(R.id.recycler_view);
        // Avatars are laid out left to right and wrap onto new lines, packed to the start.
        // Auto-measure lets the list take its height from its content.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        userRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onClick(View v) {
        String url = null;
        // The URL is read from the current template at click time, so a rebound row opens the new
        // message's link. A null template or an empty URL makes the click do nothing.
        if (v.getId() == R.id.tv_action_1 && templateObject != null) {
            url = templateObject.mActionUrl;
        } else if (v.getId() == R.id.tv_action_2 && templateObject != null) {
            url = templateObject.mBizNoticeActionUrl;
        }

        if (!TextUtils.isEmpty(url)) {
            // 跳转url
            MainModuleInterface.getInterfaceImpl().navigateFromUrlInternally(activity, Uri.parse(url), null);
        }
    }

    @Override
    public void updateDeletingStatus(int position, boolean isInDeletingStatus, long selectedMessageId) {
        // the flag is always passed on as true, whatever the caller gives
        super.updateDeletingStatus(position, true, selectedMessageId);
    }
}
