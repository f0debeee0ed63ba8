/*
 * Binds one member row of the member list from MemberArgs and the member at the given index. The
 * row shows the name with the nick and an optional org domain, an org line, robot and owner/admin
 * marks, a custom group-role label, a section letter, a divider and a selection checkbox. bind
 * sets the member field first, and the helpers bindUserStatus, bindLetter, bindDivider and
 * bindSelectStatus all read it, so they depend on that order. Profile status and role labels can
 * arrive later through ApiEventListener callbacks; role results are posted to the main looper
 * before they touch views. roleClickListener opens the role-editing web page for the member stored
 * in the label's tag.
 */
package com.alibaba.android.dingtalkim.adapters.viewholder;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.IChooseControl;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.PersonStatusView;
import com.alibaba.android.dingtalkim.chat.member.MemberObject;
import com.alibaba.android.dingtalkim.chat.member.arg.MemberArgs;
import com.alibaba.android.dingtalkim.chat.member.model.CustomGroupRole;
import com.alibaba.android.dingtalkim.chat.member.util.GroupRoleLabelUtils;
import com.alibaba.android.dingtalkim.chat.member.util.MemberUtils;
import com.alibaba.android.dingtalkim.chat.member.viewholder.ViewHolderListener;
import com.alibaba.android.dingtalkim.utils.DomainAppender;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.android.dingtalkui.utils.MainLooperHandler;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.dingtalkadapter.groupmember.GroupIdentityDataCenter;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMUtils;
import com.alibaba.taurus.im.utils.MemberGroupUtils;
import com.alibaba.taurus.web.service.WebService;

import java.util.HashMap;
import java.util.List;

