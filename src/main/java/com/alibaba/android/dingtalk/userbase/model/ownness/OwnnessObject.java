/*
 * Converts user status ("ownness") records between the UserOwnnessModel transport form and this
 * app-side object, and back. fromIdl turns boxed transport numbers into primitives and 0/1 ints
 * into booleans, parses the extension JSON into OwnnessExtObject, and converts the auto-reply
 * texts through AutoReplyTextObject. toIdl reverses each step, and clone produces a copy that
 * shares no reply list or extension with the source.
 */
package com.alibaba.android.dingtalk.userbase.model.ownness;

import com.alibaba.android.dingtalk.userbase.idl.ownness.UserOwnnessModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.Lists;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OwnnessObject implements Serializable, Cloneable {
    private static final long serialVersionUID = -5131479224151793349L;
    public boolean autoReply;
    public int bizUpdate;
    public String emojiKey;
    public long endTime;
    public OwnnessExtObject ext;
    public String icon;
    public List<AutoReplyTextObject> replyTextList;
    public long startTime;
    public String status;
    public OwnnessType showType = OwnnessType.TYPE_DEFAULT;
    public int type;
    public String uniqueKey;

    public static OwnnessObject fromIdl(UserOwnnessModel idl) {
        if (idl == null) {
            return null;
        }
        OwnnessObject object = new OwnnessObject();
        object.uniqueKey = idl.uniqueKey;
        object.type = ConvertVoUtil.toInt(idl.type);
        // showType is derived from the numeric type, so the two stay consistent only when type is
        // set through fromIdl.
        object.showType = OwnnessType.valueOf(object.type);
        object.icon = idl.icon;
        object.status = idl.status;
        object.startTime = ConvertVoUtil.toLong(idl.startTime);
        object.endTime = ConvertVoUtil.toLong(idl.endTime);
        // Any non-zero value counts as true, so 1 and 2 both give true; toIdl always writes back 1
        // or 0.
        object.autoReply = ConvertVoUtil.toInt(idl.autoReply) != 0;
        object.bizUpdate = ConvertVoUtil.toInt(idl.bizUpdate);
        object.replyTextList = AutoReplyTextObject.fromIdls(idl.replyTextList);
        // The extension string is parsed with fastjson; sorting durationConfig afterwards means
        // callers see it in its natural order, for example 60, 30, 15 becomes 15, 30, 60.
        object.ext = (OwnnessExtObject) JSON.parseObject(idl.extension, OwnnessExtObject.class);
        if (object.ext != null && !Lists.isEmpty(object.ext.durationConfig)) {
            Collections.sort(object.ext.durationConfig);
        }
        object.emojiKey = idl.emojiKey;
        return object;
    }

    /**
     * An empty or null input gives a new empty list rather than null, and null entries are
     * dropped.
     */
    public static List<OwnnessObject> fromIdls(List<UserOwnnessModel> list) {
        if (list == null || list.size() == 0) {
            return new ArrayList();
        }
        List<OwnnessObject> objects = new ArrayList<>();
        for (UserOwnnessModel idl : list) {
            OwnnessObject object = fromIdl(idl);
            if (object != null) {
                objects.add(object);
            }
        }
        return objects;
    }

    public static UserOwnnessModel toIdl(OwnnessObject ownnessObject) {
        if (ownnessObject == null) {
            return null;
        }
        UserOwnnessModel idl = new UserOwnnessModel();
        idl.uniqueKey = ownnessObject.uniqueKey;
        idl.type = ownnessObject.type;
        idl.icon = ownnessObject.icon;
        idl.status = ownnessObject.status;
        // A time of 0 is sent as null, for example startTime 0 leaves idl.startTime unset, while
        // 1000 is sent as 1000.
        idl.startTime = ownnessObject.startTime == 0 ? null : Long.valueOf(ownnessObject.startTime);
        idl.endTime = ownnessObject.endTime == 0 ? null : Long.valueOf(ownnessObject.endTime);
        idl.autoReply = ownnessObject.autoReply ? 1 : 0;
        idl.bizUpdate = ownnessObject.bizUpdate;
        idl.replyTextList = AutoReplyTextObject.toIdls(ownnessObject.replyTextList);
        // With no ext, extension is left unset instead of holding a JSON null.
        if (ownnessObject.ext != null) {
            idl.extension = JSON.toJSONString(ownnessObject.ext);
        }
        idl.emojiKey = ownnessObject.emojiKey;
        return idl;
    }

    /**
     * Only the in-meeting and in-focus states carry a start and end time.
     */
    public boolean hasDuration() {
        return this.showType == OwnnessType.TYPE_IN_MEETING || this.showType == OwnnessType.TYPE_IN_FOCUS;
    }

    @Override
    public OwnnessObject clone() {
        try {
            // super.clone() copies the fields shallowly, so the list and ext would still be shared
            // without the steps below.
            OwnnessObject object = (OwnnessObject) super.clone();
            if (object == null) {
                return object;
            }
            if (this.replyTextList != null) {
                object.replyTextList = new ArrayList();
                for (AutoReplyTextObject textObject : this.replyTextList) {
                    List<AutoReplyTextObject> list = object.replyTextList;
                    // Null entries are kept in place, so the copy has the same size and order as
                    // the source list.
                    if (textObject != null) {
                        textObject = textObject.copy();
                    }
                    list.add(textObject);
                }
            }
            if (this.ext != null) {
                object.ext = this.ext.clone();
            }
            return object;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
