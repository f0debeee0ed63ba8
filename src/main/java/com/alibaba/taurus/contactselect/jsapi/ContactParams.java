/*
 * Plain holder for the options a contact-picker JS call carries: mode, title and scene, id lists
 * for required, selected and disabled people and organizations, a count limit and display
 * switches. The fields are package-private and have no accessors, so only code in this package
 * reads or fills them.
 */
package com.alibaba.taurus.contactselect.jsapi;

import java.util.List;

public class ContactParams {
    //选人模式
    int mode;
    String title;
    String scene;
    //需要选中的人员
    List<String> requiredIds;
    List<String> selectedIds;
    List<String> disabledIds;
    //需要选中的组织
    List<String> requiredOrgIds;
    List<String> selectedOrgIds;
    List<String> disabledOrgIds;
    boolean singleSelect;
    //是否展示搜索栏目
    boolean showSearch;
    //最大可选人数
    int maxCount;
    //已选用户
    List<String> pickedUsers;
    List<String> pickedDepartments;
    boolean allowCreate;
    boolean includeSelf;
    boolean enableGroup;
    boolean enableOrg;
    String tagCode;
    //场景
    String sceneCode;
    //是否允许为空
    boolean allowEmpty;
    //是否显示最近联系人
    boolean showRecent;
    boolean showMyContacts;
    /**
     * multiChoose, selectVersion, enableExternalUser, organizationToPerson and
     * departmentsPickerByOrgId are boxed types, so unlike the primitive flags they stay null when
     * never set.
     */
    Boolean multiChoose;
    String limitTips;
    boolean showAll;
    Integer selectVersion;
    List<String> panelTypes;
    List<String> visibilityCodes;
    Boolean enableExternalUser;
    Boolean organizationToPerson;
    boolean disableStripLineAddress;
    boolean disableCooperationAddress;
    boolean inputEmployeeCode;
    boolean outputEmployeeCode;
    boolean enableSelectGroupMembers;
    Boolean departmentsPickerByOrgId;
}
