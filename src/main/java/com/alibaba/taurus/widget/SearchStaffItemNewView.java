/*
 * Shows one staff search result: avatar, highlighted name with an optional "@domain" suffix,
 * phone, main job, keyword fields, intimacy tags and three action icons. setData(LocalStaff,
 * boolean) stores the collapsed flag, sets the icons' visibility, and then applies the visibility
 * model. That order matters, because setVisibilityModel only wires icons that are already VISIBLE.
 * It then calls the five-argument setData for the text lines. Taps on the icons go through onClick
 * to an OnItemClickListener as an ItemKey string.
 */
package com.alibaba.taurus.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.dinggov.ui.widget.ExpansionMultiTextView;
import com.alibaba.dinggov.ui.widget.IconFontImageView;
import com.alibaba.taurus.model.VisibilityModel;
import com.alibaba.taurus.models.local.LocalStaff;
import com.alibaba.taurus.search.kit.R;
import com.alibaba.taurus.widget.highlight.PatternUtil;
import com.alibaba.taurus.widget.tagflow.TagItem;
import com.alibaba.taurus.widget.tagflow.TagSearchListView;

import java.util.Arrays;
import java.util.List;

/**
 * 人员列表视图
 */
public class SearchStaffItemNewView extends RelativeLayout implements View.OnClickListener {

    private AvatarImageView avatarView;
    private TextView mainJobView;

    private TextView phoneView;
    private TextView nameView;

    private ExpansionMultiTextView customFieldView;
    private IconFontImageView phoneCallIcon;
    private IconFontImageView sendMsgIcon;

    private IconFontImageView profileIcon;

    /**
     * Both flags are reset to true each time setVisibilityModel runs, and each becomes the
     * matching icon's selected state.
     */
    private boolean phoneCallEnabled = true;
    private boolean chatEnabled = true;
	/**
	 * Stored by the LocalStaff setData before it calls the text setData, which reads it to decide
	 * whether the keyword view starts expanded.
	 */
	private boolean collapsed = false;

    private TagSearchListView tagListView;

    private OnItemClickListener itemClickListener;

    public SearchStaffItemNewView(Context context) {
        this(context, null);
    }

