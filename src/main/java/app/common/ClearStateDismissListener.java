/*
 * Clears the shared config and ad loader statics whenever the dialog it is attached to is
 * dismissed.
 */
package app.common;

import android.content.DialogInterface;

public final class ClearStateDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        CommonUtilsKt.sharedConfig = null;
        CommonUtilsKt.adLoader = null;
    }
}
