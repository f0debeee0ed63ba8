/*
 * Defines three plain data holders for event-chain records: EventChainInfo describes one chain
 * run, and EventChainNodeInfo describes one node in it and points to a LastNodeInfo for the node
 * that ran before. None checks or copies its inputs; constructors and setters store the given
 * references, and the fields are package-private, so code in this package may read or write them
 * without the accessors. These objects are handed by reference to RuntimeProfilingInfoCollector's
 * report methods, so changes made after reporting are seen by any collector that kept them.
 */
package com.taobao.android.dinamicx.monitor;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.eventchain.DXEventChainResult;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.Map;

public class EventChainRecord {

    /**
     * Identifies one chain run by id and name along with its template, event and tag; nothing ties
     * the id to the name, and duplicate ids are not detected.
     */
    public static class EventChainInfo{
        // 事件链ID
        int chainId;
        // 事件链名称
        String chainName;
        // TAG
        String tag;
        // 模板信息
        DXTemplateItem templateItem;
        // 事件信息
        DXEvent event;

        /**
         * Parameter order is id, name, template, tag, event; chainName and tag are both Strings,
         * so swapping them compiles and silently mislabels the record.
         */
        public EventChainInfo(int chainId, String chainName, DXTemplateItem templateItem, String tag, DXEvent event) {
            this.chainId = chainId;
            this.chainName = chainName;
            this.templateItem = templateItem;
            this.tag = tag;
            this.event = event;
        }

        public int getChainId() {
            return chainId;
        }

        public void setChainId(int chainId) {
            this.chainId = chainId;
        }

        public String getChainName() {
            return chainName;
        }

        public void setChainName(String chainName) {
            this.chainName = chainName;
        }

        public DXTemplateItem getTemplateItem() {
            return templateItem;
        }

        public void setTemplateItem(DXTemplateItem templateItem) {
            this.templateItem = templateItem;
        }

        public DXEvent getEvent() {
            return event;
        }

        public void setEvent(DXEvent event) {
            this.event = event;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * Input and output each have a JSONObject field and an Object field, kept apart with no
     * conversion, so setting one form leaves the other unchanged.
     */
    public static class EventChainNodeInfo {
        // 事件节点ID
        int nodeId;
        // 事件节点名称
        String nodeName;
        // TAG
        String tag;
        // 开始时间
        long startTime;
        // 上一个节点信息
        LastNodeInfo lastNode;
        // 附加值
        Map<String, String> extras;
        // 参数信息(表达式)
        JSONObject paramsJson;
        // 入参信息(JSON)
        JSONObject inputData;
        // 出参信息(JSON)
        JSONObject outputData;
        // 入参(Object)
        Object input;
        // 出参(Object)
        Object output;
        // Debug信息
        JSONObject debugJson;
        // Extra(Object)
        Object extra;
        // 执行节点结果信息
        DXEventChainResult result;

        // 前一个节点的结果信息
        DXEventChainResult lastResult;

        /**
         * Sets only id, name, start time and previous node; tag, extras, parameters, inputs,
         * outputs, debug data, extra, result and lastResult stay null until their setters run, and
         * lastNode is stored even when null.
         */
        public EventChainNodeInfo(int nodeId, String nodeName, long startTime, LastNodeInfo lastNode) {
            this.nodeId = nodeId;
            this.nodeName = nodeName;
            this.startTime = startTime;
            this.lastNode = lastNode;
        }

        public int getNodeId() {
            return nodeId;
        }

        public void setNodeId(int nodeId) {
            this.nodeId = nodeId;
        }

        public String getNodeName() {
            return nodeName;
        }

        public void setNodeName(String nodeName) {
            this.nodeName = nodeName;
        }

        /**
         * The unit of startTime is not fixed here; the value is kept exactly as the caller passes
         * it.
         */
        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public LastNodeInfo getLastNode() {
            return lastNode;
        }

        public void setLastNode(LastNodeInfo lastNode) {
            this.lastNode = lastNode;
        }

        public JSONObject getParamsJson() {
            return paramsJson;
        }

        public void setParamsJson(JSONObject paramsJson) {
            this.paramsJson = paramsJson;
        }

        public DXEventChainResult getResult() {
            return result;
        }

        public void setResult(DXEventChainResult result) {
            this.result = result;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        /**
         * Returns the stored map itself, so a caller that changes it changes this record.
         */
        public Map<String, String> getExtras() {
            return extras;
        }

        public void setExtras(Map<String, String> extras) {
            this.extras = extras;
        }

        public JSONObject getInputData() {
            return inputData;
        }

        public void setInputData(JSONObject inputData) {
            this.inputData = inputData;
        }

        public JSONObject getOutputData() {
            return outputData;
        }

        public void setOutputData(JSONObject outputData) {
            this.outputData = outputData;
        }

        public Object getInput() {
            return input;
        }

        public void setInput(Object input) {
            this.input = input;
        }

        public Object getOutput() {
            return output;
        }

        public void setOutput(Object output) {
            this.output = output;
        }

        public JSONObject getDebugJson() {
            return debugJson;
        }

        public void setDebugJson(JSONObject debugJson) {
            this.debugJson = debugJson;
        }

        public Object getExtra() {
            return extra;
        }

        public void setExtra(Object extra) {
            this.extra = extra;
        }

        /**
         * lastResult is a field of its own and is not kept in step with lastNode's result, so both
         * can be set and may differ.
         */
        public DXEventChainResult getLastResult() {
            return lastResult;
        }

        public void setLastResult(DXEventChainResult lastResult) {
            this.lastResult = lastResult;
        }
    }

    /**
     * 上个node信息
     */
    public  static class LastNodeInfo{
        // 上一个Node的ID
        int nodeId;
        // 上一个Node的名称
        String nodeName;
        // 执行节点结果信息
        DXEventChainResult result;

        /**
         * Captures the previous node's id, name and result as given; the result reference is
         * shared with whoever else holds it, so its later changes show here.
         */
        public LastNodeInfo(int nodeId, String nodeName, DXEventChainResult result) {
            this.nodeId = nodeId;
            this.nodeName = nodeName;
            this.result = result;
        }

        public int getNodeId() {
            return nodeId;
        }

        public void setNodeId(int nodeId) {
            this.nodeId = nodeId;
        }

        public String getNodeName() {
            return nodeName;
        }

        public void setNodeName(String nodeName) {
            this.nodeName = nodeName;
        }

        public DXEventChainResult getResult() {
            return result;
        }

        public void setResult(DXEventChainResult result) {
            this.result = result;
        }
    }

}
