/*
 * Registry that maps item code strings to the IDynamic class that renders them and, for one entry,
 * a handler class. A static block indexes every constant by its item code, and typeOf resolves a
 * code from a ProfileFormComponent back to its constant. getType exposes the ordinal as a numeric
 * view type. getSuperClassParam reads a generic type argument of a class's direct superclass by
 * reflection.
 */
package com.alibaba.taurus.user.kit.profile.form;

import com.alibaba.taurus.user.kit.profile.form.edit.DynamicEditAvatar;
import com.alibaba.taurus.user.kit.profile.form.edit.DynamicEditCellPhoneNo;
import com.alibaba.taurus.user.kit.profile.form.edit.DynamicEditCommonSecret;
import com.alibaba.taurus.user.kit.profile.form.edit.DynamicEditOption;
import com.alibaba.taurus.user.kit.profile.form.edit.DynamicEditText;
import com.alibaba.taurus.user.kit.profile.form.edit.DynamicEditUserState;
import com.alibaba.taurus.user.kit.profile.form.edit.DynamicHeadItem;
import com.alibaba.taurus.user.kit.profile.form.edit.DynamicPositionCard;
import com.alibaba.taurus.user.kit.profile.form.edit.DynamicQRcode;
import com.alibaba.taurus.user.kit.profile.form.handler.IDynamicHandler;
import com.alibaba.taurus.user.kit.profile.form.impl.DynamicCommonAction;
import com.alibaba.taurus.user.kit.profile.form.impl.DynamicCommonHeadItem;
import com.alibaba.taurus.user.kit.profile.form.impl.DynamicCommonItemGroup;
import com.alibaba.taurus.user.kit.profile.form.impl.DynamicCommonSensitive;
import com.alibaba.taurus.user.kit.profile.form.impl.DynamicCommonSwitch;
import com.alibaba.taurus.user.kit.profile.form.impl.DynamicCommonText;
import com.alibaba.taurus.user.kit.profile.form.impl.DynamicDetailNumber;
import com.alibaba.taurus.user.kit.profile.form.impl.DynamicDetailText;
import com.alibaba.taurus.user.kit.profile.form.impl.DynamicDividerLine;
import com.alibaba.taurus.user.kit.profile.form.impl.DynamicExpandAction;
import com.alibaba.taurus.user.kit.profile.form.impl.DynamicExpandContainer;
import com.alibaba.taurus.user.kit.profile.form.impl.DynamicFooter;
import com.alibaba.taurus.user.kit.profile.form.impl.DynamicFormTitle;
import com.alibaba.taurus.user.kit.profile.form.impl.DynamicLinkAction;
import com.alibaba.taurus.user.kit.profile.form.impl.DynamicOrgHeadText;
import com.alibaba.taurus.user.kit.profile.form.impl.DynamicOrgText;
import com.alibaba.taurus.user.kit.profile.form.impl.DynamicProfileAction;
import com.alibaba.taurus.user.kit.profile.form.impl.DynamicProfileHeader;
import com.alibaba.taurus.user.kit.profile.form.impl.DynamicSegmentation;
import com.alibaba.taurus.user.kit.profile.form.impl.DynamicSensitivePhone;
import com.alibaba.taurus.user.kit.profile.form.impl.DynamicStatusArea;
import com.alibaba.taurus.user.kit.profile.form.impl.DynamicSwitchHandler;
import com.alibaba.taurus.user.kit.profile.form.impl.DynamicTagList;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;

public enum Dynamics {

    /**
     * Most item codes equal the constant name, but statusArea uses "employeeStatus" and
     * stripLineAddressText uses "stripLineAddressGroup"; lookups go by the code string, not by the
     * name.
     */
    mainInfo(DynamicProfileHeader.class, "mainInfo"),
    commonAction(DynamicCommonAction.class, "commonAction"),
    tagList(DynamicTagList.class, "tagList"),
    /**
     * commonSwitch is the only constant given a handler class; every other constant returns null
     * from getDynamicHandlerCls.
     */
    commonSwitch(DynamicCommonSwitch.class, "commonSwitch",
                 DynamicSwitchHandler.class),
    commonButton(DynamicProfileAction.class, "commonButton"),
    commonText(DynamicCommonText.class, "commonText"),
    orgHeadText(DynamicOrgHeadText.class, "orgHeadText"),
    commonDetailText(DynamicDetailText.class, "commonDetailText"),
    linkAction(DynamicLinkAction.class, "linkAction"),
    commonSensitive(DynamicCommonSensitive.class, "commonSensitive"),
    commonDetailNumber(DynamicDetailNumber.class, "commonDetailNumber"),
    sensitivePhone(DynamicSensitivePhone.class, "sensitivePhone"),
    statusArea(DynamicStatusArea.class, "employeeStatus"),
    orgText(DynamicOrgText.class, "orgText"),
    commonItemGroup(DynamicCommonItemGroup.class, "commonItemGroup"),
    commonHeadItem(DynamicCommonHeadItem.class, "commonHeadItem"),
    stripLineAddressText(DynamicExpandContainer.class, "stripLineAddressGroup"),

