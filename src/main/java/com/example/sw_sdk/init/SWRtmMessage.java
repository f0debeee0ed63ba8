package com.example.sw_sdk.init;

/**
 * msgType is 1 for text messages and 2 for raw-byte messages. Only the public five-argument
 * constructor can set any other value.
 */
public class SWRtmMessage {

    /**
     * An unset text is "" and unset raw data is an empty array, not null. A caller can still pass
     * null in.
     */
    private String text = "";
    private byte[] rawData = new byte[0];
    /**
     * Stays 0 and false unless a constructor is given them.
     */
    private long serverReceivedTs = 0;
    private boolean isOfflineMessage = false;
    private int msgType = 0;

    SWRtmMessage(String text) {
        this.text = text;
        msgType = 1;
    }

    SWRtmMessage(String text, long serverReceivedTs, boolean isOfflineMessage) {
        this.text = text;
        msgType = 1;
        this.serverReceivedTs = serverReceivedTs;
        this.isOfflineMessage = isOfflineMessage;
    }

    /**
     * Takes msgType as given, without checking that it matches text or rawData.
     */
    public SWRtmMessage(String text, byte[] rawData, long serverReceivedTs, boolean isOfflineMessage, int msgType) {
        this.text = text;
        this.rawData = rawData;
        this.serverReceivedTs = serverReceivedTs;
        this.isOfflineMessage = isOfflineMessage;
        this.msgType = msgType;
    }

    SWRtmMessage(byte[] rawData) {
        this.rawData = rawData;
        msgType = 2;
    }

    SWRtmMessage(byte[] rawData, long serverReceivedTs, boolean isOfflineMessage) {
        this.rawData = rawData;
        msgType = 2;
        this.serverReceivedTs = serverReceivedTs;
        this.isOfflineMessage = isOfflineMessage;
    }

    /**
     * The description is stored as text, so getText returns it.
     */
    SWRtmMessage(byte[] rawData, String description) {
        this.rawData = rawData;
        this.text = description;
        msgType = 2;
    }

    SWRtmMessage(byte[] rawData, String description, long serverReceivedTs, boolean isOfflineMessage) {
        this.rawData = rawData;
        this.text = description;
        msgType = 2;
        this.serverReceivedTs = serverReceivedTs;
        this.isOfflineMessage = isOfflineMessage;
    }

    /**
     * Set the message text.
     * @param text The message text.
     */
    public void setText(String text) {
        // Does not touch msgType, so a raw message keeps type 2.
        this.text = text;
    }

    /**
     * Gets the message text.
     * @return The message text.
     */
    public String getText() {
        return this.text;
    }

    /**
     * Sets the raw message.
     * @param rawMessage The raw message.
     */
    public void setRawMessage(byte[] rawMessage) {
        // Forces type 2 even if the message was text. Any existing text is kept.
        this.rawData = rawMessage;
        this.msgType = 2;
    }

    /**
     * Sets the raw message.
     * @param rawMessage The raw message.
     * @param description The raw message description.
     */
    public void setRawMessage(byte[] rawMessage, String description) {
        // Runs setRawMessage first so the type becomes 2, then replaces text with the description.
        setRawMessage(rawMessage);
        this.text = description;
    }

    /**
     * Gets the binary message.
     * @return The binary message.
     */
    public byte[] getRawMessage() {
        // Returns the stored array itself, so changes to it show in this message.
        return this.rawData;
    }

    /**
     * Gets the message type.
     * @return The message type.
     */
    public int getMessageType() {
        return this.msgType;
    }

    public long getServerReceivedTs() {
        return serverReceivedTs;
    }

    public boolean isOfflineMessage() {
        return isOfflineMessage;
    }
}
