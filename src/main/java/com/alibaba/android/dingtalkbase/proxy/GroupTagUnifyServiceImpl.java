/*
 * Shows a conversation's tag in a horizontal container: either a drawable tag chosen from
 * conversation data or, when there is none, a text tag for certain robot conversations. showTag
 * and showDingtalkTag lead to applyTag, which hides the container for conversation tag 4 and
 * otherwise computes a drawable resource id and hands it to applyTagVisibility. Child views are
 * looked up by id and created only when missing, so binding the same container again reuses them
 * instead of adding duplicates. refreshTagContainer sets the container's final visibility from its
 * children, after the branch-specific steps.
 */
package com.alibaba.android.dingtalkbase.proxy;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkim.activities.ConversationSettingsActivityV2;
import com.alibaba.android.dingtalkim.activities.ModularMineGroupConversationActivity;
import com.alibaba.android.dingtalkim.adapters.SessionItemFrequencyFilter;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.encrypt.EncryptManager;
import com.alibaba.android.dingtalkim.encrypt.EncryptUtilsV2;
import com.alibaba.android.dingtalkim.grouptag.GroupTagUnifyService;
import com.alibaba.android.dingtalkim.grouptag.GroupTagView;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.im.Conversation;

public class GroupTagUnifyServiceImpl extends GroupTagUnifyService {
    /**
     * 2dp converted with a null context; used as the left margin of a tag view added after
     * existing children.
     */
    private int tagMargin = AndTools.dp2px(null, 2.0F);

    @Override
    public void showTag(Context context, LinearLayout container, Conversation conversation) {
        // Any null argument, or a ModularMineGroupConversationActivity context, leaves the
        // container untouched.
        if (conversation != null && context != null && container != null) {
            if (context instanceof ModularMineGroupConversationActivity) {
                return;
            }
            applyTag(context, container, conversation);
        }
    }

    @Override
    public void showDingtalkTag(Context context, LinearLayout container, DingtalkConversation dingtalkConversation) {
        if (dingtalkConversation != null && dingtalkConversation.mConversation != null) {
            this.showTag(context, container, dingtalkConversation.mConversation);
        }
    }

    private void applyTag(Context context, LinearLayout container, Conversation conversation) {
        // Only the container's visibility changes here; its children keep their state.
        if (conversation.tag() == 4L) {
            container.setVisibility(View.GONE);
        } else {
            this.bindConversationTag(context, container, conversation);
        }
    }

    private void bindConversationTag(Context context, LinearLayout container, Conversation conversation) {
        // The returned value is a drawable resource id, with 0 taken to mean no drawable tag.
        int tagType = this.isEncryptedConversation(conversation);
        this.applyTagVisibility(context, container, tagType, conversation);
    }

    private void updateSafeChatIcon(Context context, LinearLayout container, Conversation conversation) {
        // The encryption flag is cached per conversation in SessionItemFrequencyFilter. On a miss
        // it is true only when the encryption check passes and the conversation box is available,
        // and the result is stored so later binds skip both checks.
        Boolean b = SessionItemFrequencyFilter.getEncryptFlag(conversation);
        if (b == null) {
            if (EncryptManager.getInstance().isEncryptedChecked(conversation, true)
                    && !EncryptUtilsV2.isConversationBoxUnavailable(conversation)
            ) {
                b = true;
            } else {
                b = false;
            }
            SessionItemFrequencyFilter.putEncryptFlag(conversation, b);
        }

        View pcTagView = container.findViewById(R.id.safe_chat_icon);
        if (b) {
            if (pcTagView != null) {
                pcTagView.setVisibility(View.VISIBLE);
            } else {
                // Creates the icon when it is missing; nothing appears if the context is
                // ConversationSettingsActivityV2.
                this.showPcStateIcon(context, container);
            }

            container.setVisibility(View.VISIBLE);
        } else if (pcTagView != null) {
            pcTagView.setVisibility(View.GONE);
        }

    }

