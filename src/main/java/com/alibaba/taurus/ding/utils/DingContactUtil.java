/*
 * Loads user records by id as RxJava Observables and formats a user's main position line.
 * fetchUsers and fetchUsersLenient query UserService synchronously on the computation scheduler
 * and replace blank names with a localized placeholder. fetchUsers fails on a bad response, while
 * the lenient variant emits an empty list. fetchUsersByIds turns Long ids into strings and
 * delegates to fetchUsers. fetchUserBeans wraps the callback-based UserBeanService.
 * getMainPositionName joins organization names from the index chosen by findMainJobIndex.
 */
package com.alibaba.taurus.ding.utils;

import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.android.ding.core.R;
import com.alibaba.taurus.ding.model.common.DingThrowable;
import com.alibaba.taurus.framework.base.Response;
import com.alibaba.taurus.user.interfaze.bean.UserBean;
import com.alibaba.taurus.user.interfaze.condition.UserListObtainCondition;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.user.interfaze.service.UserBeanService;
import com.alibaba.taurus.user.interfaze.service.UserService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 钉钉联系人工具类
 */
public class DingContactUtil {

    /**
     * 拉取用户信息
     *
     * @param userIds 用户id
     * @return 返回User，没有入参顺序
     */
    public static Observable<List<User>> fetchUsers(List<String> userIds) {
        // An empty id list never reaches the service; subscribers get an empty list at once.
        if (DingUtils.isCollectionEmpty(userIds)) {
            return Observable.just(new ArrayList<User>(0));
        }
        UserService userService = BundlePlatform.getService(UserService.class);
        // The blocking listUsers call runs when subscribed, on the computation scheduler.
        return Observable.<List<User>>create(emitter -> emitUsers(userIds, userService, emitter)).subscribeOn(Schedulers.computation());
    }

    private static void emitUsers(List<String> userIds, UserService userService, ObservableEmitter<List<User>> emitter) {
        // At most 4096 users are requested in a single query.
        UserListObtainCondition condition = new UserListObtainCondition.Builder()
                .setUserIds(userIds)
                .setLimit(4096)
                .build();
        Response<List<User>> userListObtainResponse = userService.listUsers(condition);
        if (userListObtainResponse != null && userListObtainResponse.success && userListObtainResponse.data != null) {
            // noinspection ConstantConditions
            for (User user : userListObtainResponse.data) {
                // The returned User objects are modified in place, so a blank name becomes the
                // localized placeholder string.
                if (TextUtils.isEmpty(user.name)) {
                    user.name = DinggovAppContext.getApplication().getString(R.string.im_user_not_exist);
                }
            }
            emitter.onNext(userListObtainResponse.data);
            emitter.onComplete();
        } else {
            // A null response maps to ERROR_CODE_11000 with an empty message; otherwise the
            // response's own code and message are used. tryOnError does not throw if the
            // subscriber has already disposed.
            emitter.tryOnError(new DingThrowable(userListObtainResponse == null ? DingCoreConstants.ErrorCode.ERROR_CODE_11000 : userListObtainResponse.errorCode, userListObtainResponse == null ? "" : userListObtainResponse.errorMsg));
        }
    }

    public static Observable<List<User>> fetchUsersByIds(List<Long> userIds) {
        if (DingUtils.isCollectionEmpty(userIds)) {
            return Observable.just(new ArrayList<User>(0));
        }

        List<String> ids = new ArrayList<>(userIds.size());

        // Null and 0 ids are dropped: [5, null, 0, 7] becomes ["5", "7"]. If every id is dropped,
        // fetchUsers returns an empty list.
        for (Long userId : userIds) {
            if (userId != null && userId != 0) {
                ids.add(String.valueOf(userId));
            }
        }

        return fetchUsers(ids);
    }

    /**
     * 拉取用户信息
     *
     * @param userIds 用户id
     * @return 返回UserBean，没有入参顺序
     */
    public static Observable<List<UserBean>> fetchUserBeans(List<String> userIds) {
        if (DingUtils.isCollectionEmpty(userIds)) {
            return Observable.just(new ArrayList<UserBean>(0));
        }
        // No subscribeOn here, so loadUsers is called on the subscribing thread, and results
        // arrive on whatever thread the callback uses.
        return Observable.<List<UserBean>>create(emitter -> emitUserBeans(userIds, emitter));
    }


