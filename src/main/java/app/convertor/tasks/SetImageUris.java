package app.convertor.tasks;

import app.data.pdfdata.PdfDataDaoImpl;

import java.util.Arrays;

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData;
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.ConvertorVM;

/**
 * Replaces the current record's image list with uris, clears its path and saves. It returns the
 * ids, or null when there is no current data.
 */
public final class SetImageUris extends B6.i implements J6.p_2 {
    public final ConvertorVM viewModel;
    public final String[] uris;

    public SetImageUris(ConvertorVM convertorVM, String[] strArr, z6.d_2 completion) {
        super(2, completion);
        this.viewModel = convertorVM;
        this.uris = strArr;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        A6.a_2 coroutineSingletons = A6.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.d_2.P(obj);
        PDFData d = (PDFData) this.viewModel.getPdfData().d();
        Long[] boxed = null;
        if (d != null) {
            // The array is copied first, so later writes to the caller's uris do not reach that
            // copy.
            d.setImageUris(w6.j_2.g0(Arrays.copyOf(this.uris, this.uris.length)));
            // Any new image list clears the stored path, as DeleteImages does.
            d.setPath(null);
            d.setNew(1);
            PdfDataDaoImpl db = (PdfDataDaoImpl) this.viewModel.getDb();
            PDFData[] datas = {d};
            boxed = db.insertAll(datas);
        }
        return boxed;
    }

    @Override
    public final z6.d_2 create(Object value, z6.d_2 completion) {
        return new SetImageUris(this.viewModel, this.uris, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SetImageUris) create((U6.C_2) coroutineScope, (z6.d_2) continuation)).invokeSuspend(v6.w_2.a);
    }
}
