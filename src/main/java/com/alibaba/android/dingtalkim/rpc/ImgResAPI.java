/*
 * Declares the asynchronous calls for emotion resources: custom emotion packages and uploads,
 * liked, recommended and topic emotions, dynamic emotion search, celebrate lists, icons and
 * reports. Every method returns void and takes an ApiEventListener typed to the object it yields,
 * so results and errors arrive only through that listener. ImgResAPIImpl in this package
 * implements it by sending each call to a service and converting the returned model into the
 * listener's type.
 */
package com.alibaba.android.dingtalkim.rpc;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.models.CustomEmotionAddResultObject;
import com.alibaba.android.dingtalkim.models.CustomEmotionPackageObject;
import com.alibaba.android.dingtalkim.models.DynamicEmotionObject;
import com.alibaba.android.dingtalkim.models.EmotionResultObject;
import com.alibaba.android.dingtalkim.models.EmotionVersionObject;
import com.alibaba.android.dingtalkim.models.LikeEmotionResultObject;
import com.alibaba.android.dingtalkim.models.RecommendEmotionObject;
import com.alibaba.android.dingtalkim.models.TopicDataObject;
import com.alibaba.android.dingtalkim.models.TopicEmotionObject;
import com.alibaba.android.dingtalkim.models.idl.CelebrateListObject;
import com.alibaba.android.dingtalkim.models.idl.DynamicEmotionSearchObject;
import com.alibaba.android.dingtalkim.models.idl.EmotionIconResultObject;
import com.alibaba.android.dingtalkim.models.idl.ReportEmotionRequestModel;

import java.util.List;

public interface ImgResAPI {
    /**
     * A null request model is answered by ImgResAPIImpl with onDataReceived(null), and no report
     * is sent.
     */
    void reportEmotion2(ReportEmotionRequestModel reportEmotionRequestModel, ApiEventListener<Void> apiEventListener);

    /**
     * ImgResAPIImpl reports an error to the listener without calling the service when mediaId is
     * null or empty; name is not checked. The two auth variants below follow the same rule.
     */
    void addEmotion(String name, String mediaId, ApiEventListener<CustomEmotionAddResultObject> apiEventListener);

    void addImAuthEmotion(String name, String mediaId, String authCode, String authSource, ApiEventListener<CustomEmotionAddResultObject> apiEventListener);

    void addLoginAuthEmotion(String name, String mediaId, String authCode, ApiEventListener<CustomEmotionAddResultObject> apiEventListener);

    /**
     * ImgResAPIImpl rejects a negative version with onException and an error trace; zero and
     * positive versions are sent.
     */
    void getCelebrateList(long version, ApiEventListener<CelebrateListObject> apiEventListener);

    void getCustomEmotionPackage(long packageId, ApiEventListener<CustomEmotionPackageObject> apiEventListener);

    void getDynamicEmotionById(String emotionId, ApiEventListener<DynamicEmotionObject> apiEventListener);

    void getEmotionByVersions2(EmotionVersionObject emotionVersionObject, ApiEventListener<EmotionResultObject> apiEventListener);

    void getEmotionIcon2(ApiEventListener<EmotionIconResultObject> apiEventListener);

    void getHotDynamicEmotions2(ApiEventListener<List<DynamicEmotionObject>> apiEventListener);

    void getLikeEmotions(long version, ApiEventListener<LikeEmotionResultObject> apiEventListener);

    void getRecommendEmotionByVersion2(long version, ApiEventListener<RecommendEmotionObject> apiEventListener);

    void getTopicEmotionDetail2(long topicId, long emotionId, ApiEventListener<TopicEmotionObject> apiEventListener);

    void getTopicEmotions2(long topicId, long cursor, int count, ApiEventListener<TopicDataObject> apiEventListener);

    /**
     * On success the listener receives a Long; ImgResAPIImpl rejects a null or empty id list
     * before any request.
     */
    void removeCustomEmotions(List<Long> emotionIds, ApiEventListener<Long> apiEventListener);

    /**
     * ImgResAPIImpl answers a null or empty keyword with onDataReceived(null) and sends no
     * request.
     */
    void searchDynamicEmotions2(String keyword, ApiEventListener<List<DynamicEmotionObject>> apiEventListener);

    void searchDynamicEmotionsWithCursor2(long scene, String keyword, long cursor, long size, ApiEventListener<DynamicEmotionSearchObject> apiEventListener);
}
