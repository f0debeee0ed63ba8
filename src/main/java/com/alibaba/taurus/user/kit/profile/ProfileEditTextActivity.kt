/*
 * Edits one profile field as free text. The field's item and its JSON extension config arrive
 * through the launching intent. The config sets the input type, the length limit, the rule hint
 * and a phone-only filter, and the box is prefilled with the current value. Saving, from the
 * header's right item or the keyboard's done action, checks emptiness and length, then asks
 * UserBeanService to check the value against the organization code and the first property code.
 * Only a true answer writes the value into the item, broadcasts ProfileRefreshMessage and closes
 * the screen, and a name change also updates the cached current user.
 */
package com.alibaba.taurus.user.kit.profile

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.ui.BaseActionBarActivity
import com.alibaba.dinggov.ui.mvp.IPresenter
import com.alibaba.dinggov.ui.widget.header.HeaderWidget
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.user.core.utils.UserLogUtils
import com.alibaba.taurus.user.interfaze.bean.ProfileRefreshMessage
import com.alibaba.taurus.user.interfaze.bean.ProfileUserData
import com.alibaba.taurus.user.interfaze.bean.UserBean
import com.alibaba.taurus.user.interfaze.condition.UserListObtainCondition
import com.alibaba.taurus.user.interfaze.model.User
import com.alibaba.taurus.user.interfaze.service.UserBeanService
import com.alibaba.taurus.user.interfaze.service.UserService
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.util.JsonUtil
import com.alibaba.taurus.utils.KeyBoardUtils

class ProfileEditTextActivity : BaseActionBarActivity<IPresenter>(), HeaderWidget.OnItemClickListener, IFormPage {
    /**
     * Looked up again on every access, so it can be read only after the content view has been set.
     */
    private val tv_itemValue: EditText get() = findViewById(R.id.tv_itemValue)
    private val tv_rule: TextView get() = findViewById(R.id.tv_rule)
    private var title: String? = null
    private var itemInfo: ProfileUserData.ItemInfoBean? = null
    private var itemValue: String? = null
    private var extConfig: JSONObject? = null
    /**
     * Used as the log tag for the save request and name refresh errors.
     */
    var tag = "ProfileEditItemActivity"
    /**
     * Upper bound on the trimmed input length. It stays 999 unless the config supplies maxLength.
     */
    var maxLength = 999

    override fun getLayoutId(): Int {
        return R.layout.activity_profile_edit_text
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra key is "title " with a trailing space, so the launcher must put the title
        // under that exact string.
        title = intent.getStringExtra("title ")
        setTitle(title)
        val backTxt = intent.getStringExtra("back_txt")
        // A custom back label is installed only when back_txt is non-empty; otherwise the default
        // left view stays.
        if (!TextUtils.isEmpty(backTxt)) {
            val view = LayoutInflater.from(this).inflate(R.layout.view_action_bar_left, null)
            val tvBack = view?.findViewById(R.id.tv_back) as TextView
            tvBack.text = backTxt
            setLeftCustomView(view)
            setTitle(title, 8)
        }
        setRightText(this.resources.getString(R.string.done))
        setHeaderMenuClickListener(this)
        // The key "itemModel " also carries a trailing space.
        itemInfo = intent.getSerializableExtra("itemModel ") as ProfileUserData.ItemInfoBean?
        if (itemInfo == null) {
            finish()
            UserLogUtils.logError("ProfileOrgInfoActivity", "userBean is null")
            return
        }
        itemValue = itemInfo!!.itemValue
        // extConfig can be null, which is why every later config read goes through a safe call.
        extConfig = JsonUtil.parseJsonObject(itemInfo!!.itemsExt)
        var inputType = 0
        val type = extConfig?.getString("type")
        // The values match InputType.TYPE_CLASS_TEXT (1) and TYPE_CLASS_NUMBER (2). A missing or
        // other type gives 0, TYPE_NULL.
        when (type) {
            "String" -> {
                inputType = 1
            }
            "Number" -> {
                inputType = 2
            }
            else -> inputType = 0
        }
        tv_itemValue.setInputType(inputType)

        val maxLength = extConfig?.getInteger("maxLength")
        // The local maxLength shadows the field, and a missing key keeps the current 999.
        this.maxLength = if (maxLength == null) this.maxLength else maxLength
        tv_itemValue.setText(itemValue)

        // Example: value "abcdef" with maxLength 4 is first clamped to 4, then the next test
        // resets it to 6, so the cursor lands after the last character.
        if (!TextUtils.isEmpty(itemValue)) {
            itemValue?.let { value ->
                var position = value.length
                if (this.maxLength > 0 && position > this.maxLength) {
                    position = this.maxLength
                }
                if (value.length > this.maxLength && this.maxLength > 0) {
                    position = value.length
                }
                tv_itemValue.setSelection(position)
            }
        }
        KeyBoardUtils.focusAndShowKeyboard(this, tv_itemValue)
        // Done on the soft keyboard saves just like the header button. Other actions return false
        // and keep their default handling.
        tv_itemValue.setOnEditorActionListener({ v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                saveItemValue()
                true
            } else false
        })

