/*
 * Renames the view model's current PDF record, sets setNew to 1, saves it and passes the first id
 * from insertAll to onDone. With no current record nothing is saved and onDone is not called. In
 * that case the result is null instead of Unit, so the two cases differ in what the body returns.
 */
package app.convertor.tasks;

import app.data.pdfdata.PdfDataDaoImpl;

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData;
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.ConvertorVM;

public final class RenamePdf extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ConvertorVM viewModel;
    public final String newName;
    public final kotlin.jvm.functions.Function1 onDone;

    public RenamePdf(ConvertorVM convertorVM, String str, kotlin.jvm.functions.Function1 function1, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.viewModel = convertorVM;
        this.newName = str;
        this.onDone = function1;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.d_2.P(obj);
        PDFData d = (PDFData) this.viewModel.getPdfData().getValue();
        if (d != null) {
            d.setName(this.newName);
            d.setNew(1);
            PdfDataDaoImpl db = (PdfDataDaoImpl) this.viewModel.getDb();
            PDFData[] datas = {d};
            // Only index 0 is read because exactly one record is passed in; onDone runs on
            // whatever thread executes this body.
            Long l = db.insertAll(datas)[0];
            this.onDone.invoke(l);
            return kotlin.Unit.INSTANCE;
        }
        return null;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // create ignores its value argument and carries the name and the onDone callback into the
        // fresh instance.
        String str = this.newName;
        return new RenamePdf(this.viewModel, str, this.onDone, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((RenamePdf) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
