/*
 * Extends a ding with the receivers, change type and notify flags used for sending, and can be
 * built from an existing ding.
 */
package com.alibaba.taurus.im.base.model.ding;

import java.util.ArrayList;
import java.util.List;

public class DingSendModel extends DingModel {

    public List<Target> receiverList; //钉接收者
    public String modifyType;
    public boolean requireNotify;
    public boolean urge;

    public DingSendModel() {

    }

    /**
     * Copies the content and identity fields and marks the result as sent. A null receivers list
     * becomes an empty one; otherwise the same list object is reused. Read state, counts and
     * status are not carried over.
     */
    public DingSendModel(DingModel dingModel) {
        bodyType = dingModel.bodyType;
        creator = dingModel.creator;
        dingBody = dingModel.dingBody;
        source = dingModel.source;
        notifyType = dingModel.notifyType;
        bodyType = dingModel.bodyType;
        createTime = dingModel.createTime;
        dingId = dingModel.dingId;
        newDingBody = dingModel.newDingBody;
        newDingBodyContentType = dingModel.newDingBodyContentType;
        newDingTextType = dingModel.newDingTextType;
        isSent = true;
        scene = dingModel.scene;
        receiverList = dingModel.receivers == null ? new ArrayList<>(0) : dingModel.receivers;
        additionalTypes = dingModel.additionalTypes;
        scheduleTime = dingModel.scheduleTime;
    }

    /**
     * Equal by receiverList, compared element by element in order, and by source only. The two
     * lists must hold equal targets at each position.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DingSendModel dingSendModel = (DingSendModel) o;

        if (!receiverList.equals(dingSendModel.receiverList)) return false;
        return source.equals(dingSendModel.source);

    }

    @Override
    public int hashCode() {
        int result = receiverList.hashCode();
        result = 31 * result + source.hashCode();
        return result;
    }
}
