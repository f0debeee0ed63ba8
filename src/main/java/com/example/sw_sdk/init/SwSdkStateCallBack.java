package com.example.sw_sdk.init;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.core.app.ComponentActivity;

import com.example.sw_sdk.bean.MemberBean;

import java.util.HashMap;
import java.util.List;

/**
 * Every method has an empty default body, so an implementation overrides only the events it
 * handles and the rest are ignored.
 */
public interface SwSdkStateCallBack {

    /**
     * 分享位图
     *
     * @param title
     * @param bitmap
     */
    default void onShareBitmap(String title, Bitmap bitmap) {
    }

    /**
     * QQ分享
     *
     * @param title
     * @param content
     * @param url
     */
    default void onShareQQ(String title, String content, String url) {
    }

    /**
     * 微信分享
     *
     * @param title
     * @param content
     * @param url
     */
    default void onShareWeiXin(String title, String content, String url) {
    }

    /**
     * ZWWX分享
     *
     * @param title
     * @param content
     * @param url
     */
    default void onShareZWWX(String title, String content, String url) {
    }

    /**
     * 选择联系人
     *
     * @param activity
     * @param terminals
     */
    default void onAddTerminals(ComponentActivity activity, List<String> terminals) {

    }

    /**
     * 获取到会议成员列表
     *
     * @param confId
     * @param page
     * @param pageSize
     */
    default void onExportMembers(String confId, int page, int pageSize) {

    }

    /**
     * 无法继续使用SDK
     */
    default void onRtcInitError() {

    }

    default void onClickSWMeetingOver(int exit_type) {
    }

    default void onClickVote(Activity activity, boolean isCreate, String voteIndex, String voteType) {
    }


    /**
     * 离开会议则执行该回调
     */
    default void onSWMeetingLeave( ) {
    }

    default void onVoteMsg(SchedulingMessage.VoteReq vote) {
    }

    default void onShareAddressBook(int memberPageSize, int pageSize, HashMap<Integer,MemberBean> filters) {
    }

}
