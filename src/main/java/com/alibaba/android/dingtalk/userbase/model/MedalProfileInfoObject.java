/*
 * Converts a MedalProfileInfoModel into this Serializable object by passing each non-null medal
 * template through MedalTemplateObject.fromIdl.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.MedalProfileInfoModel;
import com.alibaba.android.dingtalk.userbase.idl.MedalTemplateModel;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MedalProfileInfoObject implements Serializable {
    private static final long serialVersionUID = -4411496775406881376L;
    public List<MedalTemplateObject> templates;

    public static MedalProfileInfoObject fromIdl(MedalProfileInfoModel idlObj) {
        // A null model gives null, not an empty object.
        if (idlObj == null) {
            return null;
        }
        MedalProfileInfoObject vo = new MedalProfileInfoObject();

        // When CollectionUtils.isEmpty reports no templates, templates stays null rather than
        // becoming an empty list.
        if (!CollectionUtils.isEmpty((Collection<?>) idlObj.templates)) {
            vo.templates = new ArrayList<MedalTemplateObject>();
            for (MedalTemplateModel medalTemplate : idlObj.templates) {
                // Null entries are dropped, so the result can be shorter than the source; three
                // models with one null give two entries.
                if (medalTemplate == null) {
                    continue;
                }
                vo.templates.add(MedalTemplateObject.fromIdl(medalTemplate));
            }
        }

        return vo;
    }
}
