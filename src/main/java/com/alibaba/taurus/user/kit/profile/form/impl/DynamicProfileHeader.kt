/*
 * Builds the profile header card from a form component whose itemsExt JSON holds the viewee's
 * avatar, name, job line, domain, gender, tags and status. DynamicProfileHeader only creates a
 * ViewHolder and hands each item to bindItem, which parses the JSON once and then fills the status
 * line, the job-and-tag label, the avatar and the bold name in that order. Tapping the avatar
 * opens the big-avatar route only when the logged-in access token equals the viewee account id or
 * the shared showBigAvatar flag is set. The companion reads that flag from ConfigService once,
 * when the class is first loaded.
 */
package com.alibaba.taurus.user.kit.profile.form.impl

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalkbase.DingtalkBase
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView
import com.alibaba.android.dingtalkbase.widgets.PersonStatusView
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.ui.widget.IconFontImageView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.im.base.IMUIService
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.profile.form.BaseDynamic
import com.alibaba.taurus.user.kit.profile.form.BaseViewHolder
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.model.MainInfoUserState
import com.alibaba.taurus.user.kit.profile.form.model.ProfileFormComponent
import com.alibaba.taurus.user.kit.profile.form.model.TagBean
import com.alibaba.taurus.user.kit.profile.form.util.JsonUtil
import com.alibaba.taurus.user.kit.profile.widget.TaurusDomainTagTextView
import com.alibaba.taurus.user.kit.profile.widget.TaurusNameTagTextView

class DynamicProfileHeader(iAct: IFormPage) : BaseDynamic<DynamicProfileHeader.ViewHolder>(iAct) {

    override fun createViewHolder(iAct: IFormPage?): ViewHolder {
        return ViewHolder(iAct)
    }

    override fun bindView(viewHolder: ViewHolder, item: ProfileFormComponent) {
        viewHolder.bindItem(item)
    }

