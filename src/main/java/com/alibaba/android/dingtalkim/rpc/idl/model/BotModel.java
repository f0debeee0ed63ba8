package com.alibaba.android.dingtalkim.rpc.idl.model;

import com.alibaba.android.dingtalkim.base.model.BotModelObject;
import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.ArrayList;
import java.util.List;

/** A robot as the server describes it. */
public final class BotModel implements Marshal {

    @FieldId(1)
    public Long botUid;

    @FieldId(2)
    public String name;

    @FieldId(3)
    public String icon;

    @FieldId(4)
    public String directSettingBotURL;

    /** The robot's one-line introduction, shown under its name in its chat. */
    @FieldId(5)
    public String brief;

    public static BotModelObject toObject(BotModel model) {
        if (model == null) {
            return null;
        }
        BotModelObject object = new BotModelObject();
        object.botUid = model.botUid == null ? 0L : model.botUid;
        object.name = model.name;
        object.icon = model.icon;
        object.directSettingBotURL = model.directSettingBotURL;
        return object;
    }

    /** Null models are dropped; a null list gives an empty one. */
    public static List<BotModelObject> toObjects(List<BotModel> models) {
        List<BotModelObject> objects = new ArrayList<>();
        if (models != null) {
            for (BotModel model : models) {
                BotModelObject object = toObject(model);
                if (object != null) {
                    objects.add(object);
                }
            }
        }
        return objects;
    }

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                botUid = (Long) value;
                break;
            case 2:
                name = (String) value;
                break;
            case 3:
                icon = (String) value;
                break;
            case 4:
                directSettingBotURL = (String) value;
                break;
            case 5:
                brief = (String) value;
                break;
            default:
                break;
        }
    }
}
