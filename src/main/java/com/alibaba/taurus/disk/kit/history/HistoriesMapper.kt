/*
 * Turns a history-version response into an Observable that fills in each version's space id and
 * modifier, using the user service to look them up. It serves as a flatMap function. The upstream
 * value is cast to HistoryVersionResponse, and the user service is queried once with the distinct
 * creator ids. Each version whose creator id matches a returned user's accountId gets a Modifier
 * holding that user's name and id. The same response object is emitted, mutated; a missing
 * service, a null or unsuccessful user response, or any thrown exception becomes an error instead.
 */
package com.alibaba.taurus.disk.kit.history

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.taurus.disk.core.model.HistoryVersionResponse
import com.alibaba.taurus.disk.core.model.Modifier
import com.alibaba.taurus.framework.base.Response
import com.alibaba.taurus.framework.exp.TaurusServerException
import com.alibaba.taurus.user.interfaze.condition.UserListObtainCondition
import com.alibaba.taurus.user.interfaze.model.User
import com.alibaba.taurus.user.interfaze.service.UserService

import io.reactivex.Observable
import io.reactivex.functions.Function

internal object HistoriesMapper : Function<Any, Observable<HistoryVersionResponse>> {
    override fun apply(t: Any): Observable<HistoryVersionResponse> {
        // A value of any other type makes the cast throw here, and flatMap turns that into a
        // stream error.
        return createHistoriesObservable(t as HistoryVersionResponse)
    }

    private fun createHistoriesObservable(res: HistoryVersionResponse): Observable<HistoryVersionResponse> {
        return Observable.create { emitter ->
            try {
                // Items are mutated in place so each one carries the parent's spaceId, which the
                // list screen later puts into the preview request.
                for (item in res.historyVersions) {
                    item.spaceId = res.spaceId
                }
                // Distinct ids mean a creator of several versions is requested once; for example,
                // creators [a, b, a] become [a, b].
                val userIds = res.historyVersions.map { it.createUserId }.distinct()
                val userManager: UserService? = BundlePlatform.getService(UserService::class.java)
                var response: Response<*>? = null
                if (userManager != null) {
                    val builder = UserListObtainCondition.Builder().setUserIds(userIds).setLimit(1)
                    val condition: UserListObtainCondition = builder.setKeyword(LoginManager.getInstance().refreshToken).build()
                    response = userManager.listUsers(condition)
                }

                // A null response covers both a missing UserService and a null result from
                // listUsers; both go to the error branch.
                if (response != null && response.success) {
                    for (item in res.historyVersions) {
                        // Every version is compared against every returned user, so the cost is
                        // versions times users; if several users share an accountId, the last one
                        // wins.
                        for (user in response.data as Iterable<User>) {
                            if (item.createUserId == user.accountId) {
                                val modifier = Modifier()
                                modifier.name = user.name
                                modifier.uid = user.accountId
                                item.modifier = modifier

                            }
                        }
                    }
                    emitter.onNext(res)
                } else {
                    // With a null response, both the code and the message fall back to empty
                    // strings.
                    val userMsgCode = response?.errorCode ?: ""
                    val userMsg = response?.errorMsg ?: ""
                    emitter.onError(TaurusServerException(userMsgCode, userMsg))
                }
            } catch (e: java.lang.Exception) {
                emitter.onError(e)
            } finally {
                // Runs after onNext or onError alike; after an error, the RxJava create emitter is
                // already disposed and ignores this completion.
                emitter.onComplete()
            }
        }
    }
}
