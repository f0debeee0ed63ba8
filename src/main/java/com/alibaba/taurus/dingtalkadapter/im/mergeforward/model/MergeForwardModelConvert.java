/*
 * Turns the JSON array of a merge-forward bundle into typed message models, ordered from oldest to
 * newest. Each item's msgContentType selects the model class. The whole item is then parsed again
 * from its JSON string into that class. Types with no dedicated model become text models whose
 * text is replaced by a localized fallback string. The view holders later rely on this ascending
 * order, for example to print the first and last dates.
 */
package com.alibaba.taurus.dingtalkadapter.im.mergeforward.model;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 合并转发model转换类
 */
public class MergeForwardModelConvert {

    private static final String LOG_TAG = "MergeForwardModelConvert";

    public static final int MAX_CONTENT_TYPE_TEXT_FALLBACK = 4;

    /**
     * 将数组型json 转为模型列表, 按发送时间升序排列（由旧到新）
     *
     * @param jsonArray 转发消息体数组
     * @return 转发消息模型列表
     */
    public static List<MergeForwardModel> convertList(JSONArray jsonArray) {

        List<MergeForwardModel> mergeForwardModels = new ArrayList<>();
        // jsonArray must be non-null. An empty array yields an empty list.
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject item = jsonArray.getJSONObject(i);
            // A missing msgContentType reads as 0, so the item falls to the default text fallback.
            int msgType = item.getIntValue("msgContentType");

            switch (msgType) {
                case 1:
                    mergeForwardModels.add(JSON.parseObject(item.toJSONString(), TextMergeForwardModel.class));
                    break;
                case 2:
                    mergeForwardModels.add(JSON.parseObject(item.toJSONString(), ImageMergeForwardModel.class));
                    break;
                case 6000:
                    mergeForwardModels.add(JSON.parseObject(item.toJSONString(), FileMergeForwardModel.class));
                    break;
                case 6002:
                    mergeForwardModels.add(JSON.parseObject(item.toJSONString(), FolderMergeForwardModel.class));
                    break;
                // Only reply parsing is guarded. A malformed reply is logged and left out, so the
                // result can be shorter than the input. Parse errors in the other branches
                // propagate to the caller.
                case 1205:
                    try {
                        mergeForwardModels.add(JSON.parseObject(item.toJSONString(), ReplyMergeForwardModel.class));
                    } catch (Exception e) {
                        IMLogger.logException("MergeForwardModelConvert", "reply msg parse exception", e);
                    }
                    break;
                case 7:
                    mergeForwardModels.add(JSON.parseObject(item.toJSONString(), LinkMergeForwardModel.class));
                    break;
                case 6003:
                    mergeForwardModels.add(JSON.parseObject(item.toJSONString(), SpaceFileMergeForwardModel.class));
                    break;
                // Three type codes share the video model.
                case 4:
                case 103:
                case 202:
                    mergeForwardModels.add(JSON.parseObject(item.toJSONString(), VideoMergeForwardModel.class));
                    break;
                // Unknown types still get a row: the sender and time fields parse as usual, but
                // any text is overwritten with the R.string.message_low resource.
                default:
                    TextMergeForwardModel textMergeForwardModel = JSON.parseObject(item.toJSONString(), TextMergeForwardModel.class);
                    textMergeForwardModel.text = DinggovAppContext.getApplication().getString(R.string.message_low);
                    mergeForwardModels.add(textMergeForwardModel);
                    break;

            }
        }

        // Collections.sort is stable, so items with equal msgTime keep their array order.
        Collections.sort(mergeForwardModels, new Comparator<MergeForwardModel>() {
            @Override
            public int compare(MergeForwardModel o1, MergeForwardModel o2) {
                // o1 o2返回值为负数时，不变顺序
                return compareMsgTime(o1, o2);
            }


            public int compareMsgTime(MergeForwardModel m1, MergeForwardModel m2) {
                // Long.compare avoids the overflow that subtracting two long times could cause.
                // For example, times 5 and 3 give a positive result, so 3 sorts first.
                return Long.compare(m1.msgTime, m2.msgTime);
            }
        });

        return mergeForwardModels;
    }
}
