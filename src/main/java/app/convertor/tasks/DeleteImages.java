/*
 * Drops a set of images from the current PDF record and from disk, then saves the record. Each
 * pair's second value serves both as the entry to remove from the image list and as the file path
 * to delete; the first value is not read. With no current record nothing changes and the result is
 * null; otherwise it is the id array from insertAll.
 */
package app.convertor.tasks;

import app.data.pdfdata.PdfDataDaoImpl;

import java.io.File;

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData;
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.ConvertorVM;

public final class DeleteImages extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ConvertorVM viewModel;
    public final kotlin.Pair[] imageItems;

    public DeleteImages(ConvertorVM convertorVM, kotlin.Pair[] uriItemArr, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.viewModel = convertorVM;
        this.imageItems = uriItemArr;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.d_2.P(obj);
        PDFData d = (PDFData) this.viewModel.getPdfData().getValue();
        Long[] boxed = null;
        // The view model's current record object is changed in place; nothing here posts a new
        // value to observers.
        if (d != null) {
            kotlin.Pair[] imageUriItemArr = this.imageItems;
            int length = imageUriItemArr.length;
            int i = 0;
            while (i < length) {
                kotlin.Pair imageUriItem = imageUriItemArr[i];
                d.getImageUris().remove(imageUriItem.getSecond());
                try {
                    // File.delete returns false rather than throwing when the file is missing, and
                    // that result is ignored. The entry is still removed from the list even if its
                    // file stays.
                    new File((String) imageUriItem.getSecond()).delete();
                } catch (Throwable th) {
                    com.bumptech.glide.d_2.i(th);
                }
                i++;
            }
            // Clearing the path drops the link to any file made from the earlier image list.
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
        return new DeleteImages(this.viewModel, this.imageItems, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DeleteImages) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
