/*
 * When the task body runs, shows a message dialog on the activity with text from one of the
 * activity's string resources.
 */
package app.convertor.tasks;

import app.common.CommonUtilsKt;

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.PDFConvertorActivity;

public final class ShowErrorDialog extends B6.i implements J6.p_2 {
    public final PDFConvertorActivity activity;

    public ShowErrorDialog(PDFConvertorActivity obj, z6.d_2 completion) {
        super(2, completion);
        this.activity = obj;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        A6.a_2 coroutineSingletons = A6.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.d_2.P(obj);
        // Only the activity and the message are set; the other slots are null and the final int is
        // passed through as given.
        CommonUtilsKt.showMessageDialogWithDefaults(this.activity, null, this.activity.getString(2131886757), null, null, null, null, 125);
        return v6.w_2.a;
    }

    @Override
    public final z6.d_2 create(Object value, z6.d_2 completion) {
        return new ShowErrorDialog(this.activity, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // invoke runs a fresh task from create at once and returns the unit value.
        ShowErrorDialog task = (ShowErrorDialog) create((U6.C_2) coroutineScope, (z6.d_2) continuation);
        v6.w_2 unit = v6.w_2.a;
        task.invokeSuspend(unit);
        return unit;
    }
}
