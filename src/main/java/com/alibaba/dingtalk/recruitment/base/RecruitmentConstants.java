/*
 * Holds shared recruitment constants: two integer mode values, 0 and 1, a feed-model key, and
 * string keys for corp, resume, user, job, token, preview, student and video-play parameters.
 */
package com.alibaba.dingtalk.recruitment.base;

public class RecruitmentConstants {
    public final static int modeDefault = 0;
    public final static int modeAlternate = 1;

    public static final String resumeFeedModel = "resume_feed_model";

    public static final String corpIdKey = "corpId";
    public static final String resumeIdKey = "resumeId";
    public static final String encUidKey = "encUid";
    public static final String jobIdKey = "jobId";
    public static final String tokenKey = "token";
    public static final String previewKey = "preview";
    public static final String isStuKey = "isStu";
    public static final String videoPlayParams = "video_play_params";
}
