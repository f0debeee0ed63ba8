/*
 * Sends each backend call through HttpRequest and relays its outcome to a RequestViewLayer. Each
 * method optionally shows a loading view, then passes the view's NetworkLifecycle and a
 * ResponseSubscriber to HttpRequest. The subscriber later hides the loading view and calls
 * onRequestSuccess or onRequestError with the caller's requestCode. The code is echoed back
 * unchanged, so one view can tell several concurrent requests apart.
 */
package com.quatenex.meetingsdk.module;

import com.quatenex.meetingsdk.net.HttpRequest;
import com.quatenex.meetingsdk.net.ResponseSubscriber;
import com.quatenex.meetingsdk.net.http.CheckPhoneBean;
import com.quatenex.meetingsdk.net.http.InitBean;
import com.quatenex.meetingsdk.net.http.RegisterUserBean;
import com.quatenex.meetingsdk.net.http.UserTokenBean;
import com.quatenex.meetingsdk.net.http.UserVepalBean;

import java.util.List;

public class RequestTask {



    /**
     * 初始化
     */
    public static final int CODE_INIT = 4;
    /**
     * 校验手机号的接口
     */
    public static final int CODE_CHECK_PHONE = 25;
    /**登录*/
    public static final int CODE_LOGIN_COMBINE = 26;
    /**注册互动流*/
    public static final int CODE_STREAM_USER_REGISTER = 27;
    /**搜索钉钉用户*/
    public static final int CODE_SEARCH_USERS_BYDD= 28;




    /**
     * Holds no fields, so one instance can serve any number of requests and views.
     */
    public RequestTask() {
    }


    public void checkPhoneNumber(RequestViewLayer view, final int requestCode, String roomNum, String realName, String tel, int opt, boolean isCanShow){
        // When isCanShow is false, no loading view is shown, but hideLoadingView is still called
        // in every callback. The view's hide method must cope with being called when nothing is
        // showing.
        if (isCanShow) view.showLoadingView("请稍候...", true);
        HttpRequest.check_phonenum2(view.getNetworkLifecycle(), roomNum, realName, tel,opt ,  new ResponseSubscriber<CheckPhoneBean>() {
            @Override
            public void onSuccess(CheckPhoneBean jsonObject) {
                view.hideLoadingView();
                view.onRequestSuccess(requestCode, jsonObject);
            }

            @Override
            public void onFailure(int code, String msg, String errorMsg) {
                view.hideLoadingView();
                // This method passes msg as the third argument of onRequestError; the others pass
                // null there.
                view.onRequestError(requestCode, errorMsg, msg);
            }
        });
    }

    public void initBody(RequestViewLayer view, final int requestCode, boolean isCanShow) {
        if (isCanShow) view.showLoadingView("请稍候...", true);

        HttpRequest.initBody(view.getNetworkLifecycle(),new ResponseSubscriber<InitBean>() {

            @Override
            public void onFailure(int code, String msg, String errorMsg) {
                view.hideLoadingView();
                // Failures report errorMsg as the message and null as the code, so the numeric
                // code from the subscriber is not forwarded.
                view.onRequestError(requestCode, errorMsg, null);
            }

            @Override
            public void onSuccess(InitBean mInitBean) {
                // A null result on success is turned into an onRequestError with the text 数据为空.
                // Either way, the view gets exactly one result callback.
                if (mInitBean != null) {
                    view.hideLoadingView();
                    view.onRequestSuccess(requestCode, mInitBean);
                } else {
                    view.hideLoadingView();
                    view.onRequestError(requestCode, "数据为空", null);
                }

            }
        });
    }

    public void login_combine(final RequestViewLayer view, final int requestCode, String username, String password, String image, String virtualMeetingId, String deviceOs, boolean isCanShow) {
        if (isCanShow) view.showLoadingView("请稍候...", true);

        HttpRequest.login_combine(view.getNetworkLifecycle(), username, password, image, virtualMeetingId, deviceOs, new ResponseSubscriber<UserTokenBean>() {

            @Override
            public void onFailure(int code, String msg, String errorMsg) {
                view.hideLoadingView();
              view.onRequestError(requestCode, errorMsg, null);
            }

            @Override
            public void onSuccess(UserTokenBean mInitBean) {
                // Hides the loading view before the null check, unlike initBody, with the same
                // outcome: success for a result, or a 数据为空 error for null.
                view.hideLoadingView();
                if (mInitBean != null) {
                    view.onRequestSuccess(requestCode, mInitBean);
                } else {
                    view.onRequestError(requestCode, "数据为空", null);
                }

            }
        });

    }


    public void searchUsersByDd(final RequestViewLayer view, final int requestCode,final List<String> userNames,final int type, boolean isSearchByIm, boolean isCanShow) {
        if (isCanShow)    view.showLoadingView("请稍候...", true);
        HttpRequest.searchUsersByDd(view.getNetworkLifecycle(), userNames, isSearchByIm, new ResponseSubscriber<UserVepalBean>() {

            @Override
            public void onSuccess(UserVepalBean item) {
                view.hideLoadingView();
                // A null result hides the loading view but fires neither callback, so a caller
                // waiting on requestCode receives nothing.
                if (item != null) {
                    // Copies the caller's type into the result so the view knows which search it
                    // answers. For example, type 1 comes back as item.type == 1.
                    item.type =type;
                    view.onRequestSuccess(requestCode, item);
                }
            }

            @Override
            public void onFailure(int code, String msg, String errorMsg) {
                view.hideLoadingView();
                view.onRequestError(requestCode, errorMsg, null);
            }
        });
    }

    public void stream_user_register1(final RequestViewLayer view, final int requestCode,String usernumber, String userId, String nick_name, String head_user_url, boolean isCanShow) {
        if (isCanShow)    view.showLoadingView("请稍候...", true);

        HttpRequest.stream_user_register1(view.getNetworkLifecycle(),usernumber,userId,nick_name,head_user_url,  new ResponseSubscriber<RegisterUserBean>() {

            @Override
            public void onFailure(int code, String msg, String errorMsg) {
                view.hideLoadingView();
                view.onRequestError(requestCode, errorMsg, null);
            }

            @Override
            public void onSuccess(RegisterUserBean userVepalBean) {
                view.hideLoadingView();
                // As in searchUsersByDd, a null result only hides the loading view and triggers no
                // callback.
                if (userVepalBean != null) {
                    view.onRequestSuccess(requestCode, userVepalBean);
                }
            }
        });

    }

}
