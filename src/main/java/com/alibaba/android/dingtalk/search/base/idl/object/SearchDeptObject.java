/*
 * Converts department entries from search results, first from SearchDeptModel into this flat
 * object and then into the user-base OrgDeptObject. Both directions offer a single-item method and
 * a list method. The list methods return null for a null or empty input and drop any element that
 * converts to null. The organization id is not kept here, so callers of toOrgDept and
 * toOrgDeptList must supply it.
 */
package com.alibaba.android.dingtalk.search.base.idl.object;

import com.alibaba.android.dingtalk.search.base.idl.model.SearchDeptModel;
import com.alibaba.android.dingtalk.userbase.model.OrgDeptObject;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchDeptObject {

    //########## field ##########
    public long deptId;
    public String deptName;
    public int memberCount;
    public String shortDept;

    //########## public method ##########
    public static SearchDeptObject fromIdl(SearchDeptModel model) {
        if (null != model) {
            SearchDeptObject object = new SearchDeptObject();
            object.deptId = ConvertVoUtil.unbox(model.deptId);
            object.deptName = model.deptName;
            object.memberCount = ConvertVoUtil.unbox(model.memberCount);
            object.shortDept = model.shortDept;

            return object;
        }

        return null;
    }

    public static List<SearchDeptObject> fromIdlList(List<SearchDeptModel> modelList) {
        // An empty model list returns null, not an empty list, matching toOrgDeptList below.
        if (null == modelList || modelList.isEmpty()) {
            return null;
        }

        List<SearchDeptObject> list = new ArrayList<SearchDeptObject>();
        SearchDeptObject object;

        for (SearchDeptModel model : modelList) {
            object = fromIdl(model);

            if (null != object) {
                list.add(object);
            }
        }

        return list;
    }

    /**
     * The department has no orgId field, so the caller passes the owning organization's id in and
     * it is stamped onto the result.
     */
    public static OrgDeptObject toOrgDept(SearchDeptObject object, long orgId) {
        if (null == object) {
            return null;
        }

        OrgDeptObject dept = new OrgDeptObject();
        dept.orgId = orgId;
        dept.deptId = object.deptId;
        dept.deptName = object.deptName;
        dept.memberCount = object.memberCount;
        dept.shortDept = object.shortDept;

        return dept;
    }

    /**
     * Every element gets the same orgId; for example two departments passed with orgId 7 both come
     * back with orgId 7. Returns null for null or empty input.
     */
    public static List<OrgDeptObject> toOrgDeptList(List<SearchDeptObject> objectList, long orgId) {
        if (null == objectList || objectList.isEmpty()) {
            return null;
        }

        List<OrgDeptObject> deptList = new ArrayList<OrgDeptObject>();
        OrgDeptObject dept;

        for (SearchDeptObject object : objectList) {
            dept = toOrgDept(object, orgId);

            if (null != dept) {
                deptList.add(dept);
            }
        }

        return deptList;
    }
}
