/*
 * Keeps a paged list of special-attention contacts and its loading state for observers, and
 * fetches pages and adds or removes entries through the ContactService that BundlePlatform
 * supplies. getSpecialAttentionList either restarts the list or appends the next page, using the
 * cursor that the previous response stored in keyword, so a load-more call only makes sense after
 * an earlier load. Every method changes the one shared pageModel and republishes that same
 * instance on pageLiveData, raising and clearing loadingLiveData around the request. When the
 * service is not available, each method returns without touching any state.
 */
package com.alibaba.taurus.activity

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.contact.ContactService
import com.alibaba.dinggov.bundle.contact.condition.PageContactCondition
import com.alibaba.dinggov.bundle.contact.model.PageSpecialAttentionModel
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.network.ServiceCallBack
import com.alibaba.taurus.user.core.utils.UserLogUtils

class ConcernViewModel(context: Application) : AndroidViewModel(context) {
    var addItemLiveData = MutableLiveData<PageSpecialAttentionModel.PageSpecialAttentionItem>()
    var removeItemLiveData = MutableLiveData<PageSpecialAttentionModel.PageSpecialAttentionItem>()
    /**
     * Every assignment in this class publishes the same pageModel instance, so observers receive
     * the mutated list rather than a fresh copy.
     */
    var pageLiveData = MutableLiveData<PageSpecialModel>()
    var loadingLiveData = MutableLiveData<Boolean>()
    var pageModel = PageSpecialModel()
    /**
     * Holds the cursor for the next page: it takes the nextIndex of each non-null response and is
     * sent only when loading more.
     */
    var keyword: String? = ""

    fun getSpecialAttentionList(loadMore: Boolean) {
        val service = BundlePlatform.getService(ContactService::class.java)

        if (null != service) {
            // Only a fresh load raises the loading flag, but every response, successful or failed,
            // clears it.
            if (!loadMore) {
                loadingLiveData.value = true
            }
            val pageContactCondition = PageContactCondition().apply {
                // A fresh load sends an empty cursor, so the list starts again from the first
                // page.
                cursor = if (loadMore) keyword else ""
            }
            service.pageSpecialAttention(pageContactCondition, object : ServiceCallBack<PageSpecialAttentionModel>() {
                override fun onSuccess(result: PageSpecialAttentionModel?) {
                    // The callbacks assign LiveData values directly rather than posting them, so
                    // they must be delivered on the main thread.
                    loadingLiveData.value = false

                    if (result != null) {
                        // The cursor advances even when the page carries no list.
                        keyword = result.nextIndex;
                        if (!loadMore) {
                            pageModel.items.clear()
                        }

                        if (result.specialAttentionModelList != null) {
                            // Removing the incoming items first moves repeats to the end instead
                            // of duplicating them, judged by the items' equals: with [A, B] held
                            // and [B, C] received, removeAll leaves [A] and addAll gives [A, B,
                            // C].
                            pageModel.items.removeAll(result.specialAttentionModelList)
                            pageModel.items.addAll(result.specialAttentionModelList)
                            // An empty or null nextIndex turns enabled off, marking the last page.
                            // This flag is left as it was when the page has no list.
                            pageModel.enabled = !TextUtils.isEmpty(result.nextIndex)
                        }



                        pageLiveData.value = pageModel
                    } else {
                        // A null result clears the loading flag and is logged, but the list, the
                        // cursor and pageLiveData stay unchanged.
                        UserLogUtils.logError("getSpecialAttentionList ", " $result")
                    }
                }

                override fun handleError(error: BaseErrorMessage) {
                    ToastUtil.showToast(getApplication(), error.errorMsg)
                    loadingLiveData.value = false
                    UserLogUtils.logError("getSpecialAttentionList", error.getErrorMsg())
                }
            })
        }
    }

    fun addSpecialAttention(userId: String, staff: PageSpecialAttentionModel.PageSpecialAttentionItem) {
        val service = BundlePlatform.getService(ContactService::class.java)

        if (null != service) {
            loadingLiveData.value = true

            service.updateAttention(userId, "21", object : ServiceCallBack<Boolean>() {
                override fun onSuccess(result: Boolean?) {
                    loadingLiveData.value = false
                    // If userId cannot be parsed as a Long, the exception is swallowed, staff
                    // keeps its previous userId and is still added.
                    try {
                        staff.userId = java.lang.Long.valueOf(userId)
                    } catch (ex: Exception) {

                    }

                    // Removing before adding keeps a single copy of staff, judged by equals, and
                    // places it at the end of the list.
                    pageModel.items.remove(staff)
                    pageModel.items.add(staff)
                    pageLiveData.value = pageModel
                }

                override fun handleError(error: BaseErrorMessage) {
                    ToastUtil.showToast(getApplication(), error.errorMsg)
                    loadingLiveData.value = false
                    UserLogUtils.logError("addSpecialAttention", error.getErrorMsg())
                }
            })
        }
    }

    fun removeSpecialAttention(staff: PageSpecialAttentionModel.PageSpecialAttentionItem) {
        val service = BundlePlatform.getService(ContactService::class.java)

        if (null != service) {
            loadingLiveData.value = true

            service.queryBlocked(staff.userId.toString(), object : ServiceCallBack<Boolean>() {
                // The item is removed from the list on any successful callback. The Boolean result
                // is not checked.
                override fun onSuccess(result: Boolean?) {
                    loadingLiveData.value = false
                    pageModel.items.remove(staff)
                    pageLiveData.value = pageModel
                }

                override fun handleError(error: BaseErrorMessage) {
                    ToastUtil.showToast(getApplication(), error.errorMsg)
                    loadingLiveData.value = false
                    UserLogUtils.logError("removeSpecialAttention", error.getErrorMsg())
                }
            })
        }
    }
}
