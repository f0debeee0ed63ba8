/*
 * Reads a view's skin XML attributes into a group name, an enabled flag and a map of skin
 * attributes keyed by attribute name. The constructor reads skin_group, skin_color and skin_enable
 * from the DtSkin styleable and, when skin_color is set, registers a colour attribute under
 * SKIN_COLOR. Colour attributes capture the group when they are created, so the group must be
 * settled before addColorAttr. setGroup only takes effect while the group is still null, and in
 * debug mode changing the group, or adding a colour without one, throws.
 */
package com.alibaba.android.dingtalkui.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.skin.attribute.DtSkinAttribute;
import com.alibaba.android.dingtalkui.skin.attribute.DtSkinColorAttr;

import java.util.HashMap;

/**
 * 每个view对应的自定义属性，用来描述使用什么皮肤
 */
public class DtSkinAttributes {

    /**
     * Fallback for colours declared in XML: the colour int 0, which is fully transparent.
     */
    private static ColorStateList defaultColor = ColorStateList.valueOf(0);
    private String group;
    // 是否启用了换肤功能
    private Boolean enabled;
    private HashMap<String, DtSkinAttribute> attributes;

    public DtSkinAttributes(Context context, AttributeSet attrs, Boolean defaultEnable) {
        attributes = new HashMap<>(4);
        // Without attrs, the group and the enabled flag stay null, so setGroup can still assign
        // the group later and isEnabled reports false.
        if (null == attrs) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DtSkin);
        if (typedArray != null && typedArray.length() > 0) {
            // 获取skin_group
            group = typedArray.getString(R.styleable.DtSkin_skin_group);
            String skinColor = typedArray.getString(R.styleable.DtSkin_skin_color);
            // Worked case: with no skin_enable but skin_color="title_bg", enabled becomes true;
            // with neither group nor colour, defaultEnable is used, which is false from the
            // two-argument constructor.
            if (typedArray.hasValue(R.styleable.DtSkin_skin_enable)) {
                enabled = typedArray.getBoolean(R.styleable.DtSkin_skin_enable, false);
            } else {
                // 没有在xml里面定义是否可以使用换肤功能时，如果同时定义了skin_group或者skin_color，
                // 则默认当作需要使用换肤功能
                if (group == null && skinColor == null) {
                    enabled = defaultEnable;
                } else {
                    enabled = Boolean.valueOf(true);
                }
            }
            if (!TextUtils.isEmpty(skinColor)) {
                if (group == null) {
                    group = "";
                }
                addColorAttr(DtSkin.SKIN_COLOR, skinColor, defaultColor);
            }
        }
        // Reached after the styled attributes are read, so any view built from XML ends with a
        // non-null group, "" when none was declared.
        if (group == null) {
            group = "";
        }
        if (typedArray != null) {
            typedArray.recycle();
        }
    }

    public DtSkinAttributes(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    public void setGroup(String group) {
        if (TextUtils.equals(this.group, group)) {
            // value相同时，不做任何处理
            return;
        }
        // The current value can only be null when attrs was null; otherwise a different group is
        // ignored, or rejected in debug mode.
        if (this.group == null) {
            // 首次赋值
            this.group = group == null ? "" : group;
        } else {
            // 严格模式下，不能直接更该group的值
            if (DtSkin.getInstance().isDebug()) {
                throw new RuntimeException("skin group already been set");
            }
        }
    }

    /**
     * 是否启用了换肤功能
     */
    public boolean isEnabled() {
        // A null flag counts as disabled.
        return enabled != null && enabled == true;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void addColorAttr(String attr, String resName, ColorStateList defaultColorStateList) {
        // Runs before the empty check, so in debug mode a null group throws even for an empty
        // resName.
        checkGroup();
        if (TextUtils.isEmpty(resName)) {
            return;
        }
        // Adding the same attr again overwrites the earlier entry.
        DtSkinColorAttr attribute = new DtSkinColorAttr(group, attr, resName, defaultColorStateList);
        attributes.put(attr, attribute);
    }

    /**
     * Only updates an existing colour attribute; returns false, without creating one, when the
     * attr is absent or not a colour.
     */
    public boolean setColor(String attr, ColorStateList defaultColor) {
        if (TextUtils.isEmpty(attr)) {
            return false;
        }
        DtSkinAttribute attribute = attributes.get(attr);
        if (attribute instanceof DtSkinColorAttr) {
            ((DtSkinColorAttr)attribute).setDefaultColor(defaultColor);
            return true;
        }
        return false;
    }

    public DtSkinColorAttr getColorAttr(String attr) {
        if (TextUtils.isEmpty(attr)) {
            return null;
        }
        DtSkinAttribute attribute = attributes.get(attr);
        if (attribute instanceof DtSkinColorAttr) {
            return (DtSkinColorAttr)attribute;
        }
        return null;
    }

    private void checkGroup() {
        if (DtSkin.getInstance().isDebug() && group == null) {
            throw new RuntimeException("skin group should set first.");
        }
    }

}
