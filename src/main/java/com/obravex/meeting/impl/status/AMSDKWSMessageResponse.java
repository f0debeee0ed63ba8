package com.obravex.meeting.impl.status;

/**
 * One message read from the meeting's websocket: a reply carries the requestId of the request it
 * answers and its responseCode (200 for success); a push carries its topic and messageType. The
 * payload is in data or in body, as text. A Java bean, so that fastjson fills it and Kotlin
 * callers read it both as getBody() and as .body.
 */
public class AMSDKWSMessageResponse {
    private String topic;
    private String messageType;
    private String messageId;
    private String requestId;
    private int responseCode;
    private String responseMsg;
    private String body;
    private String data;

    public String getTopic() { return topic; }

    public void setTopic(String topic) { this.topic = topic; }

    public String getMessageType() { return messageType; }

    public void setMessageType(String messageType) { this.messageType = messageType; }

    public String getMessageId() { return messageId; }

    public void setMessageId(String messageId) { this.messageId = messageId; }

    public String getRequestId() { return requestId; }

    public void setRequestId(String requestId) { this.requestId = requestId; }

    public int getResponseCode() { return responseCode; }

    public void setResponseCode(int responseCode) { this.responseCode = responseCode; }

    public String getResponseMsg() { return responseMsg; }

    public void setResponseMsg(String responseMsg) { this.responseMsg = responseMsg; }

    public String getBody() { return body; }

    public void setBody(String body) { this.body = body; }

    public String getData() { return data; }

    public void setData(String data) { this.data = data; }
}
