/*
 * Records and returns heartbeats for one app, keeping them in a store keyed by the app's
 * identifier. Both operations run a HeartbeatCallable on the given executor: mode 0 reads and
 * encodes, and mode 1 records. On API 24 and above, both are skipped while the user is still
 * locked, so the store is never touched before unlock.
 */
package heartbeat;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import compat.UserLockState;

import core.StoreProvider;

import deps.ValueProvider;

import java.util.Set;
import java.util.concurrent.Executor;

public final class HeartbeatController implements HeartbeatsProvider, HeartbeatRecorder {
    public final StoreProvider heartbeatStore;
    public final Set providers;
    public final Executor executor;
    public final ValueProvider userAgentProvider;
    public final Context context;

    public HeartbeatController(Context contextInstance, String appIdentifier, Set providerSet, ValueProvider agentProvider, Executor taskExecutor) {
        StoreProvider storeInstance = new StoreProvider(contextInstance, appIdentifier);
        heartbeatStore = storeInstance;
        providers = providerSet;
        executor = taskExecutor;
        userAgentProvider = agentProvider;
        context = contextInstance;
    }

    @Override
    public Task getHeartbeatsAsync() {
        // Below API 24 the lock check is skipped. While locked, callers get an empty string
        // instead of an encoded payload.
        if ((Build.VERSION.SDK_INT >= 24 ? !UserLockState.isUnlocked(context) : false)) {
            return Tasks.forResult("");
        }
        return Tasks.call(executor, new HeartbeatCallable(this, 0));
    }

    @Override
    public void recordHeartbeat() {
        // With no registered providers, nothing is recorded.
        if (providers.size() <= 0) {
            Tasks.forResult(null);
            return;
        }
        if ((Build.VERSION.SDK_INT >= 24 ? !UserLockState.isUnlocked(context) : false)) {
            Tasks.forResult(null);
        } else {
            // The returned task is not kept, so recording is fire-and-forget and a failure is not
            // reported to the caller.
            Tasks.call(executor, new HeartbeatCallable(this, 1));
        }
    }
}
