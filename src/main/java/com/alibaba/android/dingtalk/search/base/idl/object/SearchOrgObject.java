/*
 * Copies an organization search hit (org id, name, corp id and industry) from SearchOrgModel into
 * plain fields. fromIdl converts one model and returns null for null. fromIdlList converts a list
 * through fromIdl.
 */
package com.alibaba.android.dingtalk.search.base.idl.object;

import com.alibaba.android.dingtalk.search.base.idl.model.SearchOrgModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchOrgObject {

    //########## field ##########
    public long orgId;
    public String name;
    public String corpId;
    public String industry;

    //########## public method ##########
    public static SearchOrgObject fromIdl(SearchOrgModel model) {
        if (null == model) {
            return null;
        }

        SearchOrgObject object = new SearchOrgObject();
        object.orgId = ConvertVoUtil.unbox(model.orgId);
        object.name = model.name;
        object.corpId = model.corpId;
        object.industry = model.industry;

        return object;
    }

    public static List<SearchOrgObject> fromIdlList(List<SearchOrgModel> modelList) {
        // Only a null list returns null; an empty input gives an empty list.
        if (null == modelList) {
            return null;
        }

        List<SearchOrgObject> list = new ArrayList<SearchOrgObject>();
        SearchOrgObject object;

        for (SearchOrgModel model : modelList) {
            object = fromIdl(model);

            // Null elements convert to null and are skipped, so output order follows input order
            // minus those gaps.
            if (null == object) {
                continue;
            }

            list.add(object);
        }

        return list;
    }
}
