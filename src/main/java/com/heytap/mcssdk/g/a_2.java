/*
 * Wraps call results as MessageStat entries tagged with the app's package name, passes the list to
 * StatUtil.a and returns its boolean. The three overloads differ only in what they wrap: one
 * result string, one result enriched with a data message's type, global id, task id and extras, or
 * one entry for each string in a list.
 */
package com.heytap.mcssdk.g;

import android.content.Context;

import com.heytap.mcssdk.utils.StatUtil;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.mode.MessageStat;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    public static boolean a(Context context, String callResult) {
        List<MessageStat> messageStatList = new ArrayList<>();
        String appPackage = context.getPackageName();

        messageStatList.add(new MessageStat(appPackage, callResult));

        boolean statuMsg = StatUtil.a(context, messageStatList);

        return statuMsg;
    }


    public static boolean a(Context context, String callResult, DataMessage dataMessage) {
        List<MessageStat> messageStatList = new ArrayList<>();
        String appPackage = context.getPackageName();

        MessageStat messageStat;
        // A null data message falls back to the package-and-result form, the same entry the
        // two-argument overload builds.
        if (dataMessage == null) {
            messageStat = new MessageStat(appPackage, callResult);
        } else {
            messageStat = new MessageStat(
                    dataMessage.getMessageType()
                    , appPackage
                    , dataMessage.getGlobalId()
                    , dataMessage.getTaskID()
                    , callResult, null
                    , dataMessage.getStatisticsExtra()
                    , dataMessage.getDataExtra());
        }

        messageStatList.add(messageStat);

        boolean statuMsg = StatUtil.a(context, messageStatList);

        return statuMsg;
    }


    public static boolean a(Context context, List<String> callData) {

        List<MessageStat> messageStatList = new ArrayList<>();
        String appPackage = context.getPackageName();

        // A null or empty list is not rejected: StatUtil.a is still called, with an empty list.
        if (callData != null && callData.size() != 0) {
            for (String item : callData) {
                messageStatList.add(new MessageStat(appPackage, item));
            }
        }

        boolean statuMsg = StatUtil.a(context, messageStatList);

        return statuMsg;
    }
}
