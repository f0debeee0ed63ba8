/*
 * Client-side form of one comment on a ding, converted to and from the DingCommentModel wire model
 * and to and from a JSON string. The model constructor copies only non-null boxed fields, so
 * absent values keep Java defaults, and toModel boxes everything back. toJson nests the body as a
 * JSON string from CommentContent.toJson and the attachments as a FastJson string, and fromJson
 * unpacks both the same way. The JSON form also carries identity and pushType, which the model
 * conversions do not touch.
 */
package com.alibaba.android.ding.base.objects;

import android.text.TextUtils;

import com.alibaba.android.ding.base.objects.idl.CommentContentModel;
import com.alibaba.android.ding.base.objects.idl.DingAttachmentModel;
import com.alibaba.android.ding.base.objects.idl.DingCommentModel;
import com.alibaba.android.ding.base.objects.idl.TextCommentModel;
import com.alibaba.android.ding.base.objects.idl.UidExModel;
import com.alibaba.android.dingtalkbase.utils.ConvertUtil;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentObject {
    public enum CONFIRM_TYPE {
        /**
         * Codes 0 and 1; the confirmType field holds the raw int, not this enum.
         */
        NORMAL(0), FINISH_COMMENT(1);

        private int mValue;

        CONFIRM_TYPE(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    public enum COMMENT_TYPE{
        /** 普通评论 */
        NORMAL(0),
        /** 系统评论 */
        SYSTEM(1)
        ;
        private int mValue;
        COMMENT_TYPE(int value) {
            mValue = value;
        }

        /**
         * Unknown codes fall back to NORMAL, as does 0 from a missing JSON key in fromJson.
         */
        public static COMMENT_TYPE fromValue(int value) {
            switch (value) {
                case 0:
                    return NORMAL;
                case 1:
                    return SYSTEM;
                default:
                    return NORMAL;
            }
        }

        public int getValue() {
            return mValue;
        }
    }

    public long dingId;
    public long commentId;
    public long senderId;
    public long createAt;
    public CommentContent content;
    /**
     * Only carried by the JSON form; neither the model constructor nor toModel sets it.
     */
    public ObjectDing.Identity identity;
    public int pushType;
    public int confirmType;
    /**
     * Sender ids being replied to; null when the comment replies to nobody.
     */
    public long[] replyIds;
    /**
     * Private, but copied by both model conversions and both JSON methods.
     */
    private boolean isSyncGroup;
    public List<DingAttachmentModel> attachments;
    public COMMENT_TYPE commentType;
    public String commenter;
    public List<String> replyNames;//回复人的昵称
    public boolean isCheckIn;//是否签到评论
    public double meetingScore;//会议评论星级
    public boolean isAnonymous;//是否匿名评论
    public boolean quickReplyFlag;//是否快捷输入评论标签

    //用户评论数量
    private int userCommentCount;
    //评论备注信息
    private String commentNote;
    //是否需要关闭评论通知视图
    public boolean needCloseNoticeView;

    public CommentObject() {

    }

    /**
     * A null model leaves every field at its default instead of throwing.
     */
    public CommentObject(DingCommentModel model) {
        if (model == null) {
            return;
        }
        if (model.dingId != null) {
            dingId = model.dingId;
        }
        if (model.commentId != null ) {
            commentId = model.commentId;
        }
        if (model.commenterUidEx != null && model.commenterUidEx.uid != null) {
            senderId = model.commenterUidEx.uid;
        }
        if (model.createAt != null) {
            createAt = model.createAt;
        }
        if (model.commentContentModel != null) {
            // May still be null when the content model's type is missing or is neither Text nor
            // Audio.
            content = CommentContent.fromModel(model.commentContentModel);
        }
        if(model.confirmType != null){
            confirmType = model.confirmType;
        }
        if(model.replyIds != null && !model.replyIds.isEmpty()) {
            // The array has the list's size, so a null id in the list leaves 0 at that index
            // instead of shifting the rest, e.g. [5, null, 7] becomes [5, 0, 7].
            replyIds = new long[model.replyIds.size()];
            for(int i = 0; i < replyIds.length; i ++) {
                Long uid = model.replyIds.get(i);
                if(uid != null) {
                    replyIds[i] = uid;
                }
            }
        }

        if (model.attachments != null) {
            attachments = model.attachments;
        }

        if (model.commentType != null) {
            commentType = COMMENT_TYPE.fromValue(model.commentType);
        }

        if (model.commenter != null) {
            commenter = model.commenter;
        }

        if (model.replyNames != null) {
            replyNames = model.replyNames;
        }

        if (model.isCheckIn != null) {
            isCheckIn = model.isCheckIn;
        }

        if (model.meetingScore != null) {
            meetingScore = model.meetingScore;
        }

        if (model.isAnonymous != null) {
            isAnonymous = model.isAnonymous;
        }

        // These fields go through ConvertVoUtil instead of null checks; commentNote is copied as
        // is, so it may be null.
        userCommentCount = ConvertVoUtil.toInt(model.userCommentCount);

        commentNote = model.commentNote;
        isSyncGroup = ConvertVoUtil.toBoolean(model.isSyncGroup);
        needCloseNoticeView = ConvertVoUtil.toBoolean(model.needCloseNoticeView);
        quickReplyFlag = ConvertVoUtil.toBoolean(model.quickReplyFlag);
    }

    public DingCommentModel toModel() {
        DingCommentModel model = new DingCommentModel();
        model.dingId = dingId;
        model.commentId = commentId;
        model.commenterUidEx = new UidExModel();
        model.commenterUidEx.uid = senderId;
        model.createAt = createAt;
        model.commentContentModel = new CommentContentModel();
        // Mentions are copied for any content type, but only Text content gets a type code and a
        // text body below.
        if (content != null) {
            model.commentContentModel.atOpenIds = content.atOpenIds;
        }
        // For audio content the model's type stays unset, so its media fields are not sent.
        if (content != null && content.contentType == CommentContent.CommentContentType.Text) {
            model.commentContentModel.type = CommentContent.CommentContentType.Text.getValue();
            model.commentContentModel.textContent = new TextCommentModel();
            model.commentContentModel.textContent.textContent = ((CommentText)content).text;
        }
        model.confirmType = confirmType;

        if(replyIds != null && replyIds.length > 0) {
            model.replyIds = new ArrayList<Long>();
            // Each long is boxed to a Long here, so the null check never fails; zeros from the
            // model constructor are sent as zeros.
            for(Long uid :replyIds) {
                if(uid != null) {
                    model.replyIds.add(uid);
                }
            }
        }

        // Lists are shared by reference with the new model, not copied.
        model.attachments = this.attachments;
        model.commenter = this.commenter;
        model.replyNames = this.replyNames;
        model.isCheckIn = this.isCheckIn;
        model.meetingScore = this.meetingScore;
        model.isAnonymous = this.isAnonymous;

        model.userCommentCount = this.userCommentCount;
        model.commentNote = commentNote;
        model.isSyncGroup = isSyncGroup;
        model.needCloseNoticeView = needCloseNoticeView;
        model.quickReplyFlag = quickReplyFlag;
        return model;
    }

    /**
     * 生成json
     */
    public static String toJson(CommentObject object) {
        // Unlike fromJson, this returns an empty string for null input instead of null JSON.
        if (object == null) {
            return "";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dingId", object.dingId);
            jsonObject.put("commentId", object.commentId);
            jsonObject.put("senderId", object.senderId);
            jsonObject.put("createAt", object.createAt);
            // The body goes in as a string, not a nested object, and is empty when content is null
            // or of another type.
            jsonObject.put("commentContent", CommentContent.toJson(object.content));
            // Putting a null value removes the key in org.json, so a null identity is simply left
            // out.
            jsonObject.put("identity", object.identity == null ? null : object.identity.getValue());
            jsonObject.put("pushType", object.pushType);
            jsonObject.put("confirmType", object.confirmType);
            if (object.replyIds != null) {
                JSONArray replyIdArray = new JSONArray();
                for (long uid : object.replyIds) {
                    replyIdArray.put(uid);
                }
                jsonObject.put("replyIds", replyIdArray);
            }
            jsonObject.put("attachments", FastJsonProxy.toJsonString(object.attachments));
            // A null commentType is likewise left out, and fromJson then reads it back as NORMAL.
            jsonObject.put("commentType", object.commentType != null ? object.commentType.getValue() : null);
            jsonObject.put("commenter", object.commenter);
            jsonObject.put("replyNames", ConvertUtil.stringListToJson(object.replyNames));
            jsonObject.put("isCheckIn", object.isCheckIn);
            jsonObject.put("meetingScore", object.meetingScore);
            jsonObject.put("isAnonymous", object.isAnonymous);

            jsonObject.put("userCommentCount", object.userCommentCount);
            jsonObject.put("commentNote", object.commentNote);
            jsonObject.put("isSyncGroup", object.isSyncGroup);
            jsonObject.put("needCloseNoticeView", object.needCloseNoticeView);
            jsonObject.put("quickReplyFlag", object.quickReplyFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Returns null only for empty input; for bad JSON it returns a CommentObject with defaults,
     * and a failure partway leaves the later fields unset.
     */
    public static CommentObject fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        CommentObject commentObject = new CommentObject();
        try {
            JSONObject jsonObject = new JSONObject(json);

            commentObject.dingId = jsonObject.optLong("dingId");
            commentObject.commentId = jsonObject.optLong("commentId");
            commentObject.senderId = jsonObject.optLong("senderId");
            commentObject.createAt = jsonObject.optLong("createAt");
            commentObject.content = CommentContent.fromJson(jsonObject.optString("commentContent"));
            // A missing identity key is read as 0 and passed to ObjectDing.Identity.valueOf like
            // any other code.
            commentObject.identity = ObjectDing.Identity.valueOf(jsonObject.optInt("identity"));
            commentObject.pushType = jsonObject.optInt("pushType");
            commentObject.confirmType = jsonObject.optInt("confirmType");
            JSONArray replyIdArray = jsonObject.optJSONArray("replyIds");
            if (replyIdArray != null) {
                commentObject.replyIds = new long[replyIdArray.length()];
                for (int i = 0; i < replyIdArray.length(); i++) {
                    // optLong gives 0 for an element that is not a number, so the array keeps its
                    // length.
                    commentObject.replyIds[i] = replyIdArray.optLong(i);
                }
            }
            commentObject.attachments = FastJsonProxy.parseArrayOf(jsonObject.optString("attachments"),DingAttachmentModel.class);
            commentObject.commentType = COMMENT_TYPE.fromValue(jsonObject.optInt("commentType"));
            // optString gives an empty string, not null, for a missing commenter or commentNote,
            // unlike the model constructor.
            commentObject.commenter = jsonObject.optString("commenter");
            commentObject.replyNames = ConvertUtil.jsonToStringList(jsonObject.optString("replyNames"));
            commentObject.isCheckIn = jsonObject.optBoolean("isCheckIn");
            // A missing meetingScore reads as NaN from optDouble, not 0.
            commentObject.meetingScore = jsonObject.optDouble("meetingScore");
            commentObject.isAnonymous = jsonObject.optBoolean("isAnonymous");
            commentObject.userCommentCount = jsonObject.optInt("userCommentCount");
            commentObject.commentNote = jsonObject.optString("commentNote");

            commentObject.isSyncGroup = jsonObject.optBoolean("isSyncGroup");
            commentObject.needCloseNoticeView = jsonObject.optBoolean("needCloseNoticeView");
            commentObject.quickReplyFlag = jsonObject.optBoolean("quickReplyFlag");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        return commentObject;
    }

    public int getUserCommentCount() {
        return userCommentCount;
    }

    public String getCommentNote() {
        return commentNote;
    }
}