    private void showPcStateIcon(Context context, LinearLayout container) {
        if (!(context instanceof ConversationSettingsActivityV2)) {
            View pcTagView = container.findViewById(R.id.safe_chat_icon);
            if (pcTagView == null) {
                ImageView safeIconView = new ImageView(context);
                safeIconView.setAdjustViewBounds(true);
                Resources resources = context.getResources();
                // Height comes from a dimension picked by whether the build is domestic or global.
                int groupTagHeight = resources.getDimensionPixelSize(AndTools.isDomesticVersion() ? R.dimen.im_group_tag_height : R.dimen.im_group_tag_size_for_global);
                safeIconView.setLayoutParams(new ViewGroup.MarginLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, groupTagHeight));
                safeIconView.setImageResource(R.drawable.chat_conv_icon_encrypt);
                safeIconView.setId(R.id.safe_chat_icon);
                // Index 0 places the icon before any tag views.
                container.addView(safeIconView, 0);
            }
        }
    }

    private void applyTagVisibility(Context context, LinearLayout container, int tagType, Conversation conversation) {
        if (tagType != 0) {
            this.showGroupTag(context, container, tagType);
            container.setVisibility(View.VISIBLE);
        } else {
            updateTagText(context, container, conversation);
        }

        // Runs after both branches, so it can override them: updateTagText shows a container that
        // has only hidden children, and this step hides it again.
        this.refreshTagContainer(container);
    }

    public void showGroupTag(Context context, LinearLayout container, int tagResId) {
        GroupTagView tagView = (GroupTagView) container.findViewById(R.id.group_tag);
        if (tagView != null) {
            // The image is set again only when it is missing or the resource id changed, avoiding
            // a reload on each bind.
            if (tagView.getDrawable() == null || tagView.getResId() != tagResId) {
                tagView.setImageResource(tagResId);
            }

            tagView.setVisibility(View.VISIBLE);
        } else {
            tagView = new GroupTagView(context);
            tagView.setId(R.id.group_tag);
            tagView.setImageResource(tagResId);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The first child gets no left margin.
            if (container.getChildCount() > 0) {
                params.leftMargin = tagMargin;
            }

            container.addView(tagView, params);
        }

    }

    private void updateTagText(Context context, LinearLayout container, Conversation conversation) {
        String tagText = getRobotTagText(conversation);
        if (!TextUtils.isEmpty(tagText)) {
            GroupTagView tagView = (GroupTagView) container.findViewById(R.id.group_tag);
            if (tagView == null) {
                tagView = new GroupTagView(context);
                tagView.setId(R.id.group_tag);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (container.getChildCount() > 0) {
                    params.leftMargin = tagMargin;
                }

                container.addView(tagView, params);
            }

            // Text and color both come from the robot checks; the view is shown even if an earlier
            // bind hid it.
            tagView.setImageTag(tagText, getRobotTagColor(conversation));
            container.setVisibility(View.VISIBLE);
            tagView.setVisibility(View.VISIBLE);
        } else {
            // Hides the group_tag view, the same view showGroupTag uses, not the safe chat icon.
            this.hidePcStateIcon(container);
            container.setVisibility(container.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        }

    }

    /** Shows the container while one of its tags shows, and hides it otherwise. */
    private void refreshTagContainer(LinearLayout container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
                return;
            }
        }
        container.setVisibility(View.GONE);
    }

    private void hidePcStateIcon(LinearLayout container) {
        GroupTagView tagView = (GroupTagView) container.findViewById(R.id.group_tag);
        if (tagView != null) {
            tagView.setVisibility(View.GONE);
        }

    }

    private int isEncryptedConversation(Conversation conversation) {
        int tagType;
        // Reads the "tag" extension as an int with -1 as the fallback, and uses -1 when the
        // extension is empty.
        if (!TextUtils.isEmpty(conversation.extension("tag"))) {
            tagType = ConvertVoUtil.toInt(conversation.extension("tag"), -1);
        } else {
            tagType = -1;
        }

        // Example: a tag of "4" with no encrypted conversation found for it gives
        // getTagResIdWithoutEncrypt, while an empty extension gives -1 and getTagResId.
        boolean isEncrypted = tagType == 4 && !EncryptManager.getInstance().isEncryptedConversationById(tagType, conversation.extension());
        return isEncrypted ? ConversationUtils.getTagResIdWithoutEncrypt(conversation) : ConversationUtils.getTagResId(conversation);
    }

    /**
     * 获取部分机器人的tag字符
     */
    private String getRobotTagText(Conversation conversation) {
        // Non-empty only for conversation tag 12 with sub_biz_type "1"; any other conversation
        // gets an empty string, which makes updateTagText hide the text tag.
        String firstLevelText = "";
        if (conversation.tag() == 12L) {
            String subBizType = conversation.extension("sub_biz_type");
            if ("1".equals(subBizType)) {
                firstLevelText = DinggovAppContext.getApplication().getString(R.string.im_robot_service_text);
                return firstLevelText;
            }
        }

        return firstLevelText;
    }

    /**
     * 获取部分机器人的颜色
     */
    private int getRobotTagColor(Conversation conversation) {
        if (conversation.tag() == 12L) {
            String subBizType = conversation.extension("sub_biz_type");
            if ("1".equals(subBizType)) {
                return DinggovAppContext.getApplication().getResources().getColor(R.color.im_robot_service_color);
            }
        }

        // Uses the same test as getRobotTagText, so a shown text tag always gets the service
        // color.
        return DinggovAppContext.getApplication().getResources().getColor(R.color.im_tag_default_color);
    }
}