    class ViewHolder(iAct: IFormPage?) : BaseViewHolder(iAct, R.layout.dynamic_item_profile_head) {
        /**
         * Each view is looked up once, when the holder is built; a layout whose view has a
         * different type makes these casts throw.
         */
        var avatar: AvatarImageView = findViewById(R.id.header_avatar) as AvatarImageView
        var name: TaurusNameTagTextView = findViewById(R.id.header_name) as TaurusNameTagTextView
        var unit: TaurusDomainTagTextView = findViewById(R.id.header_unit) as TaurusDomainTagTextView
        var sex: IconFontImageView = findViewById(R.id.header_sex) as IconFontImageView
        var statusArea: View = findViewById(R.id.status_area)
        var addStatus: IconFontImageView = findViewById(R.id.add_status) as IconFontImageView
        var special: IconFontImageView = findViewById(R.id.header_special) as IconFontImageView
        var statusInfo: PersonStatusView = findViewById(R.id.status_info) as PersonStatusView
        fun bindItem(item: ProfileFormComponent) {
            // When the parse yields null, every field below comes out null through the safe calls,
            // and special comes out false.
            val extra: JSONObject? = JsonUtil.parseJsonObject(item.itemInfo.itemsExt)
            val headUrl: String? = extra?.getString("vieweeAvatar")
            var vieweeDisplayName: String? = extra?.getString("vieweeDisplayName")
            var vieweeMainJobLine: String? = extra?.getString("vieweeMainJobLine")
            var employeeName: String? = extra?.getString("employeeName")
            var domainTag: String? = extra?.getString("vieweeDomainTag")
            val viewDomainCode: String? = extra?.getString("viewDomainCode")
            var accountId: String? = extra?.getString("vieweeAccountId")
            val ownerDomainCode: String? = extra?.getString("vieweeDomainCode")
            val mainJobAttribute: String? = extra?.getString("mainJobAttribute")
            var gender: String? = extra?.getString("vieweeGenderCode")
            val special: Boolean = extra?.getBooleanValue("specialAttention") ?: false
            val tagArray: JSONArray? = extra?.getJSONArray("tagList")
            // The raw array is written back to a JSON string so JsonUtil can reparse it into typed
            // TagBean items; a missing array gives a null string.
            val tagListJson: String? = if (extra == null) null else if (tagArray == null) null else tagArray.toJSONString()
            val tagList: List<TagBean.TagItemBean>? = JsonUtil.parseArray(tagListJson, TagBean.TagItemBean::class.java)
            statusInfo.setEmotionEnabled(true)
            // When userState is null, the status area keeps whatever visibility it already had.
            val userState: MainInfoUserState? =
                JsonUtil.parseObject(extra?.getString("userState"), MainInfoUserState::class.java)
            if (userState != null) {
                // An enabled state makes the whole area open the person-status screen; empty text
                // shows the add icon and the add-status prompt instead.
                if (userState.enable) {
                    statusArea.visibility = View.VISIBLE
                    statusArea.setOnClickListener {
                        ContactInterface.getInterfaceImpl().navToPersonStatusActivity(page.getActivity())
                    }
                    if (TextUtils.isEmpty(userState.text)) {
                        addStatus.visibility = View.VISIBLE
                        statusInfo.setText(DinggovAppContext.getContext().getString(R.string.profile_add_status))
                    } else {
                        addStatus.visibility = View.GONE
                        // Emoji of the status followed by its text
                        val builder = SpannableStringBuilder()
                        val imuiService = BundlePlatform.getService(IMUIService::class.java)
                        // The emoji is rendered at size 18; with no IMUIService or no result, only
                        // the text with its leading space is shown, e.g. " Busy".
                        val emoji: SpannableString? = imuiService?.buildSpannableText(
                            DingtalkBase.getInstance().context, userState.emojiKey, 18.0f, true
                        )
                        if (emoji != null) {
                            builder.append(emoji)
                        }
                        builder.append(" " + userState.text)
                        statusInfo.setText(builder)
                    }
                } else if (TextUtils.isEmpty(userState.text)) {
                    statusArea.visibility = View.GONE
                } else {
                    statusArea.visibility = View.VISIBLE
                    addStatus.visibility = View.GONE
                    val builder = SpannableStringBuilder()
                    val imuiService = BundlePlatform.getService(IMUIService::class.java)
                    val emoji: SpannableString? = imuiService?.buildSpannableText(
                        DingtalkBase.getInstance().context, userState.emojiKey, 18.0f, true
                    )
                    if (emoji != null) {
                        builder.append(emoji)
                    }
                    builder.append(" " + userState.text)
                    statusInfo.setText(builder)
                }
            }
            var tagEntry = ""
            var type = ""
            // With no tags, the domain tag is shown only when the viewee's domain code differs
            // from the viewer's, e.g. owner "A" and viewer "B" shows it while "A" and "A" leaves
            // it empty. Otherwise only the first tag is used, and only if both its key and type
            // are non-null.
            if (tagList == null || tagList.isEmpty()) {
                if (TextUtils.equals(ownerDomainCode, viewDomainCode)) {
                } else {
                    domainTag?.let {
                        tagEntry = it
                    }
                }
            } else {
                val tag = tagList.first()
                if (tag.key != null && tag.type != null) {
                    tagEntry = tag.key
                    type = tag.type
                }
            }
            val text = vieweeMainJobLine ?: ""
            // A non-empty job line gets two trailing spaces to separate it from the tag; an empty
            // one becomes "" so the tag stands alone.
            unit.setTagText(if (TextUtils.isEmpty(text)) "" else "$text  ", tagEntry, type)
            //显示该员工的姓名
            avatar.setAvatar(if (TextUtils.isEmpty(employeeName)) vieweeDisplayName else employeeName, headUrl)
            //显示人的姓名
            if (vieweeDisplayName != null) {
                // The bold comes from fake-bolding the paint; when vieweeDisplayName is null this
                // whole step is skipped and the name view keeps its prior text.
                val paint = name.paint
                paint.isFakeBoldText = true
                name.setTagText(vieweeDisplayName, gender, special)
            }
            avatar.setOnClickListener {
                val loginManager = LoginManager.getInstance()
                // Both conditions are checked at tap time, so they use the login state at that
                // moment and the flag as loaded when the class was initialised.
                if (TextUtils.equals(loginManager.accessToken, accountId) || showBigAvatar) {
                    ARouter.getInstance()
                        .build("/user/user_avatar.html")
                        .withString("staffId", accountId)
                        .navigation(page.getContext())
                }
            }
        }
    }

    companion object {
        /**
         * Key looked up in the "app_config" group; "false" is the fallback when it is absent.
         */
        private var PROFILE_SHOW_BIG_USER_AVATAR = "profile_show_big_user_avatar"
        var showBigAvatar = false
        private fun loadBigAvatarFlag(service: ConfigService): Boolean {
            return java.lang.Boolean.parseBoolean(
                service.getStringConfigWithFallback(
                    "app_config", PROFILE_SHOW_BIG_USER_AVATAR, "false"
                )
            )
        }

        /**
         * Runs once per process, on first use of the class. parseBoolean gives true only for
         * "true" in any letter case, so without ConfigService the flag stays false.
         */
        init {
            val service = BundlePlatform.getService(ConfigService::class.java)
            if (service != null) {
                showBigAvatar = loadBigAvatarFlag(service)
            }
        }
    }
}