    public SearchStaffItemNewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * View.inflate attaches the layout to this view, so the ids below are looked up in the
     * inflated tree.
     */
    public SearchStaffItemNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = View.inflate(context, R.layout.search_view_staff_item_new, this);
		this.avatarView = (AvatarImageView) rootView.findViewById(R.id.staff_avatar);
		this.tagListView = (TagSearchListView) rootView.findViewById(R.id.expand_tag_list);
		this.nameView = rootView.findViewById(R.id.staff_name);
		this.mainJobView = rootView.findViewById(R.id.staff_main_job);
		this.phoneView = rootView.findViewById(R.id.staff_phone);
		this.customFieldView = rootView.findViewById(R.id.staff_custom_field);
        this.phoneCallIcon = rootView.findViewById(R.id.icon_phone_call);
        this.sendMsgIcon = rootView.findViewById(R.id.icon_send_msg);
        this.profileIcon = rootView.findViewById(R.id.icon_profile);
    }

	/**
	 * The phone and message icon visibility must be set before setVisibilityModel, which checks
	 * it. INVISIBLE is used rather than GONE, so the icons keep their space and the row layout
	 * does not shift.
	 */
	public void setData(LocalStaff localStaff, boolean collapsed) {
		this.collapsed = collapsed;
		// The phone number is wrapped in parentheses around its highlighted text; when it is
		// empty, the text is also cleared so a reused row shows no old number.
		if (!TextUtils.isEmpty(localStaff.phone)) {
			SpannableStringBuilder phoneContent = new SpannableStringBuilder();
			phoneContent.append("(");
			phoneContent.append(PatternUtil.toSpannable(localStaff.phone));
			phoneContent.append(")");
			phoneView.setText(phoneContent);
			phoneView.setVisibility(VISIBLE);
		} else {
			phoneView.setVisibility(GONE);
			phoneView.setText("");
		}
        if (!localStaff.showPhoneIcon) {
            phoneCallIcon.setVisibility(INVISIBLE);
        } else {
            phoneCallIcon.setVisibility(VISIBLE);
        }

        if (!localStaff.isEnabled()) {
            sendMsgIcon.setVisibility(INVISIBLE);
        } else {
            sendMsgIcon.setVisibility(VISIBLE);
        }

		setVisibilityModel(localStaff.visibilityModel);
		// An avatar field holding the literal string "null" is treated as no URL, so only the
		// name-based avatar is drawn.
		if (TextUtils.equals("null", localStaff.avatar)) {
			avatarView.setAvatar(PatternUtil.getRealTitle(localStaff.realName), null);
		} else {
			avatarView.setAvatar(PatternUtil.getRealTitle(localStaff.realName), localStaff.avatar);
		}
        // The last argument is the "@domain" suffix, which is empty unless the staff member
        // belongs to a different domain than the current user.
        setData(localStaff.employeeName,
                localStaff.mainJob,
                localStaff.mainJobLineDesc,
                localStaff.customFields,
                buildAtSuffix(localStaff.domainCode, localStaff.myDomainCode, localStaff.domainTag));

        // 亲密标签
        // clear all tags
        tagListView.clearAllTag();
        List<String> intimacyTags = localStaff.intimacyTags;
        if (null != intimacyTags && !intimacyTags.isEmpty()) {
            tagListView.setVisibility(VISIBLE);
            for (String intimacyTag : intimacyTags) {
                TagItem tagItem = new TagItem(intimacyTag);
                tagListView.addTag(tagItem);
            }
        } else {
            tagListView.setVisibility(GONE);
        }
    }

    /**
     * Reads the collapsed field, so when it is called directly, the value left by the last
     * LocalStaff setData (false at first) decides expansion.
     */
    public void setData(String employeeName,
                        String mainJob,
                        String mainJobLineDesc,
                        String customFieldsString,
                        String memberOverview) {

		if (TextUtils.isEmpty(mainJob)) {
			mainJobView.setVisibility(GONE);
		} else {
			mainJobView.setVisibility(VISIBLE);
			mainJobView.setText(mainJob);
		}

        // 关键词标签
        CharSequence customFields = PatternUtil.toSpannable(customFieldsString);
        // The custom fields (highlighted) and the main job line description go to the multi-line
        // view as two entries, which start expanded when the row is not collapsed.
        List<CharSequence> keywords = Arrays.asList(customFields, mainJobLineDesc);
        customFieldView.setText(keywords, !collapsed);
        // The keyword view is hidden only when both sources are empty; one non-empty source keeps
        // it visible.
        customFieldView.setVisibility(TextUtils.isEmpty(mainJobLineDesc) && TextUtils.isEmpty(customFieldsString) ? GONE : VISIBLE);

        // 姓名自带标签
        setSpannableStringName(employeeName, memberOverview);
    }

    /**
     * Builds the name line from the highlighted name followed by the suffix at 13dip in color
     * #FF1890FF. With a suffix, the ellipsis moves to the MIDDLE so both the name start and the
     * suffix stay visible; without one, truncation is at the END.
     */
    public void setSpannableStringName(String employeeName, String relativeName) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(employeeName)) {
            spannableStringBuilder.append(PatternUtil.toSpannable(employeeName));
        }
        TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.END;
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#FF1890FF"));
        if (!TextUtils.isEmpty(relativeName)) {
            truncateAt = TextUtils.TruncateAt.MIDDLE;
            SpannableString memberSpannableString = new SpannableString(relativeName);
            //设置size
            AbsoluteSizeSpan sizeSpan10 = new AbsoluteSizeSpan(13, true);
            // SPAN_EXCLUSIVE_INCLUSIVE makes text appended right after the suffix take on the same
            // size and color.
            memberSpannableString.setSpan(sizeSpan10, 0, relativeName.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            //设置蓝色
            memberSpannableString.setSpan(blackSpan, 0, relativeName.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.append(memberSpannableString);
        }
        nameView.setText(spannableStringBuilder);
        nameView.setEllipsize(truncateAt);

    }

    /**
     * Starts from both actions enabled. Only a non-null model reporting isVisibility() false is
     * scanned: "PHONE_HIDE" turns off calling and "CHAT_INVALID" turns off chat. For example, a
     * hidden model with just "CHAT_INVALID" leaves the phone icon selected and the message icon
     * unselected. Icons that are not VISIBLE get neither a selected state nor a listener here.
     */
    private void setVisibilityModel(VisibilityModel visibilityModel) {
        phoneCallEnabled = true;
        chatEnabled = true;
		if(visibilityModel!=null && !visibilityModel.isVisibility()) {
			List<VisibilityModel.OperatorModel> additionalData = visibilityModel.getServiceTypeModels();
			if (additionalData != null) {
				int len = additionalData.size();
				for (int i = 0; i < len; i++) {
					VisibilityModel.OperatorModel operatorModel = additionalData.get(i);
					String serviceTypeCode = operatorModel.getServiceTypeCode();
					if ("PHONE_HIDE".equals(serviceTypeCode)) {
						phoneCallEnabled = false;
					} else if ("CHAT_INVALID".equals(serviceTypeCode)) {
						chatEnabled = false;
					}
				}
			}
		}
        if (phoneCallIcon.getVisibility() == VISIBLE) {
            phoneCallIcon.setSelected(phoneCallEnabled);
            phoneCallIcon.setOnClickListener(this);
        }
        if (sendMsgIcon.getVisibility() == VISIBLE) {
            sendMsgIcon.setSelected(chatEnabled);
            sendMsgIcon.setOnClickListener(this);
        }

        // The profile icon is always selected and clickable, whatever the model says.
        profileIcon.setSelected(true);
        profileIcon.setOnClickListener(this);
    }

    /**
     * 构建人员后缀
     */
    private String buildAtSuffix(String userDomainCode, String myDomainCode, String domainName) {

        // All three inputs must be non-empty, or there is no suffix. For example, user domain "a",
        // own domain "b" and name "Finance" give "@Finance", while matching domains give "".
        if (TextUtils.isEmpty(userDomainCode) || TextUtils.isEmpty(myDomainCode) || TextUtils.isEmpty(domainName)) {
            return "";
        }
        if (TextUtils.equals(userDomainCode, myDomainCode)) {
            return "";
        } else {
            return "@" + domainName;
        }
    }

    /**
     * Does nothing without a listener; otherwise it matches the tapped view against the three
     * icons and reports the ItemKey constant for that icon.
     */
    @Override
    public void onClick(View v) {
        if (null != itemClickListener) {
            if (v.equals(sendMsgIcon)) {
                itemClickListener.onItemClick(sendMsgIcon, ItemKey.SEND_MSG);
            } else if (v.equals(phoneCallIcon)) {
                itemClickListener.onItemClick(phoneCallIcon, ItemKey.PHONE_CALL);
            } else if (v.equals(profileIcon)) {
                itemClickListener.onItemClick(profileIcon, ItemKey.PROFILE);
            }
        }
    }

    public interface OnItemClickListener {
        /**
         * @param view
         * @param itemKey Please reference @ItemKey.xxx
         */
        void onItemClick(View view, String itemKey);
    }

    /**
     * Declared as an annotation only to group the three string keys passed to onItemClick.
     */
    public @interface ItemKey {
        String SEND_MSG = "sendMsg";
        String PHONE_CALL = "phoneCall";
        String PROFILE = "profile";
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
