/*
 * Show listener whose kind picks what happens when a dialog appears. Kind 0 tells an optional
 * Boolean callback true; other kinds hide the target activity's system bars through AdHelper.
 */
package app.ads;

import android.app.Activity;
import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.PDFConvertorActivity;

public final class DialogShowListener implements DialogInterface.OnShowListener {

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        Object target = this.target;
        switch (kind) {
            case 0:
                // A null callback is skipped, so kind 0 can be built without one.
                if (((Function1) target) != null) {
                    ((Function1) target).invoke(Boolean.TRUE);
                }
                return;
            // Kind 1 casts the target to PDFConvertorActivity and the default kind casts it to any
            // Activity; both pass false so the bars are hidden while the dialog shows.
            case 1:
                AdHelper.setSystemBarsVisible((PDFConvertorActivity) target, false);
                return;
            default:
                AdHelper.setSystemBarsVisible((Activity) target, false);
                return;
        }
    }

    public final int kind;
    public final Object target;

    public DialogShowListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
