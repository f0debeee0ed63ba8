/*
 * Turns a list of integer function-group codes into ConversationSettingFunc values, keeping input
 * order. Codes 1–8 each map to one value; any other code is dropped, so the result can be shorter
 * than the input, and repeated codes give repeated entries.
 */
package com.alibaba.android.dingtalkim.config.subconversation.convert;

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkim.setting.settingfunc.ConversationSettingFunc;
import com.alibaba.android.dingtalkim.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatSettingFuncConverter {

    public static List<ConversationSettingFunc> convert(List<Integer> funcGroupList){
        // Null or empty input yields a new empty list rather than null, so callers can iterate
        // without a check.
        if (CollectionUtils.isEmpty(funcGroupList)){
            return new ArrayList<ConversationSettingFunc>();
        }

        List<ConversationSettingFunc> funcList = new ArrayList<ConversationSettingFunc>(funcGroupList.size());
        for (Integer funcGroup : funcGroupList) {
            int idlFuncGroup = ConvertVoUtil.toInt(funcGroup);

            ConversationSettingFunc conversationSettingFunc = null;
            // For example [1, 9, 3, 3] becomes [func_announce, func_file, func_file]: 9 has no
            // case and leaves the value null.
            switch (idlFuncGroup){
                case 1:
                    conversationSettingFunc = ConversationSettingFunc.func_announce;
                    break;
                case 2:
                    conversationSettingFunc = ConversationSettingFunc.func_pic;
                    break;
                case 3:
                    conversationSettingFunc = ConversationSettingFunc.func_file;
                    break;
                case 4:
                    conversationSettingFunc = ConversationSettingFunc.func_link;
                    break;
                case 5:
                    conversationSettingFunc = ConversationSettingFunc.func_search;
                    break;
                case 6:
                    conversationSettingFunc = ConversationSettingFunc.func_group_sport;
                    break;
                case 7:
                    conversationSettingFunc = ConversationSettingFunc.func_live;
                    break;
                case 8:
                    conversationSettingFunc = ConversationSettingFunc.func_group_to_do;
                    break;
            }

            // The list is only presized to the input length; skipped codes simply leave it
            // shorter.
            if (null != conversationSettingFunc) {
                funcList.add(conversationSettingFunc);
            }
        }
        return funcList;
    }
}
