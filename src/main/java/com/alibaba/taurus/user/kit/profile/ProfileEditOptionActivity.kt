/*
 * Lets the user change one profile item whose value is picked from a list of options, in either
 * single-choice or multi-choice form. onCreate reads the item from the intent and parses its
 * itemsExt JSON, which gives the values already chosen, the property code, the list type, the
 * choice limit and save rules. loadOptions then fetches the available options from
 * UserBeanService, and setupAdapter marks the ones already chosen and binds the matching adapter.
 * The check flags on the shared optionValues list are the selection itself: click listeners toggle
 * them and saveOptions reads them. The header's done button sends the checked values to
 * checkUserRelations, and only a true reply writes them back into the item, broadcasts a refresh
 * and closes the screen.
 */
package com.alibaba.taurus.user.kit.profile

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.ui.BaseActionBarActivity
import com.alibaba.dinggov.ui.mvp.IPresenter
import com.alibaba.dinggov.ui.widget.TaurusPageableRecyclerView
import com.alibaba.dinggov.ui.widget.header.HeaderWidget
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.user.core.utils.UserLogUtils
import com.alibaba.taurus.user.interfaze.bean.OptionValues
import com.alibaba.taurus.user.interfaze.bean.ProfileRefreshMessage
import com.alibaba.taurus.user.interfaze.bean.ProfileUserData
import com.alibaba.taurus.user.interfaze.service.UserBeanService
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.util.JsonUtil
import com.alibaba.taurus.user.kit.profile.form.widgets.EditMultiOptionAdapter
import com.alibaba.taurus.user.kit.profile.form.widgets.EditSingleOptionAdapter