        // The rule text is shown only when ruleDescription is present; otherwise tv_rule keeps its
        // layout visibility.
        if (extConfig != null) {
            val ruleDescription = extConfig!!.getString("ruleDescription")
            if (ruleDescription != null) {
                val tvRule = tv_rule
                tvRule.visibility = View.VISIBLE
                tvRule?.text = ruleDescription
            }
        }
        val propertyCodes = extConfig?.getString("propertyCodes")
        // propertyCodes is a JSON array string. A parse error becomes null here, so a bad config
        // cannot crash onCreate.
        val propertyCode = try { JSON.parseArray(propertyCodes) } catch (e: Exception) { null }
        // Only a first code of govEmpPosPhoneNo restricts the box to an office phone number,
        // overriding the input type chosen above.
        if (TextUtils.equals(propertyCode?.getOrNull(0)?.toString(),"govEmpPosPhoneNo")){
            tv_itemValue.setType("office_phone")
        }
    }


    override fun onItemClick(view: View?, key: String?): Boolean {
        // "right" is the key of the done text set by setRightText. Handling it returns true to
        // consume the click.
        if(key == "right"){//完成Item
            saveItemValue()
            return true
        }
        return false
    }

    private fun saveItemValue() {
        // The trimmed text is what gets validated, sent for checking and finally stored.
        var value = tv_itemValue.getText().toString().trim()
        var enableEmpty = extConfig?.getBoolean("enableEmpty")
        // Empty input is accepted only when enableEmpty is true; a missing key counts as false.
        if (enableEmpty == true || !TextUtils.isEmpty(value)) {
            // Example: with maxLength 11, a 12 character value shows the length tip and sends
            // nothing.
            if (value.length <= maxLength) {
                var employeeList: MutableList<String> = ArrayList();
                employeeList.add(value);
                var organizationCode = extConfig?.getString("organizationCode")
                val propertyCodes = extConfig?.getString("propertyCodes")
                var property = ""
                // If the first property code cannot be extracted, or is empty, the save stops with
                // no message and no request.
                try {
                    val propertyCode = JSON.parseArray(propertyCodes)
                    if(!propertyCode.isEmpty()){
                        property =propertyCode[0].toString()
                    }
                }catch (e:Exception){
                    return
                }
                if(property.isEmpty()){
                    return
                }
                val userBeanService = BundlePlatform.getService(UserBeanService::class.java)
                // Shows the progress view; each callback below hides it again.
                onPageShow()
                userBeanService?.checkUserRelations(organizationCode, property, employeeList,
                        object : BaseServiceCallBack<Boolean> {
                            override fun onFailure(errorMessage: BaseErrorMessage) {
                                onPageHide()
                                ToastUtil.showToast(this@ProfileEditTextActivity, errorMessage.errorMsg)
                                UserLogUtils.logError(tag, errorMessage.getErrorMsg())
                            }

                            override fun onSuccess(t: Boolean) {
                                updateUserItemValue(t)
                            }

                            private fun updateUserItemValue(t: Boolean) {
                                onPageHide()
                                // A false result leaves the item unchanged and the screen open,
                                // with no toast.
                                if (t) {
                                    if (itemInfo != null) {
                                        itemInfo?.itemValue = (value)
                                    }
                                    // The message carries the updated item so a listening page can
                                    // swap it into its own list.
                                    BundlePlatform.sendMessage(ProfileRefreshMessage(true,itemInfo))
                                    ToastUtil.showToast(this@ProfileEditTextActivity, getString(R.string.save_success))
                                    // An employee_name change also refreshes the cached user's
                                    // name from the server copy. That request is not awaited,
                                    // because finish runs straight after.
                                    if (TextUtils.equals(property,"employee_name")) {
                                        val builder = UserListObtainCondition.Builder().setLimit(4096)
                                        // The login access token is passed as the user id for this
                                        // lookup.
                                        val userId = LoginManager.getInstance().accessToken
                                        val condition = builder.addUserId(userId).build()
                                        val userService = BundlePlatform.getService(UserService::class.java)
                                        userService?.loadUsers(condition, object : BaseServiceCallBack<List<User>> {
                                            override fun onSuccess(list: List<User>?) {
                                                if (list != null && !list.isEmpty()) {
                                                    val userBeanService = BundlePlatform.getService(UserBeanService::class.java)
                                                    val userBean = userBeanService?.currentUser
                                                    if (userBean != null) {
                                                        // The name label is created if the cached user has
                                                        // none, then filled with the first returned user's
                                                        // name.
                                                        if (userBean.name == null) {
                                                            userBean.name = UserBean.RichLabel()
                                                        }
                                                        userBean.name!!.value = list[0].name
                                                        // The true flag is passed with the updated cached
                                                        // user.
                                                        userBeanService?.updateUserStatus(userBean, true)
                                                    }
                                                    GDLogUtil.error("User", tag, "updateUserBean success -> " + list[0].name)
                                                }
                                            }

                                            override fun onFailure(baseErrorMessage: BaseErrorMessage) {
                                                GDLogUtil.error("User", tag, baseErrorMessage.errorMsg)
                                            }
                                        })

                                    }
                                    // Reached only after a successful check, so a failed check
                                    // keeps the user on this screen to retry.
                                    finish()
                                }
                            }
                        })

            } else {
                ToastUtil.showToast(this, getString(R.string.edit_max_length_tips))
            }
        } else {
            ToastUtil.showToast(this, getString(R.string.edit_empty_tips))
        }
    }

    override fun getContext(): Context {
        return this
    }

    override fun getActivity(): Activity {
        return this
    }

    override fun onPageShow() {
        // The null-safe call lets a layout without progress_loading_view do nothing here.
        val progressBar = findViewById<View>(R.id.progress_loading_view)
        progressBar?.setVisibility(View.VISIBLE)
    }


    override fun onPageHide() {
        val progressBar = findViewById<View>(R.id.progress_loading_view)
        progressBar?.setVisibility(View.GONE)
    }

    override fun getBundle(): Bundle? {
        return null
    }

    override fun onPageDestroy() {

    }

}

/**
 * "office_phone" takes an office phone number: digits and "-" only.
 */
private fun EditText.setType(type: String) {
    // Any other type string leaves the field as it is.
    if (type == "office_phone") {
        inputType = InputType.TYPE_CLASS_PHONE
        keyListener = DigitsKeyListener.getInstance("0123456789-")
    }
}
