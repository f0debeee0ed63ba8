package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import java.util.List;

/**
 * Wire form of OrgNodeItemModeObject, decoded field by field.
 */
public final class OrgNodeItemModelList implements Marshal {

    @FieldId(1)
    public List<OrgNodeItemModel> values;

    @FieldId(2)
    public Integer totalCount;

    @FieldId(3)
    public Integer size;

    @FieldId(4)
    public Integer offset;

    @FieldId(5)
    public Long orgId;

    @FieldId(6)
    public Boolean hasMore;

    @FieldId(7)
    public OrgPermissionModel permission;

    @FieldId(8)
    public Long nextCursor;

    @FieldId(9)
    public String logMap;

    @FieldId(10)
    public OrgUnionModel orgUnionModel;

    @FieldId(11)
    public OrgNodeItemModel currentNode;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                values = (List) value;
                break;
            case 2:
                totalCount = (Integer) value;
                break;
            case 3:
                size = (Integer) value;
                break;
            case 4:
                offset = (Integer) value;
                break;
            case 5:
                orgId = (Long) value;
                break;
            case 6:
                hasMore = (Boolean) value;
                break;
            case 7:
                permission = (OrgPermissionModel) value;
                break;
            case 8:
                nextCursor = (Long) value;
                break;
            case 9:
                logMap = (String) value;
                break;
            case 10:
                orgUnionModel = (OrgUnionModel) value;
                break;
            case 11:
                currentNode = (OrgNodeItemModel) value;
                break;
        }
    }
}
