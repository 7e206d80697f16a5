/*
 * Receives the outcome of one query-info generation. A success stores the query string in a shared
 * map under queryKey, and a failure records the error text. Either way one pending count on the
 * shared AdWaitingAction is taken off. The callback that action holds runs once the count is at or
 * below zero, so several callbacks sharing one action finish together. holder and queryKey must be
 * set before the result arrives.
 */
package app.ads.query;

import callbacks.CompletionTask;
import holders.ActivityContext;
import sync.AdWaitingAction;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import java.util.HashMap;

// Stores the generated query (or the error) and counts down the waiting action,
// running its callback once nothing is pending any more.
public final class QueryInfoCallback extends QueryInfoGenerationCallback {
    public final int kind;
    /**
     * holder.first is the shared AdWaitingAction; holder.second is a further ActivityContext whose
     * first is the query map and whose second is the last error.
     */
    public ActivityContext holder;
    public String queryKey;

    public QueryInfoCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onSuccess(QueryInfo queryInfo) {
        // kind 0 and any other value do the same work; a repeated queryKey overwrites the earlier
        // query in the map.
        switch (kind) {
            case 0:
                storeQuery(queryInfo);
                return;
            default:
                String queryInfo1 = queryInfo.getQuery();
                ActivityContext holder = this.holder;
                String queryKey = this.queryKey;
                ((HashMap) ((ActivityContext) holder.second).first).put(queryKey, queryInfo1);
                AdWaitingAction action = (AdWaitingAction) holder.first;
                // Locking on the action makes the decrement and the test one step, so two results
                // arriving together cannot read the same count. With remaining 2, the first call
                // leaves 1 and the second reaches 0 and runs the callback; any later call goes
                // below zero and runs it again.
                synchronized (action) {
                    if (--action.remaining <= 0) {
                        CompletionTask callback = (CompletionTask) action.callback;
                        if (callback != null) {
                            callback.run();
                        }
                    }
                }
                return;
        }
    }

    @Override
    public final void onFailure(String error) {
        switch (kind) {
            case 0:
                reportError(error);
                return;
            default:
                ActivityContext holder = this.holder;
                ((ActivityContext) holder.second).second = error;
                AdWaitingAction action = (AdWaitingAction) holder.first;
                synchronized (action) {
                    if (--action.remaining <= 0) {
                        CompletionTask callback = (CompletionTask) action.callback;
                        if (callback != null) {
                            callback.run();
                        }
                    }
                }
                return;
        }
    }

    private void reportError(String error) {
        ActivityContext holder = this.holder;
        ((ActivityContext) holder.second).second = error;
        AdWaitingAction action = (AdWaitingAction) holder.first;
        synchronized (action) {
            if (--action.remaining <= 0) {
                CompletionTask callback = (CompletionTask) action.callback;
                if (callback != null) {
                    callback.run();
                }
            }
        }
    }

    private void storeQuery(QueryInfo queryInfo) {
        String query1 = queryInfo.getQuery();
        ActivityContext holder = this.holder;
        String queryKey = this.queryKey;
        ((HashMap) ((ActivityContext) holder.second).first).put(queryKey, query1);
        AdWaitingAction action = (AdWaitingAction) holder.first;
        synchronized (action) {
            if (--action.remaining <= 0) {
                CompletionTask callback = (CompletionTask) action.callback;
                if (callback != null) {
                    callback.run();
                }
            }
        }
    }
}