    private static void emitUserBeans(List<String> userIds, ObservableEmitter<List<UserBean>> emitter) {
        UserBeanService userService = BundlePlatform.getService(UserBeanService.class);
        UserListObtainCondition condition = new UserListObtainCondition.Builder()
                .setUserIds(userIds)
                .setLimit(4096)
                .build();
        userService.loadUsers(condition, new BaseServiceCallBack<List<UserBean>>() {
            @Override
            public void onError(BaseErrorMessage baseErrorMessage) {
                handleError(baseErrorMessage);
            }

            @Override
            public void onSuccess(List<UserBean> data) {
                handleSuccess(data);
            }

            public void handleError(BaseErrorMessage baseErrorMessage) {
                emitter.tryOnError(new DingThrowable(baseErrorMessage.errorCode, baseErrorMessage.errorMsg));
            }

            public void handleSuccess(List<UserBean> data) {
                emitter.onNext(data);
                emitter.onComplete();
            }
        });
    }

    /**
     * 获取主职位链名称：
     * 1.没有主职位信息时返回空串，mainPositionLine只有一个元素时返回第0个的名称
     * 2.否则返回从主职单位（依次查找 GOV_UNIT、GOV_TEMPORARY、GOV_INTERNAL_INSTITUTION、GOV_VIRTUAL）开始到末尾的名称，用"-"连接
     */
    public static String getMainPositionName(User user) {
        if (user == null || user.mainPositionLine == null || user.mainPositionLine.size() == 0) {
            return "";
        }
        List<User.SimpleOrganization> positionList = user.mainPositionLine;
        if (positionList.size() == 1) {
            return positionList.get(0).orgName;
        }
        // Example: types [GOV_UNIT "A", GOV_INTERNAL_INSTITUTION "B", other "C"] give index 0 and
        // the result "A-B-C".
        int index = findMainJobIndex(user.mainPositionLine);
        StringBuilder result = new StringBuilder();
        for (int i = index; i < user.mainPositionLine.size(); i++) {
            result.append(user.mainPositionLine.get(i).orgName);
            if (i < user.mainPositionLine.size() - 1) {
                result.append("-");
            }
        }
        return result.toString();
    }


    private static int findMainJobIndex(List<User.SimpleOrganization> organizations) {
        int size = organizations.size();

        // Each loop scans from the end, so the last match wins. Two GOV_UNIT entries at 0 and 1
        // followed by "Z" yield index 1, giving "Y-Z". Types are tried in the priority order
        // GOV_UNIT, GOV_TEMPORARY, GOV_INTERNAL_INSTITUTION, GOV_VIRTUAL.
        for (int i = size - 1; i >= 0; i--) {
            if ("GOV_UNIT".equals(organizations.get(i).type)) {
                return i;
            }
        }


        for (int i = size - 1; i >= 0; i--) {
            if ("GOV_TEMPORARY".equals(organizations.get(i).type)) {
                return i;
            }
        }

        for (int i = size - 1; i >= 0; i--) {
            if ("GOV_INTERNAL_INSTITUTION".equals(organizations.get(i).type)) {
                return i;
            }
        }

        for (int i = size - 1; i >= 0; i--) {
            if ("GOV_VIRTUAL".equals(organizations.get(i).type)) {
                return i;
            }
        }

        DingLogger.logError("ContactUtil", "user has no main job");

        // With no known type, only the last organization's name is used.
        return size - 1;
    }

    /**
     * Same query as fetchUsers, but a failed or null response completes with an empty list instead
     * of an error.
     */
    public static Observable<List<User>> fetchUsersLenient(List<String> userIds) {
        if (DingUtils.isCollectionEmpty(userIds)) {
            return Observable.just(new ArrayList<User>(0));
        }
        UserService userService = BundlePlatform.getService(UserService.class);
        return Observable.<List<User>>create(emitter -> emitUsersLenient(userIds, userService, emitter)).subscribeOn(Schedulers.computation());
    }

    private static void emitUsersLenient(List<String> userIds, UserService userService, ObservableEmitter<List<User>> emitter) {
        UserListObtainCondition condition = new UserListObtainCondition.Builder()
                .setUserIds(userIds)
                .setLimit(4096)
                .build();
        Response<List<User>> userListObtainResponse = userService.listUsers(condition);
        if (userListObtainResponse != null && userListObtainResponse.success && userListObtainResponse.data != null) {
            // noinspection ConstantConditions
            for (User user : userListObtainResponse.data) {
                if (TextUtils.isEmpty(user.name)) {
                    user.name = DinggovAppContext.getApplication().getString(R.string.im_user_not_exist);
                }
            }
            emitter.onNext(userListObtainResponse.data);
            emitter.onComplete();
        } else {
            // 失败时返回空列表而不是报错
            emitter.onNext(new ArrayList<User>());
            emitter.onComplete();
        }
    }
}
