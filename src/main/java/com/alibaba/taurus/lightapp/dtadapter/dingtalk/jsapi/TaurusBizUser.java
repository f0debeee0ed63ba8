/*
 * Returns the logged-in user's profile to web pages through the plugin action get() and the
 * JsApiService name "biz.user.get". Both wrap their caller's callback in a JsonResCallBack and
 * call fetchUser. fetchUser asks UserBeanService for the user and maps the returned UserBean to a
 * JSON object with nick, corpId, emplId, orgUserName, nickName and avatar. The plugin action
 * answers with furtherResponse right away, and the real result reaches the caller later through
 * the callback.
 */
package com.alibaba.taurus.lightapp.dtadapter.dingtalk.jsapi;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.PluginAction;
import com.alibaba.lightapp.runtime.plugin.biz.User;
import com.alibaba.taurus.im.base.IMMediaService;
import com.alibaba.taurus.lightapp.dtadapter.bean.ErrorMessage;
import com.alibaba.taurus.lightapp.dtadapter.bean.JsonWrapper;
import com.alibaba.taurus.lightapp.dtadapter.inf.DefaultMpaasJsonResCallBack;
import com.alibaba.taurus.lightapp.dtadapter.inf.DefaultTinyJsonResCallBack;
import com.alibaba.taurus.lightapp.dtadapter.inf.JsonResCallBack;
import com.alibaba.taurus.user.interfaze.bean.UserBean;
import com.alibaba.taurus.user.interfaze.condition.UserObtainCondition;
import com.alibaba.taurus.user.interfaze.service.UserBeanService;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 程序调用此接口可以获得当前登录员工的固定信息,调用成功后使用回调函数sucess返回具体的用户信息
 */
public class TaurusBizUser extends User implements JsApiService {
    //通过接口获得当前登录员工的信息
    private static final String getUserApi = "biz.user.get";

    @PluginAction(async = false)
    @Override
    public ActionResponse get(ActionRequest request) {
        // furtherResponse tells the runtime that the result will come later through
        // DefaultTinyJsonResCallBack.
        fetchUser(new DefaultTinyJsonResCallBack(this, request));
        return ActionResponse.furtherResponse();
    }

    /*
     * 通过UserBeanService获取当前登录用户信息
     * @param callBack 用于返回用户信息或者错误信息
     */
    private void fetchUser(JsonResCallBack callBack) {
        final JSONObject jsonObject = new JSONObject();
        UserBeanService userService = BundlePlatform.getService(UserBeanService.class);
        // The user is looked up with the login access token as keyword and a page size of 4096.
        UserObtainCondition condition = new UserObtainCondition.Builder().setKeyword(LoginManager.getInstance().getAccessToken()).setPageSize(4096).build();

        if (userService != null) {
            userService.loadUser(condition, new BaseServiceCallBack<UserBean>() {
                @Override
                public void onSuccess(UserBean userBean) {
                    fillUserInfo(userBean);
                }

                @Override
                public void onError(BaseErrorMessage errorMessage) {
                    // Service failures become error "3" carrying the service's own message.
                    callBack.onError(new ErrorMessage("3", errorMessage.getErrorMsg()));
                }

                public void fillUserInfo(UserBean userBean) {
                    try {
                        // Either a missing name object or a null value gives "", and that single
                        // name fills nick, orgUserName and nickName.
                        String strName = userBean.name != null ? userBean.name.value : "";
                        if (strName == null) {
                            strName = "";
                        }
                        jsonObject.put("nick", strName);
                        // A missing tenant id or employee code becomes an empty string rather than
                        // an omitted key.
                        String strCorp = userBean.vieweeTenantId != null ? userBean.vieweeTenantId : "";
                        jsonObject.put("corpId", strCorp);

                        String emplId = userBean.vieweeEmployeeCode != null ? userBean.vieweeEmployeeCode : "";
                        jsonObject.put("emplId", emplId);
                        jsonObject.put("orgUserName", strName);
                        jsonObject.put("nickName", strName);

                        // 获取用户头像
                        IMMediaService mediaService = BundlePlatform.getService(IMMediaService.class);
                        if (userBean.avatar != null) {
                            // An avatar path is filled in only when the avatar is not flagged
                            // sensitive (null counts as not sensitive) and its value is non-empty.
                            // Example: sensitive true gives "". Otherwise the value is resolved to
                            // a local media path through IMMediaService, and a null path also
                            // becomes "".
                            Boolean avatarLegal = (userBean.avatar.sensitive == null || !userBean.avatar.sensitive) && !TextUtils.isEmpty(userBean.avatar.value);
                            if (avatarLegal) {
                                String avatarPath = mediaService.getLocalMediaPath(userBean.avatar.value);
                                if (avatarPath == null) {
                                    avatarPath = "";
                                }
                                jsonObject.put("avatar", avatarPath);
                            }
                            else {
                                jsonObject.put("avatar", "");
                            }
                        }
                        else {
                            jsonObject.put("avatar", "");
                        }

                        // On success every key is present, each holding a string, possibly empty.
                        callBack.onSuccess(new JsonWrapper(jsonObject));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onError(new ErrorMessage("3", e.getMessage()));
                    }
                }
            });
        }
        else {
            // Without the service the error is reported synchronously, before fetchUser returns.
            callBack.onError(new ErrorMessage("3", "UserBeanService not available"));
        }
    }

    /**
     * 获取支持的JSAPI列表
     */
    @Override
    public List<String> getApiNameList() {
        List<String> list = new ArrayList<>();
        list.add(getUserApi);
        return list;
    }

    /**
     * 处理各个JSAPI请求
     *
     * @return false表示无法处理
     */
    @Override
    public boolean process(String apiName, JsApiContext context, JsApiCallBack callBack) {
        if (TextUtils.isEmpty(apiName)) {
            return false;
        }
        else {
            switch (apiName) {
                case getUserApi:
                    // The method returns true as soon as the fetch has been started, whatever its
                    // later outcome.
                    fetchUser(new DefaultMpaasJsonResCallBack(callBack));
                    return true;
                default:
                    return false;
            }
        }
    }
}
