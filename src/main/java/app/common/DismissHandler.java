/*
 * When its dialog is dismissed, this listener drops all work still queued on a handler and
 * re-enables the activity.
 */
package app.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;

import core.ActivityHelper;

public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final Handler handler;
    public final Activity activity;

    public DismissHandler(Handler handlerInstance, Activity activityInstance) {
        handler = handlerInstance;
        activity = activityInstance;

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A null token removes every pending callback and message on this handler, so delayed work
        // cannot run after the dialog is gone.
        handler.removeCallbacksAndMessages(null);
        ActivityHelper.setEnabled(activity, true);
    }

}
