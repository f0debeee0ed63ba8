/*
 * Keeps a cursor-paged list of blocked contacts for the UI and publishes it through LiveData.
 * loadBlockedList asks ContactService for a page, using the cursor saved from the last response
 * when more is true. It merges the results into the shared page object and posts that object to
 * pageData. removeBlocked sends an entry's user id to the service and drops the entry from the
 * same page on success. If ContactService is unavailable, both methods do nothing.
 */
package com.alibaba.taurus.activity.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.contact.ContactService
import com.alibaba.dinggov.bundle.contact.condition.PageContactCondition
import com.alibaba.dinggov.bundle.contact.model.PageBlockedModel
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.network.ServiceCallBack
import com.alibaba.taurus.user.core.utils.UserLogUtils

class BlockedViewModel(application: Application) : AndroidViewModel(application) {

    var blockedModel: MutableLiveData<PageBlockedModel.BlockedModel> = MutableLiveData()
    var pageData: MutableLiveData<PageModel> = MutableLiveData()
    var loading: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * One instance is reused across loads, and pageData is re-posted with this same object, so
     * observers see the mutated list.
     */
    var page = PageModel()
    /**
     * Cursor from the last successful response; an empty string asks for the first page, and it
     * may become null if a response carries none.
     */
    var startIndex: String? = ""

    fun loadBlockedList(more: Boolean) {
        BundlePlatform.getService(ContactService::class.java)?.let { contactService ->
            if (!more) {
                // Only a fresh load raises loading; both callbacks clear it either way.
                loading.value = true
            }
            val condition = PageContactCondition()
            condition.startIndex = if (more) startIndex else ""
            contactService.pageBlockedContacts(condition, object : ServiceCallBack<PageBlockedModel?>() {
                override fun onSuccess(model: PageBlockedModel?) {
                    loading.value = false
                    if (model != null) {
                        // Saved before merging so the next call with more set to true continues
                        // from here.
                        startIndex = model.nextIndex
                        if (!more) {
                            page.blockedModels.clear()
                        }
                        model.blockedModelList?.let { list ->
                            // drop entries already present so they are not duplicated
                            page.blockedModels.removeAll(list)
                            // Example: page holds [A, B] and the response brings [B, C]; removeAll
                            // leaves [A], then addAll gives [A, B, C], so B moves to the end.
                            page.blockedModels.addAll(list)
                            // An empty or null next cursor marks the last page; if the list itself
                            // is null, hasMore keeps its previous value.
                            page.hasMore = !TextUtils.isEmpty(model.nextIndex)
                        }
                        pageData.value = page
                    } else {
                        // A null body is only logged; pageData is not posted and the list is
                        // unchanged.
                        UserLogUtils.logError("getBlockedList ", " $model")
                    }
                }

                override fun onError(error: BaseErrorMessage) {
                    // On error the cursor and list stay as they were, so a later call with more
                    // set to true reuses the same cursor.
                    ToastUtil.show(getApplication(), error.errorMsg)
                    loading.value = false
                    UserLogUtils.logError("getBlockedList", error.getErrorMsg())
                }
            })
        }
    }

    fun removeBlocked(model: PageBlockedModel.BlockedModel) {
        BundlePlatform.getService(ContactService::class.java)?.let { contactService ->
            loading.value = true
            contactService.checkBlocked(model.userId.toString(), object : ServiceCallBack<Boolean>() {
                override fun onSuccess(success: Boolean?) {
                    loading.value = false
                    // The entry is dropped whenever onSuccess runs, whatever Boolean it carries;
                    // remove matches by equals and drops only the first equal entry.
                    page.blockedModels.remove(model)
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
}
