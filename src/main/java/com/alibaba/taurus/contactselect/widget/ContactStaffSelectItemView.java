package com.alibaba.taurus.contactselect.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.dinggov.bundle.contact.model.ContactModel;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.wukong.im.Conversation;

/**
 * One row of the pickers: check box, avatar, name, a second line, a tag and a remove button.
 * The show type picks the controls: 3/5 single choice and 4/6/7 multiple choice show the check
 * box, 2 (the check list) the remove button, 0 and 1 neither. The status ("select", "unSelect",
 * "required", "disable", "normal") sets the box and whether the row can be used. A tap on the
 * row reports "item" to the item listener (unless a click listener is set), a tap on the avatar
 * "avatar", a tap on the remove button "remove".
 */
public class ContactStaffSelectItemView extends LinearLayout {

    /** Receives the view and the action of a tap. */
    public interface OnItemClickListener {
        void onItemClick(View view, String action);
    }

    private final CheckBox checkBox;
    private final AvatarImageView avatar;
    private final TextView nameView;
    private final TextView subTitleView;
    private final TextView tagView;
    private final TextView removeButton;
    private int showType;
    private boolean showDomainName;
    private boolean multiNameShow;
    private String currentUnitCode;
    private String highLightName;
    private CharSequence spannableName;
    private OnItemClickListener itemClickListener;

    public ContactStaffSelectItemView(Context context) {
        this(context, null);
    }

    public ContactStaffSelectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        checkBox = new CheckBox(context);
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        addView(checkBox);
        avatar = new AvatarImageView(context);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        addView(avatar, new LayoutParams(size, size));
        avatar.setOnClickListener(v -> notifyAction("avatar"));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, padding, 0);
        nameView = new TextView(context);
        nameView.setSingleLine(true);
        nameView.setTextColor(Color.BLACK);
        subTitleView = new TextView(context);
        subTitleView.setSingleLine(true);
        subTitleView.setTextColor(Color.GRAY);
        tagView = new TextView(context);
        tagView.setTextColor(Color.BLUE);
        texts.addView(nameView);
        texts.addView(subTitleView);
        texts.addView(tagView);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        removeButton = new TextView(context);
        removeButton.setText(R.string.cancel);
        removeButton.setTextColor(Color.RED);
        removeButton.setOnClickListener(v -> notifyAction("remove"));
        addView(removeButton);
        super.setOnClickListener(v -> notifyAction("item"));
        setShowType(0);
    }

    public void setShowType(int showType) {
        this.showType = showType;
        checkBox.setVisibility(showType >= 3 ? VISIBLE : GONE);
        removeButton.setVisibility(showType == 2 ? VISIBLE : GONE);
    }

    public void setShowDomainName(boolean showDomainName) {
        this.showDomainName = showDomainName;
    }

    public void setCurrentUnitCode(String currentUnitCode) {
        this.currentUnitCode = currentUnitCode;
    }

    public void setMultiNameShow(boolean multiNameShow) {
        this.multiNameShow = multiNameShow;
    }

    public void setmHighLightName(String highLightName) {
        this.highLightName = highLightName;
    }

    /** A styled name that the next setData keeps instead of the plain one. */
    public void setSpannableStringName(CharSequence name, TextUtils.TruncateAt truncateAt) {
        spannableName = name;
        nameView.setEllipsize(truncateAt);
        nameView.setText(name);
    }

    public void setSelectable(boolean selectable) {
        checkBox.setVisibility(selectable && showType >= 3 ? VISIBLE : GONE);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener == null ? v -> notifyAction("item") : listener);
    }

    public AvatarImageView getAvatar() {
        return avatar;
    }

    /** Staff of an organization page; the org line shows when the staff is of another unit. */
    public void setData(Staff staff, String status) {
        if (staff == null) {
            return;
        }
        String name = !TextUtils.isEmpty(staff.getMemoName()) ? staff.getMemoName() : staff.getName();
        String subTitle = showDomainName || (currentUnitCode != null && !currentUnitCode.equals(staff.getDomainCode()))
                ? staff.getOrgName() : "";
        setData(staff.getAvatar(), name, multiNameShow ? staff.getDisplayName() : "", subTitle, status);
    }

    public void setDataFromPage(Staff staff, String status) {
        setData(staff, status);
    }

    public void setData(ContactModel model, String status) {
        if (model == null) {
            return;
        }
        String name = multiNameShow && !TextUtils.isEmpty(model.memoName) ? model.memoName : model.name;
        setData(model.avatar, name, "", model.orgName, status);
    }

    public void setData(String avatarUrl, String name, String subTitle, String status) {
        setData(avatarUrl, name, subTitle, "", status);
    }

    public void setData(String avatarUrl, String name, String memo, String subTitle, String status) {
        if (spannableName != null) {
            nameView.setText(spannableName);
            spannableName = null;
        } else {
            nameView.setText(!TextUtils.isEmpty(highLightName) ? highLightName : name);
        }
        String second = TextUtils.isEmpty(memo) ? subTitle : (TextUtils.isEmpty(subTitle) ? memo : memo + " " + subTitle);
        subTitleView.setText(second);
        subTitleView.setVisibility(TextUtils.isEmpty(second) ? GONE : VISIBLE);
        avatar.setAvatar(name, avatarUrl);
        applyStatus(status);
    }

    /** A tag such as "@domain" for a user found in another domain. */
    public void setDomainTag(String domainTag, String domain, String queryDomain) {
        boolean other = !TextUtils.isEmpty(domain) && !TextUtils.equals(domain, queryDomain);
        tagView.setText(other && domainTag != null ? "@" + domainTag : "");
        tagView.setVisibility(other ? VISIBLE : GONE);
    }

    /** Tags a group chat with its member count. */
    public void updateTag(Conversation conversation) {
        if (conversation == null) {
            cleanTag();
            return;
        }
        tagView.setText(String.valueOf(conversation.totalMembers()));
        tagView.setVisibility(VISIBLE);
    }

    public void cleanTag() {
        tagView.setText("");
        tagView.setVisibility(GONE);
        highLightName = null;
    }

    private void applyStatus(String status) {
        boolean locked = "required".equals(status) || "disable".equals(status);
        checkBox.setChecked("select".equals(status) || "required".equals(status));
        checkBox.setEnabled(!locked);
        setAlpha("disable".equals(status) ? 0.5f : 1f);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        checkBox.setChecked(selected);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        checkBox.setEnabled(enabled);
    }

    private void notifyAction(String action) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(this, action);
        }
    }
}
