/*
 * Click listener that dismisses its dialog and then passes the click on to an optional wrapped
 * listener.
 */
package app.common;

import android.app.AlertDialog;
import android.view.View;

public final class DismissThenClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final View.OnClickListener listener;
    public final int mode;

    public DismissThenClickListener(AlertDialog blockDialog, View.OnClickListener listenerInstance, int modeInstance) {
        mode = modeInstance;
        dialog = blockDialog;
        listener = listenerInstance;
    }

    @Override
    public void onClick(View view) {
        // Every mode follows the same order: dismiss first, then forward the same view to the
        // wrapped listener. A null listener means the click only dismisses.
        switch (mode) {
            case 0:
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(view);
                }
                return;
            case 1:
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(view);
                }
                return;
            default:
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(view);
                }
        }
    }
}
