/*
 * Avatar config made of an image domain and a list of system avatars, each with a file key, sex
 * and version. Info and SystemAvators are inner, non-static classes, so each instance needs an
 * enclosing SystemAvatarConfig.
 */
package com.alibaba.dinggov.bundle.account.model;

import java.util.List;

public class SystemAvatarConfig {
    public Info info;
    public List<SystemAvators> systemAvators;

    public class Info{
        public String imgDomain; //图片云上域名
    }

    public class SystemAvators{
        public String fileKey; //图片key
        public String sex; //图片性别
        public String oosVersion; //图片版本
    }
}
