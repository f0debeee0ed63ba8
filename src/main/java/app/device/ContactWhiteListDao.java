package app.device;

import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.consts.NsLog;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录白名单 (command 90): the pushed contact white list, a JSON array of phone numbers, joins the
 * call white list that the restriction policy keeps in EmmCore and is stored as a history row of
 * the contact white-list type; deleteByData takes a stored row's numbers out again.
 */
public class ContactWhiteListDao extends PushProcessor2 {
    private static final String TAG = "ContactWhiteListDao";

    public ContactWhiteListDao(Context context) {
        super(context);
    }

    @Override
    public int process(PushModel pushModel) {
        String data = pushModel.getContactWhiteList();
        NsLog.d(logTag, "下发通讯录白名单cmd=90, data=" + data);
        List<String> numbers = parseNumbers(data);
        if (numbers == null) {
            return resultCode;
        }
        ContactWhiteListHistory.deleteAllHistoryContactWhiteList(context);
        ContactWhiteListHistory.deleteContactWhiteListHistory(context);
        EmmCore.addRestrictCallWhiteList(numbers.toArray(new String[0]));
        ContactWhiteListHistory.addContactWhiteListHistory(context, pushModel.getFlownum(), data, pushModel.getName());
        resultCode = 1;
        return resultCode;
    }

    /** Removes the numbers of one stored white list; data that is not a number array is ignored. */
    public static void deleteByData(String data) {
        List<String> numbers = parseNumbers(data);
        if (numbers != null) {
            EmmCore.removeRestrictCallWhiteList(numbers);
        }
    }

    /** Null for empty or malformed input; empty entries are skipped. */
    private static List<String> parseNumbers(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(data);
            List<String> numbers = new ArrayList<String>();
            for (int i = 0; i < array.length(); i++) {
                String number = array.optString(i);
                if (!TextUtils.isEmpty(number)) {
                    numbers.add(number);
                }
            }
            return numbers;
        } catch (JSONException e) {
            NsLog.e(TAG, "parse contact white list error:" + e);
            return null;
        }
    }
}
