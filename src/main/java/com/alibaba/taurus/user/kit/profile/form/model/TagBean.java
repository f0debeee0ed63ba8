/*
 * List of tags, each tag given by a type string and a key string.
 */
package com.alibaba.taurus.user.kit.profile.form.model;

import java.util.List;

public class TagBean {
    public List<TagItemBean> tagList;

    public static class TagItemBean {
        public String type;
        public String key;
    }
}
