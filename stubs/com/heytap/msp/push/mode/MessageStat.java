// Stand-in for the unserved Heytap (OPPO) push SDK (a push service): one statistics record for the push service
package com.heytap.msp.push.mode;

public class MessageStat {

    private final int messageType;
    private final String appPackage;
    private final String globalId;
    private final String taskID;
    private final String eventId;
    private final String property;
    private final String statisticsExtra;
    private final String dataExtra;

    public MessageStat(String appPackage, String eventId) {
        this(0, appPackage, null, null, eventId, null, null, null);
    }

    public MessageStat(int messageType, String appPackage, String globalId, String taskID, String eventId,
                       String property, String statisticsExtra, String dataExtra) {
        this.messageType = messageType;
        this.appPackage = appPackage;
        this.globalId = globalId;
        this.taskID = taskID;
        this.eventId = eventId;
        this.property = property;
        this.statisticsExtra = statisticsExtra;
        this.dataExtra = dataExtra;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getEventId() {
        return eventId;
    }
}
