/*
 * Holds one post being composed or submitted: its content, target business, tags and author
 * avatar, plus upload state (status, progress, error message) set by callers through the setters.
 * The two export methods write the same keys, one into a fastjson object and one into an org.json
 * object, so the same task can be handed to code using either library.
 */
package com.alibaba.android.dingtalk.circlebase.entry;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.json.JSONException;

public class PostTask {
    private long postId;
    private int bizType;
    private int contentType;
    private long bizId;
    private long[] tags;
    private String postAvatarUrl;
    private String content;
    /**
     * Has no getter, so it is read only by the export methods, which write it under the key
     * "isSubmissionType".
     */
    private boolean submissionType;
    private long composedAt;

    /**
     * Status, progress and error message describe the task's upload state rather than the post
     * itself; both exports put them first.
     */
    private int status;
    private float progress;
    private String errorMsg;

    public long getPostId() {
        return postId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public long getBizId() {
        return bizId;
    }

    public void setBizId(long bizId) {
        this.bizId = bizId;
    }

    public long[] getTags() {
        return tags;
    }

    public void setTags(long[] tags) {
        this.tags = tags;
    }

    public String getPostAvatarUrl() {
        return postAvatarUrl;
    }

    public void setPostAvatarUrl(String postAvatarUrl) {
        this.postAvatarUrl = postAvatarUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getComposedAt() {
        return composedAt;
    }

    public void setComposedAt(long composedAt) {
        this.composedAt = composedAt;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setSubmissionType(boolean submissionType) {
        this.submissionType = submissionType;
    }

    public void setErrorMsg(String errorMsg){
        this.errorMsg = errorMsg;
    }

    public JSONObject toJson(){
        JSONObject object = new JSONObject();
        object.put("status", status);
        object.put("progress", progress);
        object.put("errorMsg", errorMsg);
        object.put("postId", postId);
        object.put("bizType", bizType);
        object.put("bizId", bizId);
        object.put("postAvatarUrl", postAvatarUrl);
        object.put("content", content);
        object.put("contentType", contentType);
        object.put("composedAt", composedAt);
        // When tags is null or empty the loop is skipped and an empty array is still written, so
        // the "tags" key is always present.
        JSONArray array = new JSONArray();
        if(tags != null && tags.length > 0){
            for(long tag : tags){
                array.add(tag);
            }
        }
        object.put("tags", array);
        object.put("isSubmissionType", submissionType);
        return object;
    }

    /**
     * Mirrors toJson key for key with org.json. On Android, org.json drops a key whose value is
     * null, so a null errorMsg, postAvatarUrl or content leaves that key out here. Progress is
     * widened to double, and a NaN or infinite value makes put throw JSONException; the catch only
     * prints it, so the object comes back with just the keys written before the failure.
     */
    public org.json.JSONObject toOrgJson(){
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("status", status);
            object.put("progress", progress);
            object.put("errorMsg", errorMsg);
            object.put("postId", postId);
            object.put("bizType", bizType);
            object.put("bizId", bizId);
            object.put("postAvatarUrl", postAvatarUrl);
            object.put("content", content);
            object.put("contentType", contentType);
            object.put("composedAt", composedAt);
            org.json.JSONArray array = new org.json.JSONArray();
            // getTags() returns the same field that the loop reads as tags, so the null check
            // covers both.
            if(getTags() != null && getTags().length > 0){
                for(int i = 0; i < tags.length; i++){
                    array.put(tags[i]);
                }
            }
            object.put("tags", array);
            object.put("isSubmissionType", submissionType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
