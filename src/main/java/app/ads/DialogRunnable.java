/*
 * Runnable bound to an AppOpenAdHolder. Kind 0 dismisses and forgets the holder's loading dialog;
 * any other kind calls loadAd again with the request arguments stored on the holder.
 */
package app.ads;

import android.app.Dialog;

public final class DialogRunnable implements Runnable {

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    AppOpenAdHolder holder = this.owner;
                    Dialog dialog = holder.loadingDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Cleared even when there was no dialog, so the holder's loadingDialog is null
                    // after every kind-0 run.
                    holder.loadingDialog = null;
                    return;
                }
            default:
                {
                    // Repeats the request with the arguments saved on the holder
                    AppOpenAdHolder holder = this.owner;
                    holder.loadAd(holder.requestContext, holder.requestAdUnit, holder.requestName, holder.requestConfig, holder.onLoaded, holder.onShown, holder.onClosed);
                    return;
                }
        }
    }

    public final int kind;
    public final AppOpenAdHolder owner;

    /**
     * Use kind 0 to dismiss the dialog; for example, kind 1 repeats the ad request.
     */
    public DialogRunnable(AppOpenAdHolder owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
