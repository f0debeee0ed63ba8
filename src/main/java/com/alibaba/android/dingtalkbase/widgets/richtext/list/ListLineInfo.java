/*
 * Parses a list line from JSON into ListData and turns a parsed list line into a plain text line.
 * parseJson reads the prefix string and, when present, the content array, which
 * RichTextUtils.parseLineItems parses into nested lines using the same environment info.
 * toTextLineInfo builds a type-1 text line holding one "text" node whose text is the list prefix
 * and whose style is the list's raw style JSON. It reads both getData() and getStyle(), so it
 * needs a list line whose data and style have already been set.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.list;

import com.alibaba.android.dingtalkbase.utils.FastJsonUtils;
import com.alibaba.android.dingtalkbase.widgets.richtext.LineInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.RichTextEnvInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.RichTextUtils;
import com.alibaba.android.dingtalkbase.widgets.richtext.text.TextData;
import com.alibaba.android.dingtalkbase.widgets.richtext.text.TextLineInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.text.TextNode;
import com.alibaba.android.dingtalkbase.widgets.richtext.text.TextNodeData;
import com.alibaba.android.dingtalkbase.widgets.richtext.text.TextNodeStyle;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class ListLineInfo extends LineInfo<ListData, ListStyle> {

    public ListLineInfo(int type) {
        super(type);
    }

    @Override
    public void parseJson(JSONObject json, RichTextEnvInfo richTextEnvInfo) {
        ListData data = new ListData();
        data.setPrefix(FastJsonUtils.getString(json, "prefix", null));
        JSONArray jsonArray = FastJsonUtils.getJsonArray(json, "content", null);
        // Without a content array the content list stays null rather than empty.
        if (null != jsonArray) {
            data.setContent(RichTextUtils.parseLineItems(jsonArray, richTextEnvInfo));
        }
        setData(data);
    }

    public static TextLineInfo toTextLineInfo(ListLineInfo listLineInfo) {
        // 创建一个type为1的TextLine
        TextLineInfo textLineInfo = new TextLineInfo(1);

        // 创建一个text类型的TextNode
        TextNode textNode = new TextNode();

        // 构造TextNode的json，设置prefix为text内容
        JSONObject nodeJson = new JSONObject();
        // The prefix is copied as is; a null prefix is stored as a null "text" value.
        nodeJson.put("text", listLineInfo.getData().getPrefix());

        // 构造TextNode的data
        TextNodeData data = new TextNodeData();
        data.setJson(nodeJson);

        // 设置TextNode的type，style与data
        textNode.setType("text");
        TextNodeStyle nodeStyle = new TextNodeStyle();
        // The list's raw style object is reused for the node, so the prefix renders with the same
        // style keys the list line carried.
        nodeStyle.setJson(listLineInfo.getStyle().getRawStyle());
        textNode.setStyle(nodeStyle);
        textNode.setData(data);

        // 构造TextData，并将ListLine.data.prefix作为文本内容
        TextData textData = new TextData();
        textData.addNode(textNode);

        // 设置TextData实例到新建的TextLine
        textLineInfo.setData(textData);
        return textLineInfo;
    }
}
