/*
 * Static helpers for the contact white-list rows of the policy history table. Adding writes one
 * row tagged with the POLICY_CONTACT_WHITE_LIST type. deleteAllHistoryContactWhiteList reads the
 * DATA of every such row and removes the matching ContactWhiteListDao records.
 * deleteContactWhiteListHistory removes the history rows themselves. A caller that needs both must
 * call them in that order, because the history rows are where the DATA values are read from.
 */
package app.device;

import android.content.Context;
import android.database.Cursor;

import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.consts.ProviderUris;

public class ContactWhiteListHistory {
    private static final String tag="r2";

    public static void initialize(Context context){}
    public static void addContactWhiteListHistory(Context context, String flowNum, String data, String name) {
        NsLog.d(tag, "addContactWhiteListHistory");
        PolicyUtil.insertHistory(context, new ContentValuesBuilder().setFlowNum(flowNum).setName(name).setType(PolicyType.POLICY_CONTACT_WHITE_LIST.getValue()).setData(data).getValues());
    }

    public static void deleteAllHistoryContactWhiteList(Context context) {
        NsLog.d(tag, "deleteAllHistoryContactWhiteList");
        Cursor cursor = context.getContentResolver().query(ProviderUris.policyHistoriesUri, new String[]{"DATA"}, "TYPE= ?", new String[]{String.valueOf(PolicyType.POLICY_CONTACT_WHITE_LIST.getValue())}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ContactWhiteListDao.deleteByData(cursor.getString(0));
            }
            cursor.close();
        }
    }

    public static void deleteContactWhiteListHistory(Context context) {
        NsLog.d(tag, "deleteContactWhiteListHistory");
        context.getContentResolver().delete(ProviderUris.policyHistoriesUri, "TYPE=" + PolicyType.POLICY_CONTACT_WHITE_LIST.getValue(), null);
    }
}
