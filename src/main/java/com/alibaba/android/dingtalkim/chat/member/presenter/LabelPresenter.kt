/*
 * Shows custom group role labels for a conversation and tracks which one the user has picked.
 * updateLabel fetches role data for a scene through SceneContextManager, but only when IMGrayUtil
 * enables group roles for the conversation. renderRoles then keeps the roles whose ids were
 * requested and passes their label configs to the view. Each label gets clickListener, which sends
 * clicks to bindTextView. That method highlights at most one TextView and reports its role id to
 * the view, or 0 when nothing is selected.
 */
package com.alibaba.android.dingtalkim.chat.member.presenter

import android.view.View
import android.widget.TextView

import com.alibaba.android.dingtalkbase.tools.DoraemonTools
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.chat.member.contract.LabelContract
import com.alibaba.android.dingtalkim.chat.member.model.CustomGroupRole
import com.alibaba.android.dingtalkim.chat.member.model.CustomGroupRoles
import com.alibaba.android.dingtalkim.chat.member.model.LabelItemConfig
import com.alibaba.android.dingtalkim.chat.member.util.GroupRoleLabelUtils
import com.alibaba.android.dingtalkim.context.SceneContextManager
import com.alibaba.android.dingtalkim.context.SceneContextQuery
import com.alibaba.android.dingtalkim.context.SceneContextType
import com.alibaba.android.dingtalkim.context.model.SceneContextObjectWrapper
import com.alibaba.android.dingtalkim.datasource.Callback
import com.alibaba.android.dingtalkim.utils.IMGrayUtil
import com.alibaba.android.dingtalkui.utils.ContextUtils
import com.alibaba.wukong.im.Conversation

import java.util.ArrayList

class LabelPresenter(mView: LabelContract.View, mConversation: Conversation?) : LabelContract.Presenter {
    private val view: LabelContract.View
    /**
     * The single highlighted label, or null when none is selected; its tag, when it is a
     * CustomGroupRole, is the source of the reported id and of getCustomRole.
     */
    private var selectedLabel: TextView? = null
    /**
     * Ids from the last updateLabel call that passed the gray check; renderRoles uses them as the
     * filter when the fetch returns.
     */
    private var selectedIds: List<Long>? = null

    private val conversation: Conversation?
    private var roles: MutableList<CustomGroupRole> = ArrayList()

    /**
     * Passed to buildRoleLabel for every role; clicks on non-TextView views are ignored, and the
     * statistics event is uploaded before the selection changes.
     */
    private val clickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            if (v !is TextView) {
                return
            }
            DoraemonTools.getStatistics().uploadClickPropsWithSpmD("customGroupRolePanel", view.getLabelTexts())
            bindTextView(v)
        }
    }

    init {
        this.view = mView
        this.conversation = mConversation
        // Registers with the view during construction, so the view can call back as soon as the
        // presenter exists.
        view.setPresenter(this)
    }

    override fun updateLabel(s: String?, ids: List<Long>?) {
        // When the check fails, nothing is stored and the view is not told, so any labels already
        // shown stay as they are.
        if (!IMGrayUtil.isGroupRoleEnabledFor(conversation)) {
            return
        }
        this.selectedIds = ids
        if (selectedIds == null || selectedIds!!.isEmpty()) {
            view.showLabels(null)
            return
        }
        val query = SceneContextQuery<CustomGroupRoles>()
        query.setSceneId(s)
        query.setSceneType(SceneContextType.CUSTOM_ROLE)
        query.setExtension(null)
        query.setConverter(GroupRoleLabelUtils.roleConverter)
        query.setStrategy(GroupRoleLabelUtils.roleStrategy)
        // The result arrives through the callback; an exception shows no labels, while success is
        // filtered in renderRoles.
        SceneContextManager.getInstance().fetchScene(query, object : Callback<SceneContextObjectWrapper<CustomGroupRoles>> {
            override fun onSuccess(data: SceneContextObjectWrapper<CustomGroupRoles>?) {
                renderRoles(data)
            }

            override fun onException(errorCode: String?, errorMessage: String?) {
                view.showLabels(null)
            }
        })
    }

    /**
     * Three cases: tapping the highlighted label deselects it and reports 0; tapping another
     * recolors the old one, highlights the new one and reports its id; with nothing selected, the
     * tapped label is highlighted and reported.
     */
    override fun bindTextView(textView: TextView?) {
        if (selectedLabel != null) {
            if (selectedLabel == textView) {
                // Clicking the selected label again clears the selection
                selectedLabel?.setTextColor(ContextUtils.getColor(R.color.ui_common_level2_base_color))
                selectedLabel = null
                view.selectLabel(0)
            } else {
                selectedLabel?.setTextColor(ContextUtils.getColor(R.color.ui_common_level2_base_color))
                textView?.setTextColor(ContextUtils.getColor(R.color.ui_common_theme_bg_color))
                selectedLabel = textView
                notifySelectedId(selectedLabel)
            }
        } else {
            textView?.setTextColor(ContextUtils.getColor(R.color.ui_common_theme_bg_color))
            selectedLabel = textView
            notifySelectedId(selectedLabel)
        }
    }

    private fun notifySelectedId(textView: TextView?) {
        // 0 is reported when the tag is not a CustomGroupRole, the same value used for
        // deselection.
        var id: Long = 0
        val tag = textView?.tag
        if (tag is CustomGroupRole) {
            id = tag.id
        }
        view.selectLabel(id)
    }

    override fun refresh() {
        // Clears the highlight without calling view.selectLabel, so the view gets no selection
        // change.
        selectedLabel?.setTextColor(ContextUtils.getColor(R.color.ui_common_level2_base_color))
        selectedLabel = null
    }

    override fun getCustomRole(): CustomGroupRole? {
        val tag = selectedLabel?.tag
        return if (tag is CustomGroupRole) {
            tag
        } else {
            null
        }
    }

    override fun getCustomRoles(): List<CustomGroupRole>? {
        // Returns the presenter's own mutable list, so it changes when the next render clears and
        // refills it.
        return roles
    }

    private fun renderRoles(wrapper: SceneContextObjectWrapper<CustomGroupRoles>?) {
        roles.clear()
        if (wrapper == null) {
            view.showLabels(null)
            return
        }
        if (wrapper.contextData == null) {
            view.showLabels(null)
            return
        }
        val list: MutableList<LabelItemConfig> = ArrayList()
        // Example: with selectedIds [3, 7] and fetched roles 3, 5, 7, only 3 and 7 reach the view
        // and roles; a null config is skipped.
        for (role in wrapper.contextData!!.roles) {
            val config = GroupRoleLabelUtils.buildRoleLabel(role, false, clickListener)
            // Only roles whose ids were requested are shown
            if (selectedIds != null && config != null && selectedIds!!.contains(config.id)) {
                list.add(config)
                roles.add(role)
            }
        }
        view.showLabels(list)
    }

    override fun start() {

    }

    override fun stop() {

    }

    override fun destroy() {

    }
}
