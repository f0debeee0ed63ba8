package com.alibaba.android.dingtalk.interactivecard.datacenter.models;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.InteractionResponseModel;

import java.io.Serializable;

/**
 * The server's answer to a user's action on a card. With isSyncUpdateData the card's new data
 * comes along in interactiveCardObject.
 */
public class InteractionResponseObject implements Serializable {
    public boolean isSyncUpdateData;
    public InteractiveCardObject interactiveCardObject;

    public static InteractionResponseObject fromIdl(InteractionResponseModel model) {
        if (model == null) {
            return null;
        }
        InteractionResponseObject object = new InteractionResponseObject();
        object.isSyncUpdateData = model.isSyncUpdateData != null && model.isSyncUpdateData;
        object.interactiveCardObject = InteractiveCardObject.fromIdl(model.interactiveCard);
        return object;
    }
}
