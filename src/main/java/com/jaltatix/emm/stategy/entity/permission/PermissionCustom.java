/*
 * Top-level permission rule parsed from the strategy JSON. saveAllStrategy keeps only
 * ruleContent.android from it and never reads enable.
 */
package com.jaltatix.emm.stategy.entity.permission;

// 权限规则实体类
public class PermissionCustom {
    // 权限规则内容实体类
    public PermissionRuleContent ruleContent;

    // 权限策略是否生效
    public Integer enable;

    public Integer getEnable() {
        return enable;
    }

    public PermissionRuleContent getRuleContent() {
        return ruleContent;
    }

    public void setEnable(Integer enable) {
        this.enable = enable;
    }

    public void setRuleContent(PermissionRuleContent ruleContent) {
        this.ruleContent = ruleContent;
    }

    /**
     * ruleContent is printed with its own toString; PermissionRuleContent defines none, so it
     * appears in Object's default class@hash form.
     */
    @Override
    public String toString() {
        return "PermissionCustom{" + "ruleContent=" + ruleContent + ", enable=" + enable + '}';
    }
}
