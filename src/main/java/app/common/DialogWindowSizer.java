/*
 * Sizes and places an alert dialog's window once the dialog is shown. The window is only available
 * after show, so the layout is applied from this listener, and nothing is done if the window is
 * null.
 */
package app.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

public final class DialogWindowSizer implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final Activity activity;

    public DialogWindowSizer(AlertDialog blockDialog, Activity activityInstance) {
        dialog = blockDialog;
        activity = activityInstance;

    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        Window window = dialog.getWindow();
        if (window != null) {
            // Width is 90% of the screen width, truncated by the int cast; a 1080 px wide display
            // gives 972 px.
            int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9);
            window.setLayout(width, LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            // A ColorDrawable of 0 is fully transparent, so the window frame draws no background
            // behind the dialog content.
            window.setBackgroundDrawable(new ColorDrawable(0));
            // Pan mode shifts the window up when the keyboard opens instead of resizing it.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }
}
