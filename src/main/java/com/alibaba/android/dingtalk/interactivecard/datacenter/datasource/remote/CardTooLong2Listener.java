/*
 * Handles the sync "too long" event by pulling the user's cards page by page over RPC. It first
 * asks DataCenter for the local maximum card version and uses it as the starting cursor; if that
 * lookup fails it keeps the cursor left from any earlier run, initially 0. pullCards then calls
 * listMyCards, and each successful page moves cursor to nextCursor and requests again while
 * hasMore holds, up to MAX_PULL_TIMES requests. Each ending path completes the ack once, success
 * when paging finishes or hits the cap, failed on a null result or an RPC error, and each one
 * resets pullIndex to zero.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.remote;

import com.alibaba.android.dingtalk.interactivecard.Callback;
import com.alibaba.android.dingtalk.interactivecard.datacenter.DataCenter;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardListObject;
import com.alibaba.android.dingtalk.interactivecard.utils.CardMonitor;
import com.alibaba.android.dingtalk.interactivecard.utils.CardTraceUtil;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncEventListener;

public class CardTooLong2Listener implements SyncEventListener {

    private static final String TAG = "CardTooLong2Listener";

    /**
     * Checked before each request while pullIndex grows only after a page with hasMore, so
     * requests run at indices 0 to 4, five at most; if the fifth page still reports hasMore, the
     * next call hits the cap and acks success.
     */
    private static final int MAX_PULL_TIMES = 5;
    private final IRpcDataSource rpcSource;

    /**
     * Instance state kept across events: the onException path in onTooLong2 reuses whatever value
     * the previous run left here.
     */
    private long cursor;
    private int pullIndex;
    private boolean hasMore = true;

    public CardTooLong2Listener(IRpcDataSource rpcSource) {
        this.rpcSource = rpcSource;
    }

    @Override
    public void onTooLong2(final SyncAck ack) {
        CardTraceUtil.logCard(TAG, "card occur too long two.");
        DataCenter.getInstance().observeVersionUpdates(new Callback<Long>() {
            @Override
            public void onSuccess(Long maxVersion) {
                // The local maximum version becomes the cursor for the first page request.
                cursor = ConvertVoUtil.convertLong(maxVersion);
                CardTraceUtil.logCard(TAG, "local cards max version: ", String.valueOf(cursor));
                pullCards(ack);
            }

            @Override
            public void onException(String errorCode, String errorMsg) {
                CardTraceUtil.logCard(TAG, "card occur too long two, get max version fail");
                pullCards(ack);
            }
        });
    }

    /**
     * The next page is requested from inside the previous page's success callback rather than in a
     * loop, so each request starts only after the one before it has returned.
     */
    private synchronized void pullCards(final SyncAck ack) {
        if (pullIndex >= MAX_PULL_TIMES) {
            CardTraceUtil.logCard(TAG, "pull rpc over max times.");
            CardMonitor.getInstance().commitCirclePullCount(pullIndex);
            if (ack != null) {
                ack.success();
            }
            // Reset so the next too-long event counts its pages from zero again.
            pullIndex = 0;
            return;
        }
        rpcSource.listMyCards(cursor, new Callback<InteractiveCardListObject>() {
            @Override
            public void onSuccess(InteractiveCardListObject object) {
                // A null result ends the run as a failure and discards any progress, without
                // updating the cursor.
                if (object == null) {
                    if (ack != null) {
                        ack.failed("listMyInteractiveCards get list object is null");
                    }
                    CardTraceUtil.logCard(TAG, "listMyInteractiveCards result is null!!!");
                    pullIndex = 0;
                    return;
                }
                // The page's cards are only passed to the monitor check here; this class does not
                // store them.
                CardMonitor.getInstance().checkCardInfo(object.cardList);
                hasMore = object.hasMore;
                cursor = object.nextCursor;
                CardTraceUtil.logCard(TAG, "pull, size:", String.valueOf(object.cardList.size()), ", cursor:", String.valueOf(cursor));
                if (hasMore) {
                    pullIndex++;
                    pullCards(ack);
                } else {
                    // Records how many extra pages followed the first, for example 0 when the
                    // first page already had hasMore false.
                    CardMonitor.getInstance().commitCirclePullCount(pullIndex);
                    if (ack != null) {
                        CardTraceUtil.logCard(TAG, "card too long two success, index:", String.valueOf(pullIndex));
                        ack.success();
                    }
                    pullIndex = 0;
                }
            }

            @Override
            public void onException(String errorCode, String errorMsg) {
                if (ack != null) {
                    ack.failed("listMyInteractiveCards error.");
                }
                pullIndex = 0;
                CardTraceUtil.logCard(TAG, "card too long two fail, code:", errorCode, ", msg:", errorMsg);
            }
        });
    }
}
