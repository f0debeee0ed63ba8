/*
 * Holds one strip-line path bean in its public stripLine field.
 */
package com.alibaba.taurus.user.kit.profile.form.model;

import com.alibaba.taurus.user.interfaze.bean.UserBean;

public class StripExtInfo {

    public UserBean.StripLinePathBean stripLine;
}
