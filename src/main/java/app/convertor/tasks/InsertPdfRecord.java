package app.convertor.tasks;

import app.data.pdfdata.PdfDataDaoImpl;

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData;
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.ConvertorVM;

/**
 * Writes path into the current PDFData and saves it. It returns the ids from insertAll, or null
 * when there is no current data.
 */
public final class InsertPdfRecord extends B6.i implements J6.p_2 {
    public final ConvertorVM viewModel;
    public final String path;

    public InsertPdfRecord(ConvertorVM convertorVM, String str, z6.d_2 completion) {
        super(2, completion);
        this.viewModel = convertorVM;
        this.path = str;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        A6.a_2 coroutineSingletons = A6.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.d_2.P(obj);
        PDFData d = (PDFData) this.viewModel.getPdfData().d();
        Long[] boxed = null;
        if (d != null) {
            d.setPath(this.path);
            // Every save in these tasks sets this flag to 1.
            d.setNew(1);
            PdfDataDaoImpl db = (PdfDataDaoImpl) this.viewModel.getDb();
            PDFData[] datas = {d};
            boxed = db.insertAll(datas);
        }
        return boxed;
    }

    @Override
    public final z6.d_2 create(Object value, z6.d_2 completion) {
        return new InsertPdfRecord(this.viewModel, this.path, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Unlike the unit-returning tasks, invoke passes the body's result through so callers
        // receive the ids.
        return ((InsertPdfRecord) create((U6.C_2) coroutineScope, (z6.d_2) continuation)).invokeSuspend(v6.w_2.a);
    }
}