public class ModularMemberViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "ModularMemberViewHolder";
    private final CheckBox checkBox;
    private final View rootView;
    private final View dividerView;
    private final AvatarImageView avatarView;
    private final PersonStatusView userStatusView;
    private final TextView orgView;
    private final TextView nameView;
    private final TextView inactiveView;
    private final TextView roleView;
    private final TextView robotView;
    private final TextView letterView;
    private TextView nameHolderView;
    private final TextView roleIdentityView;
    /**
     * Set to true at each bind and cleared only for cross-domain members in the transmit and
     * add-admin scenarios; read through isClickable.
     */
    private boolean clickable;
    /**
     * The member currently shown. The profile callback reads it again when the response arrives,
     * so a late response is ignored once the row shows a member with another uid.
     */
    private MemberObject member;

    public ModularMemberViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        checkBox = itemView.findViewById(R.id.cb);
        dividerView = itemView.findViewById(R.id.divider);
        avatarView = itemView.findViewById(R.id.iv_avatar);
        userStatusView = itemView.findViewById(R.id.dd_user_status);
        orgView = itemView.findViewById(R.id.tv_org);
        nameView = itemView.findViewById(R.id.tv_name);
        roleView = itemView.findViewById(R.id.tv_role);
        roleIdentityView = itemView.findViewById(R.id.tv_role_identity);
        robotView = itemView.findViewById(R.id.tv_robot);
        letterView = itemView.findViewById(R.id.tv_letter);
        inactiveView = itemView.findViewById(R.id.tv_inactive);
    }

    public boolean isClickable() {
        return clickable;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    /**
     * Touch coordinates are shifted by the item's left and top into the item's own space. They are
     * then tested against the letter view's layout bounds moved by its current translation; a
     * point exactly on an edge counts as inside.
     */
    public boolean isOutsideLetterView(MotionEvent event) {
        final float x = event.getX() - itemView.getLeft();
        final float y = event.getY() - itemView.getTop();
        final float tx = letterView.getTranslationX();
        final float ty = letterView.getTranslationY();
        if (x < letterView.getLeft() + tx || x > letterView.getRight() + tx
                || y < letterView.getTop() + ty || y > letterView.getBottom() + ty) {
            return true;
        }
        return false;
    }

    /**
     * position indexes args.getMemberList(), not the adapter, which has already removed the header
     * rows.
     */
    public void bind(int position, MemberArgs args) {
        member = args.getMemberList().get(position);
        // Runs before the null check because it first clears the org text, the status text and the
        // inactive mark left from a recycled row; it returns early by itself when member is null.
        bindUserStatus();

        if (member == null) {
            IMTraceUtils.trace(TAG, "args is null");
            return;
        }

        clickable = true;
        rootView.setAlpha(1f);
        String org = member.getDepartment();
        String orgDomain = "";
        boolean orgHasDomain = false;
        if (!TextUtils.isEmpty(org)) {
            // Only the first '@' splits the org, e.g. "Sales@Partner" shows "Sales" in the org
            // view and keeps "Partner" as the domain appended to the name.
            if (org.contains("@")) {
                orgHasDomain = true;
                String orgName = org.substring(0, org.indexOf("@"));
                orgDomain = org.substring(org.indexOf("@") + 1);
                orgView.setText(orgName);
            } else {
                orgView.setText(org);
            }

            // 如果禁止跨域转发 则发现当前人员存在跨域则给予灰色标记
            if ("ACTIVITY_IDENTIFY_TRANSMIT".equals(args.getActivityIdentify())
                    || "identify_add_admin".equals(args.getActivityIdentify())) {
                // In these two scenarios a member whose org carries a domain is dimmed to 0.7
                // alpha and made unclickable.
                if (orgHasDomain) {
                    rootView.setAlpha(.7f);
                    clickable = false;
                } else {
                    rootView.setAlpha(1f);
                }
            }
        }

        // The org view is hidden when its text ended up empty. The text may also come from
        // bindProfileStatus as the local-contact note, which stays only when the member has no
        // org.
        boolean isOrgTVVisibility = orgView.getText().length() == 0;
        orgView.setVisibility(isOrgTVVisibility ? View.GONE : View.VISIBLE);
        robotView.setVisibility(member.isSelected() ? View.VISIBLE : View.GONE);

        final String memberName = member.getTitle();
        avatarView.setAvatar(member.getEmail(), member.getRemark());

        // 如果是群管理员相关或者屏蔽用户的Intent，固定名字的宽度
        if ("identify_add_admin".equals(args.getActivityIdentify())
                || "identify_ban_words_black".equals(args.getActivityIdentify())) {
            // In the add-admin and ban-words scenarios the name gets a fixed width from a
            // dimension resource, used as both the layout width and the max width.
            int width = ContextUtils.getContext().getResources().getDimensionPixelOffset(R.dimen.imiimplui_193);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(width,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            nameView.setLayoutParams(layoutParams);
            nameView.setMaxWidth(width);
        }

        // When the display name differs from the nick, both are shown, e.g. display "X" and nick
        // "Y" give "X（Y）" with full-width parentheses.
        String showName = !TextUtils.equals(memberName, member.getEmail())
                ? memberName + "（" + member.getEmail() + "）" : memberName;

        if (!TextUtils.isEmpty(orgDomain)) {
            // The domain is appended to the name and the text is ellipsized in the middle, so both
            // its start and its end stay visible when it is too long.
            nameView.setText(DomainAppender.append(showName, orgDomain));
            nameView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        } else {
            nameView.setText(showName);
        }

        final long roleType = member.getRole();
        // roleType 1 shows the owner mark, 2 shows the admin mark, and any other value hides it.
        if (roleType == 1) {
            // 群主
            roleView.setVisibility(View.VISIBLE);
            roleView.setText(R.string.conversation_owner);
        } else if (roleType == 2) {
            // 管理员
            roleView.setVisibility(View.VISIBLE);
            roleView.setText(R.string.dt_im_conversation_setting_admin_title);
        } else {
            roleView.setVisibility(View.GONE);
        }

        // The role-identity label is used only when the group identity feature is on for this
        // conversation; otherwise it is hidden.
        if (MemberGroupUtils.isConvGroupIdentityFeatureOpen(args.getConversation())) {
            // 身份标签可编辑时才响应点击
            if (IMUtils.isGroupRoleEditable(args.getConversation())) {
                roleIdentityView.setOnClickListener(roleClickListener);
            } else {
                roleIdentityView.setOnClickListener(null);
            }
            // The tag carries the member so roleClickListener can build the page URL from its cid
            // and uid.
            roleIdentityView.setTag(member);

            // Cached labels are read from GroupIdentityDataCenter as a map from uid to role; when
            // the conversation is not cached there, the labels are fetched for this member
            // instead.
            if (GroupIdentityDataCenter.getInstance().contains(args.getConversationId())) {
                HashMap<Long, CustomGroupRole> tempMap = (HashMap<Long, CustomGroupRole>) GroupIdentityDataCenter.getInstance().get(args.getConversationId());
                if (tempMap != null && tempMap.size() > 0) {
                    CustomGroupRole role = tempMap.get(member.getMemberId());
                    if (role != null) {
                        roleIdentityView.setText(role.name);
                        roleIdentityView.setVisibility(View.VISIBLE);
                    } else {
                        // Without a label, an editable group shows the setting-entry text, hidden
                        // in the two @ scenarios, and a non-editable group hides and clears the
                        // label. The same fallback repeats for an empty map, a failed fetch and a
                        // null first role.
                        if (IMUtils.isGroupRoleEditable(args.getConversation())) {
                            roleIdentityView.setText(R.string.dt_group_role_setting_entry);

                            // @人的场景下不显示自定义标签入口
                            if (TextUtils.equals(args.getActivityIdentify(), "ACTIVITY_IDENTIFY_AT")
                                    || TextUtils.equals(args.getActivityIdentify(), "ACTIVITY_IDENTIFY_AT_MAP")) {
                                roleIdentityView.setVisibility(View.GONE);
                            } else {
                                roleIdentityView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            roleIdentityView.setVisibility(View.GONE);
                            roleIdentityView.setText("");
                        }
                    }
                } else {
                    if (IMUtils.isGroupRoleEditable(args.getConversation())) {
                        roleIdentityView.setText(R.string.dt_group_role_setting_entry);

                        // @人的场景下不显示自定义标签入口
                        if (TextUtils.equals(args.getActivityIdentify(), "ACTIVITY_IDENTIFY_AT")
                                || TextUtils.equals(args.getActivityIdentify(), "ACTIVITY_IDENTIFY_AT_MAP")) {
                            roleIdentityView.setVisibility(View.GONE);
                        } else {
                            roleIdentityView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        roleIdentityView.setVisibility(View.GONE);
                        roleIdentityView.setText("");
                    }
                }
            } else {
                // 数据中心中没有标签信息，则实时请求
                final long requestUid = member.getMemberId();
                GroupRoleLabelUtils.loadRolesByIds(member.getName(), member.getRoleIds(), new ApiEventListener() {
                    @Override
                    public void onDataReceived(Object data) {
                        onRoleListReceived((List<CustomGroupRole>) data);
                    }

                    @Override
                    public void onProgress(Object data, int progress) {

                    }

                    @Override
                    public void onException(String errorCode, String errorMsg) {
                        IMTraceUtils.trace(TAG, "getCustomRolesFromIds failed, code=" + errorCode + ", reason=" + errorMsg);
                        MainLooperHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (IMUtils.isGroupRoleEditable(args.getConversation())) {
                                    roleIdentityView.setText(R.string.dt_group_role_setting_entry);

                                    // @人的场景下不显示自定义标签入口
                                    if (TextUtils.equals(args.getActivityIdentify(), "ACTIVITY_IDENTIFY_AT")
                                            || TextUtils.equals(args.getActivityIdentify(), "ACTIVITY_IDENTIFY_AT_MAP")) {
                                        roleIdentityView.setVisibility(View.GONE);
                                    } else {
                                        roleIdentityView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    roleIdentityView.setText("");
                                    roleIdentityView.setVisibility(View.GONE);
                                }
                            }
                        });
                    }

                    public void onRoleListReceived(List<CustomGroupRole> roleList) {
                        // A null or empty list is treated like a missing role, and only the first
                        // role is ever shown.
                        {
                            final CustomGroupRole role = (roleList != null && roleList.size() > 0) ? roleList.get(0) : null;
                            MainLooperHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (member == null || member.getMemberId() != requestUid) {
                                        return;
                                    }
                                    if (role != null) //新增的人没有自定义身份标签
                                    {
                                        roleIdentityView.setText(role.name);
                                        roleIdentityView.setVisibility(View.VISIBLE);
                                    } else {
                                        if (IMUtils.isGroupRoleEditable(args.getConversation())) {
                                            roleIdentityView.setText(R.string.dt_group_role_setting_entry);
                                            // @人的场景下不显示自定义标签入口
                                            if (TextUtils.equals(args.getActivityIdentify(), "ACTIVITY_IDENTIFY_AT")
                                                    || TextUtils.equals(args.getActivityIdentify(), "ACTIVITY_IDENTIFY_AT_MAP")) {
                                                roleIdentityView.setVisibility(View.GONE);
                                            } else {
                                                roleIdentityView.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            roleIdentityView.setVisibility(View.GONE);
                                            roleIdentityView.setText("");
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
            }
        } else {
            roleIdentityView.setVisibility(View.GONE);
        }

        bindLetter(args, position);
        bindDivider(args, position);
        bindSelectStatus(args);

        // Listeners get the letter and divider views with the member index after their visibility
        // is set, so whatever a listener changes is what is displayed.
        for (ViewHolderListener l : args.getViewHolderListeners()) {
            l.onTextClick(letterView, position);
            l.onViewClick(dividerView, position);
        }
    }

    /**
     * Profile status comes from the contact cache when it is there; otherwise it is requested and
     * applied only if the response's uid still matches the bound member.
     */
    private void bindUserStatus() {
        orgView.setText("");
        userStatusView.setText("");
        inactiveView.setVisibility(View.GONE);
        userStatusView.setVisibility(View.GONE);
        ContactInterface contactInterface = ContactInterface.getInterfaceImpl();
        if (member == null) {
            IMTraceUtils.trace(TAG, "bindUserStatus:mMember is null");
            return;
        }

        // A cached profile is applied at once, before bind fills the org view, so a non-empty org
        // string later replaces the local-contact note.
        UserProfileObject userProfile = contactInterface.getUserProfile(member.getMemberId());
        if (userProfile != null) {
            bindProfileStatus(userProfile);
        } else {
            ContactInterface.getInterfaceImpl().getUserProfile(
                    member.getMemberId(), new ApiEventListener() {
                        @Override
                        public void onProgress(Object object, int progress) {
                        }

                        @Override
                        public void onDataReceived(Object data) {
                            onUserProfileReceived((UserProfileObject) data);
                        }

                        @Override
                        public void onException(String errorCode, String errorMsg) {
                            IMTraceUtils.trace(TAG, "getUserProfile failed, code=" + errorCode + ", reason=" + errorMsg);
                        }

                        public void onUserProfileReceived(UserProfileObject userProfile) {
                            long uid = member.getMemberId();
                            if (userProfile != null && uid == userProfile.uid) {
                                bindProfileStatus(userProfile);
                            }
                        }
                    });
        }
    }

    private void bindProfileStatus(UserProfileObject userProfile) {
        // Active or missing profiles keep the cleared state; only inactive ones show the inactive
        // mark, plus a local-contact note in the org view for local contacts.
        if (userProfile == null || ConvertVoUtil.toBoolean(userProfile.isActive)) {
            return;
        }
        inactiveView.setVisibility(View.VISIBLE);

        if (userProfile.isMyLocalContact && TextUtils.isEmpty(member.getDepartment())) {
            orgView.setText(ContextUtils.getString(R.string.in_my_local_contact));
            orgView.setVisibility(View.VISIBLE);
        }
    }

    private void bindLetter(MemberArgs args, int position) {
        if (args == null || member == null) {
            IMTraceUtils.trace(TAG, "bindLetter:args or mMember is null");
            return;
        }
        boolean hide = false;
        char letter = 0;
        // Sort type 2 groups members by org name and uses an 'others' string for members without
        // one. Other sort types use StringUtils.getFirstLetter on the sort key with '#' as the
        // fallback, and robots share one robot heading.
        if (args.getSortType() == 2) {
            String org = TextUtils.isEmpty(member.getDepartment()) ? ContextUtils.getString(R.string.dt_im_grouo_member_others) : member.getDepartment();
            letterView.setText(org);
            letter = '#';
        } else if (!member.isSelected()) {
            letter = StringUtils.getFirstLetter(member.getPhone(), '#');
            letterView.setText(String.valueOf(letter));
        } else {
            letterView.setText(R.string.dt_im_robot_robotmark);
            letter = '#';
        }

        // The first member hides its heading only when owner letters are off, the member is the
        // owner (roleType 1), and either the sort type is 1 or the member has no org.
        if (position <= 0) {
            hide = !(args.getEnabled() || member.getRole() != 1
                    || (args.getSortType() != 1 && !TextUtils.isEmpty(member.getDepartment())));
            letterView.setVisibility(hide ? View.GONE : View.VISIBLE);
        } else {
            // Later members hide the heading when they share the previous member's group: the same
            // org under sort type 2, both robots, or both humans with the same first letter, e.g.
            // two sort keys that both start with 'A'.
            MemberObject preMember = args.getMemberList().get(position - 1);
            hide = false;
            if (args.getSortType() == 2) {
                hide = TextUtils.equals(preMember.getDepartment(), member.getDepartment());
            } else {
                boolean bothRobot = member.isSelected() && preMember.isSelected();
                boolean bothHuman = !member.isSelected() && !preMember.isSelected();
                hide = bothRobot || (bothHuman && StringUtils.getFirstLetter(preMember.getPhone(), '#') == letter);
            }
            letterView.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Precedence is disabled, then required, then selected. Disabled rows are unchecked and
     * locked, required rows are checked and locked, and selected rows are checked but can still be
     * changed.
     */
    private void bindSelectStatus(MemberArgs args) {
        if (args == null || member == null) {
            IMTraceUtils.trace(TAG, "bindSelectStatus:args or mMember is null");
            return;
        }

        boolean disabled = false;
        boolean requestSelect = false;
        boolean isSelect = false;

        UserIdentityObject identityObject = MemberUtils.INSTANCE.toUserIdentity(member);
        // When a chooseControl is present it decides all three states; otherwise the args'
        // required-user and disabled-user lists and its selected uids decide them.
        if (args.getItemChooseControl() != null) {
            IChooseControl<UserIdentityObject> control = args.getItemChooseControl();
            if (control == null) {
                IMTraceUtils.trace(TAG, "bindSelectStatus:chooseControl is null");
            }
            disabled = control.isDisable(identityObject);
            requestSelect = control.isRequestSelect(identityObject);
            isSelect = control.isHasSelected(identityObject);

        } else {
            requestSelect = args.getRequestSelectedUsers().contains(identityObject);
            disabled = args.getMemberUnchecked().contains(identityObject);
            isSelect = args.isChecked(member.getMemberId());
        }

        if (disabled) {
            checkBox.setChecked(false);
            checkBox.setEnabled(false);
        } else if (requestSelect) {
            checkBox.setChecked(true);
            checkBox.setEnabled(false);
        } else if (isSelect) {
            checkBox.setChecked(true);
            checkBox.setEnabled(true);
        } else {
            checkBox.setChecked(false);
            checkBox.setEnabled(true);
        }

        // The checkbox is shown only when chooseMode is 0.
        checkBox.setVisibility(args.getChooseMode() != 0 ? View.GONE : View.VISIBLE);
    }

    private void bindDivider(MemberArgs args, int position) {
        if (args == null || member == null) {
            IMTraceUtils.trace(TAG, "bindDivider:args or mMember is null");
            return;
        }

        boolean hide = false;
        // The flag is true when the next member falls in the same group under the same rules as
        // bindLetter; for the last member it always stays false.
        if (position < args.getMemberList().size() - 1) {
            final MemberObject nextMember = args.getMemberList().get(position + 1);
            if (args.getSortType() == 2) {
                hide = TextUtils.equals(nextMember.getDepartment(), member.getDepartment());
            } else if (member.isSelected() || nextMember.isSelected()) {
                hide = member.isSelected() && nextMember.isSelected();
            } else {// 如果是按首字母分类
                char currentLetter = StringUtils.getFirstLetter(member.getPhone(), '#');
                char nextLetter = StringUtils.getFirstLetter(nextMember.getPhone(), '#');
                hide = currentLetter == nextLetter;
            }
        }
        dividerView.setVisibility(hide ? View.VISIBLE : View.GONE);
    }

    /**
     * Attached only when group roles are editable. Pages open through the WebService from
     * BundlePlatform, and nothing happens when the URL is empty or no service is registered.
     */
    private View.OnClickListener roleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof MemberObject) {
                MemberObject role = (MemberObject) v.getTag();
                String url = MemberGroupUtils.buildConvGroupIdentityH5Url(role.getName(), role.getMemberId() + "");
                if (!TextUtils.isEmpty(url)) {
                    WebService webService = BundlePlatform.getService(WebService.class);
                    if (webService != null) {
                        webService.openUrl(url);
                    }
                }
            }
        }
    };
}
