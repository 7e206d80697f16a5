package app.convertor.tasks;

import app.data.pdfdata.PdfDataDaoImpl;

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData;
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.ConvertorVM;

/**
 * Renames the current record, saves it and hands the first saved id to onDone.
 */
public final class RenamePdf extends B6.i implements J6.p_2 {
    public final ConvertorVM viewModel;
    public final String newName;
    public final J6.l_2 onDone;

    public RenamePdf(ConvertorVM convertorVM, String str, J6.l_2 function1, z6.d_2 completion) {
        super(2, completion);
        this.viewModel = convertorVM;
        this.newName = str;
        this.onDone = function1;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        A6.a_2 coroutineSingletons = A6.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.d_2.P(obj);
        PDFData d = (PDFData) this.viewModel.getPdfData().d();
        if (d != null) {
            d.setName(this.newName);
            d.setNew(1);
            PdfDataDaoImpl db = (PdfDataDaoImpl) this.viewModel.getDb();
            PDFData[] datas = {d};
            // Only the first id is used; the array holds one record.
            Long l = db.insertAll(datas)[0];
            this.onDone.invoke(l);
            return v6.w_2.a;
        }
        // With no current data onDone is never called and the result is null rather than unit.
        return null;
    }

    @Override
    public final z6.d_2 create(Object value, z6.d_2 completion) {
        String str = this.newName;
        return new RenamePdf(this.viewModel, str, this.onDone, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // invoke returns the body's result, so callers can tell null (nothing renamed) from unit.
        return ((RenamePdf) create((U6.C_2) coroutineScope, (z6.d_2) continuation)).invokeSuspend(v6.w_2.a);
    }
}
