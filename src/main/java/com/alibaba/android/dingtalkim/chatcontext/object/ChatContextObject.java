package com.alibaba.android.dingtalkim.chatcontext.object;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.android.dingtalkim.chatcontext.handler.ChatContextType;
import com.alibaba.android.dingtalkim.chatcontext.idl.ChatContextResponseModel;
import com.alibaba.android.dingtalkim.datasource.local.DataSourceEntity;
import com.alibaba.android.dingtalkim.datasource.local.DataSourceObject;

import java.io.Serializable;

/**
 * One context of a conversation: an entrance tip (data is its text) or a top interaction (data is
 * its JSON, read into topInteractionObject). It stays valid until expire.
 */
public class ChatContextObject implements DataSourceObject, Serializable {

    private static final long serialVersionUID = 3807815227313469712L;

    public String cid;
    /** The context's type name, ChatContextType.name(). */
    public String type;
    public String language;
    public long version;
    public long expire;
    public String data;
    public TopInteractionObject topInteractionObject;

    /**
     * The server's model under the type name it was keyed by, stamped with the current language;
     * null for a null model.
     */
    public static ChatContextObject fromIdl(String cid, String type, ChatContextResponseModel model) {
        if (model == null) {
            return null;
        }
        return create(cid, type, AndTools.getLanguage(), ConvertVoUtil.toLong(model.version),
                ConvertVoUtil.toLong(model.expire), model.data);
    }

    static ChatContextObject create(String cid, String type, String language, long version, long expire, String data) {
        ChatContextObject object = new ChatContextObject();
        object.cid = cid;
        object.type = type;
        object.language = language;
        object.version = version;
        object.expire = expire;
        object.data = data;
        if (ChatContextType.TOP_INTERACTION.name().equals(type)) {
            object.topInteractionObject = FastJsonProxy.parseClassQuiet(data, TopInteractionObject.class, true);
        }
        return object;
    }

    @Override
    public DataSourceEntity toEntity() {
        ChatContextEntity entity = new ChatContextEntity();
        entity.cid = cid;
        entity.type = type;
        entity.language = language;
        entity.version = version;
        entity.expire = expire;
        entity.data = data;
        return entity;
    }
}
