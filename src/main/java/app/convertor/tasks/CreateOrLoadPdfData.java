/*
 * Returns the PDF record to work on: a docId of 0 creates a new record and reads it back, while
 * any other id is looked up directly. The result is whatever findById gives.
 */
package app.convertor.tasks;

import app.common.CallbackHolder;
import app.data.pdfdata.PdfDataDaoImpl;
import app.shared.TaggedWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData;
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.ConvertorVM;

public final class CreateOrLoadPdfData extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int docId;
    public final ConvertorVM viewModel;

    public CreateOrLoadPdfData(int i, ConvertorVM convertorVM, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.docId = i;
        this.viewModel = convertorVM;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.d_2.P(obj);
        // The new record is named "ImageToPDF " followed by the current time as dd-MM-yyyy
        // HH.mm.ss and starts with an empty image list. It takes a second, separate clock reading
        // in milliseconds, and the last three constructor arguments are passed as given.
        if (this.docId == 0) {
            PdfDataDaoImpl db = (PdfDataDaoImpl) this.viewModel.getDb();
            PDFData[] datas = {new PDFData("ImageToPDF ".concat(CallbackHolder.formatDate(Calendar.getInstance().getTimeInMillis(), "dd-MM-yyyy HH.mm.ss")), new ArrayList(), Calendar.getInstance(Locale.ENGLISH).getTimeInMillis(), null, 0, 1)};
            Long[] insertAll = db.insertAll(datas);
            TaggedWrapper.logDebug(new Object[0]);
            // insertAll gives back one id per record, so the single record's id is at index 0. It
            // is narrowed to int for findById, which keeps only its low 32 bits.
            return ((PdfDataDaoImpl) this.viewModel.getDb()).findById((int) insertAll[0].longValue());
        }
        return ((PdfDataDaoImpl) this.viewModel.getDb()).findById(this.docId);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new CreateOrLoadPdfData(this.docId, this.viewModel, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // create copies docId and viewModel into a fresh instance, which then runs with the unit
        // value as input.
        return ((CreateOrLoadPdfData) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