public class ProfileEditOptionActivity : BaseActionBarActivity<IPresenter>(), IFormPage,
    HeaderWidget.OnItemClickListener {


    override fun getLayoutId(): Int = R.layout.activity_profile_edit_option

    /**
     * Item being edited, taken from the intent; its itemsExt is rewritten on a successful save and
     * sent out in the refresh message.
     */
    private var itemInfo: ProfileUserData.ItemInfoBean? = null
    /**
     * Log tag used when the save request fails.
     */
    var tag: String = "ProfileEditOptionActivity"
    private var multiOptionAdapter: EditMultiOptionAdapter? = null
    private var singleOptionAdapter: EditSingleOptionAdapter? = null
    /**
     * Options loaded from the service; this same list instance is handed to the adapters, so
     * changing an element's check flag and calling notifyDataSetChanged redraws the row.
     */
    private var optionValues = mutableListOf<OptionValues>()
    /**
     * Values stored in itemsExt before editing; used only to pre-check loaded options whose value
     * matches.
     */
    private var selectedValues = mutableListOf<OptionValues>()
    /**
     * Parsed itemsExt; supplies values, propertyCodes, type, maxChoice, organizationCode and
     * enableEmpty.
     */
    private var extJson: JSONObject? = null
    /**
     * Read only in the multi-choice branch and kept as a string, then parsed to Int on each click.
     */
    private var maxChoice: String? = null
    private var propertyCode: String? = null

    /**
     * Order matters: extJson, selectedValues and propertyCode must be filled before loadOptions,
     * because the request uses propertyCode and the result is matched against selectedValues.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var title = intent.getStringExtra("title ")
        setTitle(title)
        var back_text = intent.getStringExtra("back_txt")
        // Only when a back text is supplied is the default left header area replaced with a custom
        // view that shows that text.
        if (!TextUtils.isEmpty(back_text)) {
            val leftView =
                LayoutInflater.from(this).inflate(R.layout.view_action_bar_left, null)
            val backText = leftView.findViewById(R.id.tv_back) as TextView
            backText.text = back_text
            setLeftCustomView(leftView)
            setTitle(title, View.GONE)
        }
        // The done button's clicks reach onItemClick with the key "right" through the listener
        // registered next.
        setRightText(resources.getString(R.string.done))
        setHeaderMenuClickListener(this)


        itemInfo =
            intent.getSerializableExtra("itemModel ") as ProfileUserData.ItemInfoBean?

        if (itemInfo == null) {
            finish();UserLogUtils.logError(
            "ProfileOrgInfoActivity",
            "userBean is null"
        )
            return
        }

        extJson = JsonUtil.parseJsonObject(itemInfo?.itemsExt)

        var arrayValue =
            JsonUtil.parseArray(extJson?.getString("values"), OptionValues::class.java)
        // If the values array is missing or fails to parse, nothing is pre-selected.
        arrayValue?.let { arr ->
            this.selectedValues.addAll(arr)
        }
        // Only the first entry of the propertyCodes array is used.
        propertyCode = JSON.parseArray(extJson?.getString("propertyCodes")).get(0)?.toString()

        loadOptions()

    }

    private fun loadOptions() {
        // The progress bar stays visible until one of the callback handlers hides it.
        onPageShow()
        val service = BundlePlatform.getService(UserBeanService::class.java)
        service?.loadOptionValues(propertyCode, object : BaseServiceCallBack<List<OptionValues>?> {
            override fun handleError(error: BaseErrorMessage) {
                onPageHide()
                ToastUtil.showToast(this@ProfileEditOptionActivity, error.errorMsg)
            }

            // Replaces the list's contents instead of assigning a new list, so optionValues stays
            // the list that the adapter receives.
            fun handleResult(result: List<OptionValues>) {
                onPageHide()
                optionValues.clear()
                optionValues.addAll(result)
                setupAdapter(optionValues)

            }

            override fun onError(err: BaseErrorMessage?) {
                handleError(err as BaseErrorMessage)
            }

            override fun onSuccess(result: List<OptionValues>?) {
                handleResult(result!!)
            }
        })
    }

    /**
     * Works directly on the optionValues field.
     */
    private fun setupAdapter(list: List<OptionValues>) {

        // mark the options that were already chosen before editing
        var iterator =this.optionValues .listIterator()
        while (iterator.hasNext()){
            var values = iterator.next()
            // Matching is by value only; for example, if itemsExt holds value "A", the loaded
            // option with value "A" starts checked.
            if (selectedValues.any { it.value == values.value }) values.check = true

        }
        // The ext type picks the adapter; any type other than these two binds no adapter.
        when (extJson?.getString("type")) {
            "SingleOption" -> {
                singleOptionAdapter = EditSingleOptionAdapter(this@ProfileEditOptionActivity)
                findViewById<TaurusPageableRecyclerView>(R.id.recyclerView).adapter =
                    singleOptionAdapter
                singleOptionAdapter!!.setOnItemClickListener(object :
                    EditSingleOptionAdapter.OnItemClickListener {
                    override fun onItemClick(v: OptionValues?, pos: Int) {
                        var iterator = this@ProfileEditOptionActivity.optionValues.listIterator()
                            while (iterator.hasNext()){
                                val next = iterator.next()
                                // The clicked option flips and every other option is cleared, so
                                // at most one stays checked; clicking the checked option unchecks
                                // it and leaves none selected.
                                if ( TextUtils.equals(next.value, v?.value)) {
                                    next.check = !v!!.check
                                } else {
                                    next.check = false
                                }
                            }
                        singleOptionAdapter!!.notifyDataSetChanged()
                    }
                })
                singleOptionAdapter?.setOptions(this.optionValues)
            }


            "MultiOptions" -> {
                maxChoice=extJson?.getString("maxChoice")
                multiOptionAdapter = EditMultiOptionAdapter(this@ProfileEditOptionActivity)
                findViewById<TaurusPageableRecyclerView>(R.id.recyclerView).adapter =
                    multiOptionAdapter
                multiOptionAdapter!!.setOnItemClickListener(object :
                    EditMultiOptionAdapter.OnItemClickListener {
                    override fun onItemClick(v: OptionValues?, pos: Int) {
                        // The limit is checked only when turning an option on; unchecking is
                        // always allowed.
                        if (!v!!.check){
                            var checkNumber=0
                            var iterator=optionValues.listIterator()
                            while (iterator.hasNext()){
                                if (iterator.next().check) checkNumber++
                            }
                            // Example: with maxChoice "3" and three options already checked,
                            // clicking a fourth shows the toast and returns without changing
                            // anything.
                            if (checkNumber>=maxChoice!!.toInt()){
                                var format = java.lang.String.format(
                                    getString(R.string.option_max_choice),
                                    maxChoice
                                )
                                ToastUtil.showToast(this@ProfileEditOptionActivity,format)
                                return
                            }

                        }
                            v?.check = !v.check
                        multiOptionAdapter!!.notifyDataSetChanged()

                    }
                })
                multiOptionAdapter?.setOptions(optionValues)
            }
        }
    }

    /**
     * Only the right header item is handled and consumed (returns true); every other key returns
     * false.
     */
    override fun onItemClick(view: View?, itemKey: String?): Boolean {
        when (itemKey) {
            "right" -> {
                saveOptions()
                return true
            }
            else -> {

            }
        }
        return false;
    }

    private fun saveOptions() {

        // Collects the values of the checked options in list order.
        var selectValues=ArrayList<String>()
              var iterator=optionValues.listIterator()
                while (iterator.hasNext()){
                    var valueNext=iterator.next()
                    if (valueNext.check) selectValues.add(valueNext.value)
                }

        val organizationCode = extJson?.getString("organizationCode")
        val enableEmpty = extJson!!.getBoolean("enableEmpty")
        // When empty is not allowed and nothing is checked, only a toast is shown and no request
        // is made.
        if (!enableEmpty && selectValues.size==0){
           ToastUtil.showToast(this@ProfileEditOptionActivity,getString(R.string.edit_empty_tips))
        }else{
            val service = BundlePlatform.getService(UserBeanService::class.java)
            this@ProfileEditOptionActivity.onPageShow();
            // An empty selection is sent as a list holding one empty string.
            if (selectValues.size==0) selectValues.add("")
            // The server check decides whether to save; on a false result the progress bar is
            // hidden and the screen stays open with nothing saved.
            service?.checkUserRelations(organizationCode,propertyCode,selectValues,object : BaseServiceCallBack<Boolean?> {
                override fun handleError(error: BaseErrorMessage) {
                    onPageHide()
                    ToastUtil.showToast(this@ProfileEditOptionActivity, error.errorMsg)
                    UserLogUtils.logError(tag, error.errorMsg)
                }

                fun handleSaveResult(result: Boolean) {
                    onPageHide()
                    if(result){
                        extJson?.let {
                            // Replaces the stored values with the checked option objects, so the
                            // next edit pre-selects them.
                            it.put("values",JSON.toJSON(optionValues.filter { it.check }))
                        }
                        itemInfo?.let {
                            // Writes the updated ext JSON back into the item as its itemsExt text.
                            it.itemsExt=JSON.toJSON(extJson?.toJSONString()).toString()
                        }
                        // Broadcasts the updated item so other profile screens can refresh.
                        BundlePlatform.sendMessage(
                            ProfileRefreshMessage(
                                true,
                                itemInfo
                            )
                        )
                        ToastUtil.showToast(
                            this@ProfileEditOptionActivity,
                            getString(R.string.save_success)
                        )
                        finish()
                    }
                }

                override fun onError(err: BaseErrorMessage?) {
                    handleError(err as BaseErrorMessage)
                }

                override fun onSuccess(result: Boolean?) {
                    handleSaveResult(result!!)
                }
            })

        }
    }

    /**
     * IFormPage wiring: context and activity are this screen, and it has no bundle.
     */
    override fun getContext(): Context = this
    override fun getActivity(): Activity = this
    override fun getBundle(): Bundle? = null
    /**
     * Shown while a load or save request is in flight; onPageHide hides it again in every callback
     * path.
     */
    override fun onPageShow(): Unit {
        val viewById = findViewById<ProgressBar>(R.id.progress_loading_view)
        viewById?.visibility = View.VISIBLE
    }

    override fun onPageHide(): Unit {
        val viewById = findViewById<ProgressBar>(R.id.progress_loading_view)
        viewById?.visibility = View.GONE
    }

    override fun onPageDestroy(): Unit {

    }


}
