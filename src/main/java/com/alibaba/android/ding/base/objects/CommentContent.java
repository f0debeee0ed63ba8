/*
 * Base type for comment bodies, with a content type code and an id-to-string map of @-mentions.
 * fromModel and fromJson pick CommentText or CommentAudio by the numeric type, and toJson writes
 * the matching flat JSON that fromJson reads back. Types other than Text and Audio give null from
 * both factories and an empty string from toJson.
 */
package com.alibaba.android.ding.base.objects;

import android.text.TextUtils;

import com.alibaba.android.ding.base.objects.idl.CommentContentModel;
import com.alibaba.android.dingtalkbase.utils.ConvertUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentContent {
    /**
     * 评论内容的类型
     */
    public enum CommentContentType {
        Text(1),
        Audio(2),
        Image(3),
        Unknown(127);
        private final int mValue;

        CommentContentType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Any code other than 1, 2 or 3, including 0 from a missing JSON key, maps to Unknown
         * rather than throwing.
         */
        static public CommentContentType valueOf(int value) {
            switch (value) {
                case 1:
                    return CommentContentType.Text;
                case 2:
                    return CommentContentType.Audio;
                case 3:
                    return CommentContentType.Image;
                default:
                    return CommentContentType.Unknown;
            }
        }
    }

    public CommentContentType contentType;
    public Map<Long, String> atOpenIds;

    /**
     * Returns null for a null model or type and for any type besides Audio and Text, so callers
     * must handle a null content.
     */
    public static CommentContent fromModel(CommentContentModel commentContentModel) {
        if (commentContentModel == null || commentContentModel.type == null) {
            return null;
        }
        if (CommentContentType.Audio.getValue() == commentContentModel.type) {
            return new CommentAudio(commentContentModel);
        } else if (CommentContentType.Image.getValue() == commentContentModel.type) {

        } else if (CommentContentType.Text.getValue() == commentContentModel.type){
            return new CommentText(commentContentModel);
        }
        return null;
    }

    public CommentContent() {
    }

    public CommentContent(CommentContentModel commentContentModel) {
        if (commentContentModel != null) {
            if (commentContentModel.type != null) {
                // The type is only mapped when present, so contentType stays null for a model
                // without a type.
                contentType = CommentContentType.valueOf(commentContentModel.type);
            }
            if (commentContentModel.atOpenIds != null) {
                atOpenIds = commentContentModel.atOpenIds;
            }
        }
    }

    /**
     * 生成json
     */
    public static String toJson(CommentContent object) {
        if (object == null) {
            return "";
        }
        // Only the two known subclasses can be written; a plain CommentContent gives an empty
        // string, like null.
        if ((!(object instanceof CommentText) && !(object instanceof CommentAudio))) {
            return "";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("contentType", object.contentType.getValue());
            // The mention map is written through ConvertUtil.mapToJson, and fromJson reads it back
            // as a string and parses it with jsonToMap.
            jsonObject.put("atOpenIds", ConvertUtil.mapToJson(object.atOpenIds));
            if (object instanceof CommentText) {
                jsonObject.put("text", ((CommentText) object).text);
            } else {
                jsonObject.put("mediaId", ((CommentAudio)object).mediaId);
                jsonObject.put("duration", ((CommentAudio)object).duration);
                // The key is spelled volumns here and in fromJson, and the two must stay in step
                // for a round trip to work.
                jsonObject.put("volumns", ConvertUtil.intListToJson(((CommentAudio)object).volumes));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * 从json恢复此结构体，异常时为null
     */
    public static CommentContent fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optInt gives 0 for a missing key, which maps to Unknown and makes the method return
            // null.
            CommentContentType type = CommentContentType.valueOf(jsonObject.optInt("contentType"));
            if (type == CommentContentType.Text) {
                CommentText commentText = new CommentText();
                commentText.contentType = CommentContentType.Text;
                commentText.atOpenIds = ConvertUtil.jsonToMap(jsonObject.optString("atOpenIds"));
                commentText.text = jsonObject.optString("text");
                return commentText;
            } else if (type == CommentContentType.Audio) {
                CommentAudio commentAudio = new CommentAudio();
                commentAudio.contentType = CommentContentType.Audio;
                commentAudio.atOpenIds = ConvertUtil.jsonToMap(jsonObject.optString("atOpenIds"));
                commentAudio.mediaId = jsonObject.optString("mediaId");
                // Only mediaId, duration, volumes and mentions are restored; authCode and
                // authMediaId stay null because toJson does not write them.
                commentAudio.duration = jsonObject.optLong("duration");
                commentAudio.volumes = ConvertUtil.jsonToIntList(jsonObject.optString("volumns"));
                return commentAudio;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
