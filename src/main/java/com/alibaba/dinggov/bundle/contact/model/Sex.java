/*
 * Gender value whose code follows the Type strings. The three shared constants pair each code with
 * an English name, getType returns the code and getDesc returns the name.
 */
package com.alibaba.dinggov.bundle.contact.model;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 性别 VO
 */
public class Sex implements Serializable {
    /**
     * Same codes as the UNKNOWN, MALE and FEMALE instances below.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        // 未知
        String UNKNOWN = "0";
        // 男
        String MALE = "1";
        // 女
        String FEMALE = "2";
    }

    // Unknown
    public static final Sex UNKNOWN = new Sex("0", "unknown");
    // Male
    public static final Sex MALE = new Sex("1", "male");
    // Female
    public static final Sex FEMALE = new Sex("2", "female");

    public String name;
    public String code;

    public Sex() {

    }

    /**
     * Parameters come in code, name order, the reverse of the field declarations.
     */
    public Sex(String code, String name) {
        this.name = name;
        this.code = code;
    }

    /**
     * Returns the code string, to be compared with the Type constants.
     */
    public String getType() {
        return code;
    }

    public String getDesc() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
