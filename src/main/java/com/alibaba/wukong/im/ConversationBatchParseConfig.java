package com.alibaba.wukong.im;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.Module;

/**
 * How conversations loaded in a batch are parsed when parallel parsing is on.
 */
public class ConversationBatchParseConfig {

    private static final String CONV_PARSER_COUNT_KEY = "conv_parser_count_android";

    /**
     * The number of parsers that work side by side: the IM config's value when it is a positive
     * number, else the device's processor count.
     */
    public static int getConvParserCount() {
        int processors = Runtime.getRuntime().availableProcessors();
        String value = GaeaConfigInterface.getInstance().getString(Module.IM.getValue(), CONV_PARSER_COUNT_KEY,
                String.valueOf(processors));
        try {
            int count = Integer.parseInt(value);
            return count > 0 ? count : processors;
        } catch (NumberFormatException e) {
            return processors;
        }
    }
}
