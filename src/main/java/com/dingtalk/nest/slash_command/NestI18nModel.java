/*
 * Holds one text in two locales, simplified Chinese and US English, as public fields; either
 * string may be null.
 */
package com.dingtalk.nest.slash_command;

import lombok.Getter;

/**
 *  国际化模型
 */
@Getter
public final class NestI18nModel {


    /**
     *  zh CN
     */
    public String zhCn;

    /**
     *  en US
     */
    public String enUs;

    public NestI18nModel(
        String zhCn,
        String enUs) {
        this.zhCn = zhCn;
        this.enUs = enUs;
    }
    public NestI18nModel() { }

    @Override
    public String toString() {
        return "NestI18nModel{zhCn=" + zhCn + ",enUs=" + enUs + "}";
    }

}
