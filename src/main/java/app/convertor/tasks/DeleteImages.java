package app.convertor.tasks;

import app.data.pdfdata.PdfDataDaoImpl;

import java.io.File;

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData;
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.ConvertorVM;

/**
 * Removes the given images from the current record, deletes their files and saves. It returns the
 * ids, or null when there is no current data.
 */
public final class DeleteImages extends B6.i implements J6.p_2 {
    public final ConvertorVM viewModel;
    public final v6.h_2[] imageItems;

    public DeleteImages(ConvertorVM convertorVM, v6.h_2[] uriItemArr, z6.d_2 completion) {
        super(2, completion);
        this.viewModel = convertorVM;
        this.imageItems = uriItemArr;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        A6.a_2 coroutineSingletons = A6.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.d_2.P(obj);
        PDFData d = (PDFData) this.viewModel.getPdfData().d();
        Long[] boxed = null;
        if (d != null) {
            v6.h_2[] imageUriItemArr = this.imageItems;
            int length = imageUriItemArr.length;
            int i = 0;
            while (i < length) {
                v6.h_2 imageUriItem = imageUriItemArr[i];
                // The entry is removed from the list before the file is touched. A failed delete
                // still leaves it removed from the record.
                d.getImageUris().remove(imageUriItem.b);
                // Errors from one file are caught so the remaining items are still processed.
                try {
                    new File((String) imageUriItem.b).delete();
                } catch (Throwable th) {
                    com.bumptech.glide.d_2.i(th);
                }
                i++;
            }
            // The path is cleared even for an empty imageItems array, so the record is saved with
            // no path.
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
        return new DeleteImages(this.viewModel, this.imageItems, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DeleteImages) create((U6.C_2) coroutineScope, (z6.d_2) continuation)).invokeSuspend(v6.w_2.a);
    }
}
