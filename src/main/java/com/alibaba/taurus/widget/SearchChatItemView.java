/*
 * Binds one row of chat search results: an avatar, a name line, a body line and, for file
 * messages, a file block inflated on demand. One setData overload shows a single matched record
 * with its formatted date. The other shows either the one matched message or a match-count tip for
 * a conversation. Both overloads send message bodies through bindFileOrText and avatars through
 * setAvatar. Each path sets visibility of the file block and body line explicitly, so a view bound
 * earlier to a file message later shows text correctly.
 */
package com.alibaba.taurus.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.models.BaseChatMsgModel;
import com.alibaba.taurus.models.ChatMessageModel;
import com.alibaba.taurus.models.FileMessageModel;
import com.alibaba.taurus.models.SearchChatRecordModel;
import com.alibaba.taurus.models.TextMessageModel;
import com.alibaba.taurus.search.kit.R;
import com.alibaba.taurus.user.interfaze.bean.UserBean;
import com.alibaba.taurus.utils.MessageUtil;
import com.alibaba.taurus.widget.highlight.PatternUtil;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SearchChatItemView extends RelativeLayout {

    private Context context;
    private AvatarImageView avatarView;
    private TextView nameView, jobTitleView, dateView;
    /**
     * Null until the first file message inflates the stub; later binds reuse the same inflated
     * view.
     */
    View viewFile;
    ViewStub viewStubFile;
    private static final String SCHEME_HTTP = "http";

    public SearchChatItemView(Context context) {
        this(context, null);
    }

    public SearchChatItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the layout is inflated and its four views looked up
     * exactly once per instance.
     */
    public SearchChatItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = inflate(context, R.layout.search_view_chat_select_item, this);
        avatarView = (AvatarImageView) view.findViewById(R.id.staff_avatar);
        nameView = (TextView) view.findViewById(R.id.staff_name);
        jobTitleView = (TextView) view.findViewById(R.id.staff_job_title);
        dateView = (TextView) view.findViewById(R.id.tv_date);
    }

    /**
     * When searchResult is null, the body, file block and date keep whatever an earlier bind left;
     * the avatar, name line and colours are set in every case.
     */
    public void setData(SearchChatRecordModel detailRecord) {
        // name holds the avatar URL (filled into senderName) and is passed to setAvatar as the url
        // argument; title is the sender's display name (filled into tag).
        final String name = detailRecord.senderName;
        final String title = detailRecord.tag;
        if (detailRecord.searchResult != null) {
            BaseChatMsgModel baseChatMsgModel = MessageUtil.toChatMessageModel
                    (detailRecord.searchResult);
            bindFileOrText(baseChatMsgModel);

            // The formatter is built on each call from the R.string.time_ymd pattern and the
            // default locale, then applied to the message's createdAt value.
            SimpleDateFormat format = new SimpleDateFormat
                    (DinggovAppContext.getApplication().getString(R.string.time_ymd), Locale.getDefault());
            String dateStr = format.format(detailRecord.searchResult.getMessage().createdAt());
            dateView.setText(dateStr);

        }

        setAvatar(false, title, name);
        // Example: title "Team" with content "Plan" shows "Team > Plan"; with empty or null
        // content the name line shows only "Team".
        if (!TextUtils.isEmpty(detailRecord.content)) {
            nameView.setText(title + " > " + detailRecord.content);
        } else {
            nameView.setText(title);
        }
        // Colours are set on every bind, so this overload always restyles the name line as dimmed
        // and the body line as black.
        nameView.setTextColor(context.getResources().getColor(R.color
                .taurus_standard_color_black_transparent_40));
        jobTitleView.setTextColor(context.getResources().getColor(R.color
                .taurus_standard_color_black));

    }

    /**
     * Unlike the record overload, this one sets neither the date nor the text colours, and it does
     * not use the tag field for the name.
     */
    public void setData(ChatMessageModel chatMessage) {
        String name;
        String url;
        // Position 1 means a single matching message. The first chat record is cast to
        // SearchChatRecordModel, so that list must be non-empty and hold that type.
        if (chatMessage.getPosition() == 1) {
            SearchChatRecordModel detailRecord = (SearchChatRecordModel) chatMessage.getChatRecords().get(0);
            BaseChatMsgModel baseChatMsgModel = MessageUtil.toChatMessageModel
                    (detailRecord.searchResult);
            bindFileOrText(baseChatMsgModel);
        } else {
            if (viewFile != null) {
                viewFile.setVisibility(GONE);
            }
            // Example: position 5 fills the format string with "5", and the tip replaces any
            // highlighted body text.
            String formatString = context.getString(R.string.search_chat_result_tip_format);
            String tip = String.format(formatString, chatMessage.getPosition() + "");
            jobTitleView.setText(tip);
            jobTitleView.setVisibility(VISIBLE);
        }

        // User data wins when present, and a missing avatar or name label becomes ""; otherwise
        // the conversation's icon and title are used.
        if (null != chatMessage.getUser()) {
            UserBean.RichLabel icon = chatMessage.getUser().avatar;
            UserBean.RichLabel nick = chatMessage.getUser().name;
            url = icon == null ? "" : icon.value;
            name = nick == null ? "" : nick.value;
        } else {
            url = chatMessage.getConversation().icon();
            name = chatMessage.getConversation().title();
        }

        // A conversation type of 2 is treated as a group. The conversation is read here even when
        // a user was found, so getConversation must not return null.
        setAvatar(chatMessage.getConversation().type() == 2, name, url);

        nameView.setText(name);
    }

    /**
     * 设置 avatar
     */
    private void setAvatar(boolean isGroup, String name, String url) {
        if (isGroup) {
            //群头像，url可能为空
            if (!TextUtils.isEmpty(url)) {
                avatarView.setAvatar(name, url);
            } else {
                avatarView.setImageResource(R.drawable.default_group_icon);
            }
        } else {
            avatarView.setAvatar(name, url);
        }
    }

    /**
     * Only file and text models change the views; any other model type leaves the body line and
     * file block as they were.
     */
    private void bindFileOrText(BaseChatMsgModel baseChatMsgModel) {
        if (baseChatMsgModel instanceof FileMessageModel) {
            FileMessageModel fileMessageModel = (FileMessageModel) baseChatMsgModel;
            jobTitleView.setVisibility(GONE);
            // A ViewStub can be inflated once and then leaves the hierarchy, so the cached
            // reference keeps later file binds from looking it up again.
            if (viewStubFile == null) {
                viewStubFile = (ViewStub) findViewById(R.id.view_stub_file);
                viewFile = viewStubFile.inflate();
            }
            viewFile.setVisibility(VISIBLE);
            TUrlImageView imageView = (TUrlImageView) viewFile.findViewById(R.id.image_file);
            TextView fileName = (TextView) viewFile.findViewById(R.id.tv_file_name);
            TextView fileSize = (TextView) viewFile.findViewById(R.id.tv_file_size);
            // The file name is shown with search-highlight spans built from the model's
            // highlighted text.
            fileName.setText(PatternUtil.toSpannable(baseChatMsgModel.getHighlightedText()));
            imageView.setImageResource(SchemeInfo.c(fileMessageModel.getFileSize()).k);

            fileSize.setText(fileMessageModel.getFilePath());
        } else if (baseChatMsgModel instanceof TextMessageModel) {
            // Text messages show their highlighted text in the body line and hide any file block
            // inflated earlier.
            jobTitleView.setText(PatternUtil.toSpannable(baseChatMsgModel.getHighlightedText()));
            jobTitleView.setVisibility(VISIBLE);
            if (viewFile != null) {
                viewFile.setVisibility(GONE);
            }
        }
    }
}
