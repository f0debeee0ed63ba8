/*
 * Binds one group-member row in a RecyclerView list: avatar, name, department, owner/admin badge,
 * custom-role labels with a red-dot hint, letter or department section header, divider, selection
 * checkbox and PC-online marker. bind() is the single entry point; it stores the member and
 * conversation, then runs the profile load and each update step, and several steps compare the
 * current MemberObject with its neighbours in args.memberList to decide section boundaries. A
 * profile may arrive asynchronously after bind returns, so the callback rechecks the uid. Callers
 * should set setShowDeviceStatus before bind, and the touch helpers are meant for hit-testing on
 * the bound view.
 */
package com.alibaba.android.dingtalkim.chat.member.viewholder

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.dingtalk.plugin.Lego
import com.alibaba.android.dingtalk.plugin.biz.Module
import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject
import com.alibaba.android.dingtalkbase.iconfont.IconFontDrawable
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView
import com.alibaba.android.dingtalkbase.widgets.PersonStatusView
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsStyleType
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsView
import com.alibaba.android.dingtalkbase.widgets.views.ads.ViewObject
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.chat.ChatUtil
import com.alibaba.android.dingtalkim.chat.member.MemberObject
import com.alibaba.android.dingtalkim.chat.member.arg.MemberArgs
import com.alibaba.android.dingtalkim.chat.member.model.LabelGlobalConfig
import com.alibaba.android.dingtalkim.chat.member.util.GroupRoleLabelUtils
import com.alibaba.android.dingtalkim.chat.member.util.GroupRoleNavigator
import com.alibaba.android.dingtalkim.chat.member.util.MemberUtils
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.imtools.GroupAdminUtils
import com.alibaba.android.dingtalkim.plugin.biz.IMBizCode
import com.alibaba.android.dingtalkim.plugin.extension.IGroupCustomRolePlugin
import com.alibaba.android.dingtalkim.ut.IMUtUtils
import com.alibaba.android.dingtalkim.utils.IMGrayUtil
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.android.dingtalkui.utils.ContextUtils
import com.alibaba.wukong.im.Conversation
import com.dingtalk.deviceStatus.IUserDeviceStatusAPI
import com.dingtalk.deviceStatus.UserDeviceStatusAPIImpl
import com.dingtalk.deviceStatus.utils.DeviceStatusUtils

