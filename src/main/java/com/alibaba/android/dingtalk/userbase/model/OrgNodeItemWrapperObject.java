/*
 * Holds one page of organization node results converted from the IDL model OrgNodeItemModelList,
 * together with the paging values needed to ask for the next page. fromIDLModel copies the paging
 * fields, permission, union and current node, and converts each non-null entry of values.
 * fromIDLModelNoNodeIList copies the same fields but leaves orgNodeItemObjectList empty.
 * getNextCursor then reads offset, size, nextCursorLong and enableNextCursor from either result to
 * choose the next start position.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.idl.OrgNodeItemModel;
import com.alibaba.android.dingtalk.userbase.idl.OrgNodeItemModelList;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrgNodeItemWrapperObject
  implements Serializable
{
  private static final long serialVersionUID = -2462247555735865302L;
  @Expose
  public OrgNodeItemObject currentNode;
  private boolean enableNextCursor;
  @Expose
  public boolean hasMore;
  @Expose
  public String logMap;
  @Expose
  public OrgUnionObject mOrgUnionObject;
  @Expose
  public OrgPermissionObject mPermissionObject;
  @Expose
  public String moreInput;
  @Expose
  public String nextCursor;
  @Expose
  public long nextCursorLong;
  @Expose
  public int offset;
  @Expose
  public long orgId;
  @Expose
  public List<OrgNodeItemObject> orgNodeItemObjectList;
  @Expose
  public List<String> realQueries;
  @Expose
  public Serializable searchExtra;
  @Expose
  public String showText;
  @Expose
  public int size;
  @Expose
  public int totalCount;

  // Uses the server cursor only when one was sent and the cursor feature applies; otherwise offset plus page size.
  public static long getNextCursor(OrgNodeItemWrapperObject wrapperObject)
  {
    // A null wrapper yields 0 as the next start.
    if (wrapperObject == null)
      return 0L;
    boolean featureOpen = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_org_pager_use_cursor_as_start_index");
    if ((wrapperObject.enableNextCursor) && (featureOpen) && (ContactInterface.getInterfaceImpl().isGrayVirtualOrgUser()))
      return wrapperObject.nextCursorLong;
    // Fallback when any condition fails: with offset 20 and size 20 the next page starts at 40.
    return wrapperObject.offset + wrapperObject.size;
  }

  public static OrgNodeItemWrapperObject fromIDLModel(OrgNodeItemModelList modelList)
  {
    OrgNodeItemWrapperObject wrapperObject = new OrgNodeItemWrapperObject();
    // With a null modelList the new wrapper is returned with field defaults, so
    // orgNodeItemObjectList stays null in that case only.
    if (modelList != null)
    {
      // A missing totalCount becomes 0 instead of failing on unboxing.
      if (modelList.totalCount != null)
        wrapperObject.totalCount = modelList.totalCount.intValue();
      else
        wrapperObject.totalCount = 0;
      wrapperObject.orgNodeItemObjectList = new ArrayList();
      wrapperObject.size = ConvertVoUtil.toInt(modelList.size);
      wrapperObject.offset = ConvertVoUtil.toInt(modelList.offset);
      wrapperObject.orgId = ConvertVoUtil.toLong(modelList.orgId);
      if (modelList.values != null)
      {
        // Null entries in values are skipped, so the list can be shorter than values.
        for (OrgNodeItemModel itemModel : modelList.values)
        {
          if (itemModel != null)
            wrapperObject.orgNodeItemObjectList.add(OrgNodeItemObject.fromIdl(itemModel));
        }
      }
      wrapperObject.hasMore = ConvertVoUtil.toBoolean(modelList.hasMore);
      wrapperObject.mPermissionObject = OrgPermissionObject.fromIdl(modelList.permission);
      wrapperObject.nextCursorLong = ConvertVoUtil.toLong(modelList.nextCursor);
      wrapperObject.enableNextCursor = modelList.nextCursor != null;
      wrapperObject.logMap = modelList.logMap;
      wrapperObject.mOrgUnionObject = OrgUnionObject.fromIdl(modelList.orgUnionModel);
      wrapperObject.currentNode = OrgNodeItemObject.fromIdl(modelList.currentNode);
    }
    return wrapperObject;
  }

  /**
   * Same as fromIDLModel except that values is never read, so orgNodeItemObjectList is always
   * empty for a non-null modelList.
   */
  public static OrgNodeItemWrapperObject fromIDLModelNoNodeIList(OrgNodeItemModelList modelList)
  {
    OrgNodeItemWrapperObject wrapperObject = new OrgNodeItemWrapperObject();
    if (modelList != null)
    {
      if (modelList.totalCount != null)
        wrapperObject.totalCount = modelList.totalCount.intValue();
      else
        wrapperObject.totalCount = 0;
      wrapperObject.orgNodeItemObjectList = new ArrayList();
      wrapperObject.size = ConvertVoUtil.toInt(modelList.size);
      wrapperObject.offset = ConvertVoUtil.toInt(modelList.offset);
      wrapperObject.orgId = ConvertVoUtil.toLong(modelList.orgId);
      wrapperObject.hasMore = ConvertVoUtil.toBoolean(modelList.hasMore);
      wrapperObject.mPermissionObject = OrgPermissionObject.fromIdl(modelList.permission);
      wrapperObject.nextCursorLong = ConvertVoUtil.toLong(modelList.nextCursor);
      wrapperObject.enableNextCursor = modelList.nextCursor != null;
      wrapperObject.logMap = modelList.logMap;
      wrapperObject.mOrgUnionObject = OrgUnionObject.fromIdl(modelList.orgUnionModel);
      wrapperObject.currentNode = OrgNodeItemObject.fromIdl(modelList.currentNode);
    }
    return wrapperObject;
  }
}
