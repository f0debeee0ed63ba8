/*
 * Wraps a list of OptionValues in one public field.
 */
package com.alibaba.taurus.user.kit.profile.form.model;

import com.alibaba.taurus.user.interfaze.bean.OptionValues;

import java.util.List;

public class OptionValuesList {

    public List<OptionValues> values;


}
