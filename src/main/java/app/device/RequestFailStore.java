/*
 * Keeps failed network requests in a content provider table so they can be sent again later.
 * saveFailRequest stores command, URL, body and protocol version unless the command is ignored or
 * the URL has an empty host. resendFailRequests starts a background task that reads all rows in
 * _id order, resends each through the sender for its protocol version and deletes only the rows
 * whose resend succeeded. A static flag stops a second resend from starting while one runs, and
 * clearFailRequests drops every row.
 */
package app.device;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;

import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.consts.ProviderUris;

import java.util.ArrayList;
import java.util.HashSet;

public class RequestFailStore {
    /**
     * Commands in this set are never stored, so they are never retried after a failure.
     */
    private static final HashSet<Integer> ignoredCommands = new HashSet<>();
    private static final String logTag = RequestFailStore.class
            .getSimpleName();

    /**
     * Set before the task starts and cleared when it finishes or is cancelled, so calls in between
     * return at once.
     */
    private static boolean resending = false;

    static {
        ignoredCommands.add(3001);
        ignoredCommands.add(3120);
        ignoredCommands.add(3115);
        ignoredCommands.add(3021);
        ignoredCommands.add(3022);
        ignoredCommands.add(3023);
        ignoredCommands.add(1001);
        ignoredCommands.add(1002);
        ignoredCommands.add(1003);
        ignoredCommands.add(1004);
        ignoredCommands.add(11002);
    }

    private static RequestFailStore instance = null;

    /**
     * Removes one row by its _id once that request has been resent successfully.
     */
    private void deleteRequest(int itemId) {
        EmmCore.getContext().getContentResolver().delete(ProviderUris.requestFailUri, "_id=" + itemId, null);
    }

    /**
     * Lazy singleton with a double check, so the lock is taken only while instance is still null.
     */
    public static RequestFailStore getInstance() {
        if (instance == null) {
            synchronized (RequestFailStore.class) {
                if (instance == null) {
                    instance = new RequestFailStore();
                }
            }
        }
        return instance;
    }

    /**
     * Column indices follow the projection order. On a query or read error the rows read so far
     * are returned, and the cursor is closed in every case.
     */
    private ArrayList<FailedRequest> loadFailItems() {
        ArrayList<FailedRequest> requests = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = EmmCore.getContext().getContentResolver()
                    .query(ProviderUris.requestFailUri, new String[]{
                                    "_id", "REQUEST_COMMAND", "REQUEST_URL",
                                    "REQUEST_CONTENT", "REQUEST_PROTOCAL_VERSION"},
                            null, null, "_id ASC");

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    FailedRequest item = new FailedRequest();
                    item.id = cursor.getInt(0);
                    item.command = cursor.getInt(1);
                    item.url = cursor.getString(2);
                    item.content = cursor.getString(3);
                    item.protocolVersion = cursor.getString(4);
                    requests.add(item);
                }
            }
        } catch (Exception e) {
            NsLog.i(logTag, "[getRequestFailItems] exception:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return requests;
    }

    /**
     * A null targetUrl throws at trim, which is caught and logged, so nothing is stored.
     */
    public void saveFailRequest(int cmdCode, String targetUrl, String body, String protocolVersion) {
        try {
            if (ignoredCommands.contains(cmdCode))
                return;

            NsLog.d(logTag, "insert request fail content," + "cmd:" + cmdCode + ",url:" + targetUrl + "，content:" + body);
            // Matches the URL whose host part is empty, which the log reports as a missing server
            // address; such requests are not stored.
            if(targetUrl.trim().equals("https:///cgi-bin/dynamic_parser.cgi")){
                NsLog.d(logTag,"server address is empty,return");
                return;
            }

            ContentResolver resolver = EmmCore.getContext().getContentResolver();
            ContentValues values = new ContentValues();
            values.put("REQUEST_COMMAND", cmdCode);
            values.put("REQUEST_URL", targetUrl);
            values.put("REQUEST_CONTENT", body);
            values.put("REQUEST_PROTOCAL_VERSION", protocolVersion);
            resolver.insert(ProviderUris.requestFailUri, values);
        } catch (Exception e) {
            NsLog.e(logTag, "[insertRequestFail] exception:" + e);
        }
    }

    public void clearFailRequests() {
        try {
            NsLog.d(logTag, "delete all data in databases");
            ContentResolver resolver = EmmCore.getContext()
                    .getContentResolver();
            // A null selection deletes every row in the table.
            resolver.delete(ProviderUris.requestFailUri, null, null);
        } catch (Exception e) {
            NsLog.e(logTag, "exception:" + e);
        }
    }

    public void resendFailRequests() {
        if (resending) {
            NsLog.i(logTag, "[resendRequestFailItems] already running..");
            return;
        }

        resending = true;
        // The flag is set before execute, so a call arriving while the task is still queued is
        // also turned away.
        new ResendTask().execute();
    }

    /**
     * Rows are deleted one at a time as each resend succeeds, so rows left after an interruption
     * are those not yet tried or whose resend failed.
     */
    class ResendTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<FailedRequest> requests = loadFailItems();
            // One RequestProcessor serves all V1 items, while each V2 item gets a new
            // HttpRequestClient.
            RequestProcessor processor = new RequestProcessor(EmmCore.getContext());
            // keeps the previous item's result when the protocol version is unknown
            boolean result = false;
            for (FailedRequest item : requests) {
                NsLog.d(logTag, "send failed request again:" + item.command
                        + ",content:" + item.content);
                if(item.protocolVersion.equals("V1")){
                    NsLog.d(logTag,"first protocal version retry:");
                    result = processor.sendFailedItem(item.command, item.content);
                }else if(item.protocolVersion.equals("V2")){
                    NsLog.d(logTag,"second protocal version retry:");
                    result = new HttpRequestClient(EmmCore.getContext()).sendFailRequest(item.command, item.url, item.content);
                }

                // Failed items stay in the table and are tried again on the next resend.
                if (result) {
                    deleteRequest(item.id);
                }
            }

            return null;
        }

        @Override
        protected void onCancelled(Void result) {
            // Cleared on cancel as well, otherwise resendFailRequests would refuse every later
            // call.
            resending = false;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            resending = false;
        }
    }

    /**
     * One stored row; the fields mirror the queried columns.
     */
    class FailedRequest {
        public int id;
        public int command;
        public String content;
        public String url;
        public String protocolVersion;
    }
}
