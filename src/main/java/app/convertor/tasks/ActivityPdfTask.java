/*
 * Refreshes the activity's adapter with its current selectedPaths list when the task body runs.
 */
package app.convertor.tasks;

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.PDFConvertorActivity;

public final class ActivityPdfTask extends B6.i implements J6.p_2 {
    public final PDFConvertorActivity activity;

    public ActivityPdfTask(PDFConvertorActivity obj, z6.d_2 completion) {
        super(2, completion);
        this.activity = obj;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        A6.a_2 coroutineSingletons = A6.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.d_2.P(obj);
        this.activity.adapter.updateItems(this.activity.selectedPaths);
        return v6.w_2.a;
    }

    @Override
    public final z6.d_2 create(Object value, z6.d_2 completion) {
        return new ActivityPdfTask(this.activity, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each invoke builds a fresh task through create, runs its body at once and returns the
        // unit value whatever the body gave.
        ActivityPdfTask task = (ActivityPdfTask) create((U6.C_2) coroutineScope, (z6.d_2) continuation);
        v6.w_2 unit = v6.w_2.a;
        task.invokeSuspend(unit);
        return unit;
    }
}