    editAvatar(DynamicEditAvatar.class, "editAvatar"),
    editUserState(DynamicEditUserState.class, "editUserState"),
    editText(DynamicEditText.class, "editText"),
    editCellPhoneNo(DynamicEditCellPhoneNo.class, "editCellPhoneNo"),
    editCommonSecret(DynamicEditCommonSecret.class, "editCommonSecret"),
    QRcode(DynamicQRcode.class, "QRcode"),
    editOption(DynamicEditOption.class, "editOption"),
    positionCard(DynamicPositionCard.class, "positionCard"),
    HeadItem(DynamicHeadItem.class, "HeadItem"),
    expandAction(DynamicExpandAction.class, "expandAction"),
    segmentation(DynamicSegmentation.class, "segmentation"),
    formTitle(DynamicFormTitle.class, "formTitle"),
    dividerLine(DynamicDividerLine.class, "dividerLine"),
    footer(DynamicFooter.class, "footer");

    private Class<? extends IDynamic>        impCls;

    /**
     * Null unless the three-argument constructor is used.
     */
    private Class<? extends IDynamicHandler> iDynamicHandlerCls;

    private String                           itemCode = "";

    /**
     * Keyed by item code. The codes listed are all distinct; if two constants shared a code, the
     * later one in declaration order would replace the earlier in this map.
     */
    public static HashMap<String, Dynamics> itemCodeDynamicMap = new HashMap<>();

    static {
        // Enum constants are built before this static block runs, so values() already holds all 31
        // of them here.
        Dynamics[] dynamics = values();
        for (Dynamics dynamic : dynamics) {
            itemCodeDynamicMap.put(dynamic.getDynamicItemCode(), dynamic);
        }
    }

    Dynamics(Class<? extends IDynamic> impCls, String itemCode) {
        this.impCls = impCls;
        this.itemCode = itemCode;
    }

    Dynamics(Class<? extends IDynamic> impCls, String itemCode,
             Class<? extends IDynamicHandler> iDynamicHandlerCls) {
        this.impCls = impCls;
        this.itemCode = itemCode;
        this.iDynamicHandlerCls = iDynamicHandlerCls;
    }

    /**
     * The lookup is exact and case-sensitive: "QRcode" matches but "qrcode" does not. Any unknown
     * code, including "" or null, returns null.
     */
    public static Dynamics typeOf(String itemCode) {
        return itemCodeDynamicMap.get(itemCode);
    }

    /**
     * The ordinal follows declaration order, from mainInfo = 0 to footer = 30; inserting or moving
     * a constant shifts the types of everything after it.
     */
    public int getType() {
        return ordinal();
    }

    public Class<? extends IDynamic> getDynamicCls() {
        return impCls;
    }

    public Class<? extends IDynamicHandler> getDynamicHandlerCls() {
        return iDynamicHandlerCls;
    }

    public String getDynamicItemCode() {
        return itemCode;
    }

    /**
     * This uses no enum state. For a class declared as X extends BaseDynamic<H>, position 0 gives
     * H and position 1 gives null.
     */
    public Type getSuperClassParam(Class clazz, int postion) {
        Type type = clazz.getGenericSuperclass();
        // getGenericSuperclass returns null for Object, interfaces and primitive types.
        if (type == null) {
            return null;
        }

        if (type instanceof ParameterizedType) {
            Type[] params
                = ((ParameterizedType) type).getActualTypeArguments();
            // An out-of-range position returns null; a negative position would pass this check and
            // then throw on the array access.
            if (params == null || params.length <= postion) {
                return null;
            }
            return params[postion];
        }
        // A superclass written without type arguments, such as a raw type, is a plain Class rather
        // than a ParameterizedType and ends here.
        return null;
    }

}
