/*
 * A single dismiss listener used by several screens: the kind decides what the target is and what
 * to clear when its dialog closes.
 */
package app.ads;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.camera.EditImagesActivity;
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.PDFConvertorActivity;
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (kind) {
            // Kind 0: the target is an optional Boolean callback, told false when the dialog goes
            // away; DialogShowListener kind 0 sends true when the dialog is shown.
            case 0:
                if (((Function1) target) != null) {
                    ((Function1) target).invoke(Boolean.FALSE);
                }
                return;
            // Kind 1: drops the editor activity's reference to the dismissed permission dialog.
            case 1:
                ((EditImagesActivity) target).permissionDialog = null;
                return;
            // Kind 2: clears both the dialog and its title binding, so neither is held after the
            // dialog closes.
            case 2:
                {
                    PDFConvertorActivity activity = (PDFConvertorActivity) target;
                    activity.dialog = null;
                    activity.titleBinding = null;
                    return;
                }
            // Kind 3: passes the dismiss on, unchanged, to another listener.
            case 3:
                ((DialogInterface.OnDismissListener) target).onDismiss(dialogInterface);
                return;
            // Any other kind: the target is HomeActivity, whose progress dialog and dialog helper
            // are both reset to null.
            default:
                {
                    HomeActivity activity = (HomeActivity) target;
                    activity.setProgressDialog(null);
                    activity.setDialogHelper(null);
                    return;
                }
        }
    }

    public final int kind;
    public final Object target;

    /**
     * The target's type must match the kind, or the cast in onDismiss throws ClassCastException.
     */
    public DialogDismissListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
