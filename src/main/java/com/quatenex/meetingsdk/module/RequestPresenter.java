/*
 * Forwards each request to a RequestTask together with the view this presenter was built with.
 * Callers pass only request data and get results back through that view's callbacks. The task is
 * created in the constructor, and both fields are public, so either can be replaced after
 * construction.
 */
package com.quatenex.meetingsdk.module;

import java.util.List;

public class RequestPresenter {
    public RequestViewLayer mView;
    public RequestTask mRequestTask;

    public RequestPresenter(RequestViewLayer mView) {
        this.mView = mView;
        mRequestTask = new RequestTask();
    }

    /**
     * 校验手机号
     */
    public void checkPhoneNumber(int requestCode, String roomNum, String realName, String tel, int opt, boolean isCanShow) {
        mRequestTask.checkPhoneNumber(mView, requestCode, roomNum, realName, tel, opt, isCanShow);
    }

    /**
     * 初始化
     */
    public void initBody(int requestCode, boolean isCanShow) {
        mRequestTask.initBody(mView, requestCode, isCanShow);
    }

    /**
     * 登录
     */
    public void login_combine(int requestCode, String userName, String password, String userImage, String meetingRoomNo, String deviceType, boolean isCanShow) {
        // Argument names differ from the task's: meetingRoomNo is passed as virtualMeetingId and
        // deviceType as deviceOs.
        mRequestTask.login_combine(mView, requestCode, userName, password, userImage, meetingRoomNo, deviceType, isCanShow);
    }

    /**
     * 搜索钉钉用户，type 会写回返回结果
     */
    public void searchUsersByDd(int requestCode, List<String> ids, int type,boolean isSearchByIm,  boolean isCanShow) {
        // ids is passed through as the task's userNames list.
        mRequestTask.searchUsersByDd(mView, requestCode, ids,type, isSearchByIm, isCanShow);
    }


    /**
     * 注册流用户
     */
    public void stream_user_register1(int requestCode, String usernumber, String userId, String nick_name, String head_user_url , boolean isCanShow) {
        mRequestTask.stream_user_register1(mView, requestCode, usernumber,userId,nick_name,head_user_url,  isCanShow);
    }



}
