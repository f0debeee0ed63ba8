/*
 * Describes a profile page as groups of items. ProfileUserData holds a list of GroupInfoBean, each
 * group holds its ItemInfoBean rows, and an item can nest further groups through itemGroupExt, so
 * the structure is recursive. The annotation interfaces are source-only catalogues of string codes
 * for group locations, group codes and item codes. Nothing in these classes checks fields against
 * those catalogues.
 */
package com.alibaba.taurus.user.interfaze.bean;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Only groups is instance state; the remaining members are nested types and code catalogues.
 */
public class ProfileUserData {

    /**
     * Null until assigned, because no constructor or initializer sets it.
     */
    public List<GroupInfoBean> groups;

    /**
     * Serializable, and so are the items it holds, so a whole group tree can be serialized
     * together, including groups nested inside items.
     */
    public static class GroupInfoBean implements Serializable{
        /**
         * 组编码
         */
        public String groupCode;
        /**
         * 组名称
         */
        public String groupTitle;

        /**
         * 默认可展示子项条数，多余的折叠展示
         */
        public int expandSize;

        /**
         * 组中的项目
         */
        public List<ItemInfoBean> itemModels;

        /**
         * 组的位置
         * location 值说明：
         * tabsList -- 标签列表
         * insideList -- 显示在列表中
         * listBackground -- 列表底部显示
         * rightNavigation -- 显示在右导航栏
         * bottomActionBar -- 底部 bar 显示
         */
        public String location;

        /**
         * 是否不展开
         */
        public boolean notExpand;
    }

    /**
     * One row within a group; ProfileRefreshMessage carries a single instance of this class to
     * identify the row being refreshed.
     */
    public static class ItemInfoBean implements Serializable{

        public String itemCode;
        public String itemTitle;
        /**
         * A primitive boolean, so an unset item reads as false rather than null.
         */
        public boolean enable;
        public String itemValue;
        public String itemValueCode;
        /**
         * Kept as a plain string; this class does not parse it.
         */
        public String itemsExt;
        /**
         * Nested groups make the model recursive: an item can carry whole GroupInfoBean sections,
         * which in turn hold more items. Code that walks the tree must follow this field as well
         * as itemModels.
         */
        public List<GroupInfoBean> itemGroupExt;
        public String itemGroupExtTitle;

    }

    /**
     * 组的位置
     */
    @Retention(RetentionPolicy.SOURCE)
    public  @interface LocationType{
        /**
         * -- 显示在标签列表
         */
        String TabsList = "TabsList";
        /**
         * -- 显示在列表中
         */
        String insideList = "InsideList";
        /**
         * -- 列表底部显示
         */
        String ListBackground="ListBackground";
        /**
         * -- 显示在右导航栏
         */
        String rightNavigation = "RightNavigation";
        /**
         * -- 底部 bar 显示
         */
        String bottomActionBar="BottomActionBar";

    }

    /**
     * Source-retention catalogue of group codes, split into contact-detail groups and edit-page
     * groups; each constant's value equals its name, e.g. mainInfoGroup is "mainInfoGroup".
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GroupCode {
        //联系人详情
        /**
         * 用户联系方式
         */
        String mySelfInfoGroup = "mySelfInfoGroup";
        /**
         * 组织与职位
         */
        String organizationAndPositionsGroup = "organizationAndPositionsGroup";

        /**
         * 其他职位
         */
        String otherPositionGroup = "otherPositionGroup";

        /**
         * 其他兼任条线
         */
        String otherStripLineAddressGroup = "otherStripLineAddressGroup";

        /**
         * 兼任条线
         */
        String stripLineAddressGroup = "stripLineAddressGroup";

        //编辑个人页面
        /**
         * 编辑个人页面
         */
        String edit_myselfInfoGroup = "edit_myselfInfoGroup";
        /**
         * 主职信息
         */
        String employeeMainPositionGroup = "employeeMainPositionGroup";
        /**
         * 用户状态
         */
        String employeeStatusGroup = "employeeStatusGroup";
        /**
         * 主要信息
         */
        String mainInfoGroup = "mainInfoGroup";

        /**
         * 展示条线
         */
        String stripLineAddressShowGroup = "stripLineAddressShowGroup";

        /**
         * 置顶操作
         */
        String topOptionGroup = "topOptionGroup";

        /**
         * 标签
         */
        String tagGroup = "tagGroup";

        /**
         * 底部操作区
         */
        String bottomOptionGroup = "bottomOptionGroup";

    }
    /**
     * Source-retention catalogue of item codes; compare against these constants instead of
     * retyping the strings.
     */
    @Retention(RetentionPolicy.SOURCE)
    public  @interface  ProfileItemModelCode{
        /**
         * 主要信息
         */
        String mainInfo = "mainInfo";
        /**
         * 组织
         */
        String orgText = "orgText";
        /**
         * 条线地址
         */
        String stripLineAddressText = "stripLineAdressText";
        /**
         * 添加联系人
         */
        String addContact = "addContact";
        /**
         * 删除联系人
         */
        String deleteContact = "deleteContact";
        /**
         * 协同空间
         */
        String cooperationSpace = "cooperationSpace";

        /**
         * 发送名片
         */
        String sendBusinessCard = "sendBusinessCard";

        /**
         * 查看二维码
         */
        String qrCode = "qrCode";
        /**
         * 普通文本
         */
        String commonText = "commonText";
        /**
         * 具备详情页文本
         */
        String commonDetailText = "commonDetailText";
        /**
         * 脱敏风格手机号
         */
        String sensitivePhone = "sensitivePhone";
        /**
         * 脱敏风格文本
         */
        String commonSensitive = "commonSensitive";
        /**
         * 动态圈兴趣标签
         */
        String ext_interests = "ext_interests";
        /**
         * 电话默认操作选项
         */
        String callPhoneOption = "callPhoneOption";

        /**
         * 语音功能
         */
        String audioOption = "audioOption";

        /**
         * 标记
         */
        String memoOption = "memoOption";

        /**
         * 添加到通讯录
         */
        String addContactOption = "addContactOption";
        /**
         * 从通讯录中删除
         */
        String deleteContactOption = "deleteContactOption";

        /**
         * 发消息
         */
        String sendMsgOption = "sendMsgOption";
        /**
         * 特别关注
         */
        String specialAttentionOption = "specialAttentionOption";

        /*ede信息*/
        String govEmpCellPhoneNo = "govEmpCellPhoneNo";//电话
        String govEmpPosAddress = "govEmpPosAddress";//办公地址
        String govEmpPosFaxNo = "govEmpPosFaxNo";//传真
        String govEmpCellPhoneShortNo = "govEmpCellPhoneShortNo";//短号
        String govEmpPosPhoneNo = "govEmpPosPhoneNo";//内线电话
        String govEmpPosJob = "govEmpPosJob";//工作岗位
        String govEmpAvatar = "govEmpAvatar";//头像
    }
}
