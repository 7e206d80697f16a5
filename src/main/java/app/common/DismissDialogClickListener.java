/*
 * Click listener that dismisses the dialog it holds when a view is clicked.
 */
package app.common;

import android.app.AlertDialog;
import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final int mode;

    public DismissDialogClickListener(AlertDialog blockDialog, int modeInstance) {
        mode = modeInstance;
        dialog = blockDialog;
    }

    @Override
    public void onClick(View view) {
        // Every mode, including unknown ones, dismisses the same way, so the mode value does not
        // change behaviour.
        switch (mode) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
        }
    }
}
