/*
 * Drives a single-choice label picker for custom group roles. loadRoles asks SceneContextManager
 * for the scene's CUSTOM_ROLE data, and bindRoles turns each role into a clickable label config,
 * refills roles and hands the labels to the view. Clicks come back through one shared listener,
 * which uploads a statistics event and passes the TextView to selectLabel. Selection lives only in
 * selectedView: its text colour marks the highlight, and the role is read back from the view's
 * tag.
 */
package com.alibaba.android.dingtalkim.presenter

import android.view.View
import android.widget.TextView
import com.alibaba.android.dingtalkbase.tools.DoraemonTools
import com.alibaba.android.dingtalkim.chat.member.model.CustomGroupRole
import com.alibaba.android.dingtalkim.chat.member.model.CustomGroupRoles
import com.alibaba.android.dingtalkim.chat.member.model.LabelItemConfig
import com.alibaba.android.dingtalkim.chat.member.util.GroupRoleLabelUtils
import com.alibaba.android.dingtalkim.context.SceneContextManager
import com.alibaba.android.dingtalkim.context.SceneContextQuery
import com.alibaba.android.dingtalkim.context.SceneContextType
import com.alibaba.android.dingtalkim.context.model.SceneContextObjectWrapper
import com.alibaba.android.dingtalkim.contract.LabelContract
import com.alibaba.android.dingtalkim.datasource.Callback
import com.alibaba.android.dingtalkui.utils.ContextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.taurus.im.utils.MemberGroupUtils
import com.alibaba.wukong.im.Conversation

class LabelPresenter(view: LabelContract.View, conversation: Conversation?) : LabelContract.Presenter {

    private val logTag = "LabelPresenter"
    private val view: LabelContract.View
    private val conversation: Conversation?
    private val labelClickListener: View.OnClickListener?
    private val roles: MutableList<CustomGroupRole?> = ArrayList<CustomGroupRole?>()
    /**
     * Holds the currently highlighted label, or null when nothing is selected. selectLabel
     * compares it by reference.
     */
    private var selectedView: TextView? = null
    private var selectedUids: List<Long>? = null

    init {
        this.view = view
        this.conversation = conversation

        // One listener instance is passed to every label config. Clicks on anything that is not a
        // TextView are ignored before the statistics upload.
        this.labelClickListener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (v !is TextView) {
                    return
                }
                DoraemonTools.getStatistics()
                    .uploadClickPropsWithSpmD("customGroupRolePanel", view.uploadParams)
                selectLabel(v)
            }
        }
        view.setPresenter(this)
    }

    // 构造时传入 view 与 conversation

    override fun loadRoles(sceneId: String?, uids: List<Long>?) {
        // When the group identity feature is off, nothing is loaded and the view is not called, so
        // any earlier labels stay on screen.
        if (!MemberGroupUtils.isConvGroupIdentityFeatureOpen(conversation)) {
            return
        }

        selectedUids = uids
        // A null or empty uid list clears the labels without making a query.
        if (uids == null || uids.isEmpty()) {
            view.showLabels(null)
            return
        }

        val sceneContextQuery = SceneContextQuery<CustomGroupRoles?>()
        sceneContextQuery.sceneId = sceneId
        sceneContextQuery.sceneType = SceneContextType.CUSTOM_ROLE
        sceneContextQuery.language = null
        sceneContextQuery.strategy = GroupRoleLabelUtils.roleStrategy

        SceneContextManager.getInstance()
            .fetchScene<CustomGroupRoles?>(sceneContextQuery, object : Callback<SceneContextObjectWrapper<CustomGroupRoles?>> {
                override fun onSuccess(data: SceneContextObjectWrapper<CustomGroupRoles?>?) {
                    handleRoleData(data)
                }

                override fun onException(code: String?, reason: String?) {
                    view.showLabels(null)
                }
            })
    }

    /**
     * There are three cases. Tapping the highlighted label again restores its normal colour and
     * reports role 0. Tapping a different label moves the highlight and reports the new role. With
     * nothing selected, the tapped label is highlighted and reported. A null label ends with no
     * selection and reports 0.
     */
    override fun selectLabel(label: TextView?) {
        if (selectedView != null) {
            if (selectedView == label) {
                selectedView!!.setTextColor(
                    ContextUtils.getColor(
                        R.color.ui_common_level2_base_color
                    )
                )
                selectedView = null
                view.setSelectedRole(0L)
            } else {
                selectedView!!.setTextColor(
                    ContextUtils.getColor(
                        R.color.ui_common_level2_base_color
                    )
                )
                label?.setTextColor(ContextUtils.getColor(R.color.ui_common_theme_bg_color))
                selectedView = label
                notifySelectedRole(selectedView)
            }
        } else {
            label?.setTextColor(ContextUtils.getColor(R.color.ui_common_theme_bg_color))
            selectedView = label
            notifySelectedRole(selectedView)
        }
    }

    private fun notifySelectedRole(label: TextView?) {
        // A label whose tag is not a CustomGroupRole reports 0, the same value used for no
        // selection.
        val role: CustomGroupRole? = label?.tag as? CustomGroupRole
        val roleId = (if (role != null) role.id else 0L)
        view.setSelectedRole(roleId)
    }

    /**
     * Only resets the colour and the reference. Unlike selectLabel, it does not call
     * setSelectedRole, so the view keeps its last role id.
     */
    override fun clearSelection() {
        if (selectedView != null) {
            selectedView!!.setTextColor(ContextUtils.getColor(R.color.ui_common_level2_base_color))
            selectedView = null
        }
    }

    override fun getSelectedRole(): CustomGroupRole? {
        if (selectedView != null && selectedView!!.tag is CustomGroupRole) {
            return selectedView!!.tag as CustomGroupRole?
        }
        return null
    }

    override fun getRoles(): MutableList<CustomGroupRole?> {
        return roles
    }

    override fun start() {
    }

    override fun stop() {
    }

    override fun destroy() {
    }

    private fun handleRoleData(wrapper: SceneContextObjectWrapper<CustomGroupRoles?>?) {
        IMLogger.logInfo(logTag, "handleData: " + JSON.toJSONString(wrapper))
        bindRoles(wrapper)
    }

    private fun bindRoles(wrapper: SceneContextObjectWrapper<CustomGroupRoles?>?) {
        // Cleared first, so the null-data branches below leave roles empty, matching the empty
        // label list they show.
        roles.clear()

        if (wrapper == null) {
            view.showLabels(null)
            return
        }

        if (wrapper.contextData == null) {
            view.showLabels(null)
            return
        }

        val labels: MutableList<LabelItemConfig> = ArrayList<LabelItemConfig>()
        // Each role yields one label and one roles entry, so the two lists stay index-aligned. For
        // example, three roles give three gray-background labels that share labelClickListener.
        for (role in wrapper.contextData!!.roles) {
            val config = GroupRoleLabelUtils.buildRoleLabel(role, false, labelClickListener)
            config.backgroundResId = R.drawable.bg_gray_group_role
            labels.add(config)
            roles.add(role)
        }
        view.showLabels(labels)
    }
}