class MemberViewHolder(context: Context, itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    private var context: Context

    val checkbox: CheckBox

    private val divider: View

    private val avatarView: AvatarImageView

    private val statusView: PersonStatusView

    private val orgView: TextView

    private val nameView: TextView

    private val roleView: TextView

    private val labelLayout: LinearLayout
    private val customRoleAdsView: AdsView

    private val robotView: TextView

    private val letterView: TextView

    private val inactiveView: TextView

    //pc客户端状态信息
    private val pcStateView: View

    /**
     * Set by bind and read later by click and profile callbacks, so those always act on the member
     * bound at that moment rather than the one bound when they were created.
     */
    private lateinit var member: MemberObject

    private var conversation: Conversation? = null

    /**
     * Assigned in bind before loadUserProfile, because bindUserProfile reads it to decide whether
     * to show the status text.
     */
    private var grayEnabled = false

    init {
        this.context = context
        checkbox = itemView.findViewById<CheckBox>(R.id.cb)
        divider = itemView.findViewById(R.id.divider)
        avatarView = itemView.findViewById<AvatarImageView>(R.id.iv_avatar)
        statusView = itemView.findViewById<PersonStatusView>(R.id.dd_user_status)
        orgView = itemView.findViewById<TextView>(R.id.tv_org)
        nameView = itemView.findViewById<TextView>(R.id.tv_name)
        roleView = itemView.findViewById<TextView>(R.id.tv_role)
        labelLayout = itemView.findViewById<LinearLayout>(R.id.label_layout)
        customRoleAdsView = itemView.findViewById<AdsView>(R.id.custom_role_ads_view)
        robotView = itemView.findViewById<TextView>(R.id.tv_robot)
        letterView = itemView.findViewById<TextView>(R.id.tv_letter)
        inactiveView = itemView.findViewById<TextView>(R.id.tv_inactive)

        pcStateView = itemView.findViewById<View>(R.id.pc_state_view_id)
    }

    /**
     * Returns true when the letter view is hidden. Otherwise the event is shifted into item-local
     * coordinates and tested, edges included, against the letter view bounds moved by its
     * translation; for example, itemView.top 200 and event.y 230 give eventY 30, which is inside a
     * letter view spanning 0 to 40, so the result is false.
     */
    fun isOutsideLetterView(event: MotionEvent): Boolean {
        if (letterView.visibility != View.VISIBLE) {
            return true
        }

        val eventX = event.x - this.itemView.left
        val eventY = event.y - this.itemView.top
        val translationX = letterView.translationX
        val translationY = letterView.translationY
        return !(eventX >= letterView.left + translationX && eventX <= letterView.right + translationX && eventY >= letterView.top + translationY && eventY <= letterView.bottom + translationY)
    }

    /**
     * 判断点击事件是否在标签布局内
     * @param event 点击事件
     * @return 是否在标签布局内
     */
    fun isTouchInsideLabelLayout(event: MotionEvent): Boolean {
        // A hidden layout never counts as touched.
        if (labelLayout.getVisibility() != View.VISIBLE) {
            return false
        }

        val location = IntArray(2)
        labelLayout.getLocationOnScreen(location)
        val rect = Rect(
            location[0], location[1], location[0] + labelLayout.getMeasuredWidth(),
            location[1] + labelLayout.getMeasuredHeight()
        )
        // Compares screen coordinates with strict inequalities, so a touch exactly on an edge
        // counts as outside.
        return event.rawX > rect.left && event.rawX < rect.right && event.rawY > rect.top && event.rawY < rect.bottom
    }

    fun bind(position: Int, args: MemberArgs) {
        // Every entry in args.memberList must be a MemberObject, or this cast throws.
        member = args.memberList[position] as MemberObject
        conversation = args.conversation
        //自定义角色逻辑需要动态判断
        grayEnabled = IMGrayUtil.isGroupRoleEnabledFor(conversation)

        // Runs before the department step: it clears orgView, so a department set below overrides
        // any text a cached profile placed there, and the visibility check afterwards reflects the
        // final text.
        loadUserProfile()

        //部门
        if (args.sortType == 1) {
            // Department is shown only in sort type 1 and only when the conversation's org id is
            // 0.
            if (!TextUtils.isEmpty(member.department) && ConversationUtils.getOrgId(args.conversation) == 0L) {
                orgView.text = member.department
            }
        }
        orgView.visibility = if (orgView.getText().length == 0) View.GONE else View.VISIBLE

        //sys-robot
        if (member.isSelected) {
            robotView.visibility = View.VISIBLE
            applyIconFont(
                this.context, robotView, R.string.icon_assistant,
                R.color.ui_common_level2_base_color
            )
        } else {
            robotView.visibility = View.GONE
        }

        //个人头像
        avatarView.setAvatar(member.email, member.remark)

        //个人名字
        nameView.text = member.title

        val plugin: IGroupCustomRolePlugin? =
            Lego.getInstance().getManager(Module.IM).getPlugin(
                IMBizCode.fromConversation(args.conversation), IGroupCustomRolePlugin::class.java
            )
        //自定义角色
        if (grayEnabled && (plugin == null || plugin.isCustomRoleEnabled())) {
            labelLayout.visibility = View.VISIBLE
            //label配置
            val globalConfig = LabelGlobalConfig()
            globalConfig.textSize = 13f
            globalConfig.horizontalPadding = 24f

            var clickListener: View.OnClickListener? = null

            /** 是否开启群角色管理功能
             *  开启条件：
             *  1、选人类型为2
             *  2、activityIdentifier为空或为activity_identify_show_member
             *  3、群主或群管理员
             */
            val roleEnabled =
                args.chooseMode == 2 &&
                        (TextUtils.isEmpty(args.activityIdentify)
                                || "activity_identify_show_member" == args.activityIdentify) &&
                        (GroupAdminUtils.isOwnerOrAdmin(args.conversation))
            if (roleEnabled) {
                //群成员列表上只有在群管理功能里才能改角色
                clickListener = setRoleClickListener
            }

            // Passes clickListener, which stays null unless role management is enabled, so labels
            // are tappable only in that mode.
            GroupRoleLabelUtils.bindLabels(
                context,
                args.conversation,
                labelLayout,
                null,
                member.roleIds,
                globalConfig,
                clickListener,
                true
            )

            //成员管理页面，管理员，且没有自定义角色，显示小红点 其他情况下隐藏
            if (roleEnabled) {
                // The red dot needs all four conditions: the member is an admin, has no custom
                // role ids, the label layout is still visible after bindLabels, and the app-wide
                // preference has not been cleared by a click; it defaults to true.
                if (GroupAdminUtils.isAdmin(args.conversation, member.memberId) &&
                    member.roleIds.isNullOrEmpty() &&
                    labelLayout.visibility == View.VISIBLE &&
                    PreferenceUtils.getAppBoolean(SET_GROUP_ROLE_NOT_CLICKED_KEY, true)
                ) {
                    updateAdsBadge(customRoleAdsView, true)
                } else {
                    // Explicitly hidden in every other case so a recycled row never keeps a
                    // previous member's dot.
                    updateAdsBadge(customRoleAdsView, false)
                }
            } else {
                updateAdsBadge(customRoleAdsView, false)
            }
        } else {
            labelLayout.visibility = View.GONE
        }

        // 根据role展示群主、管理员
        val memberRole = member.role
        // Role 1 shows the owner text, role 2 the admin text, and any other value hides the badge.
        if (memberRole == 1L) {
            roleView.visibility = View.VISIBLE
            roleView.setText(R.string.conversation_owner)
        } else if (memberRole == 2L) {
            roleView.visibility = View.VISIBLE
            roleView.setText(R.string.dt_im_conversation_setting_admin_title)
        } else {
            roleView.visibility = View.GONE
        }

        updateLetterView(args, position)
        updateDivider(args, position)
        updateCheckBox(args)
        updateDeviceStatus()
        // Each listener receives the role view, letter view and divider with this position, once
        // per bind.
        for (l in args.viewHolderListeners) {
            l.onTextLongClick(roleView, position)
            l.onTextClick(letterView, position)
            l.onViewClick(divider, position)
        }
    }


    /**
     * 更新自定义角色小红点的显示状态
     */
    private fun updateAdsBadge(customRoleAdsView: AdsView, visible: Boolean) {
        // Wraps the visibility flag in a red-dot style ViewObject and hands it to the AdsView.
        val viewObject = ViewObject()
        viewObject.setStyleType(AdsStyleType.STYLE_REDDOT.getValue())
        viewObject.setVisible(visible)
        customRoleAdsView.updateContent(viewObject)
    }

    //设置角色，点击事件，点击之后进入设置群自定义角色页面
    private val setRoleClickListener =
        View.OnClickListener {
            // Navigation happens only when the stored context is an Activity; otherwise the click
            // still clears the dot.
            if (this@MemberViewHolder.context is Activity) {
                val activity = this@MemberViewHolder.context as Activity
                GroupRoleNavigator.openSetRolePage(
                    activity, member.name, member.memberId,
                    IMUtUtils.buildConversationProps(conversation)
                )
            }

            //如果点击的有红点，则去掉小红点
            if (customRoleAdsView.visibility == View.VISIBLE) {
                // Clearing the shared preference stops the dot for every row on its next bind, not
                // only this one.
                PreferenceUtils.putAppBoolean(SET_GROUP_ROLE_NOT_CLICKED_KEY, false)
                updateAdsBadge(customRoleAdsView, false)
            }
        }

    /**
     * Defaults to false, so the PC marker stays hidden unless set before bind.
     */
    private var showDeviceStatus: Boolean = false

    fun setShowDeviceStatus(showDeviceStatus: Boolean) {
        this.showDeviceStatus = showDeviceStatus
    }

    //更新客户端在线状态
    private fun updateDeviceStatus() {
        if (!showDeviceStatus) {
            pcStateView.visibility = View.GONE
            return
        }
        val userDeviceStatusAPI: IUserDeviceStatusAPI =
            UserDeviceStatusAPIImpl.getInstance()
        // Looks up device status by the bound member's id and shows the marker only when
        // DeviceStatusUtils reports a PC online.
        val uds = userDeviceStatusAPI.getUserDeviceStatus(member.memberId)
        val deviceStatusList = uds.devices
        pcStateView.visibility =
            if (DeviceStatusUtils.isPcOnline(deviceStatusList)) View.VISIBLE else View.GONE
    }

    /**
     * load profile info
     */
    private fun loadUserProfile() {
        // Resets every profile-driven view first so a recycled holder does not show the previous
        // member's state while the profile is loading.
        orgView.text = ""
        statusView.text = ""
        inactiveView.visibility = View.GONE
        statusView.visibility = View.GONE
        val ci = ContactInterface.getInterfaceImpl()
        val userProfile = ci.getUserProfile(member.memberId)
        // A locally available profile is bound synchronously; otherwise it is requested and bound
        // in the callback.
        if (userProfile != null) {
            bindUserProfile(userProfile)
        } else {
            val ci = ContactInterface.getInterfaceImpl()
            ci.getUserProfile(member.memberId, object : ApiEventListener<UserProfileObject> {
                override fun onDataReceived(data: UserProfileObject?) {
                    handleUserProfile(data)
                }

                fun handleUserProfile(profile: UserProfileObject?) {
                    val b = member.memberId

                    // Drops a null result or one whose uid no longer matches the bound member,
                    // since the holder may have been rebound to another member before the response
                    // arrived.
                    if (profile == null || b != profile.uid) {
                        return
                    }

                    bindUserProfile(profile)
                }

                override fun onProgress(progressData: Any?, progress: Int) {
                }

                // Failures are only traced; the row keeps the reset state from above.
                override fun onException(code: String?, reason: String?) {
                    IMTraceUtils.trace(
                        TAG,
                        "getUserProfile failed, code=$code, reason=$reason"
                    )
                }
            })
        }
    }

    /**
     * Accepts null; the inactive check is skipped, and the status and robot-label calls receive
     * null.
     */
    private fun bindUserProfile(profile: UserProfileObject?) {
        //未激活
        if (profile != null && !ConvertVoUtil.toBoolean(profile.isActive)) {
            inactiveView.visibility = View.VISIBLE
            // For inactive users who are local contacts, the org line is replaced with the
            // local-contact text and forced visible.
            if (profile.isMyLocalContact) {
                orgView.text = ContextUtils.getString(R.string.in_my_local_contact)
                orgView.visibility = View.VISIBLE
            }
        }
        //钉钉状态
        if (!grayEnabled) {
            ConversationUtils.showUserStatus(statusView, profile)
        }
        //机器人
        robotView.text = ChatUtil.getRobotLabel(profile)
    }


    //首字母
    private fun updateLetterView(args: MemberArgs, position: Int) {
        val letter: Char
        // Sort type 2 groups by department: the header shows the department or the "others" text,
        // and letter is only a placeholder.
        if (args.sortType == 2) {
            letter = '#'
            var dep: CharSequence?
            if (TextUtils.isEmpty(member.department)) {
                dep = ContextUtils.getString(R.string.dt_im_grouo_member_others)
            } else {
                dep = member.department
            }
            letterView.text = dep
        } else {

            // Letter comes from the first letter of member.phone, with '#' as fallback; robots use
            // '#' but show the robot mark text.
            letter = if (member.isSelected) '#' else StringUtils.getFirstLetter(member.phone, '#')
            if (member.isSelected) {
                letterView.setText(R.string.dt_im_robot_robotmark)
            } else {
                letterView.text = letter.toString()
            }

            // A non-negative sortIndex marks a recommended entry and overrides the header text
            // with the default intimacy label.
            if (member.sortIndex >= 0) {
                letterView.setText(ContextUtils.getString(R.string.dt_search_intimacy_type_default))
            }
        }

        if (position <= 0) {
            // The first row is hidden only when args.enabled is false and the member is the owner
            // in sort type 1 or has no department.
            var hide = !args.enabled &&
                    (member.role == 1L && (args.sortType == 1 || TextUtils.isEmpty(
                        member.department
                    )))

            letterView.visibility = if (hide) View.GONE else View.VISIBLE
        } else {
            val pre = args.memberList[position - 1] as MemberObject
            var hide: Boolean
            if (args.sortType == 2) {
                hide = TextUtils.equals(pre.department, member.department)
            } else {
                // Group keys are "rec", "robot" or the letter; a header shows only where the key
                // changes. For example, previous letter A and current A hide it, while A then B
                // show it.
                val index = if (member.sortIndex >= 0) {
                    "rec"
                } else {
                    if (member.isSelected) "robot" else letter.toString()
                }
                val prevIndex = if (pre.sortIndex >= 0) {
                    "rec"
                } else {
                    if (pre.isSelected) "robot" else StringUtils.getFirstLetter(pre.phone, '#').toString()
                }
                hide = prevIndex == index
            }
            letterView.visibility = if (hide) View.GONE else View.VISIBLE
        }
    }

    private fun updateCheckBox(args: MemberArgs) {
        val identity = MemberUtils.toUserIdentity(member)
        //不可选择
        val cannotSelect: Boolean
        //请求选择
        val requestSelect: Boolean
        //已经选择
        val checked: Boolean
        //绑定选择控制
        if (args.itemChooseControl != null) {
            // The item choose control, when present, takes precedence over the plain lists below.
            cannotSelect = args.itemChooseControl!!.isDisable(identity)
            requestSelect = args.itemChooseControl!!.isRequestSelect(identity)
            checked = args.itemChooseControl!!.isHasSelected(identity)
        } else {
            requestSelect = args.requestSelectedUsers.contains(identity)
            cannotSelect = args.memberUnchecked.contains(identity)
            checked = args.isChecked(member.memberId)
        }

        // Priority is disabled, then preselected and locked, then checked, then unchecked and
        // enabled.
        if (cannotSelect) {
            checkbox.isChecked = false
            checkbox.isEnabled = false
        } else if (requestSelect) {
            checkbox.isChecked = true
            checkbox.isEnabled = false
        } else if (checked) {
            checkbox.isChecked = true
            checkbox.isEnabled = true
        } else {
            checkbox.isChecked = false
            checkbox.isEnabled = true
        }

        // Only chooseMode 0 shows the checkbox; any other mode hides it.
        checkbox.visibility =
            if (args.chooseMode != 0) View.GONE else View.VISIBLE
    }

    private fun updateDivider(args: MemberArgs, position: Int) {
        val show: Boolean
        // The last row never has a divider.
        if (position >= args.memberList.size - 1) {
            show = false
        } else {
            val next = args.memberList[position + 1] as MemberObject
            // A recommended next row always gets a divider.
            if (next.sortIndex >= 0) {
                show = true
            } else {
                if (args.sortType == 2) {
                    show = TextUtils.equals(next.department, member.department)
                } else {
                    if (!member.isSelected && !next.isSelected) {
                        val letter = StringUtils.getFirstLetter(member.phone, '#')
                        val nextLetter = StringUtils.getFirstLetter(next.phone, '#')

                        // A divider appears only inside a group, so it is hidden before a row that
                        // will start a new header; member letter A and next letter B give no
                        // divider.
                        show = (nextLetter == letter)
                    } else {
                        // Robot and non-robot neighbours are in different groups, so only two
                        // robots in a row get a divider.
                        show = (member.isSelected && next.isSelected)
                    }
                }
            }
        }

        divider.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun applyIconFont(
        context: Context, textView: TextView?,
        @StringRes strId: Int, @ColorRes colorId: Int
    ) {
        if (textView == null) {
            return
        }

        val text = context.getString(strId)
        val color = context.resources.getColor(colorId)
        val drawable = IconFontDrawable(text, color)
        // Icon text is 12dp, with 12dp left padding and 8dp between the icon and the text.
        drawable.setTextSize(AndTools.dp2px(context, 12f).toFloat())
        textView.setCompoundDrawables(drawable, null, null, null)
        textView.setPadding(
            AndTools.dp2px(context, 12f),
            textView.paddingTop,
            textView.paddingRight,
            textView.paddingBottom
        )
        textView.setCompoundDrawablePadding(AndTools.dp2px(context, 8f))
    }

    companion object {
        private const val TAG = "MemberViewHolder"
        /**
         * App-wide preference key; once written false, the custom-role red dot stays hidden on
         * every member row.
         */
        private const val SET_GROUP_ROLE_NOT_CLICKED_KEY = "pref_key_set_group_role_not_clicked"
    }

}
