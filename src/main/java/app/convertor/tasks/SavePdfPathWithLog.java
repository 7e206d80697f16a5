package app.convertor.tasks;

import app.common.CallbackHolder;
import app.data.pdfdata.PdfDataDaoImpl;

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData;
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.ConvertorVM;

/**
 * Same update as InsertPdfRecord, plus two log lines. The ids from insertAll are discarded and
 * unit is returned.
 */
public final class SavePdfPathWithLog extends B6.i implements J6.p_2 {
    public final ConvertorVM viewModel;
    public final String path;

    public SavePdfPathWithLog(ConvertorVM convertorVM, String str, z6.d_2 completion) {
        super(2, completion);
        this.viewModel = convertorVM;
        this.path = str;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        A6.a_2 coroutineSingletons = A6.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.d_2.P(obj);
        CallbackHolder.log("addPath1 viewmodel1");
        PDFData d = (PDFData) this.viewModel.getPdfData().d();
        // With no current data only the first log line is written and nothing is saved.
        if (d != null) {
            d.setPath(this.path);
            d.setNew(1);
            CallbackHolder.log("addPath1 db.savePDFData(it)");
            PdfDataDaoImpl db = (PdfDataDaoImpl) this.viewModel.getDb();
            PDFData[] datas = {d};
            // The returned ids are ignored here; use InsertPdfRecord when the caller needs them.
            db.insertAll(datas);
        }
        return v6.w_2.a;
    }

    @Override
    public final z6.d_2 create(Object value, z6.d_2 completion) {
        return new SavePdfPathWithLog(this.viewModel, this.path, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        SavePdfPathWithLog task = (SavePdfPathWithLog) create((U6.C_2) coroutineScope, (z6.d_2) continuation);
        v6.w_2 unit = v6.w_2.a;
        task.invokeSuspend(unit);
        return unit;
    }
}
