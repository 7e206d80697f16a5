/*
 * Sets a path on the view model's current PDF record, sets setNew to 1 and saves it. It logs one
 * line before reading the record and another before the save. Unlike InsertPdfRecord, it drops the
 * ids from insertAll and always returns Unit, so callers learn nothing about whether a record was
 * present.
 */
package app.convertor.tasks;

import app.common.CallbackHolder;
import app.data.pdfdata.PdfDataDaoImpl;

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData;
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.ConvertorVM;

public final class SavePdfPathWithLog extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ConvertorVM viewModel;
    public final String path;

    public SavePdfPathWithLog(ConvertorVM convertorVM, String str, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.viewModel = convertorVM;
        this.path = str;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.d_2.P(obj);
        CallbackHolder.log("addPath1 viewmodel1");
        PDFData d = (PDFData) this.viewModel.getPdfData().getValue();
        // When no record is current only the first log line appears, which shows in the log that
        // the save was skipped.
        if (d != null) {
            // The record is changed in place on the object the view model holds.
            d.setPath(this.path);
            d.setNew(1);
            CallbackHolder.log("addPath1 db.savePDFData(it)");
            PdfDataDaoImpl db = (PdfDataDaoImpl) this.viewModel.getDb();
            PDFData[] datas = {d};
            db.insertAll(datas);
        }
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new SavePdfPathWithLog(this.viewModel, this.path, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // invoke also discards the body's result and returns Unit itself.
        SavePdfPathWithLog task = (SavePdfPathWithLog) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }
}
