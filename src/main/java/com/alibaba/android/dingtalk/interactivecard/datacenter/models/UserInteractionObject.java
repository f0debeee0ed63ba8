package com.alibaba.android.dingtalk.interactivecard.datacenter.models;

import com.alibaba.android.dingtalk.interactivecard.datacenter.CardParam;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.UserInteractionModel;

import java.io.Serializable;
import java.util.Map;

/**
 * A user's action on a card (a button pressed, a form sent), with the texts shown while it runs
 * and after it succeeds, and the key its request status is stored under.
 */
public class UserInteractionObject implements Serializable {
    /** actionType of an action whose answer the user waits for. */
    public static final long ACTION_TYPE_SYNC = 1L;

    public long cardInstanceId;
    public String actionId;
    public long actionType;
    public String actionData;
    public String localData;
    public String beginActionText;
    public String successActionText;
    public String requestStatusKey;
    public Map<String, String> context;

    public boolean isSync() {
        return actionType == ACTION_TYPE_SYNC;
    }

    public static UserInteractionObject transFromParam(CardParam param, CardRequestObject request) {
        if (param == null) {
            return null;
        }
        UserInteractionObject object = new UserInteractionObject();
        object.cardInstanceId = param.cardInstanceId;
        object.actionId = param.actionId;
        object.actionType = param.actionType;
        object.actionData = param.actionData;
        object.localData = param.localData;
        object.beginActionText = param.beginActionText;
        object.successActionText = param.successActionText;
        object.requestStatusKey = param.requestStatusKey;
        object.context = request == null ? null : request.context;
        return object;
    }

    public static UserInteractionModel toIdl(UserInteractionObject object) {
        if (object == null) {
            return null;
        }
        UserInteractionModel model = new UserInteractionModel();
        model.cardInstanceId = object.cardInstanceId;
        model.actionId = object.actionId;
        model.actionType = object.actionType;
        model.actionData = object.actionData;
        model.localData = object.localData;
        model.context = object.context;
        return model;
    }
}
