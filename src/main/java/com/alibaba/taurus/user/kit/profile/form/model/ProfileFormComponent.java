/*
 * Data item handed to each form renderer, wrapping either an item bean or a group bean; each
 * constructor sets one and leaves the other null. getItemCode gives the key that Dynamics.typeOf
 * uses to pick a renderer. The static factories build items on the client for the segmentation,
 * main info, form title, divider and footer rows. Each factory takes its item code from the
 * matching Dynamics constant, so the constant's code and the factory stay in step.
 */
package com.alibaba.taurus.user.kit.profile.form.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.user.interfaze.bean.ProfileUserData;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.user.kit.profile.form.Dynamics;

public class ProfileFormComponent {

    private ProfileUserData.ItemInfoBean  itemInfo;

    private ProfileUserData.GroupInfoBean groupInfo;

    public ProfileFormComponent(ProfileUserData.ItemInfoBean itemInfo) {
        this.itemInfo = itemInfo;
    }

    public ProfileFormComponent(ProfileUserData.GroupInfoBean groupInfo) {
        this.groupInfo = groupInfo;
    }

    public ProfileUserData.ItemInfoBean getItemInfo() {
        return itemInfo;
    }

    public ProfileUserData.GroupInfoBean getGroupInfo() {
        return groupInfo;
    }

    /**
     * The item code wins over the group code. When both beans are null, "" is returned, and
     * Dynamics.typeOf("") yields null because no constant has an empty code.
     */
    public String getItemCode() {
        if (null != itemInfo){
            return itemInfo.itemCode;
        }
        if (null != groupInfo){
            return groupInfo.groupCode;
        }
        return "";
    }

    public static ProfileFormComponent createSegmentation(String title) {
        ProfileUserData.ItemInfoBean itemInfoBean =
            new ProfileUserData.ItemInfoBean();
        itemInfoBean.itemCode = Dynamics.segmentation.getDynamicItemCode();
        itemInfoBean.itemTitle = title;
        return new ProfileFormComponent(itemInfoBean);
    }

    /**
     * user must be non-null. The display name falls back to user.name when it is null or empty:
     * with displayName "" and name "N", both name fields become "N".
     */
    public static ProfileFormComponent createMainInfo(User user) {
        ProfileUserData.ItemInfoBean itemInfoBean =
            new ProfileUserData.ItemInfoBean();
        itemInfoBean.itemCode = Dynamics.mainInfo.getDynamicItemCode();
        MainInfoSimple mainInfoSimple = new MainInfoSimple();
        mainInfoSimple.employeeName = user.name;
        if (!TextUtils.isEmpty(user.displayName)) {
            mainInfoSimple.vieweeDisplayName = user.displayName;
        } else {
            mainInfoSimple.vieweeDisplayName = user.name;
        }
        mainInfoSimple.vieweeAvatar = user.avatar;
        // The row's details travel as a JSON string in itemsExt rather than as typed fields, so a
        // reader of this item must parse itemsExt back.
        itemInfoBean.itemsExt = JSON.toJSONString(mainInfoSimple);
        return new ProfileFormComponent(itemInfoBean);
    }

    public static ProfileFormComponent createFormTitle(String title) {
        ProfileUserData.ItemInfoBean itemInfoBean =
            new ProfileUserData.ItemInfoBean();
        itemInfoBean.itemCode = Dynamics.formTitle.getDynamicItemCode();
        itemInfoBean.itemTitle = title;
        return new ProfileFormComponent(itemInfoBean);
    }

    /**
     * Divider and footer rows carry only an item code; their title and extension fields stay
     * unset.
     */
    public static ProfileFormComponent createDividerLine() {
        ProfileUserData.ItemInfoBean itemInfoBean =
            new ProfileUserData.ItemInfoBean();
        itemInfoBean.itemCode = Dynamics.dividerLine.getDynamicItemCode();
        return new ProfileFormComponent(itemInfoBean);
    }

    public static ProfileFormComponent createFooter() {
        ProfileUserData.ItemInfoBean itemInfoBean =
            new ProfileUserData.ItemInfoBean();
        itemInfoBean.itemCode = Dynamics.footer.getDynamicItemCode();
        return new ProfileFormComponent(itemInfoBean);
    }
}
