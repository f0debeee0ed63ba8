package com.alibaba.android.dingtalk.interactivecard.datacenter.models;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl.InteractiveCardUpdateModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A card's new version on the server, as a sync push reports it.
 */
public class InteractiveCardUpdateObject implements Serializable {
    public long cardInstanceId;
    public long version;

    public static List<InteractiveCardUpdateObject> fromIdl(List<InteractiveCardUpdateModel> models) {
        List<InteractiveCardUpdateObject> objects = new ArrayList<>();
        if (models != null) {
            for (InteractiveCardUpdateModel model : models) {
                if (model == null || model.cardInstanceId == null) {
                    continue;
                }
                InteractiveCardUpdateObject object = new InteractiveCardUpdateObject();
                object.cardInstanceId = model.cardInstanceId;
                object.version = model.version == null ? 0L : model.version;
                objects.add(object);
            }
        }
        return objects;
    }

    /** The card with only its id and new version set, for updating the stored version alone. */
    public InteractiveCardObject toObject() {
        if (cardInstanceId <= 0) {
            return null;
        }
        InteractiveCardObject object = new InteractiveCardObject();
        object.cardInstanceId = cardInstanceId;
        object.version = version;
        return object;
    }
}
