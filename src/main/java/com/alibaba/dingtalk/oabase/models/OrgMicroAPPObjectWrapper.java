/*
 * Wraps either an org object or a shortcut object, and each constructor sets the type to match.
 * Accessors return the wrapped values or fall back to defaults, some gated on the type and others
 * only on which object is non-null. matchesLastOA compares the wrapped object with the last loaded
 * OA model from OAInterface, by org id for orgs and by shortcut type and value for shortcuts.
 * setType changes the type without changing the held objects.
 */
package com.alibaba.dingtalk.oabase.models;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.dingtalk.oabase.OAInterface;

/**
 * OrgMicroAPPObject  和 ShortcutObject 的包装类
 *
 */
public class OrgMicroAPPObjectWrapper  {
    
    
    /**组织**/
    public static final int TYPE_ORG = 1;
    
    /**快捷入口**/
    public static final int TYPE_SHORTCUT = 2;
    
    private OrgMicroAPPObject   orgObject;
    
    private ShortcutObject shortcutObject;
    
    private int type;

    /**
     * Returned by getOrgId when no org object is held.
     */
    private static final long INVALID_ORG_ID = -1;

    public OrgMicroAPPObjectWrapper(ShortcutObject shortcutObject) {
        this.shortcutObject = shortcutObject;
        type = TYPE_SHORTCUT;
    }

    public OrgMicroAPPObjectWrapper(OrgMicroAPPObject orgObject) {
        this.orgObject = orgObject;
        type = TYPE_ORG;
    }

    /**
     * Checks only for a null org object, not the type, so it can differ from the type-gated
     * getters after setType.
     */
    public long getOrgId() {
        if (orgObject == null) {
            return INVALID_ORG_ID;
        }
        return orgObject.orgId;
    }

    public String getOrgName() {
        if (type == TYPE_ORG && orgObject != null) {
            return orgObject.orgName;
        }
        return "";
    }

    public String getWorkTabName() {
        if (type == TYPE_SHORTCUT && shortcutObject != null) {
            return shortcutObject.getWorkTabName();
        }
        return "";
    }

    public String getIcon() {
        if (type == TYPE_SHORTCUT && shortcutObject != null) {
            return shortcutObject.getIcon();
        }
        return "";
    }

    public String getOrgCid() {
        if (orgObject == null) {
            return "";
        }
        return orgObject.orgCid;
    }

    /**
     * Returns null whenever a shortcut object is held, an empty string when neither object is
     * held, and the org icon otherwise.
     */
    public String getOrgIcon() {
        if (shortcutObject == null) {
            if (orgObject == null) {
                return "";
            } else {
                return orgObject.orgIcon;
            }
        }
        return null;
    }

    /**
     * Returns false when there is no last model; otherwise the wrapper matches when the model's
     * oaType and key fields equal the wrapped object's.
     */
    public boolean matchesLastOA(Context context) {
        OALoadModel oaLoadModel = OAInterface.getInterfaceImpl().getLastOALoadModel(context);
        if (oaLoadModel != null) {
            // 匹配组织
            if (oaLoadModel.oaType == TYPE_ORG && orgObject != null
                    && orgObject.orgId == oaLoadModel.orgId) {
                return true;
            }

            // 匹配快捷入口
            if (oaLoadModel.oaType == TYPE_SHORTCUT && shortcutObject != null
                    && oaLoadModel.shortcutObject != null
                    && shortcutObject.type == oaLoadModel.shortcutObject.type
                    && TextUtils.equals(shortcutObject.value, oaLoadModel.shortcutObject.value)) {
                return true;
            }
        }
        return false;
    }

    public OrgMicroAPPObject getOrgObject() {
        return orgObject;
    }

    public ShortcutObject getShortcutObject() {
        return shortcutObject;
    }
    
    public boolean isShortcut(){
        return type == TYPE_SHORTCUT;
    }
    
    public boolean isOrg(){
        return type == TYPE_ORG;
    }

    public int getType() {
		return type;
	}

    /**
     * Does not swap the held objects, so an org wrapper set to TYPE_SHORTCUT returns "" from
     * getOrgName but still gives its id from getOrgId.
     */
    public void setType(int type) {
		this.type = type;
	}

}
