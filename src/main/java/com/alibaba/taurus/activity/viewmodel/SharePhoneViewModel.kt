/*
 * Fetches a cursor-paged contact list from the /rpc/contact/pageSharedCellPhoneList endpoint and
 * publishes the merged result through LiveData. loadSharePhones builds the network request
 * directly from a PageContactCondition and merges each response into the page object before
 * posting it to pageData. removeSharePhone passes an entry's user id to
 * ContactService.setContactBlocked and drops the entry locally on success. Inside this class the
 * name PageModel refers to the nested class, so page and pageData hold contactModels rather than
 * the package-level blocked list.
 */
package com.alibaba.taurus.activity.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.contact.ContactService
import com.alibaba.dinggov.bundle.contact.condition.PageContactCondition
import com.alibaba.dinggov.bundle.contact.model.ContactData
import com.alibaba.dinggov.bundle.contact.model.ContactModel
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.network.NetworkService
import com.alibaba.taurus.network.ServiceCallBack
import com.alibaba.taurus.user.core.utils.UserLogUtils

class SharePhoneViewModel(application: Application) : AndroidViewModel(application) {

    var contactModel: MutableLiveData<ContactModel> = MutableLiveData()
    var pageData: MutableLiveData<PageModel> = MutableLiveData()
    var loading: MutableLiveData<Boolean> = MutableLiveData()
    var page = PageModel()
    var startIndex: String? = ""

    fun loadSharePhones(more: Boolean) {
        val condition = PageContactCondition()
        // An empty cursor requests the first page; with more set to true, the cursor saved from
        // the previous response continues the listing.
        condition.startIndex = if (more) startIndex else ""
        // /rpc/contact/pageSharedCellPhoneList
        val networkService = BundlePlatform.getService(NetworkService::class.java)
        val builder = NetworkRequest.Builder()
            .setPath("/rpc/contact/pageSharedCellPhoneList")
        builder.addParam("startIndex", condition.startIndex)
        // pageSize and returnTotalSize keep whatever values the condition starts with; only
        // startIndex is set here.
        builder.addIntParam("pageSize", condition.pageSize)
        builder.addBooleanParam("returnTotalSize", condition.returnTotalSize)
        // The response body is decoded into ContactData and handed to the callback below.
        networkService!!.sendAsyncWithCallback(builder.build(), ContactData::class.java, object : ServiceCallBack<ContactData>() {
            override fun onSuccess(data: ContactData?) {
                loading.value = false
                if (data != null) {
                    // Saved first so the next paged call starts after this response.
                    startIndex = data.nextIndex
                    if (!more) {
                        // A fresh load replaces the list instead of appending to it.
                        page.contactModels.clear()
                    }
                    data.contactModelList?.let { list ->
                        // drop entries already present so they are not duplicated
                        page.contactModels.removeAll(list)
                        // Example: the list holds [A, B] and data brings [B, C]; removeAll leaves
                        // [A], then addAll gives [A, B, C].
                        page.contactModels.addAll(list)
                        // A null list leaves hasMore at its previous value; an empty or null
                        // nextIndex ends paging.
                        page.hasMore = !TextUtils.isEmpty(data.nextIndex)
                    }
                    pageData.value = page
                } else {
                    // A null body is only logged, and observers get no update.
                    UserLogUtils.logError("getBlockedList ", " $data")
                }
            }

            override fun onError(error: BaseErrorMessage) {
                ToastUtil.show(getApplication(), error.errorMsg)
                // The cursor and list are untouched on error, so a retry with more set to true
                // reuses the same cursor.
                loading.value = false
                UserLogUtils.logError("getBlockedList", error.getErrorMsg())
            }

        })

    }

    fun removeSharePhone(model: ContactModel) {
        BundlePlatform.getService(ContactService::class.java)?.let { contactService ->
            loading.value = true
            contactService.setContactBlocked(model.userId.toString(), object : ServiceCallBack<Boolean>() {
                override fun onSuccess(success: Boolean?) {
                    loading.value = false
                    // Removal happens on any success callback, whatever Boolean it carries, and
                    // matches the first entry equal to model.
                    page.contactModels.remove(model)
                    pageData.value = page
                }

                override fun onError(error: BaseErrorMessage) {
                    ToastUtil.show(getApplication(), error.errorMsg)
                    loading.value = false
                    UserLogUtils.logError("removeBlocked", error.getErrorMsg())
                }

            })
        }
    }

    /**
     * Shadows the package-level PageModel within this class; it holds contact entries instead of
     * blocked entries.
     */
    class PageModel {
        var contactModels = mutableListOf<ContactModel>()
        var hasMore = false
    }
}
