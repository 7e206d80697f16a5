/*
 * Replaces the image list of the view model's current PDF record with the given uris, clears its
 * path, sets setNew to 1 and saves it. It returns the insertAll ids, or null when no record is
 * current.
 */
package app.convertor.tasks;

import app.data.pdfdata.PdfDataDaoImpl;

import java.util.Arrays;

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData;
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.ConvertorVM;

public final class SetImageUris extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ConvertorVM viewModel;
    public final String[] uris;

    public SetImageUris(ConvertorVM convertorVM, String[] strArr, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.viewModel = convertorVM;
        this.uris = strArr;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.d_2.P(obj);
        PDFData d = (PDFData) this.viewModel.getPdfData().getValue();
        Long[] boxed = null;
        if (d != null) {
            // The array is copied and wrapped in a new ArrayList, so later writes to the caller's
            // array do not reach the record. The list can also grow or shrink, which the
            // fixed-size Arrays.asList view cannot. An empty array leaves the record with an empty
            // list.
            d.setImageUris(new java.util.ArrayList<>(Arrays.asList(Arrays.copyOf(this.uris, this.uris.length))));
            // Clearing the path drops the link to a file made from the replaced images.
            d.setPath(null);
            d.setNew(1);
            PdfDataDaoImpl db = (PdfDataDaoImpl) this.viewModel.getDb();
            PDFData[] datas = {d};
            boxed = db.insertAll(datas);
        }
        return boxed;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new SetImageUris(this.viewModel, this.uris, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SetImageUris) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
