/*
 * Converts a RecommendResponseModelList into an app-side list of RecommendResponseObject entries
 * plus a session id, a hasNext flag and the user switch settings. It is Serializable and all four
 * fields are marked @Expose for Gson. Only the fromIdl direction exists here.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.RecommendResponseModel;
import com.alibaba.android.dingtalk.userbase.idl.RecommendResponseModelList;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RecommendResponseObjectList implements Serializable {
    private static final long serialVersionUID = -7878729117876303861L;
    @Expose(serialize = true, deserialize = true)
    public List<RecommendResponseObject> recommendResponseObjectList;
    @Expose(serialize = true, deserialize = true)
    public String sessionId;
    @Expose(serialize = true, deserialize = true)
    public boolean hasNext;
    @Expose(serialize = true, deserialize = true)
    public RecommendUserSwitchObject recommendUserSwitchObject;


    public static RecommendResponseObjectList fromIdl(RecommendResponseModelList responseModelList) {
        if (responseModelList == null) {
            return null;
        }
        RecommendResponseObjectList responseObjectList = new RecommendResponseObjectList();
        // The list is created only for a non-empty source, so a null or empty source list leaves
        // recommendResponseObjectList null rather than empty.
        if (!CollectionUtils.isEmpty((Collection) responseModelList.recommendResponseModelList)) {
            // Capacity is the source size; skipped null entries can make the result shorter, for
            // example three models with one null give a list of two.
            responseObjectList.recommendResponseObjectList = new ArrayList<RecommendResponseObject>(responseModelList.recommendResponseModelList.size());
            for (RecommendResponseModel responseModel : responseModelList.recommendResponseModelList) {
                if (responseModel == null) {
                    continue;
                }
                responseObjectList.recommendResponseObjectList.add(RecommendResponseObject.fromIdl(responseModel));
            }
        }

        responseObjectList.sessionId = responseModelList.sessionId;
        // ConvertVoUtil.toBoolean reduces the model's hasNext to a primitive boolean.
        responseObjectList.hasNext = ConvertVoUtil.toBoolean(responseModelList.hasNext);

        // RecommendUserSwitchObject.fromIDL returns null for a null model, so a missing switch
        // model leaves this field null.
        responseObjectList.recommendUserSwitchObject = RecommendUserSwitchObject.fromIDL(responseModelList.recommendUserSwitchModel);
        return responseObjectList;
    }

}
