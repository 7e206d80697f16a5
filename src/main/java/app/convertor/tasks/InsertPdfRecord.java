/*
 * Stores a file path on the view model's current PDF record, sets setNew to 1, saves it and
 * returns the ids from insertAll. With no current record it saves nothing and returns null.
 */
package app.convertor.tasks;

import app.data.pdfdata.PdfDataDaoImpl;

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData;
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.ConvertorVM;

public final class InsertPdfRecord extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ConvertorVM viewModel;
    public final String path;

    public InsertPdfRecord(ConvertorVM convertorVM, String str, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.viewModel = convertorVM;
        this.path = str;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.d_2.P(obj);
        PDFData d = (PDFData) this.viewModel.getPdfData().getValue();
        Long[] boxed = null;
        // The record held by the view model is changed in place before saving, so anyone reading
        // that value sees the new path even before the insert finishes.
        if (d != null) {
            d.setPath(this.path);
            d.setNew(1);
            PdfDataDaoImpl db = (PdfDataDaoImpl) this.viewModel.getDb();
            PDFData[] datas = {d};
            boxed = db.insertAll(datas);
        }
        return boxed;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new InsertPdfRecord(this.viewModel, this.path, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each invoke runs a fresh copy made by create with the same view model and path, and
        // passes the body's result straight back.
        return ((InsertPdfRecord) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
